/*
 * Screen where the user searches topics by keyword, pages through the results in a pull-to-refresh
 * list, picks a single topic and returns it to the caller. initData builds the presenter and reads
 * any earlier choice from the launching intent. A pull-down refresh resets paging and captures the
 * keyword. The presenter answers through onTopicListLoaded, which replaces or appends rows,
 * advances pageIndex and reapplies the earlier choice. Item clicks toggle a single selection and
 * the confirm button's state, and confirm sends selectedEntity back in the result intent. Typing
 * only updates the keyword and its highlight; a search runs when the keyboard's editor action
 * fires.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.entity.TopicListEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.List;

import ynurl.com.testrong.R;

public class SearchSelectTopicActivity extends BaseFragmentActivity implements PullToRefreshBases.OnRefreshListener<ListView>, SelectionTopicPresent.TopicListView, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, TextWatcher {

    /**
     * Package-private or protected so SearchSelectTopicActivity_ViewBinding can assign it,
     * together with selectTopicListView, bottomLayout and confirmView.
     */
    protected KitchenSearchView kitchenSearchView;
    PullToRefreshListView selectTopicListView;
    private SearchSelectTopicAdapter adapter;
    private SelectionTopicPresent presenter;
    private ListView listView;
    private String topicType;

    /**
     * Topic returned on confirm: seeded from the intent, replaced on selection and set to null
     * when the user deselects it.
     */
    private TopicItemEntity selectedEntity;
    protected View bottomLayout;
    protected TextView confirmView;

    /**
     * Live text of the search box, rewritten on every edit.
     */
    private String keyword;
    /**
     * Keyword captured at the last pull-down refresh, so load-more pages match the first page even
     * if the user has typed since.
     */
    private String pageKeyword;
    /**
     * Next page to request, starting at 1; advanced only after a non-empty page that does not
     * complete the total.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_select_topic;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new SelectionTopicPresent(activity.getApplicationContext());
        presenter.setTopicListView(this);
        topicType = "all";
        adapter = new SearchSelectTopicAdapter();
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the caller passed no topic, so nothing is preselected.
            selectedEntity = (TopicItemEntity) intent.getSerializableExtra("TopicItemEntity");
        }
    }

    @Override
    protected void initView() {
        kitchenSearchView.setTextWatcher(this);
        kitchenSearchView.getSearchEditText().setOnEditorActionListener(this);
        selectTopicListView.setPullRefreshEnabled(true);
        selectTopicListView.setScrollLoadEnabled(true);
        selectTopicListView.setOnRefreshListener(this);
        listView = selectTopicListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(activity, R.color.transparent)));
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
        kitchenSearchView.getSearchEditText().setHint(R.string.search_select_topic_title);
    }

    @Override
    protected void loadContent() {
        // The first load goes through the list's pull refresh rather than a direct presenter call,
        // and confirm starts disabled until a row is chosen.
        selectTopicListView.doPullRefreshing(true, 200L);
        updateConfirmButton(false);
    }

    /**
     * 加载更多
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Uses pageKeyword, not keyword, and the same fixed arguments as the refresh request, so
        // pages of one search stay consistent.
        presenter.loadTopicList(topicType, pageKeyword, 3, pageIndex, 20);
    }

    /**
     * 刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // A refresh restarts at page 1 and snapshots the current keyword for later load-more
        // calls.
        pageIndex = 1;
        pageKeyword = keyword;
        presenter.loadTopicList(topicType, keyword, 3, pageIndex, 20);
    }

    /**
     * Keeps at most one row selected by clearing every row's flag before flagging the clicked one,
     * then enables confirm and redraws the list.
     */
    protected void markSelected(TopicItemEntity entity, int position) {
        List<TopicItemEntity> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            TopicItemEntity itemEntity = list.get(i);
            itemEntity.setSelected(false);
        }
        entity.setSelected(true);
        list.set(position, entity);
        updateConfirmButton(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Both indicators are ended because a response may answer either a pull-down or a pull-up
     * request.
     */
    private void finishRefresh() {
        selectTopicListView.onPullDownRefreshComplete();
        selectTopicListView.onPullUpRefreshComplete();
    }

    @Override
    public void onTopicListLoaded(TopicListEntity topicListEntity) {
        finishRefresh();
        // A null or empty response clears the list only on the first page; on later pages the
        // existing rows stay and pageIndex is not advanced.
        if (topicListEntity == null || topicListEntity.getData() == null || topicListEntity.getData().size() == 0) {
            if (pageIndex == 1) {
                adapter.clearData();
            }
        } else {
            if (pageIndex == 1) {
                adapter.setData(activity, topicListEntity.getData());
            } else {
                adapter.addData(topicListEntity.getData());
            }
            // Paging stops once the row count reaches the reported total: with a total of 45 and
            // pages of 20, counts go 20, 40, 45, pageIndex goes 2, then 3, and the third page
            // turns load-more off.
            if (adapter.getCount() == topicListEntity.getTotal()) {
                selectTopicListView.setHasMoreData(false);
            } else {
                pageIndex++;
            }
            // New row objects arrive unflagged, so the remembered choice is matched again by id.
            syncSelectedState();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Pressing the keyboard action runs a fresh search from page one; returning false leaves
        // the action unconsumed.
        selectTopicListView.doPullRefreshing(true, 200L);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the selected row deselects it and clears the result; clicking any other row
        // makes it the only selection.
        TopicItemEntity item = adapter.getItem(position);
        if (item.isSelected()) {
            item.setSelected(false);
            updateConfirmButton(false);
            adapter.notifyDataSetChanged();
            selectedEntity = null;
        } else {
            markSelected(item, position);
            selectedEntity = item;
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm_view:
                Intent intent = new Intent();
                // Uses the same extra key that initData reads, so the caller can pass the result
                // back in to preselect it.
                intent.putExtra("TopicItemEntity", selectedEntity);
                setResult(RESULT_OK, intent);
                finishWithCode(activity, 1);
                break;
        }
    }

    /**
     * Switches confirm between enabled, with white text on the blue background, and disabled, with
     * grey text on the light background.
     */
    protected void updateConfirmButton(boolean present) {
        if (present) {
            confirmView.setEnabled(true);
            confirmView.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
            KitchenUtils.setShapeBackground(activity, confirmView, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        } else {
            confirmView.setEnabled(false);
            KitchenUtils.setShapeBackground(activity, confirmView, 2, R.color.color_f7f7f7, R.color.color_f7f7f7, 2);
            confirmView.setTextColor(ContextCompat.getColor(activity, R.color.color_bcbcbc));
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the full box text; the adapter highlight changes at once, but the list reloads
        // only on refresh or the editor action.
        keyword = kitchenSearchView.getSearchEditText().getText().toString();
        adapter.setSearchKeyword(keyword);
        if (TextUtils.isEmpty(keyword)) {
            kitchenSearchView.setDeleteTextVisible(View.GONE);
        } else {
            kitchenSearchView.setDeleteTextVisible(View.VISIBLE);
        }
    }

    /**
     * Finds the row whose id equals selectedEntity's id, copies its selected flag onto that row
     * and sets confirm to match; only the first match is updated. If the intent's entity is not
     * flagged selected, its row stays unselected.
     */
    private void syncSelectedState() {
        if (selectedEntity == null) {
            return;
        }
        List<TopicItemEntity> datas = adapter.getList();
        if (datas == null || datas.size() == 0) {
            return;
        }
        for (int j = 0; j < datas.size(); j++) {
            if (selectedEntity.getId() == datas.get(j).getId()) {
                datas.get(j).setSelected(selectedEntity.isSelected());
                updateConfirmButton(selectedEntity.isSelected());
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

}
