/*
 * Connects each view field of ReleaseManuscriptRightImageViewHolder to the view with the matching
 * id in a row, and later releases them. ButterKnife.bind runs the constructor, which looks up
 * every id within the source view and casts it to the field's type. unbind sets the fields back to
 * null and may be called only once.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.FilletImageView;

import ynurl.com.testrong.R;

public class ReleaseManuscriptRightImageViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields are filled; it becomes null after unbind, which marks the
   * binding as cleared.
   */
  private ReleaseManuscriptRightImageViewHolder target;

  /**
   * source is the row view given to the holder; every lookup searches only inside it.
   */
  public ReleaseManuscriptRightImageViewHolder_ViewBinding(ReleaseManuscriptRightImageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from source or
    // the view has another type. The layout must therefore contain all nineteen ids.
    target.manuscriptThumb = Utils.findRequiredViewAsType(source, R.id.manuscript_thumb, "field 'manuscriptThumb'", FilletImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.manuscriptAuthor = Utils.findRequiredViewAsType(source, R.id.manuscript_author, "field 'manuscriptAuthor'", TextView.class);
    target.manuscriptCreateTime = Utils.findRequiredViewAsType(source, R.id.manuscript_create_time, "field 'manuscriptCreateTime'", TextView.class);
    target.authorAndCreateTimeLayout = Utils.findRequiredViewAsType(source, R.id.author_and_create_time_layout, "field 'authorAndCreateTimeLayout'", LinearLayout.class);
    target.manuscriptPublishingChannels = Utils.findRequiredViewAsType(source, R.id.manuscript_publishing_channels, "field 'manuscriptPublishingChannels'", TextView.class);
    // This is a plain View field, so only the view's presence is checked and no cast is made.
    target.stateLabelDotView = Utils.findRequiredView(source, R.id.state_label_dot_view, "field 'stateLabelDotView'");
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.state_text_view, "field 'stateTextView'", TextView.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", LinearLayout.class);
    target.readIconView = Utils.findRequiredViewAsType(source, R.id.read_icon_view, "field 'readIconView'", TextView.class);
    target.readTextView = Utils.findRequiredViewAsType(source, R.id.read_text_view, "field 'readTextView'", TextView.class);
    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.share_icon, "field 'shareIcon'", TextView.class);
    target.shareTextView = Utils.findRequiredViewAsType(source, R.id.share_text_view, "field 'shareTextView'", TextView.class);
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'commentIcon'", TextView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'commentTextView'", TextView.class);
    target.centerIcon = Utils.findRequiredViewAsType(source, R.id.center_icon, "field 'centerIcon'", TextView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", TextView.class);
    target.imageSum = Utils.findRequiredViewAsType(source, R.id.image_sum, "field 'imageSum'", TextView.class);
    target.imageSubscript = Utils.findRequiredViewAsType(source, R.id.image_subscript, "field 'imageSubscript'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReleaseManuscriptRightImageViewHolder target = this.target;
    // A second call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the holder no longer keeps the row's views.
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
    target.centerIcon = null;
    target.imageIcon = null;
    target.imageSum = null;
    target.imageSubscript = null;
  }
}
