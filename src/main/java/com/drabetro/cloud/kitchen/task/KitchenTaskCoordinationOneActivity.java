/*
 * Sets up the request-synergy screen, which has a title, a content view, an answer view and three
 * action buttons: send answer, end task and reassign task. The activity registers itself as the
 * click listener for the three buttons. onClick tells the buttons apart by comparing view ids. The
 * end and reassign buttons get their own shape backgrounds from KitchenUtils.
 */
package com.drabetro.cloud.kitchen.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import ynurl.com.testrong.R;

public class KitchenTaskCoordinationOneActivity extends BaseActivity {

    private DetailTitleView titleView;
    private TextView sendAnswerView;
    private TextView endTaskView;
    private TextView reassignTaskView;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_task_coordination_one;
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.task_coordination_title_view);
        titleView.setTitleText(R.string.text_request_synergy);
        // The content and answer views are looked up into locals only and are not kept as fields.
        TextView contentView = (TextView)findView(R.id.task_coordination_content);
        sendAnswerView = (TextView) findView(R.id.send_answer);
        TextView answerView = (TextView) findView(R.id.task_coordination_answer);
        endTaskView = (TextView) findView(R.id.end_task_view);
        reassignTaskView = (TextView) findView(R.id.reassign_task_view);
        sendAnswerView.setOnClickListener(this);
        endTaskView.setOnClickListener(this);
        reassignTaskView.setOnClickListener(this);
        // The two buttons are styled differently. End task uses color_e4e4e4 and color_ffffff,
        // while reassign uses color_45a1ff for both colour arguments.
        KitchenUtils.setShapeBackground(this,endTaskView,1, R.color.color_e4e4e4, R.color.color_ffffff,2);
        KitchenUtils.setShapeBackground(this,reassignTaskView,1, R.color.color_45a1ff, R.color.color_45a1ff,2);
    }

    @Override
    public void onClick(View v) {
        // Branches on the id of the view that was clicked, and each button maps to one branch.
        int id = v.getId();
        if (id==R.id.send_answer){
        }else if (id==R.id.end_task_view){

        }else if (id==R.id.reassign_task_view){
        }
    }
}
