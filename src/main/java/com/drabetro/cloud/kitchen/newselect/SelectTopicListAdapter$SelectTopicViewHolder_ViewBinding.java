/*
 * Wires the row layout's child views into the fields of a
 * SelectTopicListAdapter.SelectTopicViewHolder, and later releases them. The constructor looks up
 * each view by resource id in the inflated row and assigns it to the matching holder field, so the
 * holder is usable as soon as construction returns. unbind clears the same fields and may run only
 * once per binding.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.CircleImageView;

import ynurl.com.testrong.R;

public class SelectTopicListAdapter$SelectTopicViewHolder_ViewBinding implements Unbinder {
    /**
     * This is the holder being filled. unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private SelectTopicListAdapter.SelectTopicViewHolder target;

    public SelectTopicListAdapter$SelectTopicViewHolder_ViewBinding(SelectTopicListAdapter.SelectTopicViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: when the id is missing from the row, or the view is not of the
        // requested class, Utils throws with the quoted field name in the message. Renaming a
        // field or layout id therefore means changing both the text and the id here.
        target.selectTopicTitleView = Utils.findRequiredViewAsType(source, R.id.select_topic_title_view, "field 'selectTopicTitleView'", TextView.class);
        // This view is kept as a plain View because the adapter only uses it as the target of a
        // shape background.
        target.selectTopicStateLabel = Utils.findRequiredView(source, R.id.select_topic_state_label, "field 'selectTopicStateLabel'");
        target.selectTopicStateText = Utils.findRequiredViewAsType(source, R.id.select_topic_state_text, "field 'selectTopicStateText'", TextView.class);
        target.selectTopicCreatorImage = Utils.findRequiredViewAsType(source, R.id.select_topic_creator_image, "field 'selectTopicCreatorImage'", CircleImageView.class);
        target.selectTopicCreatorName = Utils.findRequiredViewAsType(source, R.id.select_topic_creator_name, "field 'selectTopicCreatorName'", TextView.class);
        target.selectTopicStartTimeText = Utils.findRequiredViewAsType(source, R.id.select_topic_start_time_text, "field 'selectTopicStartTimeText'", TextView.class);
        target.selectTopicCreateTimeView = Utils.findRequiredViewAsType(source, R.id.select_topic_create_time_view, "field 'selectTopicCreateTimeView'", TextView.class);
        target.selectTopicEndTimeText = Utils.findRequiredViewAsType(source, R.id.select_topic_end_time_text, "field 'selectTopicEndTimeText'", TextView.class);
        target.selectTopicItemView = Utils.findRequiredViewAsType(source, R.id.select_topic_item_view, "field 'selectTopicItemView'", LinearLayout.class);
        target.selectionStepView = Utils.findRequiredViewAsType(source, R.id.select_topic_step_view, "field 'selectionStepView'", SelectionStepView.class);
        target.selectTopicStartTimeLabel = Utils.findRequiredViewAsType(source, R.id.select_topic_start_time_label, "field 'selectTopicStartTimeLabel'", TextView.class);
        target.selectTopicEndTimeLabel = Utils.findRequiredViewAsType(source, R.id.select_topic_end_time_label, "field 'selectTopicEndTimeLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectTopicListAdapter.SelectTopicViewHolder target = this.target;
        // Clearing the target before the fields leaves this binding unusable, so any later unbind
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's references to the row's views.
        target.selectTopicTitleView = null;
        target.selectTopicStateLabel = null;
        target.selectTopicStateText = null;
        target.selectTopicCreatorImage = null;
        target.selectTopicCreatorName = null;
        target.selectTopicStartTimeText = null;
        target.selectTopicCreateTimeView = null;
        target.selectTopicEndTimeText = null;
        target.selectTopicItemView = null;
        target.selectionStepView = null;
        target.selectTopicStartTimeLabel = null;
        target.selectTopicEndTimeLabel = null;
    }
}
