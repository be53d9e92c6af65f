/*
 * Lists review notices, each row coloured and labelled by its type: "audit" (blue, shows the
 * editor), "pass" (green) and "reject" (red), the latter two showing who made the final decision.
 * The title is prefixed with a bracketed category name taken from a string array by appid. The
 * read flag shows or hides a cover overlay, and the importance flag shows or hides an urgent tag.
 * The list passed to the constructor is used directly, so changes to it appear once the adapter is
 * notified.
 */
package com.drabetro.reporter.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.reporter.model.ReviewBean;

import java.util.ArrayList;

import ynurl.com.testrong.R;

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read directly by getCount, getItem and getView; must not be null.
     */
    private ArrayList<ReviewBean> items;

    public NoticeAdapter(Context context, ArrayList<ReviewBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        NoticeViewHolder viewHolder;
        if (view == null) {
            viewHolder = new NoticeViewHolder();
            // Only the empty holder is attached here; its view references are assigned below on
            // every call, for new and recycled rows alike.
            view = View.inflate(context, R.layout.review_notice_list_item, null);
            view.setTag(viewHolder);
        } else {
            viewHolder = (NoticeViewHolder) view.getTag();
        }
        viewHolder.type = (TextView) view.findViewById(R.id.review_notice_type);
        viewHolder.title = (TextView) view.findViewById(R.id.manuscript_title);
        viewHolder.time = (TextView) view.findViewById(R.id.notice_time);
        viewHolder.person = (TextView) view.findViewById(R.id.deal_person);
        viewHolder.coverView = view.findViewById(R.id.notice_item_cover);
        viewHolder.markView = view.findViewById(R.id.review_type_mark);
        viewHolder.urgent = (TextView) view.findViewById(R.id.urgent_textview);
        ReviewBean item = this.items.get(position);
        String type = item.getType();// 稿件状态
        // A type other than these three sets none of the mark colour, person text or type text.
        if ("audit".equals(type)) {
            // 蓝色 待审核
            setMarkColor(viewHolder.markView, ContextCompat.getColor(context, R.color.color_1890ff));
            // The label string and the editor value are joined into one line, for example the edit
            // label followed by the editor's name.
            viewHolder.person.setText(context.getString(R.string.edit_label) + item.getEditor());// 编辑
            viewHolder.type.setText(context.getString(R.string.new_manuscript_to_review));
        } else if ("pass".equals(type)) {
            // 绿色 已通过
            setMarkColor(viewHolder.markView, ContextCompat.getColor(context, R.color.color_44b310));
            viewHolder.person.setText(context.getString(R.string.final_adjudication_label) + item.getAuditby());
            viewHolder.type.setText(context.getString(R.string.manuscript_passed));
        } else if ("reject".equals(type)) {
            // 红色 被退回
            setMarkColor(viewHolder.markView, ContextCompat.getColor(context, R.color.color_d0021b));
            viewHolder.person.setText(context.getString(R.string.final_adjudication_label) + item.getAuditby());
            viewHolder.type.setText(context.getString(R.string.manuscript_rejected));
        }
        // Example: appid 1 and title "X" give "【", then the first entry of type_of_manuscript,
        // then "】X".
        viewHolder.title.setText("【" + getTypeName(item.getAppid()) + "】" + item.getTitle());
        viewHolder.time.setText(item.getPublished());
        // Read notices show the cover overlay; unread ones hide it.
        if (item.isReadStatus()){
            viewHolder.coverView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.coverView.setVisibility(View.GONE);
        }
        // Only importance "1" shows the urgent tag; any other value, including null, hides it.
        if ("1".equals(item.getImportance())) {
            viewHolder.urgent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.urgent.setVisibility(View.GONE);
        }
        return view;
    }

    private void setMarkColor(View markView, int color) {
        // mutate() gives this view its own drawable state, so recolouring it does not change other
        // views that share the same background resource. The background must be a
        // GradientDrawable, or the cast throws ClassCastException.
        GradientDrawable bgDrawable = (GradientDrawable) markView.getBackground().mutate();
        bgDrawable.setColor(color);
        markView.setBackground(bgDrawable);
    }

    private String getTypeName(int type) {
        // The array is loaded on every call. appid is 1-based: appid 1 reads index 0, and appid 0
        // or a value above the array length throws ArrayIndexOutOfBoundsException.
        String[] typeArray = context.getResources().getStringArray(R.array.type_of_manuscript);
        return typeArray[type - 1];
    }

    class NoticeViewHolder {
        TextView type;
        TextView title;
        TextView time;
        TextView person;
        View coverView;
        View markView;
        TextView urgent;
    }
}
