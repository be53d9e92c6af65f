/*
 * Renders one row of the upload manager list in one of three modes. Each mode makes one of three
 * child layouts visible and hides the other two. bind picks the mode from the entity's runtime
 * type: an uploaded material item, a file still uploading, or, for anything else, a category
 * header. The view fields are filled by ButterKnife inside initView, so they are usable only once
 * construction has finished. In uploading mode, a tap on the action text posts the file entity on
 * the default EventBus for a subscriber to handle.
 */
package com.drabetro.cloud.kitchen.nickupload;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.kitchen.material.MaterialUtils;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.ImageDisplayHelper;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.MaterialLabelView;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.view.FilletImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * 上传管理页面列表Item条目视图
 */

public class UploadManagerItemView extends RelativeLayout {

    /**
     * These fields are package-private so the binding class in the same package can assign them;
     * ButterKnife cannot set private fields.
     */
    FilletImageView uploadMaterialIcon;
    TextView materialName;
    TextView uploadMaterialSize;
    TextView uploadAgainIcon;
    TextView uploadTextView;
    TextView materialUploadStateTextView;
    TextView materialUploadSpeed;
    ProgressBar uploadProgressBar;
    FilletImageView materialIcon;
    TextView materialDuration;
    TextView achievementName;
    TextView materialUploadTime;
    TextView materialSize;
    MaterialLabelView materialLabels;
    ImageView checkButton;
    View checkButtonLayout;
    TextView shareLabelView;
    View materialItemDot;
    TextView uploadedTextView;
    RelativeLayout categoryLayout;
    RelativeLayout uploadingLayout;
    RelativeLayout uploadedItemLayout;

    /**
     * Every constructor chains to the three-argument one, so each construction path inflates the
     * layout and binds the views.
     */
    public UploadManagerItemView(Context context) {
        this(context, null);
    }

    public UploadManagerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadManagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Inflating with this view as the root attaches the layout as children, and
        // ButterKnife.bind(this) then searches those children. Binding before inflating would find
        // none of the required views and would throw.
        inflate(getContext(), R.layout.upload_manager_item_view,  this);
        ButterKnife.bind(this);

        // These styling calls run once per view; everything that depends on the item is set later
        // in bind.
        materialIcon.setRectAdius(getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
        KitchenUtils.setShapeBackground(getContext(), materialDuration, 1, R.color.color_4d000000, R.color.color_4d000000, 2);
        KitchenUtils.setShapeBackground(getContext(), shareLabelView, 1, R.color.color_ff8e66,
                R.color.color_ff8e66, 0, 0, 0, 6, 0);
    }

    /**
     * 设置分类视图
     */
    private void setCategoryView(BaseUploadEntity baseUploadEntity) {
        // Category mode shows only the category layout and its title text.
        uploadingLayout.setVisibility(GONE);
        uploadedItemLayout.setVisibility(GONE);
        categoryLayout.setVisibility(VISIBLE);

        // Reached for any entity that is neither a material item nor an UploadFileEntity. Such an
        // entity must be a CategoryUploadEntity, otherwise this cast throws ClassCastException.
        CategoryUploadEntity uploadEntity = (CategoryUploadEntity) baseUploadEntity;
        uploadedTextView.setText(uploadEntity.getName());
    }

