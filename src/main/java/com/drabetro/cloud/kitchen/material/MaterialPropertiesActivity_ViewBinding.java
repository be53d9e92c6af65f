/*
 * Connects MaterialPropertiesActivity's view fields to the views under a given root by id, and
 * sends clicks on four of them to the activity's onViewClicked. The constructor does every lookup
 * with ButterKnife's required-view helpers, which throw when an id is missing or the view has the
 * wrong type. The clickable views are also kept in this object's own fields so that unbind can
 * remove their listeners. unbind works once: it clears the activity's fields and this object's
 * references, and a second call throws.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.CommonMultipleTextView;
import com.drabetro.cloud.kitchen.view.AutoWrapView;
import com.drabetro.cloud.kitchen.view.KitchenPlayerView;
import com.drabetro.reporter.view.LoadingView;

import ynurl.com.testrong.R;

public class MaterialPropertiesActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MaterialPropertiesActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewMaterialNameEdit;

  private View viewCleanMaterialName;

  private View viewCustomLabelEdit;

  private View viewAiContentRecognition;

  public MaterialPropertiesActivity_ViewBinding(final MaterialPropertiesActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found once as a plain View, then cast into the field
    // and given a listener.
    View view;
    target.materialPropertiesTitleView = Utils.findRequiredViewAsType(source, R.id.material_properties_title_view, "field 'materialPropertiesTitleView'", DetailTitleView.class);
    target.topViewLayout = Utils.findRequiredView(source, R.id.top_view_layout, "field 'topViewLayout'");
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", KitchenPlayerView.class);
    target.imageCoverView = Utils.findRequiredViewAsType(source, R.id.image_cover_view, "field 'imageCoverView'", ImageView.class);
    // The description names both the field and the method, and appears in the exception message if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.material_name_edit, "field 'materialNameEdit' and method 'onViewClicked'");
    target.materialNameEdit = Utils.castView(view, R.id.material_name_edit, "field 'materialNameEdit'", TextView.class);
    viewMaterialNameEdit = view;
    // ButterKnife's debouncing listener ignores a click that arrives while another debounced click
    // is still pending, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All four listeners call the same handler, which branches on the view id.
        target.onViewClicked(view);
      }
    });
    target.materialNameEditView = Utils.findRequiredViewAsType(source, R.id.material_name_edit_view, "field 'materialNameEditView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clean_material_name, "field 'cleanMaterialName' and method 'onViewClicked'");
    target.cleanMaterialName = Utils.castView(view, R.id.clean_material_name, "field 'cleanMaterialName'", TextView.class);
    viewCleanMaterialName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.selectedTopicsView = Utils.findRequiredViewAsType(source, R.id.selected_topics_view, "field 'selectedTopicsView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.custom_label_edit_view, "field 'customLabelEditView' and method 'onViewClicked'");
    target.customLabelEditView = Utils.castView(view, R.id.custom_label_edit_view, "field 'customLabelEditView'", TextView.class);
    viewCustomLabelEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_content_recognition_view, "field 'aiContentRecognitionView' and method 'onViewClicked'");
    target.aiContentRecognitionView = Utils.castView(view, R.id.ai_content_recognition_view, "field 'aiContentRecognitionView'", TextView.class);
    viewAiContentRecognition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The remaining views are only assigned and get no listener.
    target.sensitiveInformationLayout = Utils.findRequiredViewAsType(source, R.id.sensitive_information_layout, "field 'sensitiveInformationLayout'", LinearLayout.class);
    target.materialLabelsLayout = Utils.findRequiredViewAsType(source, R.id.material_labels_layout, "field 'materialLabelsLayout'", LinearLayout.class);
    target.sensitiveInformationTextView = Utils.findRequiredViewAsType(source, R.id.sensitive_information_text_view, "field 'sensitiveInformationTextView'", CommonMultipleTextView.class);
    target.materialLabelsTextView = Utils.findRequiredViewAsType(source, R.id.material_labels_text_view, "field 'materialLabelsTextView'", CommonMultipleTextView.class);
    target.recognitionContentView = Utils.findRequiredViewAsType(source, R.id.recognition_content_view, "field 'recognitionContentView'", LinearLayout.class);
    target.customLabelContentView = Utils.findRequiredViewAsType(source, R.id.custom_label_content_view, "field 'customLabelContentView'", AutoWrapView.class);
    target.materialType = Utils.findRequiredViewAsType(source, R.id.material_type, "field 'materialType'", TextView.class);
    target.materialSize = Utils.findRequiredViewAsType(source, R.id.material_size, "field 'materialSize'", TextView.class);
    target.materialUploadPerson = Utils.findRequiredViewAsType(source, R.id.material_upload_person, "field 'materialUploadPerson'", TextView.class);
    target.materialUploadTime = Utils.findRequiredViewAsType(source, R.id.material_upload_time, "field 'materialUploadTime'", TextView.class);
    target.materialLabelEditView = Utils.findRequiredViewAsType(source, R.id.material_label_edit_view, "field 'materialLabelEditView'", EditText.class);
    target.materialLabelEditLayout = Utils.findRequiredViewAsType(source, R.id.material_label_edit_layout, "field 'materialLabelEditLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target is set to
    // null.
    MaterialPropertiesActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields from the activity sees null.
    target.materialPropertiesTitleView = null;
    target.topViewLayout = null;
    target.playerView = null;
    target.imageCoverView = null;
    target.materialNameEdit = null;
    target.materialNameEditView = null;
    target.cleanMaterialName = null;
    target.selectedTopicsView = null;
    target.customLabelEditView = null;
    target.aiContentRecognitionView = null;
    target.sensitiveInformationLayout = null;
    target.materialLabelsLayout = null;
    target.sensitiveInformationTextView = null;
    target.materialLabelsTextView = null;
    target.recognitionContentView = null;
    target.customLabelContentView = null;
    target.materialType = null;
    target.materialSize = null;
    target.materialUploadPerson = null;
    target.materialUploadTime = null;
    target.materialLabelEditView = null;
    target.materialLabelEditLayout = null;
    target.loadingView = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener objects.
    viewMaterialNameEdit.setOnClickListener(null);
    viewMaterialNameEdit = null;
    viewCleanMaterialName.setOnClickListener(null);
    viewCleanMaterialName = null;
    viewCustomLabelEdit.setOnClickListener(null);
    viewCustomLabelEdit = null;
    viewAiContentRecognition.setOnClickListener(null);
    viewAiContentRecognition = null;
  }
}
