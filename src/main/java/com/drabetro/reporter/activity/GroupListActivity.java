/*
 * Fetches the user's IM groups from the server, shows them in a list that can be filtered by name,
 * and opens a RongIM group chat when a row is tapped. loadContent starts the request; on success
 * the list is saved on a background thread and handed to showGroups, which builds a GroupAdapter
 * over it. The activity keeps the full list in its groups field, while the adapter holds whatever
 * list filterGroups last produced. Both typed search text and EventBus update events re-run
 * filterGroups against the full list. The EventBus subscription starts in initData and ends in
 * onDestroy.
 */
package com.drabetro.reporter.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class GroupListActivity extends BaseActivity implements TextWatcher,
        AdapterView.OnItemClickListener {

    private DetailTitleView titleView;
    private ListView groupListView;
    private EditText searchInput;
    private TextView noGroupView;
    private TextView footerView;

    /**
     * Full, unfiltered list from the last successful request, or null before one arrives;
     * filterGroups always filters from this list, never from the adapter's list.
     */
    private List<UserGroup> groups;
    /**
     * Created only when a non-empty list arrives, so it stays null otherwise and filterGroups then
     * does nothing.
     */
    private GroupAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void loadContent() {
        // The dialog is dismissed in both callbacks, so it never stays up after the request ends.
        LoadingDialog.show(this);
        KitchenRequest.getInstance().requestIMGroupList(UserGroup.class, new CmsListSubscriber<UserGroup>(this) {
            @Override
            public void onFailure(String error) {
                LoadingDialog.dismiss(GroupListActivity.this);
            }

            @Override
            public void onSuccess(List<UserGroup> data) {
                // Saving runs on its own thread and receives the same list object that showGroups
                // keeps as the full list.
                saveGroups(data);
                showGroups(data);
                LoadingDialog.dismiss(GroupListActivity.this);
            }
        });
    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.group_info);

        groupListView = (ListView) findView(R.id.group_listview) ;
        noGroupView = (TextView) findView(R.id.show_no_group);
        searchInput = (EditText) findView(R.id.group_search);
        footerView = (TextView) findView(R.id.foot_group_size);

        // Every change to the search text reaches onTextChanged and from there filterGroups.
        searchInput.addTextChangedListener(this);
        groupListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // 注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除注册订阅者
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity entity) {

        // Only group-list update events are handled; the event's group is removed from the full
        // list by matching group id.
        if(entity.operatorFlag == EBOperator.CMS_IM_GROUP_LIST_UPDATE){

            // Before any list has loaded there is nothing to remove from, so the event is ignored.
            if(groups == null || groups.size() <= 0) return;

            UserGroup group = entity.userGroup;

            for (int i = 0; i < groups.size(); i++) {
                String groupId = group.getGroup_id();
                if (groupId.equals(groups.get(i).getGroup_id())) {
                    groups.remove(i);
                }
            }

            // Re-applies the current search text, so the filter in effect and the footer count
            // reflect the updated list.
            filterGroups(searchInput.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters on each keystroke, so deleting all text restores the full list.
        filterGroups(s.toString());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter's current, possibly filtered, list, so the tapped row
        // and the opened group match.
        UserGroup group = (UserGroup) adapter.getItem(position);
        RongIM.getInstance().startGroupChat(this, group.getGroup_id(), group.getGroup_name());
    }

    /**
     * Holds its own list reference, which setGroups swaps and then redraws. When the search text
     * is empty, that list is the same object as the activity's full list.
     */
    class GroupAdapter extends BaseAdapter {

        private Context context;
        private List<UserGroup> groups;

        public GroupAdapter(Context context, List<UserGroup> groups) {
            this.context = context;
            this.groups = groups;
        }

        public void setGroups(List<UserGroup> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows zero rows instead of failing.
            return null != groups ? groups.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (null == groups) return null;
            // Positions past the end give null rather than an IndexOutOfBoundsException.
            return position >= groups.size() ? null : groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            UserGroup group = groups.get(position);
            ViewHolder viewHolder = null;
            // Rows are inflated once, their child views are cached in a ViewHolder stored as the
            // tag, and recycled rows reuse that holder.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.group_list_item, viewGroup, false);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.groupname);
                viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.groupuri);
                TextView contactId = (TextView) convertView.findViewById(R.id.group_id);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.nameView.setText(group.getGroup_name());

            String uri = group.getPortraitUri();
            // When the URI is empty, the avatar view shows the default head icon.
            if (!StringUtils2.isEmpty(uri))
                ImageLoader.getInstance().displayImage(uri, viewHolder.avatarView, AppUtils.createDisplayImageOptions(R.drawable.icon_head));
            else {
                // A recycled row may still have an image load pending for an earlier group;
                // cancelling it stops that image from later replacing the default icon.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatarView);
                viewHolder.avatarView.setImageResource(R.drawable.icon_head);
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            CircleImageView avatarView;
        }
    }

    private void saveGroups(final List<UserGroup> groups){

        new Thread(() -> ImUserInfoManager.getInstance().saveGroups(this, groups)).start();
    }

    /**
     * The list is stored even when empty. On null or empty it returns before an adapter is
     * created, so the no-group text and the footer stay unchanged.
     */
    private void showGroups(List<UserGroup> groups){

        this.groups = groups;
        if(null == this.groups || this.groups.size() <= 0){

            return;
        }

        adapter = new GroupAdapter(this, groups);
        groupListView.setAdapter(adapter);
        noGroupView.setVisibility(View.GONE);
        // The footer shows the group count through a format string, for example 5 groups gives
        // group_list_group_number filled with 5.
        footerView.setText(getString(R.string.group_list_group_number, groups.size()));
    }

    /**
     * Matches case-insensitively on a substring of the group name: the text "ab" keeps "Lab Team",
     * because "lab team" contains "ab". Groups with an empty name are dropped whenever the text is
     * not empty. An empty text hands the adapter the full list itself, not a copy, and the footer
     * is updated with the count shown.
     */
    private void filterGroups(String text){

        // 列表尚未加载或没有群组时不做过滤
        if(null == this.groups || null == adapter) return;

        List<UserGroup> groups = new ArrayList<>();

        if(TextUtils.isEmpty(text)){
            groups = this.groups;
        }
        else{

            for(UserGroup group : this.groups){

                String name = group.getGroup_name();

                if(StringUtils2.isEmpty(name)) continue;

                String lowName = name.toLowerCase();
                String lowText = text.toLowerCase();

                if(lowName.contains(lowText)) groups.add(group);
            }
        }

        adapter.setGroups(groups);
        footerView.setText(getString(R.string.group_list_group_number, groups.size()));
    }

}
