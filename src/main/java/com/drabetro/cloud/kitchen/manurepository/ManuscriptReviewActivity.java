/*
 * Lists manuscripts awaiting review, with paging, sorting and a filter drawer on the right.
 * loadManuscripts sends the current sort order, keyword and type along with the page number.
 * reviewList is kept in step with the adapter, so a tap opens the review screen for the same bean.
 * The sort toggle, the filter fragment's confirm and a refresh event each reload the list through
 * a pull refresh. drawerOpen follows the drawer listener, so Back closes an open drawer before it
 * leaves the screen.
 */
package com.drabetro.cloud.kitchen.manurepository;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.ManuscriptsListActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ManuscriptListTitleView;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.activity.DrabeTroReviewNewsActivity;
import com.drabetro.reporter.activity.DrabeTroReviewPicActivity;
import com.drabetro.reporter.fragment.FiltrateFragment;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.PicDescription;
import com.drabetro.reporter.model.ReviewBean;
import com.drabetro.reporter.model.ReviewEntity;
import com.cytero.librarys.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class ManuscriptReviewActivity extends ManuscriptsListActivity implements ManuscriptListTitleView.TopMenuListener, FiltrateFragment.SelectionListener, DrawerLayout.DrawerListener {
    private DrawerLayout drawerLayout;
    /**
     * Either "desc" or "asc"; it starts as "desc".
     */
    private String sortOrder;
    /**
     * Set from the filter drawer; both are null, and are sent as null, until the first confirm.
     */
    private String filterKeyword, filterType;
    /**
     * Beans in the adapter's row order; onItemClick indexes it by position.
     */
    private List<ReviewBean> reviewList;
    /**
     * Mirrors the drawer state through the listener callbacks and is read when Back is pressed.
     */
    private boolean drawerOpen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manuscript_review;
    }

    @Override
    protected void loadManuscripts() {
        KitchenRequest.getInstance().requestReviewListData(sortOrder, filterKeyword,
                filterType, pageNo, pageSize, ReviewEntity.class, new CmsSubscriber<ReviewEntity>(activity) {
                    @Override
                    public void onSuccess(ReviewEntity dataEntity) {
                        stopRefresh();
                        // An empty first page clears everything and shows the empty view. An
                        // empty later page keeps the rows and ends paging.
                        if (dataEntity == null || dataEntity.getList() == null
                                || dataEntity.getList().size() == 0) {
                            if (pageNo == 1) {
                                reviewList.clear();
                                manuscriptAdapter.clearData();
                                loadingView.showEmpty();
                            } else {
                                pullListView.setHasMoreData(false);
                            }
                            return;
                        }
                        loadingView.showContent();
                        // Page 1 replaces the rows; later pages append.
                        if (pageNo == 1) {
                            manuscriptAdapter.clearData();
                            reviewList.clear();
                        }
                        reviewList.addAll(dataEntity.getList());
                        manuscriptAdapter.addData(toManuscriptEntities(dataEntity.getList()));

                        // The page number moves on only when the server reports a next page.
                        if (dataEntity.isNextpage()) {
                            pullListView.setHasMoreData(true);
                            pageNo++;
                        } else {
                            pullListView.setHasMoreData(false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        stopRefresh();
                        // A failure shows only the error view; the message is not displayed.
                        loadingView.showError();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDrawerClosed(View view) {
        drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View view) {
        drawerOpen = true;
    }

    @Subscribe
    public void onEventMainThread(EBEntity eventBus) {
        switch (eventBus.operatorFlag) {
            case CMS_REFRESH_REVIEW_LIST:
                // Posting CMS_REFRESH_REVIEW_LIST reloads this list through a pull refresh.
                pullListView.doPullRefreshing(true, 200L);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        ReviewBean reviewEntity = reviewList.get(position);
        // Both ids are passed as strings. App id 2 opens the picture review, and any other value
        // opens the news review.
        intent.putExtra("contentId", reviewEntity.getContentid() + "");
        intent.putExtra("appId", reviewEntity.getAppid() + "");
        if (reviewEntity.getAppid() == 2) {
            intent.setClass(activity, DrabeTroReviewPicActivity.class);
        } else {
            intent.setClass(activity, DrabeTroReviewNewsActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open drawer consumes Back. Otherwise finishWithCode runs with 1, and the key
            // still goes on to the superclass.
            if (drawerOpen) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                return true;
            } else {
                finishWithCode(this, 1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMenuClick() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Each time content loads, a fresh filter fragment replaces the drawer container's content,
     * with this activity as its listener.
     */
    @Override
    protected void loadContent() {
        super.loadContent();
        FiltrateFragment filtrateFragment = FiltrateFragment.newInstance();
        filtrateFragment.setListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.filter_edge_menu, filtrateFragment);
        mFragmentTransaction.commit();
    }

    @Override
    protected void initView() {
        super.initView();
        titleView.setManuscriptTopMenuOnclick(this);
        addManuscriptButton.setVisibility(View.GONE);
        drawerLayout = (DrawerLayout) findView(R.id.drawerlayout);
        drawerLayout.addDrawerListener(this);
    }


    /**
     * Serialises the big thumbnail list to JSON to use as the description. It gives null for a
     * missing or empty list, or when serialisation fails.
     */
    private String buildDescription(ReviewBean entity) {
        List<PicDescription> descList = entity.getThumbs_big();
        if (descList == null || descList.size() == 0) return null;

        try {
            return JsonUtils.toJsonString(descList);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        reviewList = new ArrayList<>();
        sortOrder = "desc";
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Maps review beans to display entities in the same order. The app id is stored as the model
     * id, and the editor name becomes the creator nickname.
     */
    protected List<ManuscriptEntity> toManuscriptEntities(List<ReviewBean> dataList) {
        List<ManuscriptEntity> result = new ArrayList<>();
        for (int i = 0, size = dataList.size(); i < size; i++) {
            ManuscriptEntity entity = new ManuscriptEntity();
            ReviewBean reviewBean = dataList.get(i);
            entity.setId(reviewBean.getContentid() + "");
            entity.setTitle(reviewBean.getTitle());
            entity.setModel_id(reviewBean.getAppid());
            entity.setThumb(buildThumbs(reviewBean));
            entity.setDescription(buildDescription(reviewBean));
            entity.setImportance(reviewBean.getImportance());
            entity.setRecommend(reviewBean.getRecommend());
            entity.setCreated_at(reviewBean.getCreated());
            ManuscriptEntity.CreatedByArrBean createdByArrBean = new ManuscriptEntity.CreatedByArrBean();
            createdByArrBean.setNickname(reviewBean.getEditor());
            entity.setCreated_by_arr(createdByArrBean);
            result.add(entity);
        }
        return result;
    }

    @Override
    public void onSearchToggle(boolean isUpList) {
        if (isUpList) {
            sortOrder = "desc";
        } else {
            sortOrder = "asc";
        }
        pullListView.doPullRefreshing(true, 200L);
    }

    /**
     * Prefers the big thumbnails, one thumb per entry in order. Without them it falls back to the
     * single thumb URL. With neither, it returns an empty list rather than null.
     */
    protected List<ManuscriptEntity.Thumb> buildThumbs(ReviewBean content) {
        List<ManuscriptEntity.Thumb> thumbList = new ArrayList<>();
        List<PicDescription> descList = content.getThumbs_big();

        if (descList == null || descList.size() == 0) {
            if (!TextUtils.isEmpty(content.getThumb())) {
                ManuscriptEntity.Thumb thumb = new ManuscriptEntity.Thumb();
                thumb.setUrl(content.getThumb());
                thumbList.add(thumb);
            }
            return thumbList;
        }

        for (int i = 0, size = descList.size(); i < size; i++) {
            ManuscriptEntity.Thumb thumb = new ManuscriptEntity.Thumb();
            thumb.setUrl(descList.get(i).getUrl());
            thumbList.add(thumb);
        }
        return thumbList;
    }

    @Override
    public void onSelectionConfirmed(String keywords, String importance) {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        filterKeyword = keywords;
        filterType = importance;
        pullListView.doPullRefreshing(true, 200L);
    }
}
