/*
 * Binds the department filter dialog's layout into the dialog's protected fields and sends clicks
 * from the person view, the all-department row and the outer dialog layout to
 * DepartmentFilterDialog.onViewClicked, which branches on the clicked view's id. The dialog
 * creates this binding through ButterKnife.bind in onCreate and calls unbind from onStop. After
 * unbind every field set here is null, which is why the dialog's network callbacks check isShowing
 * before touching views.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.drabetro.reporter.view.AutoHorizontalScrollView;
import com.drabetro.reporter.view.LoadingView;

import ynurl.com.testrong.R;

public class DepartmentFilterDialog_ViewBinding implements Unbinder {
  private DepartmentFilterDialog target;

  private View personViewClickView;

  private View allDepartmentClickView;

  private View dialogLayoutClickView;

  public DepartmentFilterDialog_ViewBinding(final DepartmentFilterDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.person_view, "field 'personView' and method 'onViewClicked'");
    target.personView = Utils.castView(view, R.id.person_view, "field 'personView'", TextView.class);
    personViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                
                target.onViewClicked(v);
              
            }
        });
    // These four views get no listener and are only cast and stored; findRequiredViewAsType throws
    // if an id is missing or the view has another type.
    target.organizationStructureView = Utils.findRequiredViewAsType(source, R.id.organization_structure_view, "field 'organizationStructureView'", AutoHorizontalScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.allDepartmentCheckView = Utils.findRequiredViewAsType(source, R.id.all_department_check_view, "field 'allDepartmentCheckView'", TextView.class);
    target.allDepartmentView = Utils.findRequiredViewAsType(source, R.id.all_department_view, "field 'allDepartmentView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_department_layout, "field 'allDepartmentLayout' and method 'onViewClicked'");
    target.allDepartmentLayout = Utils.castView(view, R.id.all_department_layout, "field 'allDepartmentLayout'", LinearLayout.class);
    allDepartmentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                
                target.onViewClicked(v);
              
            }
        });
    // The outer layout gets a click listener but no field; a click on it reaches the dialog's
    // dialog_department_filter_layout case, which cancels the dialog.
    view = Utils.findRequiredView(source, R.id.dialog_department_filter_layout, "method 'onViewClicked'");
    dialogLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                
                target.onViewClicked(v);
              
            }
        });
  }

  @Override
  public void unbind() {
    DepartmentFilterDialog target = this.target;
    // A second call finds target null and throws, so this must run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personView = null;
    target.organizationStructureView = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.allDepartmentCheckView = null;
    target.allDepartmentView = null;
    target.allDepartmentLayout = null;

    // Listeners are removed through the saved click views, not the dialog's fields, since the
    // outer layout has no field and the fields were just set to null.
    personViewClickView.setOnClickListener(null);
    personViewClickView = null;
    allDepartmentClickView.setOnClickListener(null);
    allDepartmentClickView = null;
    dialogLayoutClickView.setOnClickListener(null);
    dialogLayoutClickView = null;
  }
}
