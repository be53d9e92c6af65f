/*
 * Searches the user's groups by name and lists the matches; tapping one opens the group chat. Each
 * edit stores the filter and calls searchGroups, which stamps the search with a new generation and
 * filters the groups from ImUserInfoManager on a background thread. The handler drops any message
 * whose generation is older than the latest, then shows the matches through GroupFilterAdapter or
 * a no-results message.
 */
package com.drabetro.reporter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.reporter.adapter.GroupFilterAdapter;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.cytero.librarys.utils.StringUtils2;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class SearchMoreGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {
    private KitchenSearchView searchView;
    private ListView listView;
    private TextView noResultsView;
    private String filterString;
    private LinearLayout resultLayout;
    /**
     * Counts searches; the handler only applies a result whose arg1 equals the current count.
     */
    private int searchGeneration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_groups_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_tv_press_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        searchView = (KitchenSearchView) findView(R.id.search_more_group_view);
        searchView.setTextWatcher(this);
        listView = (ListView) findView(R.id.ac_lv_group_list_detail_info);
        noResultsView = (TextView) findView(R.id.ac_tv_search_no_results);
        resultLayout = (LinearLayout) findView(R.id.ac_ll_group_list_result);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadContent() {
        searchView.getSearchEditText().setText(filterString);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The initial filter comes from the intent and is written into the box by loadContent.
        filterString = getIntent().getStringExtra("filterString");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        filterString = s.toString();
        searchGroups();
    }

    private void searchGroups() {
        final String query = filterString;
        // Each search gets its own number before its thread starts; a result from an earlier
        // search that arrives late no longer equals searchGeneration and is skipped.
        final int generation = ++searchGeneration;
        new Thread(() -> {
            // Groups are fetched again on each search, on the background thread.
            List<UserGroup> userGroups = ImUserInfoManager.getInstance().getGroups(activity);
            List<UserGroup> result = new ArrayList<>();
            for (UserGroup userGroup : userGroups) {
                // An empty query adds no group, so an empty list is posted and the results are
                // hidden.
                if (StringUtils2.isEmpty(query))
                    continue;
                // Case-sensitive substring match on the group name.
                if (userGroup.getGroup_name().contains(query)) {//名字中包含搜索的字符串
                    result.add(userGroup);
                }
            }
            Message message = handler.obtainMessage();
            message.obj = result;
            // arg1 carries the generation for the handler's staleness check.
            message.arg1 = generation;
            handler.sendMessage(message);
        }).start();
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchView.getSearchEditText().setSelection(s.length());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof UserGroup) {
            UserGroup friend = (UserGroup) obj;
            // Opens the group chat with the group's id as the target and its name as the title.
            RongIM.getInstance().startGroupChat(activity, friend.getGroup_id(), friend.getGroup_name());
        }
    }

    /**
     * Created with the activity, this handler runs its updates on that thread's looper, not on the
     * search thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 != searchGeneration) {
                return;
            }
            List<UserGroup> groupList = (List<UserGroup>) msg.obj;
            if (groupList != null && groupList.size() > 0) {
                resultLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                // A new adapter per accepted result, given the current filter.
                GroupFilterAdapter adapter = new GroupFilterAdapter(activity, groupList, filterString, true);
                listView.setAdapter(adapter);
            } else {
                resultLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }

            if (filterString.equals("")) {
                noResultsView.setVisibility(View.GONE);
            }

            if (groupList == null || groupList.size() == 0) {//搜索结果为空
                //更改无搜索结果的样式提示
                if (filterString.equals("")) {
                    noResultsView.setVisibility(View.GONE);
                } else {
                    // The message is a prefix string, the filter in a colored span, and a suffix
                    // string.
                    noResultsView.setVisibility(View.VISIBLE);
                    SpannableStringBuilder spBuilder = new SpannableStringBuilder();
                    spBuilder.append(getResources().getString(R.string.ac_search_no_result_pre));
                    SpannableStringBuilder builder = new SpannableStringBuilder(filterString);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0, filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spBuilder.append(builder);
                    spBuilder.append(getResources().getString(R.string.ac_search_no_result_suffix));
                    noResultsView.setText(spBuilder);
                }
            } else {//有搜索结果
                noResultsView.setVisibility(View.GONE);
            }
        }
    };
}
