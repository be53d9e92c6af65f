/*
 * Hosts KitchenSelectContactsFirstFragment in its container and closes with result code 1 when a
 * CMS_IM_CANCEL_CREATE_GROUP event arrives on EventBus. Registration starts in initData and ends
 * in onDestroy.
 */
package com.drabetro.cloud.kitchen.contacts.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.fragments.KitchenSelectContactsFirstFragment;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.model.EBEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class KitchenSelectContactsFirstActivity extends BaseFragmentActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_contacts_first_kitchen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * No threadMode is given, so EventBus uses its default POSTING mode and calls this on the
     * poster's thread, whatever the method name suggests.
     */
    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        if (entity != null && EBOperator.CMS_IM_CANCEL_CREATE_GROUP.equals(entity.operatorFlag)) {
            finishWithCode(this, 1);
        }
    }

    @Override
    protected void initView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        KitchenSelectContactsFirstFragment fragment = new KitchenSelectContactsFirstFragment();
        ft.replace(R.id.contacts_select_framelayout_view, fragment);
        // Commits even after the state is saved, accepting that the transaction can be lost on
        // restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void loadContent() {
    }
}
