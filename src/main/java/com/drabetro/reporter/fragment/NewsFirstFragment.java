/*
 * Shows one category of manuscripts, picked by the "catID" argument, as a list with
 * pull-to-refresh. Category 3 (drafts) is read from local storage; every other category is fetched
 * from the server one page at a time. initData maps the category to a server list mode, and
 * initViews wires up the views. initListeners loads the account, shows the cached first page from
 * XmlUtils, attaches the adapter and starts a refresh. Refresh gestures set refreshFromTop and
 * call reload, which writes into the shared dataList and updates the empty view. The fragment also
 * refreshes when it becomes visible again after more than five minutes hidden.
 */
package com.drabetro.reporter.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.adapter.ContentListAdapter;
import com.drabetro.reporter.db.ContentEntityRemover;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.DataContentBean;
import com.drabetro.reporter.model.ManuscriptListDataEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.XmlUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.cytero.librarys.utils.TimeUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 新闻列表
 */
public class NewsFirstFragment extends BaseFragment {

    /**
     * Views for the empty, loading and error state. They are switched through
     * IconFontUtils.updateLoadingState and hidden once list data is shown.
     */
    private RelativeLayout loadLayout;
    private ImageView loadImage;
    private ProgressBar loadProgress;
    private TextView loadText;

    private PullToRefreshListView refreshView;
    private ListView listView;
    private ContentListAdapter adapter;
    /**
     * The adapter is built from this list and refreshed only through notifyDataSetChanged. After
     * initListeners creates the adapter, later code changes the list in place with clear, addAll
     * and remove instead of reassigning it.
     */
    private List<DataContentBean> dataList = new ArrayList<>();

    /**
     * Time in seconds when the page was last hidden or paused. Zero means no five-minute refresh
     * check is pending.
     */
    private long lastHiddenTime = 0;

