/*
 * Hosts the main task list screen. It reads an index from the launching intent, defaulting to 0.
 * It then places a KitchenTaskMainFragment in the task_list_content container, passing that index
 * and a canBack flag. The fragment is added with replace and commitAllowingStateLoss, so it is
 * attached even if the activity's state has already been saved.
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

public class KitchenTaskActivity extends BaseFragmentActivity {

    private int index;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_task;
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent!=null){
            // If the intent or the extra is missing, index stays 0 and initView passes it on
            // unchanged.
            index = intent.getIntExtra("index",0);
        }
    }

    @Override
    protected void initView() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment fragment = new KitchenTaskMainFragment();
        Bundle bundle = new Bundle();
        // Every fragment created by this activity receives canBack set to true.
        bundle.putBoolean("canBack",true);
        bundle.putInt("index",index);
        fragment.setArguments(bundle);
        ft.replace(R.id.task_list_content,fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }
}
