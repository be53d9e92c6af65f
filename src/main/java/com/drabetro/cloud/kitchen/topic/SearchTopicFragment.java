/*
 * Searches topics by keyword as the user types or presses the search key, lists the matches page
 * by page, and lets the user pick one topic to return to the calling activity. Each text change or
 * search action goes through requestCallPermission, which stores the keyword, clears the list for
 * empty input, or else starts a pull refresh. handleTopicList, an override of the base fragment,
 * receives each page of results, fills or appends rows, tracks paging through page and
 * refreshList, and writes a result summary with the count highlighted. Selecting a row records it
 * in selectedEntity and enables the confirm button, and deselecting it disables the button again.
 */
package com.drabetro.cloud.kitchen.topic;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.entity.TopicListEntity;
import com.drabetro.cloud.kitchen.select.SelectTopicFragment;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.cytero.librarys.utils.StringUtils2;

import java.util.List;

import ynurl.com.testrong.R;

public class SearchTopicFragment extends SelectTopicFragment implements TextWatcher, TextView.OnEditorActionListener {

    protected KitchenSearchView searchView;
    protected View resultLayout;
    protected TextView resultText;
    protected TextView confirmButton;
    protected View bottomLayout;
    protected boolean isReport;
    protected TopicItemEntity selectedEntity;

    /**
     * Clears the selected flag on every loaded item, then marks the given entity and writes it
     * back at its position, so at most one row shows as selected. Callers pass the entity that
     * already sits at that position.
     */
    protected void selectItem(TopicItemEntity entity, int position) {
        List<TopicItemEntity> data = adapter.getList();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelected(false);
        }
        entity.setSelected(true);
        data.set(position, entity);
        updateConfirmButton(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit reruns the search, including deleting down to an empty field;
        // beforeTextChanged and onTextChanged stay empty.
        requestCallPermission();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_report_topic;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void handleTopicList(TopicListEntity listEntity) {
        // The summary uses the field's text at the time of handling, not the stored keyword.
        final String searchText = searchView.getSearchEditText().getText().toString();
        // An empty or missing result on the first page clears the list and shows the no-result
        // text; on a later page it only stops further loading, and page is not advanced in either
        // case.
        if (listEntity == null || listEntity.getData() == null || listEntity.getData().size() <= 0) {
            if (page == 1) {
                adapter.clearData();
                resultLayout.setVisibility(View.VISIBLE);
                resultText.setText(R.string.ac_search_no_result_pre);
            } else {
                refreshList.setHasMoreData(false);
            }
        } else {
            if (page == 1) {
                adapter.setData(hostActivity, listEntity.getData());
            } else {
                adapter.addData(listEntity.getData());
            }
            // Paging stops once the current page equals the last page, and page advances only
            // when data arrived.
            int last_page = listEntity.getLast_page();
            if (page == last_page) {
                refreshList.setHasMoreData(false);
            }
            page++;
        }

        // With no rows at all, return here so the no-result text set above is not replaced.
        int total = adapter.getList().size();
        if (total == 0) {
            return;
        }
        if (!StringUtils2.isEmpty(searchText)) {
            String tvString = getString(R.string.text_search_topic_result);
            String totalText = String.valueOf(total);
            // isReport picks the report-topic template; otherwise the string read on the line
            // above serves as the template.
            tvString = String.format(isReport ? getString(R.string.text_search_report_topic_result) : tvString, total, searchText);
            // For example, 12 matches for soup give the template's text with 12 and soup filled
            // in, and the first occurrence of 12 in that text gets the colour span.
            SpannableStringBuilder builder = new SpannableStringBuilder(tvString);
            // Highlight the result count
            int index = tvString.indexOf(totalText);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(hostActivity, R.color.color_45a1ff));
            builder.setSpan(span, index, index + totalText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            resultText.setText(builder);

            resultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            requestCallPermission();
            return true;
        }
        return false;
    }

    /**
     * Child views and listeners are set up before super.initViews, with the confirm button
     * disabled and the result line hidden; showCallDialog then runs loadData once the base views
     * exist.
     */
    @Override
    protected void initViews(View view) {
        searchView = (KitchenSearchView) findView(R.id.search_view);
        bottomLayout = findView(R.id.bottom_layout);
        searchView.setTextWatcher(this);
        confirmButton = (TextView) findView(R.id.report_topic_confirm);
        confirmButton.setOnClickListener(this);
        updateConfirmButton(false);
        confirmButton.setEnabled(false);
        resultText = (TextView) findView(R.id.search_result_text);
        resultLayout = findView(R.id.search_result_text_layout);
        resultLayout.setVisibility(View.GONE);
        super.initViews(view);
        showCallDialog();
    }

    /**
     * Besides the enabled flag, switches the text colour and the shape background between the
     * enabled and the disabled colour scheme.
     */
    protected void updateConfirmButton(boolean enable) {
        if (enable) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_ffffff));
            KitchenUtils.setShapeBackground(hostActivity, confirmButton, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        } else {
            confirmButton.setEnabled(false);
            KitchenUtils.setShapeBackground(hostActivity, confirmButton, 2, R.color.color_f7f7f7, R.color.color_f7f7f7, 2);
            confirmButton.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_bcbcbc));
        }
    }

    @Override
    protected void finishRefresh() {
        super.finishRefresh();
    }

    /**
     * After the base handling, the back view closes the screen, and confirm puts selectedEntity
     * under the extra key TopicItemEntity with result code 200 before closing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ac_tv_press_back:
                exitActivity();
                break;
            case R.id.report_topic_confirm:
                Intent intent = new Intent();
                intent.putExtra("TopicItemEntity", selectedEntity);
                hostActivity.setResult(200, intent);
                exitActivity();
                break;
        }
    }

    /**
     * Clicking the selected row deselects it, clears selectedEntity and disables confirm; clicking
     * any other row makes it the only selected one through selectItem.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        TopicItemEntity entity = adapter.getList().get(position);
        if (entity.isSelected()) {
            entity.setSelected(false);
            selectedEntity = null;
            updateConfirmButton(false);
            adapter.notifyDataSetChanged();
        } else {
            selectedEntity = entity;
            selectItem(entity, position);
        }
    }

    /**
     * Only triggers loadData from the base fragment.
     */
    protected void showCallDialog() {
        loadData();
    }

    /**
     * Re-enables loading of more data and stores the field's text as keyword. For an empty field
     * it hides the result line and the list and clears the rows; otherwise it passes the keyword
     * to the adapter, shows the list and starts a pull refresh.
     */
    protected void requestCallPermission() {
        refreshList.setHasMoreData(true);
        keyword = searchView.getSearchEditText().getText().toString();
        if (StringUtils2.isEmpty(keyword)) {
            resultLayout.setVisibility(View.GONE);
            adapter.clearData();
            refreshList.setVisibility(View.GONE);
            return;
        }
        refreshList.setVisibility(View.VISIBLE);
        adapter.setKeyword(keyword);
        refreshList.doPullRefreshing(true, 300L);
    }
}
