/*
 * Search results for report topics, built on SearchTopicFragment in report mode with its bottom
 * layout hidden. loadData asks for up to 20 topics per page across all topics with the current
 * keyword, state and page, and passes the result to the base list handling. Tapping a result opens
 * a detail screen chosen by the topic's state.
 */
package com.drabetro.cloud.kitchen.topic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.entity.TopicListEntity;
import com.drabetro.cloud.kitchen.newselect.SelectTopicDetailActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.ToastUtils;

import ynurl.com.testrong.R;

public class SearchReportTopicFragment extends SearchTopicFragment {

    @Override
    protected void initViews(View view) {
        // Set before the base setup so it is already in place while super.initViews runs.
        isReport = true;
        super.initViews(view);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // A topic in state 3 opens the select-topic detail screen; every other state opens the
        // report topic detail screen.
        if (adapter.getList().get(position).getState() == 3) {
            intent = new Intent(hostActivity, SelectTopicDetailActivity.class);
        } else {
            intent = new Intent(hostActivity, ReportTopicDetailActivity.class);
        }
        intent.putExtra("id", adapter.getList().get(position).getId());
        intent.putExtra("IS_MINE", isMine);
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        // Requests pages of 20 across all topics; both callbacks end the refresh indicator, and a
        // failure shows a generic request-failed toast.
        KitchenRequest.getInstance().requestTopicList(
                "all", keyword, state, page, 20, TopicListEntity.class, new CmsSubscriber<TopicListEntity>(hostActivity) {

                    @Override
                    public void onSuccess(TopicListEntity entity) {
                        finishRefresh();
                        handleTopicList(entity);
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.requestfail));
                        finishRefresh();
                    }
                });
    }

    @Override
    protected void showCallDialog() {

    }

}
