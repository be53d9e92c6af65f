/*
 * Shows a searchable, filterable, paged list of topics and routes taps to the detail and create
 * screens. Pull-down and pull-up gestures ask SelectionTopicPresent for a page using the shared
 * topicType, keyword, stateFilter and page fields. The presenter answers through
 * onTopicListLoaded, which fills or extends SelectTopicListAdapter and advances page. Search, the
 * state filter dialog, retry and EventBus refresh events all reload by triggering a pull-down
 * refresh. initData must run before initViews, because it creates the adapter that initViews sets
 * on the list.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.entity.TopicListEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptStateEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.DialogHelper;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class SelectTopicListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView>,
        SelectionTopicPresent.TopicListView, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, TextWatcher,
        LoadingView.FailedClickListener {
    /**
     * View fields assigned by SelectTopicListFragment_ViewBinding. They are package-private so the
     * binding can set them directly.
     */
    TextView searchIcon;
    TextView deleteIconView;
    RelativeLayout searchView;
    EditText searchEditText;
    TextView selectTopicFilter;
    PullToRefreshListView selectTopicListView;
    LinearLayout topView;
    RelativeLayout createLayout;
    TextView kitchenCreateTextView;
    private ListView listView;
    /**
     * Current search text. It is sent with each load request and pushed to the adapter for
     * highlighting.
     */
    private String keyword;
    private SelectTopicListAdapter adapter;
    /**
     * Holds "all" or "mine". The filter dialog switches it to "mine" only for state 0.
     */
    private String topicType;
    /**
     * Next page to request. Pull-down resets it to 1, and onTopicListLoaded advances it after each
     * page that leaves more rows on the server.
     */
    private int page = 1;
    /**
     * State code sent to the presenter. Its initial value of -1 matches the filter entry that
     * starts selected.
     */
    private int stateFilter = -1;
    private SelectionTopicPresent presenter;
    private List<ManuscriptStateEntity> stateEntities;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_topic_list;
    }

    /**
     * Assigned by the view binding like the fields above. It shows the no-data and no-network
     * states and reports retry taps.
     */
    protected LoadingView loadingView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        stateEntities = new ArrayList<>();
        // Filter options in dialog order. Each pairs a state code with its label, and only the
        // first starts selected.
        stateEntities.add(new ManuscriptStateEntity(-1, hostActivity.getString(R.string.all_task), true));
        stateEntities.add(new ManuscriptStateEntity(0, hostActivity.getString(R.string.text_draft)));
        stateEntities.add(new ManuscriptStateEntity(1, hostActivity.getString(R.string.text_manuscript_pending)));
        stateEntities.add(new ManuscriptStateEntity(2, hostActivity.getString(R.string.repulse)));
        stateEntities.add(new ManuscriptStateEntity(3, hostActivity.getString(R.string.examined)));
        stateEntities.add(new ManuscriptStateEntity(10, hostActivity.getString(R.string.deleted)));
        // The presenter gets the application context rather than the activity. Results come back
        // through the TopicListView callback registered on the next line.
        presenter = new SelectionTopicPresent(hostActivity.getApplicationContext());
        presenter.setTopicListView(this);
        topicType = "all";
        adapter = new SelectTopicListAdapter();
    }

    @Override
    protected void initViews(View view) {
        IconFontUtils.setIconTextWithColor(getContext(), deleteIconView, R.string.text_icon_delete, com.zt.player.R.color.color_999999);
        deleteIconView.setVisibility(View.GONE);
        IconFontUtils.setIconTextWithColor(hostActivity, searchIcon, R.string.text_icon_contacts_search, R.color.color_b2b2b2);
        IconFontUtils.setIconTextWithColor(hostActivity, selectTopicFilter, R.string.text_icon_filter, R.color.color_ffffff);
        KitchenUtils.setShapeBackground(hostActivity, searchView, 1, R.color.color_ffffff, R.color.color_ffffff, 18);
        // Both gestures are enabled: pull-down reloads from page 1, and scrolling to the end loads
        // the next page.
        selectTopicListView.setPullRefreshEnabled(true);
        selectTopicListView.setScrollLoadEnabled(true);
        selectTopicListView.setOnRefreshListener(this);
        listView = selectTopicListView.getRefreshableView();
        listView.setAdapter(adapter);
        // A transparent divider leaves any row spacing to the row layout.
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(hostActivity, R.color.transparent)));
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
        KitchenUtils.setShapeBackground(hostActivity, createLayout, 0, R.color.color_45a1ff, R.color.color_45a1ff, 1, 1);
        IconFontUtils.setIconText(hostActivity, kitchenCreateTextView, R.string.txicon_add);
    }

    @Override
    protected void initListeners() {
        // Starts the first load through the same pull-down refresh path that every later reload
        // uses.
        selectTopicListView.doPullRefreshing(true, 200L);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.addTextChangedListener(this);
        loadingView.setFailedClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every edit. The keyword and highlighting change at once, but a request is
        // made only when the box becomes empty; non-empty text waits for the search action in
        // onEditorAction.
        keyword = searchEditText.getText().toString();
        adapter.setKeyword(keyword);
        if (TextUtils.isEmpty(keyword)) {
            loadingView.hideView();
            deleteIconView.setVisibility(View.GONE);
            selectTopicListView.doPullRefreshing(true, 200L);
        } else {
            deleteIconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Reloads from page 1 with the keyword, state filter and topic type, 20 items per page.
        page = 1;
        presenter.loadTopicList(topicType, keyword, stateFilter, page, 20);
    }

    private void stopRefreshing() {
        selectTopicListView.onPullDownRefreshComplete();
        selectTopicListView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Requests the current page value, which onTopicListLoaded has already advanced past the
        // last page loaded.
        presenter.loadTopicList(topicType, keyword, stateFilter, page, 20);
    }

    @Override
    public void onTopicListLoaded(TopicListEntity list) {
        // Both refresh indicators are stopped before the result is examined, whatever the outcome.
        stopRefreshing();
        // A null result shows the no-network view but replaces the list only on page 1. After a
        // failed pull-up the rows stay, and page is not advanced.
        if (list == null) {
            if (page == 1) {
                adapter.clearData();
                loadingView.showNoNetwork();
            }
            return;
        }
        // Empty data shows the no-data view only on page 1. On later pages it returns without
        // changing page.
        if (list.getData() == null || list.getData().size() == 0) {
            if (page == 1) {
                adapter.clearData();
                loadingView.showNoData();
            }
            return;
        }
        loadingView.hideView();
        if (page == 1) {
            // 刷新，重置操作
            adapter.setData(hostActivity, list.getData());
        } else {
            // 上拉加载，当前数据源基础上添加
            adapter.addData(list.getData());
        }
        // Compares the loaded row count with the server total. With a total of 45 and 20 per page,
        // pages 1 and 2 leave 20 and 40 rows and page becomes 3; the third page brings the count
        // to 45, which turns off further loading.
        if (adapter.getCount() == list.getTotal()) {
            // 已没有更多数据了，则关闭“上拉加载更多”功能
            selectTopicListView.setHasMoreData(false);
        } else {
            selectTopicListView.setHasMoreData(true);
            page++;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action reloads with the typed keyword. Returning true consumes the
        // action; any other action is left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = searchEditText.getText().toString();
            adapter.setKeyword(keyword);
            selectTopicListView.doPullRefreshing(true, 200L);
            return true;
        }
        return false;
    }

    @Subscribe
    public void onEventMainThread(EBEntity event) {
        // Null events are ignored, and only the three listed operator flags cause a reload.
        if (event == null) {
            return;
        }
        EBOperator opt = event.operatorFlag;
        if (opt == EBOperator.CMS_SELECT_TOPIC_OPERATE_REFRESH || opt == EBOperator.CMS_SELECT_TOPIC_REFRESH_LIST
                || opt == EBOperator.CMS_REFRESH_MATERIAL_LIST) {
            loadingView.hideView();
            // The list is scrolled to the top first, so the reload is shown from the first row.
            listView.setSelection(0);
            selectTopicListView.doPullRefreshing(true, 200L);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening a detail requires the "topic/selected/detail" permission. Without it a toast is
        // shown and nothing opens.
        if (!KitchenUtils.hasPermission(hostActivity, "topic/selected/detail")) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_no_jurisdiction));
            return;
        }
        Intent intent = new Intent(hostActivity, SelectTopicDetailActivity.class);
        // The tapped entity is passed under the key "TopicItemEntity", with position used directly
        // as the adapter index.
        intent.putExtra("TopicItemEntity", adapter.getList().get(position));
        startActivity(intent);
        // Clearing the box fires afterTextChanged, which sees empty text and reloads the full
        // list.
        searchEditText.setText("");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Click handler for the delete icon, the filter and the create button, wired by the view
     * binding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_icon_view:
                // Emptying the text lets afterTextChanged hide the icon and reload.
                searchEditText.setText("");
                break;
            case R.id.select_topic_filter:
                // Opens the state filter dialog anchored on topView. Picking the state already in
                // use only hides the loading view; any other state updates the filters and
                // reloads.
                DialogHelper.showPositionedStateListDialog(false, hostActivity, topView, stateEntities,
                        new DialogHelper.ItemSelectListener() {
                            @Override
                            public void onItemSelected(int index) {
                                ManuscriptStateEntity item = stateEntities.get(index);
                                loadingView.hideView();
                                if (stateFilter == item.getState()) {
                                    return;
                                }
                                stateFilter = item.getState();
                                // State 0 is the only filter that requests "mine" topics; every
                                // other state requests "all".
                                if (stateFilter == 0) {
                                    topicType = "mine";
                                } else {
                                    topicType = "all";
                                }
                                selectTopicListView.doPullRefreshing(true, 200L);
                            }
                        }, null);
                break;
            case R.id.create_layout:
                // Creating a topic requires the "topic/selected/create" permission. Without it a
                // toast is shown and the screen does not open.
                if (!KitchenUtils.hasPermission(hostActivity, "topic/selected/create")) {
                    ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_no_jurisdiction));
                    return;
                }
                startActivity(new Intent(hostActivity, SelectTopicCreateActivity.class));
                break;
        }
    }

    @Override
    public void onRetry() {
        loadingView.hideView();
        selectTopicListView.doPullRefreshing(true, 200L);
    }
}
