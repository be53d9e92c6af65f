/*
 * Builds the rows of an interview list. Each row is inflated once from interview_list_item, and a
 * holder caching its three text views is stored on the row under the layout id as the tag key, so
 * recycled rows skip the lookups. The holder reads the item at the given position from the
 * inherited list and shows its title, formatted creation time and related task title.
 */
package com.drabetro.cloud.kitchen.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.recordingpen.entity.InterviewListItemEntity;

import ynurl.com.testrong.R;

public class InterviewListAdapter extends BaseListAdapter<InterviewListItemEntity> {
    private LayoutInflater inflater;

    @Override
    protected View getItemView(int i, View contentView, ViewGroup viewGroup) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        InterviewItemHolder holder = null;
        // A recycled view is reused only if it carries a holder under this key. setTag with a key
        // needs a resource id, which the layout id satisfies.
        if (contentView != null && contentView.getTag(R.layout.interview_list_item) != null) {
            holder = (InterviewItemHolder) contentView.getTag(R.layout.interview_list_item);
        } else {
            // Passing the parent with attachToRoot false gives the row layout params suited to
            // that parent without adding it, since the adapter view attaches the row itself.
            contentView = inflater.inflate(R.layout.interview_list_item, viewGroup, false);
            holder = new InterviewItemHolder(contentView);
            contentView.setTag(R.layout.interview_list_item, holder);
        }
        holder.bind(i);

        return contentView;
    }
    class InterviewItemHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView relativeTaskView;
        public InterviewItemHolder(View contentView) {

            titleView = contentView.findViewById(R.id.interview_title);
            timeView = contentView.findViewById(R.id.interview_time);
            relativeTaskView = contentView.findViewById(R.id.interview_relative_task);
        }

        public void bind(int position) {
            InterviewListItemEntity item = list.get(position);
            titleView.setText(item.getTitle());
            timeView.setText(item.getFormat_created_at());
            relativeTaskView.setText(item.getTask_title());
        }
    }
}
