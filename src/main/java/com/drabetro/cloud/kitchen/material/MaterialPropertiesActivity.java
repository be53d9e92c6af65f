/*
 * Shows and edits the properties of one media item whose id comes from the "id" intent extra.
 * loadContent starts three independent requests (detail, recognition result, sensitive
 * information), and each callback fills only its own part of the screen; only the detail request
 * drives loadingView. The name field and the custom label list each switch between a read-only
 * state and an editing state, and the same button enters editing and then saves. customLabels is
 * the list shared by the label view, the typed-tag input, the delete callback and the upload
 * request. Clicks arrive through onViewClicked, which MaterialPropertiesActivity_ViewBinding
 * attaches to four views.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.CommonMultipleTextView;
import com.drabetro.cloud.kitchen.material.entity.MaterialDetailEntity;
import com.drabetro.cloud.kitchen.material.entity.MaterialPretrialEntity;
import com.drabetro.cloud.kitchen.material.entity.MaterialTagEntity;
import com.drabetro.cloud.kitchen.material.entity.MaterialVcaEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.AutoWrapView;
import com.drabetro.cloud.kitchen.view.KitchenPlayerView;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.keyboard.KeyboardUtils;
import com.drabetro.reporter.model.ChildrenBean;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 素材属性
 */
public class MaterialPropertiesActivity extends BaseActivity implements AutoWrapView.OnItemDeleteListener, LoadingView.FailedClickListener {
    /**
     * The view fields are assigned in MaterialPropertiesActivity_ViewBinding's constructor and set
     * to null by its unbind, so they cannot be private.
     */
    DetailTitleView materialPropertiesTitleView;
    protected View topViewLayout;
    protected KitchenPlayerView playerView;
    protected ImageView imageCoverView;
    /**
     * Rename button whose text switches between text_rename and text_save as toggleNameEditing
     * flips the editing state.
     */
    TextView materialNameEdit;
    EditText materialNameEditView;
    TextView cleanMaterialName;
    TextView selectedTopicsView;
    TextView customLabelEditView;//编辑或保存自定义标签按钮
    TextView aiContentRecognitionView;//ai内容识别按钮
    LinearLayout sensitiveInformationLayout;//敏感信息显示扫描部分
    LinearLayout materialLabelsLayout;//标签部分
    CommonMultipleTextView sensitiveInformationTextView;//敏感信息标签
    CommonMultipleTextView materialLabelsTextView;//素材标签
    LinearLayout recognitionContentView;//ai内容识别切换布局
    AutoWrapView customLabelContentView;
    TextView materialType;
    TextView materialSize;
    TextView materialUploadPerson;
    TextView materialUploadTime;
    EditText materialLabelEditView;
    LinearLayout materialLabelEditLayout;
    LoadingView loadingView;

    /**
     * True while the name field accepts typing; only toggleNameEditing changes it.
     */
    private boolean isRenaming;

