/*
 * Looks up every widget the edit screen needs in the inflated source view and stores each one in a
 * field of the target activity. It also attaches a click listener to fourteen of these views, and
 * every listener forwards the click to the activity's single onViewClicked method. The constructor
 * does all the binding at once, and unbind reverses it by nulling the activity's fields and
 * removing those listeners. The binding keeps its own reference to each clicked view so unbind can
 * still reach it after the activity's fields are cleared.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.generalmanuscript.AuditFlowView;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.MultipleTextView;
import com.drabetro.cloud.kitchen.view.AutoWrapView;

import ynurl.com.testrong.R;

public class ManuscriptBaseEditActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind. A null value is how unbind tells
   * that it has already run, and a second call throws IllegalStateException.
   */
  private ManuscriptBaseEditActivity target;

  /**
   * Each of these fields holds one view that received a click listener in the constructor, so
   * unbind can remove that listener later.
   */
  private View viewThumbType;

  private View viewSelectCategory;

  private View viewOnePic;

  private View viewTwoPic;

  private View viewThreePic;

  private View viewOneDelete;

  private View viewTwoDelete;

  private View viewThreeDelete;

  private View viewSaveToDraft;

  private View viewCommit;

  private View viewShowSubtitle;

  private View viewExtractThumb;

  private View viewRelativeSelectTopic;

  private View viewLeftIcon;

  /**
   * Every lookup goes through ButterKnife's required-view helpers, which throw
   * IllegalStateException naming the quoted field or method if the id is absent from source. The
   * layout must therefore contain all these ids, and a view of a different type than the one
   * requested also fails.
   */
  public ManuscriptBaseEditActivity_ViewBinding(final ManuscriptBaseEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", DetailTitleView.class);
    // This id comes from com.zt.player.R rather than the app's own R class, so the layout has to
    // use the resource id defined there.
    target.titleET = Utils.findRequiredViewAsType(source, com.zt.player.R.id.title, "field 'titleET'", EditText.class);
    target.subtitleET = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleET'", EditText.class);
    // The local view variable is reused for every clickable widget. Each time, it is stored in the
    // activity's field, kept in the binding's own field for unbind, and then given a listener.
    view = Utils.findRequiredView(source, R.id.thumb_type_view, "field 'thumbTypeView' and method 'onViewClicked'");
    target.thumbTypeView = view;
    viewThumbType = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks on any of these views until the
    // main thread next runs, so a double tap on commit or save fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each anonymous listener captures target, so the clicked view keeps the activity
        // reachable until unbind sets its listener to null.
        target.onViewClicked(v);
      }
    });
    target.thumbTypeText = Utils.findRequiredViewAsType(source, R.id.thumb_type_text, "field 'thumbTypeText'", TextView.class);
    target.thumbTypeIcon = Utils.findRequiredViewAsType(source, R.id.thumb_type_icon, "field 'thumbTypeIcon'", TextView.class);
    // These three containers are plain Views with no listener, so findRequiredView is enough and
    // no cast is needed.
    target.onePicView = Utils.findRequiredView(source, R.id.one_pic_view, "field 'onePicView'");
    target.twoPicView = Utils.findRequiredView(source, R.id.two_pic_view, "field 'twoPicView'");
    target.threePicView = Utils.findRequiredView(source, R.id.three_pic_view, "field 'threePicView'");
    view = Utils.findRequiredView(source, R.id.one_pic, "field 'onePic' and method 'onViewClicked'");
    // castView checks the view already found against ImageView. The id and description are used
    // only to build the error message if the cast fails.
    target.onePic = Utils.castView(view, R.id.one_pic, "field 'onePic'", ImageView.class);
    viewOnePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_pic, "field 'twoPic' and method 'onViewClicked'");
    target.twoPic = Utils.castView(view, R.id.two_pic, "field 'twoPic'", ImageView.class);
    viewTwoPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_pic, "field 'threePic' and method 'onViewClicked'");
    target.threePic = Utils.castView(view, R.id.three_pic, "field 'threePic'", ImageView.class);
    viewThreePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_delete, "field 'oneDelete' and method 'onViewClicked'");
    target.oneDelete = Utils.castView(view, R.id.one_delete, "field 'oneDelete'", TextView.class);
    viewOneDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_delete, "field 'twoDelete' and method 'onViewClicked'");
    target.twoDelete = Utils.castView(view, R.id.two_delete, "field 'twoDelete'", TextView.class);
    viewTwoDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_delete, "field 'threeDelete' and method 'onViewClicked'");
    target.threeDelete = Utils.castView(view, R.id.three_delete, "field 'threeDelete'", TextView.class);
    viewThreeDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relativeSelectTopicTitle = Utils.findRequiredViewAsType(source, R.id.relative_select_topic_title, "field 'relativeSelectTopicTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save_to_draft, "field 'saveToDraft' and method 'onViewClicked'");
    target.saveToDraft = Utils.castView(view, R.id.save_to_draft, "field 'saveToDraft'", TextView.class);
    viewSaveToDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'commitManuscript' and method 'onViewClicked'");
    target.commitManuscript = Utils.castView(view, R.id.commit, "field 'commitManuscript'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.subTitleView = Utils.findRequiredView(source, R.id.subtitle_view, "field 'subTitleView'");
    view = Utils.findRequiredView(source, R.id.show_subtitle, "field 'showSubtitleView' and method 'onViewClicked'");
    target.showSubtitleView = Utils.castView(view, R.id.show_subtitle, "field 'showSubtitleView'", TextView.class);
    viewShowSubtitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // auditFlowView, customLabelContentView and selectedCategoryView use app-specific view
    // classes. findRequiredViewAsType casts to those classes, so the layout must declare them or
    // subclasses of them.
    target.auditFlowView = Utils.findRequiredViewAsType(source, R.id.audit_flow_view, "field 'auditFlowView'", AuditFlowView.class);
    target.customLabelEditView = Utils.findRequiredViewAsType(source, R.id.custom_label_edit_view, "field 'customLabelEditView'", EditText.class);
    target.customLabelContentView = Utils.findRequiredViewAsType(source, R.id.custom_label_content_view, "field 'customLabelContentView'", AutoWrapView.class);
    target.selectCategoryLabel = Utils.findRequiredViewAsType(source, R.id.select_category_label, "field 'selectCategoryLabel'", TextView.class);
    target.createAuditView = Utils.findRequiredView(source, R.id.create_audit_view, "field 'createAuditView'");
    view = Utils.findRequiredView(source, R.id.extract_thumb, "field 'extractThumbView' and method 'onViewClicked'");
    target.extractThumbView = Utils.castView(view, R.id.extract_thumb, "field 'extractThumbView'", TextView.class);
    viewExtractThumb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.selectedCategoryView = Utils.findRequiredViewAsType(source, R.id.selected_category_view, "field 'selectedCategoryView'", MultipleTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_select_topic_view, "field 'relativeSelectTopicView' and method 'onViewClicked'");
    target.relativeSelectTopicView = view;
    viewRelativeSelectTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relativeSelectTopicIcon = Utils.findRequiredViewAsType(source, R.id.relative_select_topic_icon, "field 'relativeSelectTopicIcon'", TextView.class);
    target.selectCategoryIcon = Utils.findRequiredViewAsType(source, R.id.select_category_icon, "field 'selectCategoryIcon'", TextView.class);
    target.selectedChannelView = Utils.findRequiredViewAsType(source, R.id.selected_channel_view, "field 'selectedChannelView'", TextView.class);
    target.manuscriptCreateLayout = Utils.findRequiredView(source, R.id.manuscript_create_layout, "field 'manuscriptCreateLayout'");
    target.categoryNeedText = Utils.findRequiredView(source, R.id.category_need_text, "field 'categoryNeedText'");
    target.bottomOperateLayout = Utils.findRequiredView(source, R.id.bottom_operate_layout, "field 'bottomOperateLayout'");
    // Bound for the click alone, with no activity field, which is why the description names only
    // the method. viewLeftIcon is the only reference kept for detaching the listener later.
    view = Utils.findRequiredView(source, R.id.left_icon, "method 'onViewClicked'");
    viewLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_category_view, "method 'onViewClicked'");
    viewSelectCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target has been
    // nulled.
    ManuscriptBaseEditActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else means any later unbind call hits the null check above.
    this.target = null;

    // Nulling every bound field drops the activity's references into the view tree, and any later
    // use of these fields meets null.
    target.titleView = null;
    target.titleET = null;
    target.subtitleET = null;
    target.thumbTypeView = null;
    target.thumbTypeText = null;
    target.thumbTypeIcon = null;
    target.onePicView = null;
    target.twoPicView = null;
    target.threePicView = null;
    target.onePic = null;
    target.twoPic = null;
    target.threePic = null;
    target.oneDelete = null;
    target.twoDelete = null;
    target.threeDelete = null;
    target.relativeSelectTopicTitle = null;
    target.saveToDraft = null;
    target.commitManuscript = null;
    target.subTitleView = null;
    target.showSubtitleView = null;
    target.auditFlowView = null;
    target.customLabelEditView = null;
    target.customLabelContentView = null;
    target.selectCategoryLabel = null;
    target.createAuditView = null;
    target.extractThumbView = null;
    target.selectedCategoryView = null;
    target.relativeSelectTopicView = null;
    target.relativeSelectTopicIcon = null;
    target.selectCategoryIcon = null;
    target.selectedChannelView = null;
    target.manuscriptCreateLayout = null;
    target.categoryNeedText = null;
    target.bottomOperateLayout = null;

    // Removing the listeners breaks the link from each view to the activity that the anonymous
    // listeners created. Each field is then nulled so the binding holds no views either.
    viewThumbType.setOnClickListener(null);
    viewThumbType = null;
    viewOnePic.setOnClickListener(null);
    viewOnePic = null;
    viewTwoPic.setOnClickListener(null);
    viewTwoPic = null;
    viewThreePic.setOnClickListener(null);
    viewThreePic = null;
    viewOneDelete.setOnClickListener(null);
    viewOneDelete = null;
    viewTwoDelete.setOnClickListener(null);
    viewTwoDelete = null;
    viewThreeDelete.setOnClickListener(null);
    viewThreeDelete = null;
    viewSaveToDraft.setOnClickListener(null);
    viewSaveToDraft = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewShowSubtitle.setOnClickListener(null);
    viewShowSubtitle = null;
    viewExtractThumb.setOnClickListener(null);
    viewExtractThumb = null;
    viewRelativeSelectTopic.setOnClickListener(null);
    viewRelativeSelectTopic = null;
    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;
    viewSelectCategory.setOnClickListener(null);
    viewSelectCategory = null;
  }
}
