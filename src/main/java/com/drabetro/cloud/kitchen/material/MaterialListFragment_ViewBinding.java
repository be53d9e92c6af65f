/*
 * Connects fourteen views of the material list fragment's layout to its fields by id, and sets all
 * fourteen back to null on unbind. No click handlers are attached here, so unbind has nothing else
 * to release.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import ynurl.com.testrong.R;

public class MaterialListFragment_ViewBinding implements Unbinder {
    private MaterialListFragment target;

    public MaterialListFragment_ViewBinding(MaterialListFragment target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws with the quoted field description when the id is
        // missing or the view has another type. The fragment layout must therefore provide every
        // id below.
        target.noFileLayout = Utils.findRequiredViewAsType(source, R.id.no_file_layout, "field 'noFileLayout'", RelativeLayout.class);
        target.noFileIconView = Utils.findRequiredViewAsType(source, R.id.no_file_icon_view, "field 'noFileIconView'", ImageView.class);
        target.noFileTextView = Utils.findRequiredViewAsType(source, R.id.no_file_text_view, "field 'noFileTextView'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        // The pull-to-refresh list comes from R.id.achievement_list_view and the operate bar from
        // R.id.bottom_operate_layout. These ids differ from the field names, so a layout change
        // must keep them.
        target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.achievement_list_view, "field 'mRefreshListView'", PullToRefreshListView.class);
        target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", TextView.class);
        // findRequiredView skips the type check, so searchView and contentLayout accept any View
        // subclass.
        target.searchView = Utils.findRequiredView(source, R.id.search_view, "field 'searchView'");
        target.materialFilter = Utils.findRequiredViewAsType(source, R.id.material_filter, "field 'materialFilter'", TextView.class);
        target.materialUploadView = Utils.findRequiredViewAsType(source, R.id.material_upload_view, "field 'materialUploadView'", TextView.class);
        target.uploadSignView = Utils.findRequiredViewAsType(source, R.id.upload_sign_view, "field 'uploadSignView'", TextView.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
        target.materialOperateView = Utils.findRequiredViewAsType(source, R.id.bottom_operate_layout, "field 'materialOperateView'", MaterialOperateView.class);
        target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        // materialCrumbsView and materialOperateView use custom classes from this package, so the
        // layout must declare those classes at these ids.
        target.materialCrumbsView = Utils.findRequiredViewAsType(source, R.id.material_crumbs_view, "field 'materialCrumbsView'", MaterialCrumbsView.class);
    }

    @Override
    public void unbind() {
        MaterialListFragment target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noFileLayout = null;
        target.noFileIconView = null;
        target.noFileTextView = null;
        target.loadingView = null;
        target.mRefreshListView = null;
        target.searchIcon = null;
        target.searchView = null;
        target.materialFilter = null;
        target.materialUploadView = null;
        target.uploadSignView = null;
        target.topView = null;
        target.materialOperateView = null;
        target.contentLayout = null;
        target.materialCrumbsView = null;
    }

}
