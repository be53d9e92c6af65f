/*
 * Searches manuscripts by a typed word and lists the paged results with a summary line. Each edit
 * to the search box, and the keyboard search key, runs performSearch. It reads the word into
 * keyword and either clears the screen for an empty word or starts the list's refreshing call. The
 * pull handlers then run loadSearchResults, whose callback drops stale replies and passes
 * non-empty pages to showSearchResults. That method fills the adapter, advances pageNo and writes
 * the count summary.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.adapter.ManuscriptListAdapter;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptListData;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import ynurl.com.testrong.R;

public class ManuscriptsSearchActivity extends BaseActivity
        implements TextWatcher, TextView.OnEditorActionListener, AdapterView.OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<ListView> {
    private KitchenSearchView searchView;
    private TextView searchResultText;
    private View searchResultLayout;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private ManuscriptListAdapter adapter;
    /**
     * The word the latest search was started with. Reply handling compares against it.
     */
    private String keyword;
    /**
     * Next page to request. The pull-down handler resets it to 1, and showSearchResults raises it
     * after each non-empty page.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.kitchen_search_manuscripts_activity;
    }

    @Override
    protected void initView() {
        searchView = (KitchenSearchView) findView(R.id.search_manuscript_view);
        searchView.setTextWatcher(this);
        searchView.getSearchEditText().setOnEditorActionListener(this);
        searchResultText = (TextView) findView(R.id.search_result_text);
        searchResultLayout = findView(R.id.search_result_text_layout);
        searchResultLayout.setVisibility(View.GONE);
        pullListView = (PullToRefreshListView) findView(R.id.pull_list_view);
        pullListView.setPullLoadEnabled(false);
        // Pulling down by hand is off. Searches start the refresh from code, and more pages load
        // on scroll.
        pullListView.setPullRefreshEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(this);
        listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new ManuscriptListAdapter();
        adapter.setData(this, null);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadContent() {

    }

    private void loadSearchResults() {
        // Captured so the callback can tell whether keyword changed while the request was out.
        final String requested = keyword;
        KitchenRequest.getInstance()
                .requestManuscriptListData(-1, -1, keyword, pageNo, pageSize,
                        ManuscriptListData.class,
                        new CmsSubscriber<ManuscriptListData>(this) {
                            @Override
                            public void onSuccess(ManuscriptListData response) {
                                stopRefresh();
                                // A reply for a word since changed or cleared is dropped.
                                if (!TextUtils.equals(requested, keyword)) {
                                    return;
                                }
                                if (response == null
                                        || response.getData() == null
                                        || response.getData().size() == 0) {
                                    // An empty first page clears the rows and summary of the
                                    // previous word; a later empty page leaves them unchanged.
                                    if (pageNo == 1) {
                                        adapter.clearData();
                                        searchResultLayout.setVisibility(View.GONE);
                                    }
                                    return;
                                }
                                showSearchResults(response);
                            }

                            @Override
                            public void onFailure(String message) {
                                // A failure only ends the refresh indicator. The rows and summary
                                // already shown stay.
                                stopRefresh();
                            }
                        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
                // Every edit, including deleting the last character, reruns the search.
                performSearch();
    }

    protected void performSearch() {
        keyword = searchView.getSearchEditText().getText().toString();
        // An empty box hides the summary, drops the highlight word, clears the rows and resets the
        // more-data flag for the next search, all without sending a request.
        if (StringUtils2.isEmpty(keyword)) {
            searchResultLayout.setVisibility(View.GONE);
            adapter.setKeyword((String) null);
            adapter.clearData();
            pullListView.setHasMoreData(true);
            return;
        }
        // The adapter gets the word before any result arrives.
        adapter.setKeyword(keyword);
        pullListView.doPullRefreshing(true, 300L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ac_tv_press_back) {
            finishWithCode(activity, 1);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            // Returning true consumes the search key. Other actions return false, so the default
            // handling still runs.
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ManuscriptEntity entity = adapter.getItem(position);
        Intent intent = new Intent(this, ManuscriptDetailActivity.class);
        intent.putExtra("ManuscriptEntity", entity);
        startActivity(intent);
    }

    private void stopRefresh() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    protected void showSearchResults(ManuscriptListData response) {
        // Reads the box again rather than using the field. This local hides the keyword field
        // inside the method.
        String keyword = searchView.getSearchEditText().getText().toString();
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            if (response.getData().size() == 0) {
                searchResultLayout.setVisibility(View.VISIBLE);
                searchResultText.setText(R.string.ac_search_no_result_pre);
            }
            // Page 1 replaces the rows with setData, and later pages append.
            if (pageNo == 1) {
                adapter.setData(activity, response.getData());
            } else {
                adapter.addData(response.getData());
            }
            // With last_page 2, page 1 raises pageNo to 2. Page 2 equals last_page, so it ends
            // loading and raises pageNo to 3.
            if (pageNo == response.getLast_page()) {
                pullListView.setHasMoreData(false);
            }
            pageNo++;
        } else {
            pullListView.setHasMoreData(false);
        }
        // count is the number of rows loaded so far, not a server total. After two pages of 20 it
        // reads 40.
        int count = adapter.getList().size();
        if (count == 0) {
            return;
        }
        if (!StringUtils2.isEmpty(keyword)) {
            // Highlights the result count inside the summary text
            String result = String.format(getString(R.string.text_search_task_result), count, keyword);
            String temp = String.valueOf(count);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(result);
            // The colour span covers the first place the count's digits appear in the formatted
            // text.
            int indexOf = result.indexOf(temp);
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_45a1ff)),
                    indexOf, indexOf + temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchResultText.setText(spannableString);
            searchResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadSearchResults();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Resetting pageNo makes showSearchResults replace the rows instead of appending.
        pageNo = 1;
        loadSearchResults();
    }
}