    /**
     * 设置已上传的云主项或素材条目视图
     */
    private void setUploadedListView(BaseUploadEntity baseUploadEntity) {
        categoryLayout.setVisibility(GONE);
        uploadingLayout.setVisibility(GONE);
        uploadedItemLayout.setVisibility(VISIBLE);

        MaterialListEntity.MaterialListItemEntity itemEntity = (MaterialListEntity.MaterialListItemEntity) baseUploadEntity;

        // Only a value of exactly 1 shows the share label; any other value hides it.
        if (itemEntity.getIs_share() == 1) {
            shareLabelView.setVisibility(VISIBLE);
        } else {
            shareLabelView.setVisibility(GONE);
        }

        // INVISIBLE rather than GONE, so these views keep their space in the row layout.
        materialLabels.setVisibility(View.INVISIBLE);
        checkButton.setVisibility(View.INVISIBLE);

        achievementName.setText(itemEntity.getFile_name());

        MaterialUtils.highlightKeyword(getContext(), achievementName, itemEntity.getFile_name(), "");

        String ext = itemEntity.getFile_ext();
        // Both the drawable and the resource are cleared first, so a reused row does not keep the
        // previous item's icon while a cover loads.
        materialIcon.setImageDrawable(null);
        materialIcon.setImageResource(0);
        // File type is checked first: 0 gets the folder icon and 2 the audio icon. Otherwise the
        // extension is matched as a substring of each list, in order, and the first list that
        // contains it wins. An empty or null extension gets the generic icon.
        if (itemEntity.getFile_type() == 0) {
            materialIcon.setImageResource(R.drawable.image_folder);
        } else if (2 == itemEntity.getFile_type()) {
            materialIcon.setImageResource(R.drawable.image_yinpin);
        } else if (TextUtils.isEmpty(ext)) {
            materialIcon.setImageResource(R.drawable.image_non);
        } else if ("mp4,mov,3gp,avi,flv,mpg,mkv,wmv".contains(ext)) {
            // For example, ext "mkv" matches the video list. With no cover URL the row gets the
            // generic video icon; otherwise the cover is loaded, with the placeholder shown
            // meanwhile.
            if (TextUtils.isEmpty(itemEntity.getCover())) {
                materialIcon.setImageResource(R.drawable.image_video);
            } else {
                ImageLoader.getInstance().displayImage(itemEntity.getCover(),
                        materialIcon,
                        DisplayOptions.buildOptionsForType(R.drawable.placeholder));
            }
        } else if ("doc,docx".contains(ext)) {
            materialIcon.setImageResource(R.drawable.image_word);
        } else if ("txt".contains(ext)) {
            materialIcon.setImageResource(R.drawable.image_txt);
        } else if ("ppt,pptx".contains(ext)) {
            materialIcon.setImageResource(R.drawable.image_ppt);
        } else if ("xls,xlsx".contains(ext)) {
            materialIcon.setImageResource(R.drawable.image_excel);
        } else if ("pdf".contains(ext)) {
            materialIcon.setImageResource(R.drawable.image_pdf);
        } else if ("zip".contains(ext)) {
            materialIcon.setImageResource(R.drawable.image_zip);
        } else if ("jpg,jpeg,png,bmp,gif".contains(ext)) {
            // Image files display their cover URL, not a local path.
            ImageLoader.getInstance().displayImage(itemEntity.getCover(),
                    materialIcon,
                    DisplayOptions.buildOptionsForType(R.drawable.placeholder));
        } else {
            materialIcon.setImageResource(R.drawable.image_non);
        }

        // A size of 0 hides the size text completely rather than showing a zero size.
        if (itemEntity.getFile_size() == 0) {
            materialSize.setVisibility(GONE);
        } else {
            materialSize.setVisibility(VISIBLE);
            materialSize.setText(KitchenUtils.formatFileSize(0.1f, itemEntity.getFile_size()));
        }

        // The dot and the time are shown or hidden together, so the separator never appears
        // without a date next to it.
        if (TextUtils.isEmpty(itemEntity.getCreated_at())) {
            materialItemDot.setVisibility(GONE);
            materialUploadTime.setVisibility(GONE);
        } else {
            materialItemDot.setVisibility(VISIBLE);
            materialUploadTime.setVisibility(VISIBLE);
            // The date pattern comes from a string resource, so the displayed format follows the
            // resource.
            materialUploadTime.setText(KitchenUtils.formatDate(itemEntity.getCreated_at(), getContext().getString(R.string.text_date_second_style_one)));
        }

        // The duration badge appears only for file types 2 and 3; type 2 also received the audio
        // icon above.
        if (itemEntity.getFile_type() == 2 || itemEntity.getFile_type() == 3) {
            materialDuration.setText(KitchenUtils.formatDuration(itemEntity.getDuration()));
            materialDuration.setVisibility(VISIBLE);
        } else {
            materialDuration.setVisibility(GONE);
        }

        // Copying into a new list hands setLabels a non-null list even when pretrials is null; in
        // that case the count passed is 0.
        List<String> pretrialArray = itemEntity.getPretrials();
        List<String> wordList = new ArrayList<>();
        if (pretrialArray != null) {
            wordList.addAll(pretrialArray);
        }
        materialLabels.setLabels(wordList, pretrialArray != null ? pretrialArray.size() : 0);
    }

