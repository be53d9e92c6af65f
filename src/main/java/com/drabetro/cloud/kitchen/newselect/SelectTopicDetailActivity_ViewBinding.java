/*
 * Binds SelectTopicDetailActivity's fourteen view fields to views in its layout, and sends clicks
 * on the mask view to the activity's onViewClicked. That mask view is the only one given a
 * listener here. The arc menu buttons are bound only as fields, and their clicks reach the
 * activity through ArcMenu's own listener. unbind clears the fields and the mask listener, and a
 * second call throws.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.view.ArcMenu;
import com.drabetro.cloud.kitchen.view.ManuscriptCreateDialogView;
import com.drabetro.cloud.kitchen.view.TabMagicIndicator;
import com.drabetro.reporter.view.LoadingView;

import ynurl.com.testrong.R;

public class SelectTopicDetailActivity_ViewBinding implements Unbinder {
  private SelectTopicDetailActivity target;

  /**
   * Kept only so unbind can remove the mask view's click listener.
   */
  private View viewMaterialMask;

  public SelectTopicDetailActivity_ViewBinding(final SelectTopicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.select_detail_title_view, "field 'titleView'", DetailTitleView.class);
    // This id comes from another library's R class, so the layout under source must contain a view
    // with that id, which here is the title view's right icon.
    target.editIcon = Utils.findRequiredViewAsType(source, com.zt.player.R.id.right_icon, "field 'editIcon'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.select_detail_loading, "field 'loadingView'", LoadingView.class);
    target.tabPageIndicator = Utils.findRequiredViewAsType(source, R.id.select_topic_detail_indicator, "field 'tabPageIndicator'", TabMagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.select_topic_detail_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", RelativeLayout.class);
    // The mask view is both a field and a click source, so it is found once and used for both.
    view = Utils.findRequiredView(source, R.id.material_mask_view, "field 'materialMaskView' and method 'onViewClicked'");
    target.materialMaskView = view;
    viewMaterialMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.materialArcMenuView = Utils.findRequiredViewAsType(source, R.id.material_arc_menu_view, "field 'materialArcMenuView'", ArcMenu.class);
    target.addMaterialIcon = Utils.findRequiredViewAsType(source, R.id.add_material_icon, "field 'addMaterialIcon'", TextView.class);
    target.menuButtonImage = Utils.findRequiredViewAsType(source, R.id.menu_button_image, "field 'menuButtonImage'", ImageView.class);
    target.menuButtonVideo = Utils.findRequiredViewAsType(source, R.id.menu_button_video, "field 'menuButtonVideo'", ImageView.class);
    target.menuButtonAudio = Utils.findRequiredViewAsType(source, R.id.menu_button_audio, "field 'menuButtonAudio'", ImageView.class);
    // Bound as a plain View with no cast, because the activity only toggles its visibility.
    target.materialAddLayout = Utils.findRequiredView(source, R.id.material_add_layout, "field 'materialAddLayout'");
    target.manuscriptCreateDialogView = Utils.findRequiredViewAsType(source, R.id.manuscript_create_view, "field 'manuscriptCreateDialogView'", ManuscriptCreateDialogView.class);
  }

  @Override
  public void unbind() {
    SelectTopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.editIcon = null;
    target.loadingView = null;
    target.tabPageIndicator = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.materialMaskView = null;
    target.materialArcMenuView = null;
    target.addMaterialIcon = null;
    target.menuButtonImage = null;
    target.menuButtonVideo = null;
    target.menuButtonAudio = null;
    target.materialAddLayout = null;
    target.manuscriptCreateDialogView = null;

    // Removing the listener stops the mask view from keeping the activity reachable after unbind.
    viewMaterialMask.setOnClickListener(null);
    viewMaterialMask = null;
  }
}
