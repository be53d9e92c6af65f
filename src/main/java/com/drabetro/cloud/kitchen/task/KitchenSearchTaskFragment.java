/*
 * Adds keyword search on top of the task list fragment. Each text edit or IME search action reads
 * the search box. A non-empty keyword is passed to the adapter and starts a list refresh, while an
 * empty box clears and hides the list. handleTaskList takes each response page: page 1 replaces
 * the adapter data, later pages append, and the last page stops paging before pageIndex advances.
 * After each response, the banner above the list shows either a result count with the number
 * highlighted or a no-result message for an empty first page.
 */
package com.drabetro.cloud.kitchen.task;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.cytero.librarys.utils.StringUtils2;

import ynurl.com.testrong.R;

public class KitchenSearchTaskFragment extends KitchenTaskFragment implements TextWatcher, TextView.OnEditorActionListener {

    protected KitchenSearchView searchView;
    protected TextView resultText;
    protected View resultLayout;

    @Override
    public void afterTextChanged(Editable s) {
        // Searches on every edit, so typing re-queries without pressing the search key.
        search();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // super handles the click first, and the back button then also closes the host activity.
        if (id == R.id.ac_tv_press_back) {
            exitActivity();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kitchen_search_task;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        searchView = (KitchenSearchView) findView(R.id.task_search_view);
        searchView.setTextWatcher(this);
        TextView searchEditText = searchView.getSearchEditText();
        searchEditText.setOnEditorActionListener(this);
        resultText = (TextView) findView(R.id.search_result_text);
        resultLayout = findView(R.id.search_result_text_layout);
        resultLayout.setVisibility(View.GONE);
        // Users cannot pull to refresh by gesture; search() starts the refresh through
        // doPullRefreshing instead.
        pullListView.setPullRefreshEnabled(false);
    }

    /**
     * Left empty, so nothing loads until a keyword is entered. The picker subclass overrides this
     * to load tasks at once.
     */
    @Override
    protected void initListeners() {
    }

    @Override
    protected void refreshComplete() {
        super.refreshComplete();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the IME search key. Other actions return false and get the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    protected void search() {
        // Each new search turns paging back on, because handleTaskList turns it off after the last
        // page.
        pullListView.setHasMoreData(true);
        keyword = searchView.getSearchEditText().getText().toString();
        // When the keyword is empty, the banner is hidden, the adapter is emptied and the list is
        // made INVISIBLE, which keeps its space in the layout. No request is started.
        if (StringUtils2.isEmpty(keyword)) {
            resultLayout.setVisibility(View.GONE);
            taskAdapter.clearData();
            pullListView.setVisibility(View.INVISIBLE);
            return;
        }
        pullListView.setVisibility(View.VISIBLE);
        // The keyword goes to the adapter before the refresh begins.
        taskAdapter.setKeyword(keyword);
        pullListView.doPullRefreshing(true, 300);
    }

    @Override
    protected void handleTaskList(KitchenTaskEntity taskEntity) {
        // The text is read again here rather than taken from keyword, so the banner shows whatever
        // is in the box when the response arrives.
        String searchContent = searchView.getSearchEditText().getText().toString();
        if (taskEntity != null && taskEntity.getData() != null && taskEntity.getData().size() > 0) {
            // Example: with last_page 3, a response for pageIndex 3 is appended, sets
            // has-more-data to false, and leaves pageIndex at 4.
            if (pageIndex == 1) {
                taskAdapter.setData(hostActivity, taskEntity.getData());
            } else {
                taskAdapter.addData(taskEntity.getData());
            }
            if (pageIndex == taskEntity.getLast_page()) {
                pullListView.setHasMoreData(false);
            }
            pageIndex++;
        } else if (pageIndex == 1) {
            // A null or empty response on the first page clears the list and shows the no-result text.
            taskAdapter.clearData();
            resultLayout.setVisibility(View.VISIBLE);
            String text =
                    getString(R.string.ac_search_no_result_pre);
            resultText.setText(text);
        }

        // An empty response on a later page leaves the list unchanged, so size counts all rows
        // loaded so far. With no rows, the banner keeps whatever was set above.
        int size = taskAdapter.getList().size();
        if (size == 0) {
            return;
        }
        if (!StringUtils2.isEmpty(searchContent)) {
            String pre = getString(R.string.text_search_task_result);
            // The format receives the count first and the search text second. For 12 results for
            // "soup", count is "12" and the span below covers two characters.
            String text = String.format(pre,size,searchContent);
            String count = String.valueOf(size);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Highlight the result count
            int indexOf = text.indexOf(count);
            int color = R.color.color_45a1ff;
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(hostActivity, color)), indexOf,
                    indexOf+count.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            resultText.setText(builder);
            resultLayout.setVisibility(View.VISIBLE);
        }
    }

}
