/*
 * Lists select topics for one state column, loading 20 per page, and opens the detail screen for a
 * tapped row only when the user has the detail permission. loadData guards against overlapping
 * requests with the loading flag and a sequence number. handleTopicList then replaces or appends
 * rows depending on the page, and moves the page forward.
 */
package com.drabetro.cloud.kitchen.select;

import android.content.Intent;

import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.entity.TopicListEntity;
import com.drabetro.cloud.kitchen.newselect.SelectTopicDetailActivity;
import com.drabetro.cloud.kitchen.topic.ReportFragment;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.ToastUtils;

import ynurl.com.testrong.R;

/**
 * 选题论题列表
 */

public class SelectTopicFragment extends ReportFragment {

    @Override
    protected void openDetail(int position) {
        // Without the detail permission only a toast is shown and nothing opens.
        if (!KitchenUtils.hasPermission(hostActivity, "topic/selected/detail")) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_no_jurisdiction));
            return;
        }
        Intent intent = new Intent(hostActivity, SelectTopicDetailActivity.class);
        intent.putExtra("id", adapter.getList().get(position).getId());
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        // A pull-up is ignored while a request runs; a pull-down replaces it and its late answer
        // is dropped.
        if (loading) {
            return;
        }
        loading = true;
        final int seq = ++requestSeq;
        // State 100 is the recycle-bin column id in SelectTopicMainFragment and uses the recycle
        // mode; every other state lists all.
        String mode = state == 100?"recycle":"all";
        KitchenRequest.getInstance().requestSelectTopicList(mode, keyword, state, page, 20, TopicListEntity.class,
                new CmsSubscriber<TopicListEntity>(hostActivity) {
                    @Override
                    public void onSuccess(TopicListEntity topicListEntity) {
                        if (seq != requestSeq) {
                            return;
                        }
                        finishRefresh();
                        handleTopicList(topicListEntity);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (seq != requestSeq) {
                            return;
                        }
                        finishRefresh();
                    }
                });
    }

    @Override
    protected void handleTopicList(TopicListEntity topicListEntity) {
        if (topicListEntity != null && topicListEntity.getData() != null && topicListEntity.getData().size() > 0) {
            // Page 1 replaces the list and later pages append; page advances only when rows
            // arrive, so after an empty answer the same page number is requested again.
            if (page == 1) {
                adapter.setData(hostActivity, topicListEntity.getData());
            } else {
                adapter.addData(topicListEntity.getData());
            }
            page++;
        } else {
            // An empty first page clears old rows; an empty later page keeps what is shown.
            if (page == 1) {
                adapter.clearData();
            }
        }
        // More data remains while current_page is below last_page; for example, page 2 of 3 allows
        // another pull, and a null response stops paging.
        refreshList.setHasMoreData(topicListEntity != null
                && topicListEntity.getCurrent_page() < topicListEntity.getLast_page());
    }
}
