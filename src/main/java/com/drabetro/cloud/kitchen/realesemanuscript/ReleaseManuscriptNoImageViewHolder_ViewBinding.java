/*
 * Connects the view fields of ReleaseManuscriptNoImageViewHolder to the views of a row.
 * ButterKnife.bind creates this object for that holder. The constructor looks up each view in
 * source by its resource id and assigns it to the matching holder field. unbind later nulls those
 * same fields and drops the holder reference. unbind may run only once: a second call throws
 * IllegalStateException.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.FilletImageView;

import ynurl.com.testrong.R;

public class ReleaseManuscriptNoImageViewHolder_ViewBinding implements Unbinder {
    /**
     * This is non-null from construction until unbind, and null marks the bindings as cleared.
     */
    private ReleaseManuscriptNoImageViewHolder target;

    /**
     * Every lookup is required. If a view id is missing from source, or the view has the wrong
     * class, ButterKnife throws IllegalStateException. The quoted field description is used in
     * that message, so construction fails at the first such view.
     */
    public ReleaseManuscriptNoImageViewHolder_ViewBinding(ReleaseManuscriptNoImageViewHolder target, View source) {
        this.target = target;

        target.manuscriptThumb = Utils.findRequiredViewAsType(source, R.id.manuscript_thumb, "field 'manuscriptThumb'", FilletImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.manuscriptAuthor = Utils.findRequiredViewAsType(source, R.id.manuscript_author, "field 'manuscriptAuthor'", TextView.class);
        target.manuscriptCreateTime = Utils.findRequiredViewAsType(source, R.id.manuscript_create_time, "field 'manuscriptCreateTime'", TextView.class);
        target.authorAndCreateTimeLayout = Utils.findRequiredViewAsType(source, R.id.author_and_create_time_layout, "field 'authorAndCreateTimeLayout'", LinearLayout.class);
        target.manuscriptPublishingChannels = Utils.findRequiredViewAsType(source, R.id.manuscript_publishing_channels, "field 'manuscriptPublishingChannels'", TextView.class);
        // The dot is held as a plain View, so it is found without a type cast.
        target.stateLabelDotView = Utils.findRequiredView(source, R.id.state_label_dot_view, "field 'stateLabelDotView'");
        target.stateTextView = Utils.findRequiredViewAsType(source, R.id.state_text_view, "field 'stateTextView'", TextView.class);
        target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", LinearLayout.class);
        target.readIconView = Utils.findRequiredViewAsType(source, R.id.read_icon_view, "field 'readIconView'", TextView.class);
        target.readTextView = Utils.findRequiredViewAsType(source, R.id.read_text_view, "field 'readTextView'", TextView.class);
        target.shareIcon = Utils.findRequiredViewAsType(source, R.id.share_icon, "field 'shareIcon'", TextView.class);
        target.shareTextView = Utils.findRequiredViewAsType(source, R.id.share_text_view, "field 'shareTextView'", TextView.class);
        target.commentIcon = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'commentIcon'", TextView.class);
        target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'commentTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and then nulled before the views are released. A repeated
        // call therefore sees null and throws instead of clearing twice.
        ReleaseManuscriptNoImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor assigned, so the holder no longer references the row's
        // views after unbinding.
        target.manuscriptThumb = null;
        target.titleTextView = null;
        target.manuscriptAuthor = null;
        target.manuscriptCreateTime = null;
        target.authorAndCreateTimeLayout = null;
        target.manuscriptPublishingChannels = null;
        target.stateLabelDotView = null;
        target.stateTextView = null;
        target.stateLayout = null;
        target.readIconView = null;
        target.readTextView = null;
        target.shareIcon = null;
        target.shareTextView = null;
        target.commentIcon = null;
        target.commentTextView = null;
    }
}
