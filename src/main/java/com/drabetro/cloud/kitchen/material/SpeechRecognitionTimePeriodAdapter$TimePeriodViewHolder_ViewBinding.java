/*
 * Connects a TimePeriodViewHolder to its item view. The constructor looks up four child views by
 * id and writes them into the holder's package-private fields, and unbind sets those fields back
 * to null. ButterKnife's findRequiredViewAsType throws when a view is missing or of the wrong
 * type, naming the field in its message.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.view.expandable.ExpandableTextView;

import ynurl.com.testrong.R;

public class SpeechRecognitionTimePeriodAdapter$TimePeriodViewHolder_ViewBinding implements Unbinder {
    private SpeechRecognitionTimePeriodAdapter.TimePeriodViewHolder target;

    public SpeechRecognitionTimePeriodAdapter$TimePeriodViewHolder_ViewBinding(SpeechRecognitionTimePeriodAdapter.TimePeriodViewHolder target, View source) {
        this.target = target;

        target.volumeIconView = Utils.findRequiredViewAsType(source,
                R.id.volume_icon_view, "field 'volumeIconView'", TextView.class);
        target.timePeriodTextView = Utils.findRequiredViewAsType(source,
                R.id.time_period_text_view, "field 'timePeriodTextView'", TextView.class);
        target.speechContentItemView = Utils.findRequiredViewAsType(source,
                R.id.speech_content_item_view, "field 'speechContentItemView'", RelativeLayout.class);
        target.expandableTextView = Utils.findRequiredViewAsType(source,
                R.id.speech_content_view, "field 'expandableTextView'", ExpandableTextView.class);
    }

    @Override
    public void unbind() {
        SpeechRecognitionTimePeriodAdapter.TimePeriodViewHolder target = this.target;
        // A second unbind throws instead of doing nothing; target is cleared before the holder's
        // fields, so this binding cannot clear them twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.volumeIconView = null;
        target.timePeriodTextView = null;
        target.speechContentItemView = null;
        target.expandableTextView = null;
    }
}
