/*
 * Injects the five views of DrabeTroChooseLiveStreaingActivity into its package-visible fields and
 * clears them again. The constructor looks each id up in source and throws if a view is missing or
 * of the wrong type. unbind nulls the same fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.drabetro.reporter.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;

import ynurl.com.testrong.R;

public class DrabeTroChooseLiveStreaingActivity_ViewBinding implements Unbinder {
  private DrabeTroChooseLiveStreaingActivity target;

  public DrabeTroChooseLiveStreaingActivity_ViewBinding(DrabeTroChooseLiveStreaingActivity target,
      View source) {
    this.target = target;

    target.rlInviteMember = Utils.findRequiredViewAsType(source, R.id.rl_invite_member, "field 'rlInviteMember'", RelativeLayout.class);
    target.videoSourceNext = Utils.findRequiredViewAsType(source, R.id.video_source_next, "field 'videoSourceNext'", TextView.class);
    target.publicLiveStreamNext = Utils.findRequiredViewAsType(source, R.id.public_live_stream_next, "field 'publicLiveStreamNext'", TextView.class);
    target.memberStreamNext = Utils.findRequiredViewAsType(source, R.id.member_stream_next, "field 'memberStreamNext'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", DetailTitleView.class);
  }

  @Override
  public void unbind() {
    DrabeTroChooseLiveStreaingActivity target = this.target;
    // Guards against a double unbind; target is cleared right after, so any later call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlInviteMember = null;
    target.videoSourceNext = null;
    target.publicLiveStreamNext = null;
    target.memberStreamNext = null;
    target.titleView = null;
  }
}
