/*
 * Renders each time range of a face recognition entry as one list row, reusing row views through a
 * holder stored as a keyed view tag. getItemView inflates the row layout only when the recycled
 * view carries no holder. It then passes the item at that position to the holder's bindData, which
 * picks colours and icon visibility from the item's select flag and writes the start and end as a
 * formatted range. The inflater is created lazily from the inherited context on the first call.
 */
package com.drabetro.cloud.kitchen.material;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.material.entity.MaterialVcaEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class MaterialPersonTimePeriodAdapter extends BaseListAdapter<MaterialVcaEntity.FaceRecognitionBean.TimeBeanXX> {
    /**
     * The layout resource id doubles as the tag key; keyed tags need a resource id, and a view
     * from another layout will not carry this tag.
     */
    private static final int VIEW_ID_TIME_PERIOD = R.layout.material_person_time_item_view;
    private LayoutInflater inflater;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TimePeriodViewHolder holder;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // A recycled view without this tag gets no holder reuse and is replaced by a fresh
        // inflation, so a holder is only ever paired with a row of this layout.
        if (convertView != null && convertView.getTag(VIEW_ID_TIME_PERIOD) != null) {
            holder = (TimePeriodViewHolder) convertView.getTag(VIEW_ID_TIME_PERIOD);
        } else {
            // Inflated with a null parent, so the layout_ attributes of the row layout's root
            // element are not turned into layout params here.
            convertView = inflater.inflate(VIEW_ID_TIME_PERIOD, null);
            holder = new TimePeriodViewHolder(convertView);
            convertView.setTag(VIEW_ID_TIME_PERIOD, holder);
        }
        holder.bindData(list.get(position));
        return convertView;
    }

    /**
     * Inner, not static, so bindData can read the adapter's context field. ButterKnife fills the
     * three fields in the constructor through the matching generated binding.
     */
    public class TimePeriodViewHolder {

        TextView volumeIconView;
        TextView timePeriodTextView;
        LinearLayout timePeriodLayout;

        public TimePeriodViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        public void bindData(MaterialVcaEntity.FaceRecognitionBean.TimeBeanXX beanXX) {
            // Selected rows show the volume icon in the highlight colour and a tinted background.
            // Unselected rows hide the icon with GONE, so it takes no space, and use the plain
            // text colour and background. Every branch sets all three views, so a recycled row
            // never keeps the state of an earlier item.
            if (beanXX.isSelect()) {
                volumeIconView.setVisibility(View.VISIBLE);
                timePeriodTextView.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
                IconFontUtils.setIconTextWithColor(context, volumeIconView, R.string.text_icon_volume, R.color.color_45a1ff);
                timePeriodLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_fafafa));
            } else {
                timePeriodTextView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                timePeriodLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
                volumeIconView.setVisibility(View.GONE);
            }
            // Yields start, then a spaced tilde, then end, each passed through
            // KitchenUtils.formatDuration. The text is rebuilt on every bind.
            StringBuffer buffer = new StringBuffer(KitchenUtils.formatDuration(beanXX.getStart())).append(" ~ ").append(KitchenUtils.formatDuration(beanXX.getEnd()));
            timePeriodTextView.setText(buffer.toString());
        }
    }
}
