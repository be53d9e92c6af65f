/*
 * Wires the detail fragment's package-private view fields to an inflated layout. The constructor
 * looks up each required view by id and assigns it to the fragment. It also gives the participants
 * layout and the report-scheme view debouncing click listeners, which both forward to
 * onViewClicked. The constructor must run before the fragment touches any of these fields. unbind
 * nulls every field and removes the two listeners, and a second unbind call throws.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.DynamicListView;

import ynurl.com.testrong.R;

public class TopicSelectionDetailFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null means the bindings have already been cleared.
   */
  private TopicSelectionDetailFragment target;

  /**
   * Holds the two clickable views so unbind can remove their listeners after the fragment fields
   * are nulled.
   */
  private View memberLayoutView;
  private View reportSchemeClickView;

  public TopicSelectionDetailFragment_ViewBinding(final TopicSelectionDetailFragment target,
      View source) {
    this.target = target;

    // A scratch reference reused for each view that needs both a field and a click listener.
    View view;
    // Butter Knife's findRequired helpers throw when the id is absent, and the AsType variants
    // also fail on a wrong view type. The description string names the field in that error.
    target.selectTopicTitleView = Utils.findRequiredViewAsType(source, R.id.select_topic_title_view, "field 'selectTopicTitleView'", TextView.class);
    target.stateSignView = Utils.findRequiredView(source, R.id.state_sign_view, "field 'stateSignView'");
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.state_text_view, "field 'stateTextView'", TextView.class);
    target.selectTopicCreateTimeView = Utils.findRequiredViewAsType(source, R.id.select_topic_create_time_view, "field 'selectTopicCreateTimeView'", TextView.class);
    target.selectTopicDetailView = Utils.findRequiredViewAsType(source, R.id.select_topic_detail_view, "field 'selectTopicDetailView'", TextView.class);
    target.inChargePersonLabel = Utils.findRequiredViewAsType(source, R.id.in_charge_person_label, "field 'inChargePersonLabel'", TextView.class);
    target.inChargePersonImg = Utils.findRequiredViewAsType(source, R.id.in_charge_person_img, "field 'inChargePersonImg'", CircleImageView.class);
    target.inChargePersonName = Utils.findRequiredViewAsType(source, R.id.in_charge_person_name, "field 'inChargePersonName'", TextView.class);
    target.selectParticipantsLabel = Utils.findRequiredViewAsType(source, R.id.select_participants_label, "field 'selectParticipantsLabel'", TextView.class);
    target.selectParticipantsNext = Utils.findRequiredViewAsType(source, R.id.select_participants_next, "field 'selectParticipantsNext'", TextView.class);
    // The description names both the field and the click method, so a missing view reports what
    // depends on it.
    view = Utils.findRequiredView(source, R.id.select_participants_members_layout, "field 'selectParticipantsMembersLayout' and method 'onViewClicked'");
    target.selectParticipantsMembersLayout = Utils.castView(view, R.id.select_participants_members_layout, "field 'selectParticipantsMembersLayout'", LinearLayout.class);
    memberLayoutView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call the same method, which branches on the clicked view's id.
        target.onViewClicked(v);
      }
    });
    target.topicSelectionPeriodLabel = Utils.findRequiredViewAsType(source, R.id.topic_selection_period_label, "field 'topicSelectionPeriodLabel'", TextView.class);
    target.topicSelectionPeriodView = Utils.findRequiredViewAsType(source, R.id.topic_selection_period_view, "field 'topicSelectionPeriodView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.report_scheme_view, "field 'reportSchemeView' and method 'onViewClicked'");
    target.reportSchemeView = Utils.castView(view, R.id.report_scheme_view, "field 'reportSchemeView'", TextView.class);
    reportSchemeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.operationalLog = Utils.findRequiredViewAsType(source, R.id.operational_log, "field 'operationalLog'", DynamicListView.class);
    target.selectTopicActionView = Utils.findRequiredViewAsType(source, R.id.select_action_view, "field 'selectTopicActionView'", SelectTopicActionView.class);
    target.selectTopicDetailStepView = Utils.findRequiredViewAsType(source, R.id.select_topic_detail_step_view, "field 'selectTopicDetailStepView'", SelectionStepView.class);
    target.selectTopicChannelView = Utils.findRequiredViewAsType(source, R.id.select_topic_channel_view, "field 'selectTopicChannelView'", TextView.class);
    target.reportSchemeNext = Utils.findRequiredViewAsType(source, R.id.report_scheme_next, "field 'reportSchemeNext'", TextView.class);
    target.noParticipantsView = Utils.findRequiredViewAsType(source, R.id.no_participants_view, "field 'noParticipantsView'", TextView.class);
  }

  @Override
  public void unbind() {
    TopicSelectionDetailFragment target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectTopicTitleView = null;
    target.stateSignView = null;
    target.stateTextView = null;
    target.selectTopicCreateTimeView = null;
    target.selectTopicDetailView = null;
    target.inChargePersonLabel = null;
    target.inChargePersonImg = null;
    target.inChargePersonName = null;
    target.selectParticipantsLabel = null;
    target.selectParticipantsNext = null;
    target.selectParticipantsMembersLayout = null;
    target.topicSelectionPeriodLabel = null;
    target.topicSelectionPeriodView = null;
    target.reportSchemeView = null;
    target.operationalLog = null;
    target.selectTopicActionView = null;
    target.selectTopicDetailStepView = null;
    target.selectTopicChannelView = null;
    target.reportSchemeNext = null;
    target.noParticipantsView = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listener classes.
    memberLayoutView.setOnClickListener(null);
    memberLayoutView = null;
    reportSchemeClickView.setOnClickListener(null);
    reportSchemeClickView = null;
  }
}
