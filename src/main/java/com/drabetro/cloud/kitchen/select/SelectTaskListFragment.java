/*
 * Task list used to pick a task. Tapping a task the current user is not linked to shows a
 * no-permission toast, and other taps go to the base handling. Task count changes are forwarded to
 * an OnTaskRangeListener, which must be set through setListener before the base list reports a
 * count.
 */
package com.drabetro.cloud.kitchen.select;

import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.task.KitchenTaskFragment;
import com.drabetro.cloud.kitchen.task.KitchenTaskItemEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.ToastUtils;

import java.util.List;

import ynurl.com.testrong.R;

/**
 *
 * 选择 任务
 * <p>
 */
public class SelectTaskListFragment extends KitchenTaskFragment {

    private OnTaskRangeListener listener;

    public void setListener(OnTaskRangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTaskCountChanged(int startCount, int total) {
        // There is no null check, so a call before setListener throws NullPointerException.
        listener.onLoadRange(startCount, total);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KitchenTaskItemEntity item = taskAdapter.getList().get(position);
        if (!hasPermission(item)) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_no_jurisdiction));
            return;
        }
        super.onItemClick(parent, view, position, id);
    }

    /**
     * Grants access when the account user's id equals the id of the creator, the leader or any
     * participator. The creator must be non-null, while a missing leader or participator list is
     * just skipped.
     */
    protected boolean hasPermission(KitchenTaskItemEntity item) {
        UserInfo creator = item.getCreated_by_arr();

        UserInfo user = AppUtils.getAccount(hostActivity).getUser_info();
        if (user.getId().equals(creator.getId())) {
            return true;
        }

        UserInfo inCharge = item.getLeader_arr();
        if (inCharge != null && user.getId().equals(inCharge.getId())) {
            return true;
        }

        List<UserInfo> participators = item.getParticipators();
        if (participators != null && participators.size() != 0) {
            for (int i = 0; i < participators.size(); i++) {
                UserInfo member = participators.get(i);
                if (user.getId().equals(member.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnTaskRangeListener {
        void onLoadRange(int start, int total);
    }
}
