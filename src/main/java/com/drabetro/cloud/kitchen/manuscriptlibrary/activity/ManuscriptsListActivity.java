/*
 * Shows a paged list of manuscripts that can be filtered by type and source, opened for detail, or
 * added through a pop-up menu. Every reload goes through pullListView's refreshing call, and the
 * pull-down handler resets pageNo to 1. loadManuscripts then sends the request, and its callback
 * fills the adapter and advances pageNo. Filter changes from the title view, retry taps and
 * EBRefreshListEntity events all restart that same path. The activity listens for those events on
 * EventBus from initData until onDestroy.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.adapter.ManuscriptListAdapter;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.EBRefreshListEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptListData;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ManuscriptListTitleView;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class ManuscriptsListActivity extends BaseFragmentActivity
        implements ManuscriptListTitleView.TitleStateListener, AdapterView.OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<ListView>, LoadingView.FailedClickListener {
    protected ManuscriptListTitleView titleView;
    protected LoadingView loadingView;
    protected PullToRefreshListView pullListView;
    protected ListView listView;
    protected ManuscriptListAdapter manuscriptAdapter;
    protected View addLayout;
    protected View addBackground;
    protected View addTypeLayout;
    protected TextView addManuscriptButton;
    /**
     * Number of the next page to request. It is 1 after a reset and goes up by one after each page
     * that reports more pages behind it.
     */
    protected int pageNo = 1;
    protected int pageSize = 20;
    /**
     * Both filters start at -1 and go unchanged into each request until the title view reports a
     * choice. Changing either one restarts the list from the top.
     */
    protected int typeFilter = -1;
    protected int sourceFilter = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manuscripts_list;
    }

    @Override
    protected void initView() {
        titleView = (ManuscriptListTitleView) findView(R.id.title_view);
        titleView.setManuscriptListTitleViewListener(this);

        loadingView = (LoadingView) findView(R.id.loading_view);
        // Hidden at start. The request callbacks show it again for an empty first page or a failed
        // request.
        loadingView.hideView();
        loadingView.setFailedClickListener(this);

        addLayout = findView(R.id.add_layout);
        addTypeLayout = findView(R.id.add_type_layout);
        addBackground = findView(R.id.add_bg);
        // Clicks from the dimmed background, the add button and the four menu rows all reach
        // onClick, which tells them apart by view id.
        addBackground.setOnClickListener(this);
        addManuscriptButton = (TextView) findView(R.id.add_manuscript);
        addManuscriptButton.setOnClickListener(this);
        IconFontUtils.setIconText(this, addManuscriptButton, R.string.txicon_add);
        findView(R.id.one_layout).setOnClickListener(this);
        findView(R.id.two_layout).setOnClickListener(this);
        findView(R.id.three_layout).setOnClickListener(this);
        findView(R.id.four_layout).setOnClickListener(this);

        pullListView = (PullToRefreshListView) findView(R.id.pull_list_view);
        // Pull-down refresh is on and pull-up loading is off, with loading on scroll turned on
        // instead.
        pullListView.setPullLoadEnabled(false);
        pullListView.setPullRefreshEnabled(true);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(this);
        listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        manuscriptAdapter = new ManuscriptListAdapter();
        // The adapter starts with no rows. Rows come only from the request callbacks.
        manuscriptAdapter.setData(this, null);
        listView.setAdapter(manuscriptAdapter);
    }

    @Override
    protected void loadContent() {
        // The first load starts through the list's own refreshing call, not loadManuscripts
        // directly, the same call used for filter changes, retries and refresh events.
        pullListView.doPullRefreshing(true, 200l);
    }

    /**
     * Requests page pageNo with the current filters and no search word. The callback decides from
     * pageNo whether the rows replace or extend the list, so pageNo must be set before this call.
     */
    protected void loadManuscripts() {
        KitchenRequest.getInstance()
                .requestManuscriptListData(typeFilter, sourceFilter, null, pageNo, pageSize,
                        ManuscriptListData.class,
                        new CmsSubscriber<ManuscriptListData>(this) {
                            @Override
                            public void onSuccess(ManuscriptListData response) {
                                stopRefresh();
                                if (response == null
                                        || response.getData() == null
                                        || response.getData().size() == 0) {
                                    // An empty first page empties the list and shows the no-data
                                    // view. An empty later page only marks the end of the list and
                                    // keeps the rows already shown.
                                    if (pageNo == 1) {
                                        manuscriptAdapter.clearData();
                                        loadingView.showNoData();
                                    } else {
                                        pullListView.setHasMoreData(false);
                                    }
                                    return;
                                }
                                loadingView.hideView();
                                // The first page replaces the old rows, and later pages append to
                                // them.
                                if (pageNo == 1) {
                                    manuscriptAdapter.clearData();
                                }
                                manuscriptAdapter.addData(response.getData());
                                // With last_page 3, pages 1 and 2 keep more data on and raise
                                // pageNo to 2 and then 3. Page 3 marks the end, and pageNo stays
                                // at 3.
                                if (pageNo < response.getLast_page()) {
                                    pullListView.setHasMoreData(true);
                                    pageNo++;
                                } else {
                                    pullListView.setHasMoreData(false);
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                stopRefresh();
                                // A failure on any page, first or later, shows the no-network view
                                // and toasts the message.
                                loadingView.showNoNetwork();
                                ToastUtils.showToast(ManuscriptsListActivity.this.activity, message);
                            }
                        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadManuscripts();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        refreshFromFirstPage();
    }

    /**
     * Resetting pageNo first makes the callback clear the old rows, and setSelection(0) scrolls
     * back to the top.
     */
    protected void refreshFromFirstPage() {
        pageNo = 1;
        listView.setSelection(0);
        loadManuscripts();
    }

    protected void stopRefresh() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    @Override
    public void onFilterChanged(int typeFilter) {
        this.typeFilter = typeFilter;
        pullListView.doPullRefreshing(true, 200l);
    }

    @Override
    public void onStateChanged(int sourceFilter) {
        this.sourceFilter = sourceFilter;
        pullListView.doPullRefreshing(true, 200l);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_manuscript:
                toggleAddMenu();
                break;
            case R.id.add_bg:
                animateAddMenu(false);
                break;
            case R.id.one_layout:
                // Without the permission the menu stays open and only a toast is shown.
                if (KitchenUtils.hasPermission(this, "resource/collect/article_add")) {
                    startActivity(new Intent(this, EditArticleActivity.class));
                    animateAddMenu(false);
                } else {
                    ToastUtils.showToast(this, getString(R.string.text_no_jurisdiction));
                }
                break;
            case R.id.two_layout:
                if (KitchenUtils.hasPermission(this, "resource/collect/picture_add")) {
                    startActivity(new Intent(this, EditGalleryActivity.class));
                    animateAddMenu(false);
                } else {
                    ToastUtils.showToast(this, getString(R.string.text_no_jurisdiction));
                }
                break;
            // Both of these rows only close the menu and show the stay-tuned message.
            case R.id.three_layout:
            case R.id.four_layout:
                animateAddMenu(false);
                ToastUtils.showToast(this, getString(R.string.stay_tuned));
                break;
        }
    }

    /**
     * Slides the menu panel in or out and rotates the add icon to match.
     */
    protected void animateAddMenu(final boolean show) {
        Animation animation = AnimationUtils.loadAnimation(this,
                show ? R.anim.dialog_entry_from_bottom : R.anim.dialog_exit_from_top_self);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The panel must be visible for the exit animation to be seen. The listener above hides it
        // only when that animation ends.
        addLayout.setVisibility(View.VISIBLE);
        addTypeLayout.startAnimation(animation);
        // Turns the add icon by 45 degrees while the menu is open
        Animation ra = new RotateAnimation(show ? 0 : 45f, show ? 45f : 0f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the icon at its final angle after the 200 ms rotation: 45 degrees when
        // open, 0 when closed.
        ra.setFillAfter(true);
        ra.setDuration(200);
        ra.setInterpolator(new AccelerateDecelerateInterpolator());
        addManuscriptButton.startAnimation(ra);
    }

    protected void toggleAddMenu() {
        // The visibility of addLayout is the menu's state. Visible means open, so a tap closes it;
        // gone means closed, so a tap opens it.
        animateAddMenu(addLayout.getVisibility() != View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so events stop once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void afterChangeStatus(EBRefreshListEntity entity) {
        // Only non-null events flagged for refresh act, and they restart the list from page 1.
        if (entity != null && entity.isRefresh()) {
            pageNo = 1;
            pullListView.doPullRefreshing(true, 200l);
        }
    }

    @Override
    public void onRetry() {
        loadingView.showLoading();
        pullListView.doPullRefreshing(true, 200L);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening a detail needs the detail permission. Without it only a toast is shown and
        // nothing opens.
        if (!KitchenUtils.hasPermission(activity, "resource/collect/detail")) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
            return;
        }
        ManuscriptEntity entity = manuscriptAdapter.getItem(position);
        Intent intent = new Intent(this, ManuscriptDetailActivity.class);
        // The chosen entity travels in the intent under the key ManuscriptEntity.
        intent.putExtra("ManuscriptEntity", entity);
        startActivity(intent);
    }
}
