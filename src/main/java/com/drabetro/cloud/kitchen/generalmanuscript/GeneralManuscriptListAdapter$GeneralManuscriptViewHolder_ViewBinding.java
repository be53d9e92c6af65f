/*
 * Looks up the five views of one general manuscript row in the inflated row view and assigns them
 * to the view holder's fields. unbind later clears those fields. The constructor is the only place
 * the fields are set, and unbind may run once per binding.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class GeneralManuscriptListAdapter$GeneralManuscriptViewHolder_ViewBinding implements Unbinder {
  private GeneralManuscriptListAdapter.GeneralManuscriptViewHolder target;

  public GeneralManuscriptListAdapter$GeneralManuscriptViewHolder_ViewBinding(GeneralManuscriptListAdapter.GeneralManuscriptViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name if the row layout lacks the id or the
    // view has another type, rather than leaving the field null.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.stateLabelDotView = Utils.findRequiredView(source, R.id.state_label_dot_view, "field 'stateLabelDotView'");
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.state_text_view, "field 'stateTextView'", TextView.class);
    target.generalManuscriptCreator = Utils.findRequiredViewAsType(source, R.id.general_manuscript_creator, "field 'generalManuscriptCreator'", TextView.class);
    target.generalManuscriptCreateTime = Utils.findRequiredViewAsType(source, R.id.general_manuscript_create_time, "field 'generalManuscriptCreateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    GeneralManuscriptListAdapter.GeneralManuscriptViewHolder target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.stateLabelDotView = null;
    target.stateTextView = null;
    target.generalManuscriptCreator = null;
    target.generalManuscriptCreateTime = null;
  }
}
