/*
 * Connects ManuscriptCreateDialogView's protected view fields to children of a source view and
 * sends clicks on six of those children to onViewClicked. The constructor does every lookup at
 * once, and unbind later reverses this by nulling the target's fields and removing the six click
 * listeners. The click views are held in their own fields so unbind can still reach them after the
 * target's fields are cleared. unbind can succeed only once.
 */
package com.drabetro.cloud.kitchen.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class ManuscriptCreateDialogView_ViewBinding implements Unbinder {

    private ManuscriptCreateDialogView target;
    private View addBgView;
    private View oneLayoutView;
    private View twoLayoutView;
    private View threeLayoutView;
    private View fourLayoutView;
    private View createManuscriptView;

    /**
     * Each lookup throws if the id is missing from source, and the quoted description names the
     * field and method involved; castView and findRequiredViewAsType also throw if the view found
     * is not of the requested class.
     */
    public ManuscriptCreateDialogView_ViewBinding(final ManuscriptCreateDialogView target, View source) {

        this.target = target;
        View child;

        child = Utils.findRequiredView(source, R.id.add_bg, "field 'addBg' and method 'onViewClicked'");
        // addBg is typed as a plain View, so it needs no cast, unlike the layouts below.
        target.addBg = child;
        addBgView = child;
        // A DebouncingOnClickListener is used so that rapid repeated taps are not all passed on to
        // onViewClicked.
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every listener forwards to the same onViewClicked, which dispatches on the view
                // id.
                target.onViewClicked(view);
            }
        });

        child = Utils.findRequiredView(source, R.id.one_layout, "field 'oneLayout' and method 'onViewClicked'");
        target.oneLayout = Utils.castView(child, R.id.one_layout, "field 'oneLayout'", LinearLayout.class);
        oneLayoutView = child;
        // The debounce flag in DebouncingOnClickListener is shared by all its instances, so a tap
        // on one bound view also blocks taps on the others until the main thread re-enables it.
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        child = Utils.findRequiredView(source, R.id.two_layout, "field 'twoLayout' and method 'onViewClicked'");
        target.twoLayout = Utils.castView(child, R.id.two_layout, "field 'twoLayout'", LinearLayout.class);
        twoLayoutView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        child = Utils.findRequiredView(source, R.id.three_layout, "field 'threeLayout' and method 'onViewClicked'");
        target.threeLayout = Utils.castView(child, R.id.three_layout, "field 'threeLayout'", LinearLayout.class);
        threeLayoutView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        child = Utils.findRequiredView(source, R.id.four_layout, "field 'fourLayout' and method 'onViewClicked'");
        target.fourLayout = Utils.castView(child, R.id.four_layout, "field 'fourLayout'", LinearLayout.class);
        fourLayoutView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // addTypeLayout, addLayout and the menu text and icon views are bound without click
        // listeners.
        target.addTypeLayout = Utils.findRequiredViewAsType(source, R.id.add_type_layout, "field 'addTypeLayout'", LinearLayout.class);

        child = Utils.findRequiredView(source, R.id.create_manuscript_text_view, "field 'createManuscriptTextView' and method 'onViewClicked'");
        target.createManuscriptTextView = Utils.castView(child, R.id.create_manuscript_text_view, "field 'createManuscriptTextView'", TextView.class);
        createManuscriptView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", RelativeLayout.class);

        target.menuOneView = Utils.findRequiredViewAsType(source, R.id.menu_one_view, "field 'menuOneView'", TextView.class);
        target.menuTwoView = Utils.findRequiredViewAsType(source, R.id.menu_two_view, "field 'menuTwoView'", TextView.class);
        target.menuThreeView = Utils.findRequiredViewAsType(source, R.id.menu_three_view, "field 'menuThreeView'", TextView.class);
        target.menuFourView = Utils.findRequiredViewAsType(source, R.id.menu_four_view, "field 'menuFourView'", TextView.class);
        target.menuOneIconView = Utils.findRequiredViewAsType(source, R.id.menu_one_icon_view, "field 'menuOneIconView'", ImageView.class);
        target.menuTwoIconView = Utils.findRequiredViewAsType(source, R.id.menu_two_icon_view, "field 'menuTwoIconView'", ImageView.class);
        target.menuThreeIconView = Utils.findRequiredViewAsType(source, R.id.menu_three_icon_view, "field 'menuThreeIconView'", ImageView.class);
        target.menuFourIconView = Utils.findRequiredViewAsType(source, R.id.menu_four_icon_view, "field 'menuFourIconView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ManuscriptCreateDialogView target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the check above catches every later call.
        this.target = null;

        // Fields are nulled before the listeners are removed; the removal below uses the views
        // held in this binding, which are still set at that point.
        target.addBg = null;
        target.oneLayout = null;
        target.twoLayout = null;
        target.threeLayout = null;
        target.fourLayout = null;
        target.addTypeLayout = null;
        target.createManuscriptTextView = null;
        target.addLayout = null;
        target.menuOneView = null;
        target.menuTwoView = null;
        target.menuThreeView = null;
        target.menuFourView = null;
        target.menuOneIconView = null;
        target.menuTwoIconView = null;
        target.menuThreeIconView = null;
        target.menuFourIconView = null;


        // Removing each listener drops the anonymous listener's reference to target.
        addBgView.setOnClickListener(null);
        addBgView = null;
        oneLayoutView.setOnClickListener(null);
        oneLayoutView = null;
        twoLayoutView.setOnClickListener(null);
        twoLayoutView = null;
        threeLayoutView.setOnClickListener(null);
        threeLayoutView = null;
        fourLayoutView.setOnClickListener(null);
        fourLayoutView = null;
        createManuscriptView.setOnClickListener(null);
        createManuscriptView = null;
    }
}
