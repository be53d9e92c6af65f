/*
 * Binds MaterialFolderActivity's views from its layout. It fills the title view and both button
 * fields and routes clicks on the two buttons and on the title's right icon to onViewClicked
 * through debouncing listeners. unbind clears those fields and listeners and may be called only
 * once.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;

import ynurl.com.testrong.R;

public class MaterialFolderActivity_ViewBinding implements Unbinder {
  private MaterialFolderActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View leftButton;

  private View rightButton;

  private View rightIcon;

  public MaterialFolderActivity_ViewBinding(MaterialFolderActivity target, View view) {
    this.target = target;

    // Each required lookup throws, naming the field or method, when the id is missing from the
    // layout.
    target.materialFolderTitleView = Utils.findRequiredViewAsType(view, R.id.material_folder_title_view, "field 'materialFolderTitleView'", DetailTitleView.class);
    View view2 = Utils.findRequiredView(view, R.id.left_button_view, "field 'leftButtonView' and method 'onViewClicked'");
    target.leftButtonView = Utils.castView(view2, R.id.left_button_view, "field 'leftButtonView'", TextView.class);
    leftButton = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.right_button_view, "field 'rightButtonView' and method 'onViewClicked'");
    target.rightButtonView = Utils.castView(view2, R.id.right_button_view, "field 'rightButtonView'", TextView.class);
    rightButton = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The right icon gets no field in the activity, only the click routing.
    view2 = Utils.findRequiredView(view, com.zt.player.R.id.right_icon, "method 'onViewClicked'");
    rightIcon = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MaterialFolderActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materialFolderTitleView = null;
    target.leftButtonView = null;
    target.rightButtonView = null;

    leftButton.setOnClickListener(null);
    leftButton = null;
    rightButton.setOnClickListener(null);
    rightButton = null;
    rightIcon.setOnClickListener(null);
    rightIcon = null;
  }
}
