/*
 * Runs the material search screen: a keyword box, a stored search history, server-supplied
 * hot-word labels, and a result or "no data" panel. loadContent wires the editor and history
 * adapter, shows the history and asks the server for hot words. Keyboard search, a hot-word tap
 * and a history tap all end in searchMaterials, whose callback shows either the result panel or
 * the no-data panel. The Back key shows the history and labels again instead of leaving while one
 * of those panels is up. History is kept in memory in searchHistory and persisted through
 * MaterialUtils and PrefsUtils, so edits update both.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.CommonMultipleTextView;
import com.drabetro.cloud.kitchen.material.entity.MaterialHotWordEntity;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.cleanup.ContextCleaner;
import com.cytero.librarys.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class MaterialSearchActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, MaterialSearchHistoryAdapter.OnDeleteListener, CommonMultipleTextView.ItemClickListener, TextView.OnEditorActionListener {
    protected KitchenSearchView kitchenSearchView;
    protected ListView materialSearchHistoryListView;
    protected TextView cleanOrShowHistory;
    protected CommonMultipleTextView materialLabelsView;
    protected View searchResultLayout;

    /**
     * Null until the hot-word request returns a non-empty list; onKeyDown uses null to decide
     * whether the label area may be shown again.
     */
    protected List<MaterialHotWordEntity> hotWords;
    protected MaterialSearchHistoryAdapter historyAdapter;
    protected List<String> searchHistory;
    /**
     * True while the adapter holds only the first three history entries; it selects what the
     * toggle view does and how a delete refreshes the list.
     */
    protected boolean historyCollapsed;
    /**
     * Sent with every search request; it is 0 when the intent has no "topicId" extra.
     */
    protected int topicId;

    TextView noDataHintTextView;


    LinearLayout noDataLayout;
    ImageView materialLabelIconView;
    RelativeLayout commonlyUsedMaterialLabelsLayout;
    ScrollView searchLayout;
    TextView searchResultTextView;
    ListView searchResultListView;
    private KitchenMaterialListAdapter resultAdapter;


    @Override
    protected void loadContent() {
        // Keyboard actions from the search box go to onEditorAction, which reacts only to the IME
        // search action.
        kitchenSearchView.getSearchEditText().setOnEditorActionListener(this);
        historyAdapter = new MaterialSearchHistoryAdapter();
        historyAdapter.setOnDeleteListener(this);
        materialSearchHistoryListView.setAdapter(historyAdapter);
        // searchHistory, loaded in initData, is read here, so the saved history is visible before
        // any search runs.
        refreshHistory();

        requestHotWords();
    }

    @Override
    protected void initView() {
        cleanOrShowHistory.setOnClickListener(this);
        materialSearchHistoryListView.setOnItemClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getIntExtra("topicId", 0);
        }
        // The list kept here is the one that delete, clear and expand later change.
        searchHistory = MaterialUtils.getSearchHistory(activity);
        resultAdapter = new KitchenMaterialListAdapter();
        // The result adapter is built once and reused; each search passes it a new keyword and new
        // data.
        resultAdapter.setShowKeywords(true);

    }


    private void requestHotWords() {
        KitchenRequest.getInstance().requestMaterialHotWords(MaterialHotWordEntity.class, new CmsSubscriber<List<MaterialHotWordEntity>>(activity) {

            @Override
            public void onFailure(String message) {

                // A failed request hides the label area entirely.
                setLabelsVisible(false);

            }

            @Override
            public void onSuccess(List<MaterialHotWordEntity> data) {

                if (data == null || data.size() == 0) {

                    setLabelsVisible(false);

                } else {
                    hotWords = data;
                    setLabelsVisible(true);
                }


            }

        });

    }

    private void showSearchResult(MaterialListEntity materialListEntity) {


        // The view fields become null once the bindings are cleared, so a response that arrives
        // after that does nothing.
        if (searchResultLayout == null)
            return;
        // The count in the header is the size of the returned list; for example, 12 items fill the
        // format argument with "12".
        String result_string = String.format(activity.getString(R.string.search_result_text),materialListEntity.getData().size()+"");
        searchResultTextView.setText(result_string);
        cleanOrShowHistory.setVisibility(View.GONE);
        materialSearchHistoryListView.setVisibility(View.GONE);
        commonlyUsedMaterialLabelsLayout.setVisibility(View.GONE);
        materialLabelsView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        resultAdapter.setData(activity, materialListEntity.getData());
        searchResultListView.setAdapter(resultAdapter);
    }

    private void searchMaterials() {
        String keyword = kitchenSearchView.getSearchEditText().getText().toString();
        // The keyword is given to the adapter before the request, so result rows can show it, as
        // setShowKeywords enabled.
        resultAdapter.setKeyword(keyword);
        KitchenRequest.getInstance().materialListRequest("media/platform", 0, topicId, 1, 100, keyword,-1, MaterialListEntity.class, new CmsSubscriber<MaterialListEntity>(activity) {

            @Override
            public void onSuccess(MaterialListEntity materialListEntity) {


                // A null entity, a null list and an empty list are all shown as "no data", like a
                // failed request.
                if (materialListEntity == null || materialListEntity.getData() == null || materialListEntity.getData().size() == 0) {

                    showNoData();

                } else {
                    showSearchResult(materialListEntity);
                }

            }

            @Override
            public void onFailure(String message) {
                showNoData();
            }

        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {


            String keyword = kitchenSearchView.getSearchEditText().getText().toString();


            // Only a non-empty keyword is saved, and the history is read back from storage so the
            // in-memory list matches the stored one; an empty keyword is still searched.
            if (!TextUtils.isEmpty(keyword)) {
                MaterialUtils.addSearchHistory(activity, keyword);
                searchHistory = MaterialUtils.getSearchHistory(activity);
                refreshHistory();
            }

            searchMaterials();
            // Returning true consumes the search action; any other action returns false and is
            // handled by default.
            return true;
        }
        return false;
    }

    private void refreshHistory() {

        // With no history, both the list and its toggle view are hidden, and historyCollapsed
        // keeps its earlier value.
        if (searchHistory == null || searchHistory.size() == 0) {
            materialSearchHistoryListView.setVisibility(View.GONE);
            cleanOrShowHistory.setVisibility(View.GONE);
            return;

        }

        materialSearchHistoryListView.setVisibility(View.VISIBLE);
        cleanOrShowHistory.setVisibility(View.VISIBLE);
        // Only the first three entries are shown until the list is expanded
        if (searchHistory.size() > 3) {
            historyCollapsed = true;
            // The adapter gets a copy of the first three entries, not a view backed by searchHistory.
            historyAdapter.setData(activity, new ArrayList<>(searchHistory.subList(0, 3)));
            cleanOrShowHistory.setText(R.string.all_material_history_search);
        } else {
            historyCollapsed = false;
            historyAdapter.setData(activity, searchHistory);
            cleanOrShowHistory.setText(R.string.clean_material_history_search);
        }

    }

    private void showNoData() {

        if (noDataLayout == null) return;

        noDataLayout.setVisibility(View.VISIBLE);

        // Hides the result panel and the history so that only the hint shows; the hot-word labels
        // are left as they are.
        searchResultLayout.setVisibility(View.GONE);
        cleanOrShowHistory.setVisibility(View.GONE);
        materialSearchHistoryListView.setVisibility(View.GONE);

        String string = kitchenSearchView.getSearchEditText().getText().toString();
        String Text = String.format(activity.getString(R.string.no_data_hint_text), string);
        // The keyword is found case-insensitively in the formatted hint, and that range is
        // coloured; for keyword "Soup" in a hint containing "soup", the match begins where "soup"
        // starts and covers 4 characters.
        int indexOf = Text.toLowerCase().indexOf(string.toLowerCase());
        SpannableStringBuilder spannableString = new SpannableStringBuilder(Text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_45a1ff)), indexOf, indexOf + string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        noDataHintTextView.setText(spannableString);


    }

    private void setLabelsVisible(boolean visible) {


        // The guard covers a hot-word response that arrives after the bindings are cleared.
        if (commonlyUsedMaterialLabelsLayout == null) return;

        if (visible) {

            commonlyUsedMaterialLabelsLayout.setVisibility(View.VISIBLE);
            materialLabelsView.setVisibility(View.VISIBLE);
            materialLabelsView.setOnItemClick(true);
            materialLabelsView.setOnItemClickListener(this);
            List<String> list = new ArrayList<>();
            // Only the word text of each hot-word entity goes to the label view.
            for (int i = 0; i < hotWords.size(); i++) {
                list.add(hotWords.get(i).getWord());
            }


            materialLabelsView.setData(list);

            // Hot words can arrive after a search has already shown results; the labels are filled
            // but kept hidden until Back restores them.
            if (searchResultLayout.getVisibility() == View.VISIBLE) {
                commonlyUsedMaterialLabelsLayout.setVisibility(View.GONE);
                materialLabelsView.setVisibility(View.GONE);


            }
            return;

        }

        commonlyUsedMaterialLabelsLayout.setVisibility(View.GONE);
        materialLabelsView.setVisibility(View.GONE);

    }


    @Override
    public void onDeleteItem(int position) {
        // The position comes from the adapter's list, whose first three entries, when collapsed,
        // are the same as those of searchHistory, so it indexes searchHistory directly.
        String remove = searchHistory.remove(position);
        MaterialUtils.removeSearchHistory(activity, remove);
        // In collapsed mode the three-entry window is rebuilt from the shorter list: deleting one
        // of 5 entries leaves 4, still collapsed, while deleting one of 4 leaves 3, so all are
        // shown and the toggle becomes "clean".
        if (historyCollapsed) {
            refreshHistory();
        } else {
            historyAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(String text) {

        // A hot-word tap fills the box and moves the cursor to the end; unlike a keyboard search,
        // it does not add the word to history.
        kitchenSearchView.getSearchEditText().setText(text);
        kitchenSearchView.getSearchEditText().setSelection(text.length());

        searchMaterials();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The text comes from the adapter, so in collapsed mode it is one of the first three
        // entries.
        String text = historyAdapter.getItem(position);
        kitchenSearchView.getSearchEditText().setText(text);
        kitchenSearchView.getSearchEditText().setSelection(text.length());
        kitchenSearchView.getSearchEditText().setSelection(text.length());

        searchMaterials();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.clean_or_show_history:
                // One view does two jobs: while collapsed it expands to the full list, and
                // otherwise it clears the history in memory and overwrites the stored preference
                // under "material_search_history".
                if (historyCollapsed) {
                    historyAdapter.setData(activity, searchHistory);
                    historyCollapsed = false;
                    cleanOrShowHistory.setText(R.string.clean_material_history_search);
                } else {
                    searchHistory.clear();
                    refreshHistory();
                    PrefsUtils.putValue(activity, "material_search_history", "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContextCleaner.release(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the result or no-data panel is visible; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && (searchResultLayout.getVisibility() == View.VISIBLE || noDataLayout.getVisibility() == View.VISIBLE)) {

            searchResultLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            cleanOrShowHistory.setVisibility(View.VISIBLE);
            materialSearchHistoryListView.setVisibility(View.VISIBLE);
            // The labels come back only if hot words were loaded at some point.
            if (hotWords != null) {
                commonlyUsedMaterialLabelsLayout.setVisibility(View.VISIBLE);
                materialLabelsView.setVisibility(View.VISIBLE);
            }
            return true;


        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_search;
    }
}
