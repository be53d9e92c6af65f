/*
 * Fills the thirteen view fields of a MaterialPretrialView from its inflated layout and clears
 * them again on unbind. For each of the three result rows, the constructor looks up the name text,
 * the state text, the state icon and their container. It then looks up the sensitive information
 * text view. Every lookup is type-checked, required and keyed by a layout id. unbind detaches the
 * target first and then nulls every field, so the view no longer refers to the inflated children.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.manuscriptlibrary.view.CommonMultipleTextView;

import ynurl.com.testrong.R;

public class MaterialPretrialView_ViewBinding implements Unbinder {
  private MaterialPretrialView target;

  public MaterialPretrialView_ViewBinding(MaterialPretrialView target, View source) {
    this.target = target;

    // If any id is missing or its view has another class, the constructor throws at that line.
    // Fields assigned on earlier lines stay set, and no binding is returned.
    target.pornNameView = Utils.findRequiredViewAsType(source, R.id.porn_name_view, "field 'pornNameView'", TextView.class);
    target.pornStateView = Utils.findRequiredViewAsType(source, R.id.porn_state_view, "field 'pornStateView'", TextView.class);
    target.pornStateIcon = Utils.findRequiredViewAsType(source, R.id.porn_state_icon, "field 'pornStateIcon'", ImageView.class);
    // The container lookups must succeed here, because initView styles these three layouts right
    // after binding.
    target.pretrialPornView = Utils.findRequiredViewAsType(source, R.id.pretrial_porn_view, "field 'pretrialPornView'", RelativeLayout.class);
    target.violenceNameView = Utils.findRequiredViewAsType(source, R.id.violence_name_view, "field 'violenceNameView'", TextView.class);
    target.violenceStateView = Utils.findRequiredViewAsType(source, R.id.violence_state_view, "field 'violenceStateView'", TextView.class);
    target.violenceStateIcon = Utils.findRequiredViewAsType(source, R.id.violence_state_icon, "field 'violenceStateIcon'", ImageView.class);
    target.pretrialViolenceView = Utils.findRequiredViewAsType(source, R.id.pretrial_violence_view, "field 'pretrialViolenceView'", RelativeLayout.class);
    target.politicsNameView = Utils.findRequiredViewAsType(source, R.id.politics_name_view, "field 'politicsNameView'", TextView.class);
    target.politicStateView = Utils.findRequiredViewAsType(source, R.id.politic_state_view, "field 'politicStateView'", TextView.class);
    target.politicStateIcon = Utils.findRequiredViewAsType(source, R.id.politic_state_icon, "field 'politicStateIcon'", ImageView.class);
    target.pretrialPoliticView = Utils.findRequiredViewAsType(source, R.id.pretrial_politic_view, "field 'pretrialPoliticView'", RelativeLayout.class);
    // The view under this id must be a CommonMultipleTextView or a subclass for the type check to
    // pass.
    target.sensitiveInformationTextView = Utils.findRequiredViewAsType(source, R.id.sensitive_information_text_view, "field 'sensitiveInformationTextView'", CommonMultipleTextView.class);
  }

  @Override
  public void unbind() {
    MaterialPretrialView target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, every field of the view is null again, as it was before bind, so any code
    // still reading them must allow for null.
    target.pornNameView = null;
    target.pornStateView = null;
    target.pornStateIcon = null;
    target.pretrialPornView = null;
    target.violenceNameView = null;
    target.violenceStateView = null;
    target.violenceStateIcon = null;
    target.pretrialViolenceView = null;
    target.politicsNameView = null;
    target.politicStateView = null;
    target.politicStateIcon = null;
    target.pretrialPoliticView = null;
    target.sensitiveInformationTextView = null;
  }
}