    // 加载账户信息
    private void loadAccount() {
        // Reads the account only once. If an account exists but its custom id is blank, a toast
        // warns the user, yet the account is still kept.
        if (account == null) {
            account = AppUtils.getAccount(hostActivity);
            if (!(AppUtils.isEmpty(account)) && AppUtils.isBlank(account.getCustom_id())) {
                ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.user_info_is_null));
            }
        }
    }

    // 更新刷新完成后的时间显示。
    private void updateRefreshTime() {
        // Uses the current time as the "last updated" label after each finished load.
        String date = TimeUtils.formatDate(System.currentTimeMillis());
        refreshView.setLastUpdatedLabel(date);
    }

    private AccountEntity account = null;
    /**
     * True for a pull-down refresh (first page) and false for a pull-up load (next page).
     * updateEmptyView also reads it, so the empty state is only shown after a top refresh.
     */
    private boolean refreshFromTop = true;
    /**
     * Page numbers start at 1. requestData resets this to 1 on refresh and raises it by one for
     * the next page.
     */
    private int pageIndex = 1;
    /**
     * Falls back to -1 when the fragment has no arguments. A category outside 1 to 4 keeps
     * listMode at 0.
     */
    private int category = 1;
    private int listMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Example: catID 2 becomes listMode 6, which is sent to the server as the list type.
        // Category 3 maps to listMode 0, the same value an unknown category keeps.
        category = getArguments() != null ? getArguments().getInt("catID") : -1;
        switch (category) {
            case 3:
                listMode = 0; // 草稿
                break;
            case 1:
                listMode = 3; // 待发送
                break;
            case 2:
                listMode = 6; // 已发送
                break;
            case 4:
                listMode = 2; // 驳回
                break;
            default:
                break;
        }
    }

    /**
     * Blocks overlapping server requests. requestData sets it and finishLoading clears it.
     */
    private boolean loading = false;

    @Override
    protected void initViews(View views) {
        pageIndex = 1;
        // 空态
        loadLayout = (RelativeLayout) findView(R.id.re_content_with_imageView);
        // A tap on the empty or error view retries the load; see onClick.
        loadLayout.setOnClickListener(this);
        loadImage = (ImageView) findView(R.id.add_load_image);
        loadProgress = (ProgressBar) findView(R.id.add_load_progress);
        loadProgress.setVisibility(View.GONE);
        loadText = (TextView) findView(R.id.add_load_text);

        //列表
        refreshView = (PullToRefreshListView) findView(R.id.lv_item_news);
        // Older pages load automatically when the list is scrolled to its end, not through a
        // pull-up gesture.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        listView = refreshView.getRefreshableView();
        @SuppressLint("InflateParams")
        View view = LayoutInflater.class.cast(getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contribution_head, listView, false);
        // The header takes list positions, so item callbacks must subtract the header count before
        // indexing dataList.
        listView.addHeaderView(view);
        listView.setSelector(R.color.transparent);
        listView.setCacheColorHint(0);
        refreshView.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
                refreshFromTop = false;
                reload();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
                refreshFromTop = true;
                reload();
            }
        });

        // Long-press delete applies only to drafts. The listMode check always holds for category
        // 3, because initData maps 3 to 0.
        listView.setOnItemLongClickListener((adapterView, view1, i, l) -> {
            if (category == 3 && listMode == 0) {
                // 位置包含列表头部
                int index = i - listView.getHeaderViewsCount();
                if (index < 0 || index >= dataList.size()) {
                    return false;
                }
                // Removes the draft from storage first, then from the on-screen list, so both stay
                // in step.
                ContentEntityRemover.deleteContentEntity(hostActivity, String.valueOf(dataList.get(index).getContentid()));
                dataList.remove(index);
                adapter.notifyDataSetChanged();
                return true;
            }
            return false;
        });
    }

    // 更新数据为空时的界面显示
    public void updateEmptyView(boolean isError) {
        // Shows an empty or error state only after a top refresh that left no rows. In every other
        // case the state view is hidden, so existing rows are never covered.
        if (refreshFromTop && (AppUtils.isEmpty(dataList) || dataList.size() == 0)) {
            if (isError) {
                IconFontUtils.updateLoadingState(loadLayout, loadText, loadImage, loadProgress, R.drawable.icon_load_net_down, R.string.net_error);
            } else if (category == 3) {// 草稿为空
                IconFontUtils.updateLoadingState(loadLayout, loadText, loadImage, loadProgress, R.drawable.icon_load_data_none, R.string.collectisnull);
            } else {
                IconFontUtils.updateLoadingState(loadLayout, loadText, loadImage, loadProgress, R.drawable.icon_load_data_none, R.string.load_fail_null);
            }
        } else {
            loadLayout.setVisibility(View.GONE);
        }
    }

    // 加载草稿列表
    private void loadDraftList() {
        // Drafts are always reloaded in full, stored under "article_draft" plus the user's custom
        // id.
        dataList.clear();
        List<DataContentBean> list = (List<DataContentBean>) StorageUtils.loadObject(hostActivity, "article_draft" + account.getCustom_id());
        // Stops the refresh indicators before the list changes, whether or not any drafts were
        // found.
        finishLoading();
        if (list != null && !list.isEmpty()) {
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
            // All drafts come back at once, so scroll loading is turned off.
            refreshView.setHasMoreData(false);
            updateEmptyView(false);
        } else {
            adapter.notifyDataSetChanged();
            updateEmptyView(false);
        }
    }

    /**
     * handler
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Message 0 redraws the list, message 4 is the offline retry from onClick, and message 8
        // is an offline initial load or request.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    updateEmptyView(false);
                    break;
                case 4:
                    // Message 4 changes only the state view and does not call finishLoading, since
                    // no refresh was started.
                    IconFontUtils.updateLoadingState(loadLayout, loadText, loadImage, loadProgress, R.drawable.icon_load_net_down, R.string.net_error);
                    AppUtils.showToast(hostActivity, hostActivity.getString(R.string.net_isnot_response));
                    break;
                case 8:
                    finishLoading();
                    AppUtils.showToast(hostActivity, hostActivity.getString(R.string.net_isnot_response));
                    // Passes true so an empty list shows the network error icon.
                    updateEmptyView(true);
                    break;
            }
        }
    };

    // 完成刷新
    private void finishLoading() {
        // Clears the loading flag and ends both pull directions, so the next refresh or scroll
        // load can start.
        loading = false;
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        updateRefreshTime();
    }

    // 重新请求数据
    public void reload() {
        // Drafts never go to the network, so refreshFromTop makes no difference for them.
        if (category == 3) {
            loadDraftList();
        } else {
            requestData(refreshFromTop);
        }
    }

    @Override
    public void onClick(View view) {
        // Drafts have no network retry, so tapping their empty view does nothing.
        if (view.getId() == R.id.re_content_with_imageView && category != 3) {
            if (AppUtils.isNetworkConnected(hostActivity.getApplication())) {
                IconFontUtils.updateLoadingState(loadLayout, loadText, loadImage, loadProgress, R.drawable.icon_load_loading, R.string.loading);
                refreshView.doPullRefreshing(true, 50);
            } else {
                AppUtils.sendMessage(handler, 4);
            }
        }
    }

    @Override
    protected void initListeners() {
        // The account must be loaded before the cache lookup, because the cache keys begin with
        // the user's custom id.
        updateRefreshTime();
        loadAccount();
        String json = "";
        switch (category) {
            case 1:
                json = XmlUtils.getInstance(hostActivity).getString(account.getCustom_id() + "daiSend_first_info", "");
                break;
            case 2:
                json = XmlUtils.getInstance(hostActivity).getString(account.getCustom_id() + "hadSend_first_info", "");
                break;
            case 4:
                json = XmlUtils.getInstance(hostActivity).getString(account.getCustom_id() + "boHui_first_info", "");
                break;
            case 3:
            default:
                break;
        }
        // Shows the cached first page right away, before the network refresh finishes. A parse
        // error is ignored and leaves the list empty.
        if (!AppUtils.isBlank(json)) {
            try {
                List<DataContentBean> list = JsonUtils.parseArray(json, DataContentBean.class);
                if (list != null && !list.isEmpty()) {
                    // Replacing the reference is only possible here, because the adapter is
                    // created from dataList on the next line.
                    dataList = list;
                }
            } catch (Exception e) {
            }
        }
        adapter = new ContentListAdapter(dataList, hostActivity, category);
        listView.setAdapter(adapter);
        // When online, a pull-down refresh is started with the loading state shown. When offline,
        // the error state is shown through message 8.
        if (AppUtils.isNetworkConnected(hostActivity.getApplication())) {
            IconFontUtils.updateLoadingState(loadLayout, loadText, loadImage, loadProgress, R.drawable.icon_load_loading, R.string.loading);
            refreshView.doPullRefreshing(true, 50);
        } else {
            //如果没网络
            AppUtils.sendMessage(handler, 8);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the pause time so that setUserVisibleHint can measure how long the page was away.
        lastHiddenTime = System.currentTimeMillis() / 1000;
    }

    // 请求数据
    private void requestData(final boolean refresh) {
        // The network check comes before the loading guard, so an offline user gets the error
        // state even while a request is running.
        if (!(AppUtils.isNetworkConnected(hostActivity.getApplication()))) { // 没网络
            AppUtils.sendMessage(handler, 8);
            return;
        }
        if (loading) {
            return;
        }
        // Example: pulling up on page 3 requests page 4. If that request fails, onFailure brings
        // pageIndex back to 3.
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        loading = true;
        KitchenRequest.getInstance().requestContentListData(listMode, pageIndex, 20, ManuscriptListDataEntity.class, new CmsSubscriber<ManuscriptListDataEntity>(hostActivity) {
            @Override
            public void onSuccess(ManuscriptListDataEntity manuscriptListDataEntity) {
                finishLoading();
                // An empty reply on page 1 clears the list and shows the empty state. On any later
                // page it only stops further scroll loading.
                if (manuscriptListDataEntity == null || manuscriptListDataEntity.getData() == null || manuscriptListDataEntity.getData().size() == 0) {
                    if (pageIndex == 1) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        updateEmptyView(false);
                    }
                    refreshView.setHasMoreData(false);
                    return;
                }
                final List<DataContentBean> list = manuscriptListDataEntity.getData();

                if (pageIndex == 1) {
                    // Only the first page is cached, and it replaces the previous cache for this
                    // category.
                    saveCache(list);
                    dataList.clear();
                }
                loadLayout.setVisibility(View.GONE);
                // Scroll loading stays on until the server reports that there are no more pages.
                if (!manuscriptListDataEntity.isHasmore()) {
                    refreshView.setHasMoreData(false);
                }

                dataList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                // Undoes the page increment so the next scroll retries the same page.
                if (!refresh) {
                    pageIndex--;
                }
                finishLoading();
                updateEmptyView(true);
            }
        });
    }

    /**
     * Uses the same per-category keys that initListeners reads. Drafts and unknown categories are
     * not cached, and serialization errors are only logged.
     */
    private void saveCache(List<DataContentBean> list) { // 保存缓存数据
        try {
            String json = JsonUtils.toJsonString(list);
            switch (category) {
                case 1:
                    XmlUtils.getInstance(hostActivity).putString(account.getCustom_id() + "daiSend_first_info", json);
                    break;
                case 2:
                    XmlUtils.getInstance(hostActivity).putString(account.getCustom_id() + "hadSend_first_info", json);
                    break;
                case 4:
                    XmlUtils.getInstance(hostActivity).putString(account.getCustom_id() + "boHui_first_info", json);
                    break;
                case 3:
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAccount();
        // Drafts and rejected items reload on every resume. Resetting lastHiddenTime stops the
        // visibility check from triggering a second refresh.
        if (category == 3 || category == 4) {
            lastHiddenTime = 0;
            refreshView.doPullRefreshing(true, 50);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // 切换页面可见状态时回调该方法。
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            long currentTime = System.currentTimeMillis() / 1000;
            //5分钟超时刷新
            if (lastHiddenTime != 0 && currentTime - lastHiddenTime > 60 * 5) {
                refreshView.doPullRefreshing(true, 50);
            } else {
                lastHiddenTime = 0;
            }
        } else {
            // Records the hide time in seconds, to be compared when the page becomes visible
            // again.
            lastHiddenTime = System.currentTimeMillis() / 1000;
        }
    }
}
