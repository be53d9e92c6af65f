/*
 * Binds LiveRoom17Activity's views. The constructor looks up each required view in source by id,
 * writes it into the activity's fields and routes clicks on the five control buttons through
 * debouncing listeners to actionControl. unbind, called from the activity's onDestroy, clears
 * those fields and removes the listeners.
 */
package com.drabetro.cloud.kitchen.rtc.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class LiveRoom17Activity_ViewBinding implements Unbinder {
  private LiveRoom17Activity target;
  /**
   * The button views are kept so that unbind can remove their click listeners.
   */
  private View cameraSwitchButtonView;
  private View muteButtonView;
  private View beautyButtonView;
  private View speakerButtonView;
  private View cameraButtonView;

  /**
   * Each lookup fails with an error naming the field when the id is missing from the layout or has
   * the wrong type.
   */
  public LiveRoom17Activity_ViewBinding(final LiveRoom17Activity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parentview, "field 'mParentView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.camera_switch_button, "field 'mCameraSwitchButton' and method 'actionControl'");
    target.mCameraSwitchButton = Utils.castView(view, R.id.camera_switch_button, "field 'mCameraSwitchButton'", ImageView.class);
    cameraSwitchButtonView = view;
    // The debouncing listener collapses rapid repeated taps into one call to actionControl; all
    // five buttons share that handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.actionControl(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_button, "field 'mToggleMuteButton' and method 'actionControl'");
    target.mToggleMuteButton = Utils.castView(view, R.id.mute_button, "field 'mToggleMuteButton'", ImageView.class);
    muteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.actionControl(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_button, "field 'mToggleBeautyButton' and method 'actionControl'");
    target.mToggleBeautyButton = Utils.castView(view, R.id.beauty_button, "field 'mToggleBeautyButton'", ImageView.class);
    beautyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.actionControl(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.speaker_button, "field 'mToggleSpeakerButton' and method 'actionControl'");
    target.mToggleSpeakerButton = Utils.castView(view, R.id.speaker_button, "field 'mToggleSpeakerButton'", ImageView.class);
    speakerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.actionControl(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_button, "field 'mToggleVideoButton' and method 'actionControl'");
    target.mToggleVideoButton = Utils.castView(view, R.id.camera_button, "field 'mToggleVideoButton'", ImageView.class);
    cameraButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.actionControl(clicked);
      }
    });
    // The timer is bound without a click listener.
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'mTimer'", Chronometer.class);
  }

  @Override
  public void unbind() {
    LiveRoom17Activity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps it from holding views after destruction.
    target.recyclerView = null;
    target.mParentView = null;
    target.mCameraSwitchButton = null;
    target.mToggleMuteButton = null;
    target.mToggleBeautyButton = null;
    target.mToggleSpeakerButton = null;
    target.mToggleVideoButton = null;
    target.mTimer = null;

    // Removes the click listeners so the views no longer refer to this binding or to the activity.
    cameraSwitchButtonView.setOnClickListener(null);
    cameraSwitchButtonView = null;
    muteButtonView.setOnClickListener(null);
    muteButtonView = null;
    beautyButtonView.setOnClickListener(null);
    beautyButtonView = null;
    speakerButtonView.setOnClickListener(null);
    speakerButtonView = null;
    cameraButtonView.setOnClickListener(null);
    cameraButtonView = null;
  }
}
