/*
 * Shows a paged, pull-to-refresh list of review items fetched through KitchenRequest, and opens a
 * detail screen when an item is tapped. A pull-down, a resume, a tap on the loading image or an
 * EventReviewEntity from EventBus each call doPullRefreshing, whose listener runs loadFirstPage.
 * The load-more callback runs loadNextPage while page and totalPages show that pages remain. Both
 * loaders share the loading flag, the page counter and the order, type and category filters, and
 * each success passes through finishLoading and handlePaging. The EventBus registration made in
 * initViews is undone in onDestroy, which also cancels both clients.
 */
package com.drabetro.reporter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.reporter.activity.DrabeTroReviewNewsActivity;
import com.drabetro.reporter.activity.DrabeTroReviewPicActivity;
import com.drabetro.reporter.adapter.ReviewAdapter;
import com.drabetro.reporter.model.EventReviewEntity;
import com.drabetro.reporter.model.ReviewBean;
import com.drabetro.reporter.model.ReviewEntity;
import com.cytero.librarys.utils.TimeUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * Besides list item taps, the class overrides onClick, and initViews passes this instance as the
 * loading image's click listener.
 */
public class RevieingFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Set while a first-page or next-page request is in flight; both loaders return early while it
     * is true, and finishLoading or the out-of-pages branch in onPullUpToRefresh clears it.
     */
    private boolean loading;
    /**
     * Page count computed in handlePaging from the reported total; onPullUpToRefresh compares page
     * - 1 against it.
     */
    private int totalPages;
    /**
     * Next page to request; loadFirstPage resets it to 1 and handlePaging increments it after each
     * response that reports a next page, so after the first such load it is 2.
     */
    private int page = 1;
    /**
     * Items per request, and also the divisor used for totalPages.
     */
    private int pageSize = 15;
    private PullToRefreshListView refreshView;
    private ListView listView;
    private ReviewAdapter adapter;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private TextView loadingText;
    private TextView refreshText;

    private LinearLayout footerLayout;
    private TextView footerText;
    private ImageView footerImage;
    /**
     * Set true by hasAdapterData when the adapter has items and reset to false by finishLoading;
     * showLoadingHint reads it only through hasAdapterData.
     */
    private boolean hasMoreData = false;

    /**
     * Filter and sort values sent with every list request; they are assigned only in
     * onEventMainThread and stay null until then.
     */
    private String type;
    private String category;
    private String order;

    /**
     * Handles of the last next-page and first-page requests, kept so onDestroy and filter changes
     * can cancel them.
     */
    private OpenCmsClient loadMoreClient, refreshClient;

    @Override
    protected int getLayoutId() {
        return R.layout.revieing_fragment;
    }

    @Override
    protected void initViews(View view) {
        // Registers for EventReviewEntity events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        refreshView = (PullToRefreshListView) view.findViewById(R.id.Review_news);
        refreshView.setOnRefreshListener(new RefreshListener());
        // Disables pull-up loading and enables scroll loading; RefreshListener.onPullUpToRefresh
        // handles the load-more callback.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        // refreshText and footerText both look up R.id.loading_text, the first under the whole
        // refresh view and the second inside the footer layout.
        refreshText = (TextView) refreshView.findViewById(R.id.loading_text);
        footerLayout = (LinearLayout) refreshView.findViewById(R.id.pull_to_load_footer_content);
        footerText = (TextView) footerLayout.findViewById(R.id.loading_text);
        footerImage = (ImageView) footerLayout.findViewById(R.id.rprintBean);
        // The footer image stays hidden until onPullUpToRefresh shows it.
        footerImage.setVisibility(View.GONE);
        listView = refreshView.getRefreshableView();
        listView.setSelector(R.color.transparent);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(this);
        // The adapter starts empty; setListData and appendListData fill it.
        adapter = new ReviewAdapter(hostActivity, new ArrayList<ReviewBean>());
        listView.setAdapter(adapter);
        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
        loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
        // Taps on the loading image go to onClick, which retries the first-page load.
        loadingImage.setOnClickListener(this);
        loadingText = (TextView) view.findViewById(R.id.tv_loading_text);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        // Starts the first load after a 50 ms delay, but only while the fragment is attached.
        if (isAdded()) {
            refreshView.doPullRefreshing(true, 50L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and cancels any request still held by either client.
        EventBus.getDefault().unregister(this);
        if (refreshClient != null) {
            refreshClient.cancelRequests();
        }
        if (loadMoreClient != null) {
            loadMoreClient.cancelRequests();
        }
    }

    /**
     * Applies a sort or filter change. It updates order only when isOrder() is true, and category
     * and type only when isFiltrate() is true. It then empties the list, cancels both requests,
     * clears the loading flag and starts a fresh first-page load. For example, an event with
     * isOrder() true and isAscending() false sets order to "desc" and leaves category and type
     * unchanged.
     */
    @Subscribe
    public void onEventMainThread(EventReviewEntity entity) {
        List<ReviewBean> list = adapter.getReviews();
        if (entity.isOrder()) {
            if (entity.isAscending()) {
                order = "asc";
            } else {
                order = "desc";
            }
        }
        if (entity.isFiltrate()) {
            category = entity.getCategory();
            type = entity.getType();
        }
        // Clears the adapter's own list and passes it back, so the screen is empty before the
        // reload.
        list.clear();
        adapter.setReviews(list);
        adapter.notifyDataSetChanged();
        if (refreshClient != null) {
            refreshClient.cancelRequests();
        }
        if (loadMoreClient != null) {
            loadMoreClient.cancelRequests();
        }
        // Needed before doPullRefreshing, because loadFirstPage returns early while loading is
        // still true from the cancelled request.
        finishLoading(false);
        refreshView.doPullRefreshing(true, 50L);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The content id and app id are sent as strings by prefixing an empty string.
        ReviewBean item = (ReviewBean) adapter.getItem(position);
        intent.putExtra("contentId", "" + item.getContentid());
        intent.putExtra("appId", "" + item.getAppid());
        // app id 2 opens the picture review screen
        if (item.getAppid() == 2) {
            intent.setClass(hostActivity, DrabeTroReviewPicActivity.class);
        } else{
            intent.setClass(hostActivity, DrabeTroReviewNewsActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_loading:
                // Hides the empty or error hint and restarts the first-page load.
                loadingLayout.setVisibility(View.GONE);
                refreshView.doPullRefreshing(true, 50L);
                refreshText.setText(R.string.pull_to_refresh_update);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshView is null before initViews; after that, every resume scrolls the list to the
        // top and reloads the first page.
        if (refreshView != null) {
            listView.setSelection(0);
            refreshView.doPullRefreshing(true, 50L);
        }
    }

    /**
     * Replaces the adapter contents with the response list; a null list leaves the current items
     * in place.
     */
    private void setListData(ReviewEntity info) {
        List<ReviewBean> list = info.getList();
        if (list != null) {
            adapter.clearReviews();
            adapter.addReviews(list);
        }
    }

    /**
     * Adds a following page to the end of the list; a null list adds nothing.
     */
    private void appendListData(ReviewEntity info) {
        List<ReviewBean> list = info.getList();
        if (list != null) {
            adapter.addReviews(list);
        }
    }

    /**
     * When the server reports a next page, page advances and totalPages is recomputed: a total of
     * 31 with pageSize 15 gives 31 / 15 + 1 = 3, and a total of 30 gives 2. Otherwise more-data is
     * turned off, and the footer text shows only if the list already has items.
     */
    private void handlePaging(ReviewEntity info) {
        if (info.isNextpage()) {
            refreshView.setHasMoreData(true);
            page++;
            // number of pages, rounded up
            totalPages = info.getTotal() % pageSize == 0 ? info.getTotal() / pageSize : info.getTotal() / pageSize + 1;
        } else {
            refreshView.setHasMoreData(false);
            if (adapter.getCount() == 0) {
                footerText.setVisibility(View.GONE);
            } else {
                footerText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the current page and appends it, returning at once while another load runs.
     * finishLoading(true) comes before the null check, so the loading flag clears and the refresh
     * time is saved even for a null response.
     */
    private void loadNextPage() {
        if (loading) return;
        loading = true;
        loadMoreClient = KitchenRequest.getInstance().requestReviewListData(order, type, category, page, pageSize, ReviewEntity.class,
                new CmsSubscriber<ReviewEntity>(hostActivity) {
                    @Override
                    public void onSuccess(ReviewEntity info) {
                        finishLoading(true);
                        if (info != null) {
                            appendListData(info);
                            finishLoading(true);
                            handlePaging(info);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        finishLoading(false);
                        // A failed next page shows a toast, and shows the load_fail hint only if
                        // the list is empty.
                        showError(R.string.requestfail, R.string.load_fail);
                    }
                });
    }

    /**
     * Resets page to 1 and replaces the list with the first page; the request handle is kept in
     * refreshClient.
     */
    private void loadFirstPage() {
        if (loading) return;
        page = 1;
        loading = true;
        refreshClient = KitchenRequest.getInstance().requestReviewListData(order, type, category, page, pageSize, ReviewEntity.class,
                new CmsSubscriber<ReviewEntity>(hostActivity) {
                    @Override
                    public void onSuccess(ReviewEntity info) {
                        finishLoading(true);
                        refreshText.setText(R.string.pull_to_refresh_end);
                        if (info != null) {
                            setListData(info);
                            handlePaging(info);
                        }

                        // Runs on every success. showLoadingHint hides the hint when the adapter
                        // has items; otherwise it shows the no-data text and icon, for example
                        // when the response or its list is null or empty.
                        showLoadingHint(hostActivity.getString(R.string.load_fail_null), R.drawable.icon_load_data_none);
                    }

                    @Override
                    public void onFailure(String msg) {
                        refreshText.setText(R.string.pull_to_refresh_end);
                        finishLoading(false);
                        showError(R.string.requestfail, R.string.requestfail);
                    }
                });
    }

    /**
     * Skipped once the fragment has no activity, since getString needs an attached fragment.
     */
    private void showError(int toast, int hint) {
        if (getActivity() != null) {

            ToastUtils.showToast(hostActivity, getString(toast));
            showLoadingHint(getString(hint), R.drawable.icon_load_data_none);
        }
    }

    /**
     * Returns true once the adapter holds at least one item; the field is never cleared here, only
     * in finishLoading, so a true value lasts until the next finishLoading call.
     */
    private boolean hasAdapterData() {
        if (adapter != null && adapter.getCount() > 0) {
            hasMoreData = true;
        }
        return hasMoreData;
    }

    /**
     * Shows the hint layout with the given text and image only when hasAdapterData reports no
     * items.
     */
    private void showLoadingHint(String info, int res) {
        if (hasAdapterData()) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImage.setImageResource(res);
            loadingText.setText(info);
        }
    }

    /**
     * Shared end of every load: clears both flags, ends both the pull-down and the pull-up
     * indicators, and stores the refresh time only when asked.
     */
    private void finishLoading(boolean isSaveTime) {
        loading = false;
        hasMoreData = false;
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (isSaveTime) {
            saveRefreshTime();
        }
    }

    private void saveRefreshTime() {
        // Stores the current time through TimeUtils as the last refresh time.
        TimeUtils.setLastRefreshTime(System.currentTimeMillis());
    }

    /**
     * Routes refresh callbacks: pull-down always reloads page 1, and pull-up loads the next page
     * or, while page is still 1, the first page.
     */
    private class RefreshListener implements PullToRefreshBases.OnRefreshListener<ListView> {
        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
            footerImage.setVisibility(View.VISIBLE);
            // page > 1 means a first page succeeded and reported a next page, and page - 1 is the
            // number of pages already loaded. With totalPages 3, page 3 fetches the third page,
            // while page 4 ends the load and turns more-data off.
            if (page > 1) {
                if (page - 1 < totalPages) {
                    loadNextPage();
                } else {
                    loading = false;
                    // Qualified with the outer instance because the parameter of the same name
                    // shadows the field.
                    RevieingFragment.this.refreshView.onPullDownRefreshComplete();
                    RevieingFragment.this.refreshView.onPullUpRefreshComplete();
                    RevieingFragment.this.refreshView.setHasMoreData(false);
                }
            } else {
                loadFirstPage();
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            loadFirstPage();
            refreshText.setText(R.string.pull_to_refresh_update);
        }
    }

}
