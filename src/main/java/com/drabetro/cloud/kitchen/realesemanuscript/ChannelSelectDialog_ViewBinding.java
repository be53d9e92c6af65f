/*
 * Binds the dialog's four views: the constructor looks each one up by id in source and assigns it
 * to the dialog's field, and unbind sets those fields back to null.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.AutoHorizontalScrollView;
import com.drabetro.reporter.view.LoadingView;

import ynurl.com.testrong.R;

public class ChannelSelectDialog_ViewBinding implements Unbinder {
    private ChannelSelectDialog target;

    public ChannelSelectDialog_ViewBinding(ChannelSelectDialog target, View source) {
        this.target = target;

        // Each lookup is a required binding, so a missing view or one of the wrong type fails at
        // construction.
        target.organizationStructureView = Utils.findRequiredViewAsType(source, R.id.organization_structure_view, "field 'organizationStructureView'", AutoHorizontalScrollView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.selectChannelLayout = Utils.findRequiredView(source, R.id.select_channel_layout, "field 'selectChannelLayout'");
    }

    @Override
    public void unbind() {
        ChannelSelectDialog target = this.target;
        // A second unbind throws, which is why ChannelSelectDialog sets its Unbinder to null after
        // unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.organizationStructureView = null;
        target.recyclerView = null;
        target.loadingView = null;
        target.selectChannelLayout = null;
    }
}
