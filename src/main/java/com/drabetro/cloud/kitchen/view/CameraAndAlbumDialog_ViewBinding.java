/*
 * Links CameraAndAlbumDialog's view fields to the inflated layout and routes clicks on its three
 * buttons to the dialog's onClick. The constructor looks up each required view. It stores the
 * clickable ones both in the dialog and in this object, so unbind can detach their listeners.
 * unbind clears the dialog's fields and those listeners, and can succeed only once per instance.
 */
package com.drabetro.cloud.kitchen.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class CameraAndAlbumDialog_ViewBinding implements Unbinder {
  private CameraAndAlbumDialog target;

  public CameraAndAlbumDialog_ViewBinding(CameraAndAlbumDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent from the layout, so a
    // missing button fails at bind time.
    view = Utils.findRequiredView(source, R.id.menu_button_one, "field 'menuButtonOne' and method 'onClick'");
    target.menuButtonOne = Utils.findRequiredViewAsType(view, R.id.menu_button_one, "field 'menuButtonOne'", TextView.class);
    viewMenuButtonOne = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double tap
    // does not fire two callbacks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_two, "field 'menuButtonTwo' and method 'onClick'");
    target.menuButtonTwo = Utils.findRequiredViewAsType(view, R.id.menu_button_two, "field 'menuButtonTwo'", TextView.class);
    viewMenuButtonTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_cancel, "field 'menuButtonCancel' and method 'onClick'");
    target.menuButtonCancel = Utils.findRequiredViewAsType(view, R.id.menu_button_cancel, "field 'menuButtonCancel'", TextView.class);
    viewMenuButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The container is only looked up, with no click handling, so no copy of it is kept here.
    target.cameraAndAlbumLayout = Utils.findRequiredView(source, R.id.camera_and_album_layout, "field 'cameraAndAlbumLayout'");
  }

  @Override
  public void unbind() {
    CameraAndAlbumDialog target = this.target;
    // A second call finds target null and throws, which is why the dialog drops its Unbinder after
    // unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuButtonOne = null;
    target.menuButtonTwo = null;
    target.menuButtonCancel = null;
    target.cameraAndAlbumLayout = null;

    viewMenuButtonOne.setOnClickListener(null);
    viewMenuButtonOne = null;
    viewMenuButtonTwo.setOnClickListener(null);
    viewMenuButtonTwo = null;
    viewMenuButtonCancel.setOnClickListener(null);
    viewMenuButtonCancel = null;
  }

  private View viewMenuButtonOne;

  private View viewMenuButtonTwo;

  private View viewMenuButtonCancel;
}