    /**
     * Stays 0 when there is no intent or the extra is absent.
     */
    private int materialId;
    /**
     * Null until the detail request returns a non-null entity; renaming, AI recognition and tag
     * upload all read it, so they need the detail to have loaded first.
     */
    private MaterialDetailEntity materialDetail;
    /**
     * Labels in display order. Each entry's name is what uploadCustomLabels sends.
     */
    private List<ChildrenBean> customLabels;
    /**
     * Current name without its extension. saveMaterialName compares against it to skip unchanged
     * renames and restores it on an empty input.
     */
    private String materialName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_properties;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 when the extra is missing.
            materialId = intent.getIntExtra("id", 0);
        }
        // Created here so the list exists before bindMaterialDetail, typing or deletes touch it.
        customLabels = new ArrayList<>();
    }

    @Override
    protected void loadContent() {
        // Only the detail callback later hides or replaces this loading state; the other two
        // requests only show or hide their own sections.
        loadingView.showLoading();
        loadMaterialDetail();
        loadMaterialVca();
        loadMaterialPretrial();
    }

    @Override
    protected void initView() {
        materialPropertiesTitleView.setTitleText(R.string.text_material_properties);

        // Disabling the field and removing its KeyListener together keep it read-only until
        // toggleNameEditing installs a listener again.
        materialNameEditView.setEnabled(false);
        materialNameEditView.setKeyListener(null);

        // The clear icon is only shown while renaming.
        IconFontUtils.setIconTextWithColor(activity, cleanMaterialName, R.string.text_icon_delete, R.color.color_c3c3c3);
        cleanMaterialName.setVisibility(View.GONE);

        customLabelContentView.setOnDeleteClickListener(this);

        // Stays hidden until a type 1 detail or a recognition result shows it.
        recognitionContentView.setVisibility(View.GONE);
        loadingView.setFailedClickListener(this);
    }

    /**
     * 加载素材详情
     */
    private void loadMaterialDetail() {
        // A null entity shows the no-data state, a failure shows the no-network state, and only a
        // real entity is bound.
        KitchenRequest.getInstance().materialDetailRequest(materialId, MaterialDetailEntity.class,
                new CmsSubscriber<MaterialDetailEntity>(activity) {
                    @Override
                    public void onSuccess(MaterialDetailEntity entity) {
                        materialDetail = entity;
                        if (materialDetail == null) {
                            loadingView.showNoData();
                        } else {
                            loadingView.hideView();
                            bindMaterialDetail();
                        }
                    }

                    @Override
                    public void onFailure(String code) {
                        loadingView.showNoNetwork();
                    }
                });
    }

    /**
     * 调用ai扫描
     */
    private void requestAiContentRecognition() {
        // MaterialUtils picks the recognition models from the file type. Success only marks the
        // button as recognizing, disabled and greyed out.
        KitchenRequest.getInstance().materialAiOpRequest(materialId, MaterialUtils.getRecognitionModels(materialDetail.getFile_type())
                , materialDetail.getQiniu_file_name(), String.class, new CmsSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(String entity) {
                        aiContentRecognitionView.setText(R.string.recognizing);
                        aiContentRecognitionView.setEnabled(false);
                        aiContentRecognitionView.setTextColor(ContextCompat.getColor(activity, R.color.color_8a9199));
                    }

                    @Override
                    public void onFailure(String code) {

                    }
                });
    }

    /**
     * 加载vca识别结果
     */
    private void loadMaterialVca() {
        KitchenRequest.getInstance().requestMaterialVca(materialId, MaterialVcaEntity.class,
                new CmsSubscriber<MaterialVcaEntity>(activity) {
                    @Override
                    public void onSuccess(MaterialVcaEntity entity) {
                        showVcaResult(entity);
                    }

                    @Override
                    public void onFailure(String code) {
                        // A failed load hides the whole labels section rather than showing an
                        // error.
                        materialLabelsLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 加载敏感信息
     */
    private void loadMaterialPretrial() {
        KitchenRequest.getInstance().requestMaterialPretrial(materialId, MaterialPretrialEntity.class,
                new CmsSubscriber<MaterialPretrialEntity>(activity) {
                    @Override
                    public void onSuccess(MaterialPretrialEntity entity) {
                        // A null entity, a null list or an empty list all hide the section.
                        if (entity == null || entity.getPretrials() == null || entity.getPretrials().size() == 0) {
                            sensitiveInformationLayout.setVisibility(View.GONE);
                        } else {
                            sensitiveInformationLayout.setVisibility(View.VISIBLE);
                            sensitiveInformationTextView.setData(entity.getPretrials());
                        }
                    }

                    @Override
                    public void onFailure(String code) {
                        sensitiveInformationLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 切换名称编辑状态
     */
    private void toggleNameEditing() {
        isRenaming = !isRenaming;
        if (isRenaming) {
            cleanMaterialName.setVisibility(View.VISIBLE);

            materialNameEditView.setEnabled(true);
            materialNameEditView.requestFocus();
            // Puts the cursor after the last character, so typing appends to the existing name.
            materialNameEditView.setSelection(materialNameEditView.getText().length());

            materialNameEdit.setText(R.string.text_save);

            // Restores typing with no automatic capitalization and no auto-text correction.
            materialNameEditView.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
        } else {
            cleanMaterialName.setVisibility(View.GONE);

            materialNameEditView.setEnabled(false);

            materialNameEdit.setText(R.string.text_rename);
            materialNameEditView.setKeyListener(null);
        }
    }

    /**
     * 保存素材名称
     */
    private void saveMaterialName() {
        // The first click only enters edit mode; the next click on the same button saves.
        if (!isRenaming) {
            toggleNameEditing();
            return;
        }
        final String newName = materialNameEditView.getText().toString();
        // An empty or unchanged name restores the stored name and leaves edit mode without a
        // request. For example, if materialName is "clip" and the field still says "clip", nothing
        // is sent.
        if (TextUtils.isEmpty(newName) || materialName.equals(newName)) {
            materialNameEditView.setText(materialName);

            toggleNameEditing();
            return;
        }
        // The server receives the full file name. For example, "clip" with extension "mp4" is sent
        // as "clip.mp4". materialName keeps the name without its extension and changes only on success.
        final String fullName = newName.concat(".").concat(materialDetail.getFile_ext());
        // Both callbacks dismiss this dialog.
        LoadingDialog.show(activity);
        KitchenRequest.getInstance().materialRenameRequest(materialId + "", fullName, MaterialDetailEntity.class,
                new CmsSubscriber<MaterialDetailEntity>(activity) {
                    @Override
                    public void onSuccess(MaterialDetailEntity entity) {
                        LoadingDialog.dismiss(activity);
                        // On a null result the field stays in edit mode and materialName keeps its
                        // old value, so the user can save again.
                        if (entity != null) {
                            toggleNameEditing();
                            materialName = newName;
                            materialDetail.setFile_name(fullName);
                        }
                    }

                    @Override
                    public void onFailure(String code) {
                        LoadingDialog.dismiss(activity);
                    }
                });
    }

    /**
     * 切换自定义标签编辑状态
     */
    private void toggleCustomLabelEdit() {
        // The label view's edit flag is the state of this toggle: when it is already set, this
        // click saves.
        if (customLabelContentView.isEditEnable()) {
            KeyboardUtils.hideSoftInput(activity);
            String newTag = materialLabelEditView.getText().toString();
            // Blank or whitespace-only input adds nothing, but the current list is still uploaded,
            // for example after deletions.
            if (TextUtils.isEmpty(newTag) || TextUtils.isEmpty(newTag.trim())) {
                uploadCustomLabels();
            } else {
                // Typed text is appended without a duplicate check. The first constructor value is
                // the text length, for example 4 for "news".
                customLabels.add(new ChildrenBean(newTag.length(), newTag));
                materialLabelEditView.setText("");
                customLabelContentView.setItems(customLabels);
                uploadCustomLabels();
            }
        } else {
            // Entering edit mode turns the button into a save button, shows the input row and
            // enables the label view's edit flag.
            customLabelEditView.setText(R.string.text_save);

            materialLabelEditLayout.setVisibility(View.VISIBLE);
            materialLabelEditView.setText("");
            customLabelContentView.setEditEnable(true);
            customLabelContentView.setItems(customLabels);
        }
    }

    /**
     * 上传自定义标签
     */
    private void uploadCustomLabels() {
        LoadingDialog.show(activity);
        MaterialTagEntity materialEntity = new MaterialTagEntity();
        materialEntity.setId(materialDetail.getId());
        // The whole current list of names is sent in display order, not just the change.
        int size = customLabels.size();
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            tags.add(customLabels.get(i).getName());
        }
        materialEntity.setTags(tags);
        KitchenRequest.getInstance().postJsonData("media/tag", materialEntity, String.class, new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String entity) {
                LoadingDialog.dismiss(activity);
                // Only success leaves edit mode; a failure keeps the editor open with the local
                // list unchanged.
                resetCustomLabelEdit();
            }

            @Override
            public void onFailure(String code) {
                LoadingDialog.dismiss(activity);
            }
        });
    }

    /**
     * 重置自定义标签编辑状态
     */
    private void resetCustomLabelEdit() {
        materialLabelEditLayout.setVisibility(View.GONE);
        customLabelEditView.setText(R.string.edit);
        materialLabelEditView.setText("");
        // Clears the flag that toggleCustomLabelEdit checks, so the next click enters edit mode
        // again.
        customLabelContentView.setEditEnable(false);
        customLabelContentView.setItems(customLabels);
    }

    /**
     * 绑定素材信息
     */
    private void bindMaterialDetail() {
        // 类型3和2用播放器展示，其余显示封面图
        if (materialDetail.getFile_type() == 3 || materialDetail.getFile_type() == 2) {
            playerView.setVisibility(View.VISIBLE);
            // The player is given the item's url and starts playing at once.
            playerView.setPlayData(materialDetail.getUrl(), "", false);
            playerView.startPlay();
        } else {
            imageCoverView.setVisibility(View.VISIBLE);
            // Every other type shows the cover image.
            ImageLoader.getInstance().displayImage(materialDetail.getCover(), imageCoverView, DisplayOptions.buildOptionsForType(2));
        }

        materialType.setText(MaterialUtils.getTypeName(activity, materialDetail.getFile_type()));
        // Strips the extension, for example "clip.mp4" with extension "mp4" becomes "clip".
        // String.replace removes every occurrence, so "a.mp4.mp4" becomes "a".
        materialName = materialDetail.getFile_name().replace("." + materialDetail.getFile_ext(), "");
        materialNameEditView.setText(materialName);

        materialSize.setText(KitchenUtils.formatFileSize(0.1F, materialDetail.getFile_size()));
        materialUploadPerson.setText(materialDetail.getCreated_by_arr().getNickname());
        // Without a creation time the view keeps its layout text.
        if (!TextUtils.isEmpty(materialDetail.getCreated_at())) {
            materialUploadTime.setText(KitchenUtils.formatDate(materialDetail.getCreated_at(), activity.getString(R.string.text_date_second_style_one)));
        }
        if (materialDetail.getTopic_info() != null && materialDetail.getTopic_info().size() != 0) {
            // Only the first topic's title is shown.
            selectedTopicsView.setText(materialDetail.getTopic_info().get(0).getTitle());
        }
        if (materialDetail.getFile_type() == 1) {
            // The recognition callback also sets this view's data, so the callback that runs last
            // decides what it shows.
            materialLabelsTextView.setData(materialDetail.getKeyswords());
            recognitionContentView.setVisibility(View.VISIBLE);
        }
        List<String> tags = materialDetail.getTags();
        if (tags != null && tags.size() != 0) {
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                // Server tags are appended to customLabels, with their index as the first value.
                customLabels.add(new ChildrenBean(i, tags.get(i)));
            }
            customLabelContentView.setItems(customLabels);
        }
    }

    /**
     * 显示素材识别结果
     */
    private void showVcaResult(MaterialVcaEntity entity) {
        if (entity == null) {
            materialLabelsLayout.setVisibility(View.GONE);
        } else {
            materialLabelsLayout.setVisibility(View.VISIBLE);
            // Any percent other than 100 counts as still running. For example, 40 shows
            // "recognizing" with the button disabled, and 100 enables "recognize again".
            if (entity.getPercent() != 100) {
                aiContentRecognitionView.setText(R.string.recognizing);
                aiContentRecognitionView.setEnabled(false);
            } else {
                aiContentRecognitionView.setText(R.string.recognition_again);
                aiContentRecognitionView.setEnabled(true);
            }
            recognitionContentView.setVisibility(View.VISIBLE);
            List<MaterialVcaEntity.KeywordBean> keyword = entity.getKeyword();
            List<String> keywords = new ArrayList<>();
            // Removes repeated attributes while keeping first-seen order, for example ["car",
            // "tree", "car"] becomes ["car", "tree"].
            for (int k = 0; k < keyword.size(); k++) {
                String attribute = keyword.get(k).getAttribute();
                if (!keywords.contains(attribute)) {
                    keywords.add(attribute);
                }
            }
            materialLabelsTextView.setData(keywords);
        }
    }

    @Override
    protected void onDestroy() {
        if (playerView != null) {
            // Releases the player before the activity is torn down.
            playerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Handles the four clickable views that MaterialPropertiesActivity_ViewBinding wires to this
     * method, choosing the action by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.material_name_edit:
                saveMaterialName();
                break;
            case R.id.clean_material_name:
                // Clears only the text; edit mode stays on, and the clear icon is only visible in
                // that mode.
                materialNameEditView.setText("");
                break;
            case R.id.custom_label_edit_view:
                toggleCustomLabelEdit();
                break;
            case R.id.ai_content_recognition_view:
                requestAiContentRecognition();
                break;
        }
    }

    @Override
    public void onItemDelete(int position) {
        // position indexes customLabels. The removal stays local until uploadCustomLabels sends
        // the list.
        customLabels.remove(position);
        customLabelContentView.setItems(customLabels);
    }

    @Override
    public void onRetry() {
        // Retry reloads only the detail, because only that request controls loadingView.
        loadingView.showLoading();
        loadMaterialDetail();
    }
}
