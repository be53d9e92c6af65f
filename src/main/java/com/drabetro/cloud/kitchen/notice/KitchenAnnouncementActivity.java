/*
 * Pages through home announcements 15 at a time, using the page, loading and noMoreData state
 * inherited from KitchenNoticeActivity. Loading more and refreshing share one request, because
 * page already points at the next page to fetch. appendNotices replaces the list on page 1,
 * appends on later pages and then advances page.
 */
package com.drabetro.cloud.kitchen.notice;

import com.drabetro.cloud.kitchen.entity.NoticeEntity;
import com.drabetro.cloud.kitchen.entity.NoticeListEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;

import java.util.List;

public class KitchenAnnouncementActivity extends KitchenNoticeActivity {
    @Override
    protected void appendNotices(List<NoticeEntity> items) {
        // An empty page also ends paging, even before last_page is reached.
        if (items == null || items.size() == 0) {
            noticeListView.setHasMoreData(false);
            return;
        }
        if (page == 1) {
            adapter.setData(this.activity, items);
        } else {
            adapter.addData(items);
        }
        // With last_page 3, the reply to page 3 sets noMoreData, so the list stops offering more
        // and page moves on to 4.
        if (noMoreData) {
            noticeListView.setHasMoreData(false);
        }
        noticeList = adapter.getList();
        page++;
    }

    @Override
    protected void markMessageRead(int id, NoticeEntity item) {
        // Do nothing.
    }

    @Override
    protected void loadMoreMessages() {
        loadLatestMessages();
    }

    @Override
    protected void loadLatestMessages() {
        // Drops the request while another one is in flight. A null reply or a failure goes to
        // stopLoading without changing page.
        if (loading) {
            return;
        }
        loading = true;
        KitchenRequest.getInstance().requestHomeNoticeData(page, 15, NoticeListEntity.class,
                new CmsSubscriber<NoticeListEntity>(this) {
                    @Override
                    public void onSuccess(NoticeListEntity entity) {
                        if (entity == null) {
                            stopLoading();
                            return;
                        }
                        if (page == entity.getLast_page()) {
                            noMoreData = true;
                        }
                        processDescriptionsAsync(entity.getData());
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        stopLoading();
                    }
                });
    }
}
