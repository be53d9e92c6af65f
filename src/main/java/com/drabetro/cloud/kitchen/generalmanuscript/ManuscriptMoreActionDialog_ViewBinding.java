/*
 * ButterKnife binding for ManuscriptMoreActionDialog. The constructor looks up each required view
 * by id in the given source, stores it in the dialog's fields, and wires the seven clickable text
 * views to the dialog's onViewClicked. The clickable views are also kept in private fields so that
 * unbind can remove their listeners later. unbind works once: it clears both the dialog's view
 * fields and its own references, and a second call throws.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class ManuscriptMoreActionDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ManuscriptMoreActionDialog target;

  /**
   * Each Source field keeps a clickable view so unbind can detach its listener even after the
   * dialog's own field is nulled.
   */
  private View deleteTextViewSource;

  private View menuButtonOneSource;

  private View menuButtonTwoSource;

  private View menuButtonThreeSource;

  private View menuButtonFourSource;

  private View cancelTextViewSource;

  private View menuButtonFiveSource;

  public ManuscriptMoreActionDialog_ViewBinding(ManuscriptMoreActionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the source, so
    // the layout must contain every id looked up here.
    view = Utils.findRequiredView(source, R.id.delete_text_view, "field 'deleteTextView' and method 'onViewClicked'");
    target.deleteTextView = Utils.castView(view, R.id.delete_text_view, "field 'deleteTextView'", TextView.class);
    deleteTextViewSource = view;
    // The debouncing listener ignores further clicks on any such listener until the main thread
    // runs the re-enable step it posts. It then passes the clicked view to the dialog's
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Layouts get no click handler, so they are cast directly without a Source field.
    target.moreActionLayout = Utils.findRequiredViewAsType(source, R.id.more_action_layout, "field 'moreActionLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.menu_button_one, "field 'menuButtonOne' and method 'onViewClicked'");
    target.menuButtonOne = Utils.castView(view, R.id.menu_button_one, "field 'menuButtonOne'", TextView.class);
    menuButtonOneSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_two, "field 'menuButtonTwo' and method 'onViewClicked'");
    target.menuButtonTwo = Utils.castView(view, R.id.menu_button_two, "field 'menuButtonTwo'", TextView.class);
    menuButtonTwoSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_three, "field 'menuButtonThree' and method 'onViewClicked'");
    target.menuButtonThree = Utils.castView(view, R.id.menu_button_three, "field 'menuButtonThree'", TextView.class);
    menuButtonThreeSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_four, "field 'menuButtonFour' and method 'onViewClicked'");
    target.menuButtonFour = Utils.castView(view, R.id.menu_button_four, "field 'menuButtonFour'", TextView.class);
    menuButtonFourSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.menuLayoutOne = Utils.findRequiredViewAsType(source, R.id.menu_layout_one, "field 'menuLayoutOne'", LinearLayout.class);
    target.menuLayoutTwo = Utils.findRequiredViewAsType(source, R.id.menu_layout_two, "field 'menuLayoutTwo'", LinearLayout.class);
    target.menuLayoutThree = Utils.findRequiredViewAsType(source, R.id.menu_layout_three, "field 'menuLayoutThree'", LinearLayout.class);
    target.menuLayoutFour = Utils.findRequiredViewAsType(source, R.id.menu_layout_four, "field 'menuLayoutFour'", LinearLayout.class);
    // Cancel is wired to the same onViewClicked as the menu buttons, so it also goes through the
    // dialog's cancel-then-forward path.
    view = Utils.findRequiredView(source, R.id.cancel_text_view, "field 'cancelTextView' and method 'onViewClicked'");
    target.cancelTextView = Utils.castView(view, R.id.cancel_text_view, "field 'cancelTextView'", TextView.class);
    cancelTextViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_five, "field 'menuButtonFive' and method 'onViewClicked'");
    target.menuButtonFive = Utils.castView(view, R.id.menu_button_five, "field 'menuButtonFive'", TextView.class);
    menuButtonFiveSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.menuLayoutFive = Utils.findRequiredViewAsType(source, R.id.menu_layout_five, "field 'menuLayoutFive'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ManuscriptMoreActionDialog target = this.target;
    // Guards against a second unbind, which would otherwise reach Source fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any later use of them in the dialog throws NullPointerException, so the
    // dialog must not touch its views after onDetachedFromWindow.
    target.deleteTextView = null;
    target.moreActionLayout = null;
    target.menuButtonOne = null;
    target.menuButtonTwo = null;
    target.menuButtonThree = null;
    target.menuButtonFour = null;
    target.menuLayoutOne = null;
    target.menuLayoutTwo = null;
    target.menuLayoutThree = null;
    target.menuLayoutFour = null;
    target.cancelTextView = null;
    target.menuButtonFive = null;
    target.menuLayoutFive = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // listener objects.
    deleteTextViewSource.setOnClickListener(null);
    deleteTextViewSource = null;
    menuButtonOneSource.setOnClickListener(null);
    menuButtonOneSource = null;
    menuButtonTwoSource.setOnClickListener(null);
    menuButtonTwoSource = null;
    menuButtonThreeSource.setOnClickListener(null);
    menuButtonThreeSource = null;
    menuButtonFourSource.setOnClickListener(null);
    menuButtonFourSource = null;
    cancelTextViewSource.setOnClickListener(null);
    cancelTextViewSource = null;
    menuButtonFiveSource.setOnClickListener(null);
    menuButtonFiveSource = null;
  }
}
