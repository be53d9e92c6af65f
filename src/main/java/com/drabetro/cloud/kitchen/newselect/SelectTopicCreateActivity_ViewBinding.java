/*
 * Binds the views of SelectTopicCreateActivity's layout to the activity's fields and sends clicks
 * on seven views to the activity's single onViewClicked method, using ButterKnife's Unbinder
 * pattern. The constructor looks up each view by resource id under the given source view and casts
 * it to the field's type. It keeps a private reference to every view that gets a click listener.
 * unbind clears the activity's fields and then uses those references to detach the seven
 * listeners. A second unbind call throws.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.switchbutton.SwitchButton;

import ynurl.com.testrong.R;

public class SelectTopicCreateActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and a later unbind call uses
   * that null to detect that the bindings are already gone.
   */
  private SelectTopicCreateActivity target;

  /**
   * These seven view fields exist only so unbind can remove their listeners. Views bound only to a
   * field need no copy here.
   */
  private View viewEnclosureUpload;

  private View viewSaveToDraft;

  private View viewReportToLeader;

  private View viewInChargeLayout;

  private View viewSelectParticipantsLayout;

  private View viewStartTimeLayout;

  private View viewEndTimeLayout;

  /**
   * source is the root view that is searched. Each required lookup fails with an error when the id
   * is missing, and the quoted text names the field or method in that error.
   */
  public SelectTopicCreateActivity_ViewBinding(final SelectTopicCreateActivity target, View source) {
    this.target = target;

    View view;
    target.topicCreateTitleView = Utils.findRequiredViewAsType(source, R.id.topic_create_title_view, "field 'topicCreateTitleView'", DetailTitleView.class);
    target.selectTopicTitle = Utils.findRequiredViewAsType(source, R.id.select_topic_title, "field 'selectTopicTitle'", EditText.class);
    target.selectTopicContent = Utils.findRequiredViewAsType(source, R.id.select_topic_content, "field 'selectTopicContent'", EditText.class);
    target.selectTopicChannelView = Utils.findRequiredViewAsType(source, R.id.select_topic_channel_view, "field 'selectTopicChannelView'", EditText.class);
    target.selectTopicUrgentSwitch = Utils.findRequiredViewAsType(source, R.id.select_topic_urgent_switch, "field 'selectTopicUrgentSwitch'", SwitchButton.class);
    // enclosureUpload is both a field and a click source. It is found once as a plain View, then
    // cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.enclosure_upload, "field 'enclosureUpload' and method 'onViewClicked'");
    target.enclosureUpload = Utils.castView(view, R.id.enclosure_upload, "field 'enclosureUpload'", TextView.class);
    viewEnclosureUpload = view;
    // The debouncing listener ignores a click that comes in before the previous one has been
    // handled, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same method, so onViewClicked must tell its sources apart
        // by v.getId().
        target.onViewClicked(v);
      }
    });
    target.inChargePersonImg = Utils.findRequiredViewAsType(source, R.id.in_charge_person_img, "field 'inChargePersonImg'", CircleImageView.class);
    target.inChargePersonName = Utils.findRequiredViewAsType(source, R.id.in_charge_person_name, "field 'inChargePersonName'", TextView.class);
    target.selectInChargeNext = Utils.findRequiredViewAsType(source, R.id.select_in_charge_next, "field 'selectInChargeNext'", TextView.class);
    target.selectInChargeText = Utils.findRequiredViewAsType(source, R.id.select_in_charge_text, "field 'selectInChargeText'", TextView.class);
    target.selectParticipantsNext = Utils.findRequiredViewAsType(source, R.id.select_participants_next, "field 'selectParticipantsNext'", TextView.class);
    target.selectParticipantsText = Utils.findRequiredViewAsType(source, R.id.select_participants_text, "field 'selectParticipantsText'", TextView.class);
    target.selectParticipantsMembersLayout = Utils.findRequiredViewAsType(source, R.id.select_participants_members_layout, "field 'selectParticipantsMembersLayout'", LinearLayout.class);
    target.startTimeNext = Utils.findRequiredViewAsType(source, R.id.start_time_next, "field 'startTimeNext'", TextView.class);
    target.startTimeView = Utils.findRequiredViewAsType(source, R.id.start_time_view, "field 'startTimeView'", TextView.class);
    target.endTimeNext = Utils.findRequiredViewAsType(source, R.id.end_time_next, "field 'endTimeNext'", TextView.class);
    target.endTimeView = Utils.findRequiredViewAsType(source, R.id.end_time_view, "field 'endTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save_to_draft, "field 'saveToDraft' and method 'onViewClicked'");
    target.saveToDraft = Utils.castView(view, R.id.save_to_draft, "field 'saveToDraft'", TextView.class);
    viewSaveToDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_to_leader, "field 'reportToLeader' and method 'onViewClicked'");
    target.reportToLeader = Utils.castView(view, R.id.report_to_leader, "field 'reportToLeader'", TextView.class);
    viewReportToLeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.enclosureUploadNext = Utils.findRequiredViewAsType(source, R.id.enclosure_upload_next, "field 'enclosureUploadNext'", TextView.class);
    // The four layout rows that start here carry only a click method and no field, so only the
    // private reference is stored.
    view = Utils.findRequiredView(source, R.id.in_charge_layout, "method 'onViewClicked'");
    viewInChargeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_participants_layout, "method 'onViewClicked'");
    viewSelectParticipantsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time_layout, "method 'onViewClicked'");
    viewStartTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_layout, "method 'onViewClicked'");
    viewEndTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectTopicCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before anything else makes a second call hit the check above instead
    // of running again.
    this.target = null;

    target.topicCreateTitleView = null;
    target.selectTopicTitle = null;
    target.selectTopicContent = null;
    target.selectTopicChannelView = null;
    target.selectTopicUrgentSwitch = null;
    target.enclosureUpload = null;
    target.inChargePersonImg = null;
    target.inChargePersonName = null;
    target.selectInChargeNext = null;
    target.selectInChargeText = null;
    target.selectParticipantsNext = null;
    target.selectParticipantsText = null;
    target.selectParticipantsMembersLayout = null;
    target.startTimeNext = null;
    target.startTimeView = null;
    target.endTimeNext = null;
    target.endTimeView = null;
    target.saveToDraft = null;
    target.reportToLeader = null;
    target.enclosureUploadNext = null;

    // The anonymous listeners capture target. Removing them stops these views from keeping the
    // activity reachable after unbind.
    viewEnclosureUpload.setOnClickListener(null);
    viewEnclosureUpload = null;
    viewSaveToDraft.setOnClickListener(null);
    viewSaveToDraft = null;
    viewReportToLeader.setOnClickListener(null);
    viewReportToLeader = null;
    viewInChargeLayout.setOnClickListener(null);
    viewInChargeLayout = null;
    viewSelectParticipantsLayout.setOnClickListener(null);
    viewSelectParticipantsLayout = null;
    viewStartTimeLayout.setOnClickListener(null);
    viewStartTimeLayout = null;
    viewEndTimeLayout.setOnClickListener(null);
    viewEndTimeLayout = null;
  }
}
