/*
 * Lists recognized speech segments in a RecyclerView, one row per SpeechBean showing its start and
 * end time and its expandable text. onCreateViewHolder inflates a row and wraps it in a
 * TimePeriodViewHolder, and onBindViewHolder hands the bean at that position to the holder's
 * bindData. A selected segment is marked with a visible volume icon, highlight colors and a tinted
 * background. The context given to the constructor goes into the inherited field that bindData
 * uses for colors and the icon font.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.material.entity.MaterialVcaEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.expandable.ExpandableTextView;
import com.cytero.librarys.utils.IconFontUtils;

import common.recycler.adapter.ItemAdapter;
import common.recycler.adapter.BaseViewHolder;

import ynurl.com.testrong.R;

public class SpeechRecognitionTimePeriodAdapter extends ItemAdapter<MaterialVcaEntity.SpeechBean> {
    public SpeechRecognitionTimePeriodAdapter (Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        MaterialVcaEntity.SpeechBean speechBean =items.get(position);
        holder.bindData(speechBean);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout_ attributes on the row's root element are not
        // applied.
        final View view =   LayoutInflater.from(parent.getContext()).inflate(R.layout.material_speech_recognize_item_view, null);
        return new TimePeriodViewHolder(view);
    }

    public class TimePeriodViewHolder extends BaseViewHolder<MaterialVcaEntity.SpeechBean>{
         /**
          * The fields are package-private so the binding class in the same package can assign
          * them.
          */
         TextView volumeIconView;
         TextView timePeriodTextView;
         RelativeLayout speechContentItemView;
         ExpandableTextView expandableTextView;

        public TimePeriodViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(MaterialVcaEntity.SpeechBean speechBean) {
            // Both branches set the text color, background and icon visibility, because a recycled
            // row may still carry the previous segment's selected look.
            if (speechBean.isSelect()) {
                volumeIconView.setVisibility(View.VISIBLE);
                timePeriodTextView.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
                IconFontUtils.setIconTextWithColor(context, volumeIconView, R.string.text_icon_volume, R.color.color_45a1ff);
                speechContentItemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_fafafa));
            } else {

                timePeriodTextView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                speechContentItemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
                volumeIconView.setVisibility(View.GONE);
            }
           expandableTextView.setContent(speechBean.getStatement());
            // Shows "start ~ end", built from the bean's second-based timestamps through
            // KitchenUtils.formatDuration.
            StringBuffer timePeriod = new StringBuffer(KitchenUtils.formatDuration(speechBean.getStartTimestampInSecond()));
            timePeriod.append(" ~ ");
            timePeriod.append(KitchenUtils.formatDuration(speechBean.getEndTimestampInSecond()));
            timePeriodTextView.setText(timePeriod.toString());
        }
    }
}
