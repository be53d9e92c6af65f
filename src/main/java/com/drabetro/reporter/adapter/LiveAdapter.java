/*
 * Binds live entries from the base adapter's list into rows with title, thumbnail, description,
 * time range and a status badge. Start and end times are in seconds and are turned into
 * milliseconds before formatting. applyLiveStatus picks the status text and badge colour by
 * comparing the current time with the start. It returns that colour resource, which getView reuses
 * for the time text and the label icon.
 */
package com.drabetro.reporter.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.reporter.model.LiveEntity;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import ynurl.com.testrong.R;

/**
 * 直播Adapter
 */
public class LiveAdapter extends BaseListAdapter<LiveEntity> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        LiveViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new LiveViewHolder();
            convertView = View.inflate(context, R.layout.live_flow_item, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LiveViewHolder) convertView.getTag();
        }
        // Views are looked up on every bind, for new and recycled rows alike, and stored in the
        // holder.
        viewHolder.title = (TextView) convertView.findViewById(R.id.live_title);
        viewHolder.image = (ImageView) convertView.findViewById(R.id.live_image);
        viewHolder.content = (TextView) convertView.findViewById(R.id.live_content);
        viewHolder.time = (TextView) convertView.findViewById(R.id.live_time);
        viewHolder.status = (TextView) convertView.findViewById(R.id.live_status);
        viewHolder.label = (TextView) convertView.findViewById(R.id.live_label);
        LiveEntity item = list.get(position);
        viewHolder.title.setText(item.getTitle());
        //绑定
        ImageLoader.getInstance().displayImage(item.getThumb(), viewHolder.image,
                DisplayOptions.buildOptionsForType(0));
        viewHolder.content.setText(item.getDescription());
        // The L suffix makes the product long, so 1,700,000,000 seconds becomes 1,700,000,000,000
        // ms without int overflow.
        viewHolder.time.setText(formatTimeRange(item.getStarttime() * 1000L, item.getEndtime() * 1000L));
        // The returned value is a colour resource id, resolved with ContextCompat.getColor before
        // use.
        int color = applyLiveStatus(viewHolder.status, item.getStarttime() * 1000L);
        viewHolder.time.setTextColor(ContextCompat.getColor(context, color));
        IconFontUtils.setIconTextWithColor(context, viewHolder.label, R.string.txicon_task_request, color);
        return convertView;
    }

    private String formatTimeRange(long start, long end) {
        // Start uses a date pattern from a string resource and end only hours and minutes, giving
        // "<start>~14 : 30", both in the default locale and time zone.
        SimpleDateFormat sdf1 = new SimpleDateFormat(context.getString(R.string.text_date_fifth_style));
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH : mm");
        Date date_1 = new Date(start);
        Date date_2 = new Date(end);
        String startString = sdf1.format(date_1);
        String endString = sdf2.format(date_2);
        StringBuffer timeRange = new StringBuffer();
        timeRange.append(startString).append("~").append(endString);
        return timeRange.toString();
    }

    /**
     * Past the start means on air (green). A start within ten minutes means beginning soon
     * (orange). Otherwise it has not begun (blue). The end time plays no part.
     */
    private int applyLiveStatus(TextView statusView, long startTime) {
        long nowTime = System.currentTimeMillis();
        int timeColor = R.color.color_3386d3;
        if (nowTime > startTime) {//直播中
            statusView.setText(context.getString(R.string.text_live_on));
            timeColor = R.color.color_44b310;
            statusView.setBackgroundColor(ContextCompat.getColor(context, timeColor));
        } else {
            // Integer division gives whole minutes: 10 min 59 s ahead gives 10 and counts as
            // beginning soon, while 11 min gives 11 and counts as not begun.
            if ((startTime - nowTime) / 1000 / 60 <= 10) {//即将开始
                statusView.setText(context.getString(R.string.text_live_is_beginning));
                timeColor = R.color.color_f28829;
                statusView.setBackgroundColor(ContextCompat.getColor(context, timeColor));
            } else {
                statusView.setText(context.getString(R.string.text_not_begin));
                timeColor = R.color.color_3386d3;
                statusView.setBackgroundColor(ContextCompat.getColor(context, timeColor));
            }
        }
        return timeColor;
    }

    class LiveViewHolder {
        TextView title;//标题
        TextView time;//时间
        ImageView image;//图片
        TextView content;//内容
        TextView status;//状态直播中
        TextView label;//标签
    }
}
