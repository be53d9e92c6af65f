/*
 * Hosts the task search screen. It reads a task type and a related flag from the launching intent.
 * It then places either the single-choice picker fragment or the plain search fragment in the
 * search_task_layout container. Both fragments receive the task type and a STATE argument, which
 * is 1 for the picker and -1 for plain search.
 */
package com.drabetro.cloud.kitchen.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drabetro.cloud.activities.BaseFragmentActivity;

import ynurl.com.testrong.R;

public class KitchenSearchTaskActivity extends BaseFragmentActivity {

    private int taskType;
    private boolean isRelated;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extras are missing, the task type is 0 and plain search is used. The flag is
            // read from the key "isRelatived".
            taskType = intent.getIntExtra("taskType", 0);
            isRelated = intent.getBooleanExtra("isRelatived",false);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_task;
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment ;
        Bundle bundle = new Bundle();
        // initView builds the fragment from the fields set in initData.
        if (isRelated){
            bundle.putInt("STATE",1);
            fragment = new KitchenSearchRelativeTaskFragment();
        }else {
            bundle.putInt("STATE",-1);
            fragment = new KitchenSearchTaskFragment();
        }
        bundle.putInt("taskType",taskType);
        fragment.setArguments(bundle);
        // replace removes any fragment already in the container. commitAllowingStateLoss still
        // commits after the activity's state has been saved, but that commit can be lost if the
        // state is restored.
        ft.replace(R.id.search_task_layout,fragment);


        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }
}
