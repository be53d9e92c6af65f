/*
 * Opens the topic selection screen by placing a SelectTopicMainFragment in select_main_layout,
 * with the canBack argument set to true.
 */
package com.drabetro.cloud.kitchen.select;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drabetro.cloud.activities.BaseFragmentActivity;

import ynurl.com.testrong.R;

public class SelectTopicActivity extends BaseFragmentActivity
{

    @Override
    protected void loadContent()
    {

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_select_topic;
    }

    @Override
    protected void initView()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new SelectTopicMainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("canBack", true);
        fragment.setArguments(bundle);
        // replace removes any fragment already in the container, so the new fragment is the only
        // one there. commitAllowingStateLoss still commits after the activity state has been
        // saved.
        transaction.replace(R.id.select_main_layout, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {

    }

    @Override
    public void onClick(View v)
    {

    }
}