    /**
     * 设置上传中视图
     */
    private void setUploadingView(BaseUploadEntity baseUploadEntity) {
        categoryLayout.setVisibility(GONE);
        uploadedItemLayout.setVisibility(GONE);
        uploadingLayout.setVisibility(VISIBLE);

        // This cast is valid only because bind routes here after an instanceof UploadFileEntity
        // check.
        UploadFileEntity uploadFileEntity = (UploadFileEntity) baseUploadEntity;

        // The thumbnail comes from the local file path, since the file is not yet on the server.
        ImageDisplayHelper.display(uploadFileEntity.getFilePath(),
                uploadMaterialIcon,
                DisplayOptions.buildOptionsForType(R.drawable.placeholder));

        materialName.setText(uploadFileEntity.getFileName());
        uploadMaterialSize.setText(KitchenUtils.formatFileSize(0.1f, uploadFileEntity.getFileSize()));

        // UPLOADING shows the progress bar, the speed and a cancel action. UPLOAD_FAIL shows the
        // retry icon, red retry text and no bar. Every other state is shown as waiting, with the
        // cancel text and no bar or speed.
        if (uploadFileEntity.getUploadFileState() == NickUploadFileState.UPLOADING) {
            uploadAgainIcon.setVisibility(GONE);
            uploadTextView.setText(getContext().getString(R.string.cancel));
            uploadTextView.setTextColor(ContextCompat.getColor(getContext(), com.zt.player.R.color.color_999999));
            uploadProgressBar.setVisibility(VISIBLE);
            uploadProgressBar.setProgress(uploadFileEntity.getProgress());
            materialUploadStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_45a1ff));
            materialUploadStateTextView.setText(R.string.upload_doing);
            materialUploadSpeed.setVisibility(VISIBLE);
            // An empty speed leaves whatever text the speed view already had.
            if (! TextUtils.isEmpty(uploadFileEntity.getSpeed())) {
                materialUploadSpeed.setText(uploadFileEntity.getSpeed());
            }
        }else if (uploadFileEntity.getUploadFileState() == NickUploadFileState.UPLOAD_FAIL) {
            uploadAgainIcon.setVisibility(VISIBLE);
            uploadTextView.setText(getContext().getString(R.string.repetition));
            uploadTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff7062));
            uploadProgressBar.setVisibility(GONE);
            materialUploadStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff7062));
            materialUploadStateTextView.setText(R.string.text_upload_fail);
            materialUploadSpeed.setVisibility(GONE);
        }
        else {
            uploadAgainIcon.setVisibility(GONE);
            uploadTextView.setText(getContext().getString(R.string.cancel));
            uploadTextView.setTextColor(ContextCompat.getColor(getContext(), com.zt.player.R.color.color_999999));
            uploadProgressBar.setVisibility(GONE);
            materialUploadStateTextView.setTextColor(ContextCompat.getColor(getContext(), com.zt.player.R.color.color_999999));
            materialUploadStateTextView.setText(getContext().getString(R.string.upload_waiting));
            materialUploadSpeed.setVisibility(GONE);
        }

        // throttleFirst lets the first click through and drops any further clicks within the next
        // 2 seconds. For example, taps at 0 s, 1 s and 2.5 s post two events, at 0 s and 2.5 s.
        RxView.clicks(uploadTextView)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(v -> {
                    // The same event type is posted whether the button reads cancel or retry, so
                    // the subscriber has to read the entity's state to act on it.
                    EBEntity eb = new EBEntity(EBOperator.CMS_MATERIAL_UPLOAD_OPERATION);
                    eb.object = uploadFileEntity;
                    EventBus.getDefault().post(eb);
                });
    }

    /**
     * A material item is checked first, then an upload file; every other entity falls through to
     * the category view.
     */
    public void bind(BaseUploadEntity baseUploadEntity) {
        if (baseUploadEntity instanceof MaterialListEntity.MaterialListItemEntity) {
            setUploadedListView(baseUploadEntity);
        }else if (baseUploadEntity instanceof UploadFileEntity) {
            setUploadingView(baseUploadEntity);
        }else {
            setCategoryView(baseUploadEntity);
        }
    }

}
