/*
 * Lists user groups for a search keyword, each row showing an icon picked by group id and the
 * group name passed through the pinyin helper's highlighting with that keyword. Unless showAll is
 * set, only the first three groups are listed.
 */
package com.drabetro.reporter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.pinyin.PinyinHelper2;
import com.drabetro.reporter.view.CircleImageView;

import java.util.List;

import ynurl.com.testrong.R;

public class GroupFilterAdapter extends BaseAdapter {
    class GroupViewHolder {

        LinearLayout membersLayout;

        TextView singleName;
        TextView icon;
    }

    private List<UserGroup> groups;
    private Context context;
    private PinyinHelper2 pinyinHelper;
    private String keyword;
    /**
     * When false, getCount caps rows at three; getItem and getView still index the full list.
     */
    private boolean showAll;

    public GroupFilterAdapter(Context context, List<UserGroup> groups, String keyword, boolean showAll) {
        this.groups = groups;
        this.context = context;
        this.keyword = keyword;
        this.showAll = showAll;
        pinyinHelper = PinyinHelper2.getInstance();
    }

    @Override
    public int getCount() {
        if (showAll) {
            return groups.size();
        } else {
            // With showAll false, five groups give 3 rows and two groups give 2.
            if (groups.size() > 3) {
                return 3;
            } else {
                return groups.size();
            }
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new GroupViewHolder();
            view = View.inflate(context, R.layout.item_filter_group_list, null);
            CircleImageView groupImage;
            groupImage = (CircleImageView) view.findViewById(R.id.item_iv_group_image);
            holder.membersLayout = (LinearLayout) view.findViewById(R.id.item_ll_group_contains_member);
            TextView groupName = (TextView) view.findViewById(R.id.item_tv_group_name);
            TextView memberNames = (TextView) view.findViewById(R.id.item_tv_friend_display_name);
            holder.icon = (TextView) view.findViewById(R.id.group_icon);
            holder.singleName = (TextView) view.findViewById(R.id.item_tv_group_name_single);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) view.getTag();
        }
        UserGroup userGroup = groups.get(position);
        // Icon chosen from the group id on every bind, so recycled rows are redrawn for their new
        // group.
        KitchenUtils.setGroupIcon(context, holder.icon, userGroup.getGroup_id());
        // Every row uses the single-name line with the members layout hidden; both are set on each
        // bind, whatever the recycled view last showed.
        holder.singleName.setVisibility(View.VISIBLE);
        holder.membersLayout.setVisibility(View.GONE);
        // The shown name is whatever getHighlightText returns for the keyword and group name.
        holder.singleName.setText(pinyinHelper.getHighlightText(keyword, userGroup.getGroup_name()));
        return view;
    }
}
