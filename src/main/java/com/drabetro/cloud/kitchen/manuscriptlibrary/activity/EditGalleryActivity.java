/*
 * A gallery editor. Images live in a `GalleryCreateView` and are uploaded one at a time through
 * the base class's `uploadFiles` queue and uploader. `batchMode` picks how upload callbacks are
 * handled: adding images turns it on so that results update the gallery rows, and `submit` turns
 * it off, shows a loading dialog and hands uploading to the base class. Submitting is refused
 * while `uploadFiles` is non-empty. The body sent carries one `GalleryItemEntity` per gallery
 * image.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.generalmanuscript.BaseCreateManuscriptEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.GalleryItemEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptImageDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.GalleryCreateView;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.utils.FileUploadStatus;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.util.FileUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class EditGalleryActivity extends ManuscriptBaseEditActivity implements GalleryCreateView.GalleryCreateListener {
    protected GalleryCreateView galleryView;
    protected TextView descriptionButton; //批量设置描述按钮
    /**
     * True from `onAddClick` until `submit`. It decides whether upload callbacks update gallery
     * rows or go to the base handling.
     */
    protected boolean batchMode; //批量模式
    /**
     * Set on upload progress and cleared on success or error in batch mode. Together with the
     * queue, it decides whether new images wait or start an upload.
     */
    protected boolean uploading;

    @Override
    protected int getLayoutId() {
        return R.layout.manuscript_edit_gallery_activity;
    }

    @Override
    protected void bindDetailData() {
        // Images already on the manuscript are marked uploaded and counted, so `uploadIndex`
        // starts after them. With 3 existing images, `uploadIndex` becomes 3.
        if (manuscriptDetail != null && manuscriptDetail.getPic_data() != null &&
                manuscriptDetail.getPic_data().size() != 0) {
            List<ManuscriptImageDetailEntity> picData = manuscriptDetail.getPic_data();
            for (ManuscriptImageDetailEntity entity : picData) {
                entity.setUploadState(FileUploadStatus.UPLOAD_SUCCESS);
                uploadedUrls.add(entity.getUrl());
            }
            uploadIndex = picData.size();
            galleryView.addImages(picData);
        }
    }

    @Override
    protected boolean validateSubmit() {
        // A non-empty queue means uploads are still outstanding.
        if (uploadFiles.size() > 0) {
            ToastUtils.showToast(this, getString(R.string.uploading_can_not_commit));
            return false;
        }
        return super.validateSubmit();
    }

    @Override
    protected void doSubmit(BaseCreateManuscriptEntity body) {
        body.setPic_data(filterCategories());
        String url = isEditing ? "contents/edit_picture" : "contents/add_picture";
        KitchenRequest.getInstance().postJsonData(url, body, String.class, saveSubscriber);
    }

    @Override
    protected void extractThumb() {
        if (getGalleryImages().size() == 0) {
            ToastUtils.showToast(this, getString(R.string.no_thumb_notice));
            return;
        }
        if (thumbPaths == null) thumbPaths = new ArrayList<>();
        thumbPaths.clear();
        for (int i = 0; i < getGalleryImages().size(); i++) {
            ManuscriptImageDetailEntity entity = getGalleryImages().get(i);
            // A local file path is preferred over the remote URL, so images that are not yet
            // uploaded can still be offered as thumbnails.
            String url = TextUtils.isEmpty(entity.getFilePath()) ? entity.getUrl() : entity.getFilePath();
            thumbPaths.add(url);
        }
        showThumbPicker();
    }

    @Override
    public void onImageRemoved(int index) {
        ManuscriptImageDetailEntity entity = getGalleryImages().get(index);
        // The cleanup depends on the image's upload state: uploaded, uploading, or still waiting
        // in the queue.
        if (entity.getUploadState() == FileUploadStatus.UPLOAD_SUCCESS) {
            // `uploadIndex` is never decremented below zero.
            if (uploadIndex > 0) uploadIndex--;
            uploadedUrls.remove(entity.getFilePath());
        } else if (entity.getUploadState() == FileUploadStatus.UPLOADING) {
            uploadedUrls.remove(entity.getFilePath());
            // The running upload is cancelled, and images after the removed one lose their queued
            // flag so that a rebuilt queue (`uploadAll` in batch mode) includes them again.
            if (uploader != null) uploader.cancel();
            for (int i = 0; i < getGalleryImages().size(); i++) {
                if (i > index) {
                    ManuscriptImageDetailEntity removeEntity = getGalleryImages().get(i);
                    removeEntity.setAddUploadList(false);
                }
            }
            uploadPendingImages();
        } else {
            // An image still waiting is dropped from the queue by matching its file path. Only the
            // first match is removed.
            for (int i = 0; i < uploadFiles.size(); i++) {
                UploadFileEntity uploadEntity = uploadFiles.get(i);
                if (entity.getFilePath().equals(uploadEntity.getFilePath())) {
                    uploadFiles.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onImageEdited(int index) {
        // An edited image is queued again; the upload starts now only if none is running.
        uploadIndex = index;
        uploadFiles.add(new UploadFileEntity(getGalleryImages().get(index).getFilePath()));
        if (!uploading) uploadNextFile();
    }

    @Override
    public void onAddClick(boolean singleMode) {
        photoTimestamp = System.currentTimeMillis();
        // Adding enters batch mode with multi-pick before the source dialog opens.
        batchMode = true;
        pickSingle = false;
        showImageSourceDialog();
    }

    @Override
    protected void useImagePath(String imagePath) {
        if (pickSingle) {
            super.useImagePath(imagePath);
        } else {
            ManuscriptImageDetailEntity entity = new ManuscriptImageDetailEntity(imagePath);
            entity.setTitle(tempPhotoPath);
            galleryView.addImage(entity);
            // While an upload is busy, the new image waits in the queue; otherwise uploading
            // starts.
            if (hasPendingUploads()) {
                uploadFiles.add(new UploadFileEntity(imagePath));
            } else {
                uploadPendingImages();
            }
        }
    }

    @Override
    protected void uploadPendingImages() {
        // Batch mode rebuilds the queue from the whole gallery. Otherwise any running upload is
        // cancelled before the base handling.
        if (batchMode) {
            uploadAll();
        } else {
            if (uploader != null) uploader.cancel();
            super.uploadPendingImages();
        }
    }

    private boolean hasPendingUploads() {
        // The activity counts as busy while an upload is in flight or files remain queued.
        return uploading || uploadFiles.size() > 0;
    }

    private void uploadAll() {
        List<ManuscriptImageDetailEntity> list = getGalleryImages();
        if (list.isEmpty()) return;
        // The queue is cleared and then refilled by `selectCheckedCategories`, which skips images
        // already flagged as queued.
        uploadFiles.clear();
        selectCheckedCategories(list);
        uploadNextFile();
    }

    private List<ManuscriptImageDetailEntity> buildEntities(ArrayList<String> photos) {
        List<ManuscriptImageDetailEntity> imageDetailEntities = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            String filePath = photos.get(i);
            ManuscriptImageDetailEntity file = new ManuscriptImageDetailEntity(filePath);
            // This title becomes the description in `filterCategories` when the user leaves the
            // description empty.
            file.setTitle(FileUtils.getFileWithSuffix(filePath));
            imageDetailEntities.add(file);
        }
        return imageDetailEntities;
    }

    @Override
    protected void onDestroy() {
        if (uploader != null) uploader.cancel();
        super.onDestroy();
    }

    @Override
    public void onViewClicked(View v) {
        // The right icon is the batch description button: position -1 opens the caption dialog
        // for every image, before the base class handles the click.
        if (v.getId() == com.zt.player.R.id.right_icon) galleryView.onDescriptionClick(-1);
        super.onViewClicked(v);
    }

    protected List<ManuscriptImageDetailEntity> getGalleryImages() {
        return galleryView.getList();
    }

    @Override
    protected void submit(int type) {
        // This is the same guard as `validateSubmit`, so a type 0 submit is blocked too.
        if (uploadFiles.size() > 0) {
            ToastUtils.showToast(this, getString(R.string.uploading_can_not_commit));
            return;
        }
        boolean verified;
        switch (type) {
            // Type 0 checks only the title; every other type runs full validation.
            case 0:
                verified = isTitleValid();
                break;
            default:
                verified = validateSubmit();
                break;
        }
        if (!verified) return;
        // Leaving batch mode sends the upload callbacks of this submit to the base class.
        batchMode = false;
        LoadingDialog.show(activity);
        uploadPendingImages();
    }

    protected List<GalleryItemEntity> filterCategories() {
        List<ManuscriptImageDetailEntity> list = getGalleryImages();
        if (list == null || list.size() == 0) return new ArrayList<>();
        List<GalleryItemEntity> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ManuscriptImageDetailEntity entity = list.get(i);
            GalleryItemEntity item = new GalleryItemEntity();
            // An empty description falls back to the title; an image titled `a.jpg` with no
            // description is sent with desc `a.jpg`.
            item.setDesc(TextUtils.isEmpty(entity.getDesc()) ? entity.getTitle() : entity.getDesc());
            item.setId(entity.getId());
            item.setUrl(entity.getUrl());
            newList.add(item);
        }
        return newList;
    }

    @Override
    protected boolean isThumbValid(boolean showToast) {
        // The gallery is valid once it holds at least one image.
        boolean valid = getGalleryImages() != null && getGalleryImages().size() > 0;
        if (!valid && showToast)
            ToastUtils.showToast(activity, activity.getString(R.string.please_add_gallery_content));
        return valid;
    }

    @Override
    protected void initView() {
        super.initView();
        titleView.setTitle(isEditing ? R.string.edit_gallery : R.string.create_gallery);
        // The shared right icon, with its id from another module's R class, is relabelled as the
        // batch description button.
        descriptionButton = (TextView) findView(com.zt.player.R.id.right_icon);
        descriptionButton.setText(R.string.text_batch_set_description);
        descriptionButton.setTextSize(15);
        galleryView = (GalleryCreateView) findView(R.id.gallery_list);
        galleryView.setGalleryCreateViewListener(this);
        titleET.setHint(R.string.gallery_title_required);
    }

    @Override
    protected void onUploadSuccess(int position, UploadResultEntity data) {
        // In batch mode, success records the result in the row at `position`. Unlike the error
        // path, it does not remove the queue head here.
        if (batchMode) {
            uploading = false;
            galleryView.setUploadResult(position, data);
        } else
            super.onUploadSuccess(position, data);
    }

    @Override
    protected void onUploadProgress(int position, double progress) {
        if (batchMode) {
            uploading = true;
            // The progress fraction becomes a percentage, so 0.42 gives 42.
            galleryView.moveItem(position, (int) (progress * 100));
        } else
            super.onUploadProgress(position, progress);
    }

    @Override
    protected void onUploadError(int position, Throwable throwable) {
        if (batchMode) {
            uploading = false;
            // A failed item is marked, dropped from the queue head, and the next file starts; an
            // emptied queue ends the run.
            galleryView.setItemUploadFail(position);
            uploadFiles.remove(0);
            if (uploadFiles.isEmpty()) return;
            uploadNextFile();
        } else
            super.onUploadError(position, throwable);
    }

    @Override
    protected void handlePickedPhotos(Intent data) {
        if (data == null) return;
        ArrayList<String> list = data.getStringArrayListExtra("selectPhotos");
        if (list == null || list.size() == 0) return;
        // In single-pick mode only the first returned path is used.
        if (pickSingle) {
            useImagePath(list.get(0));
        } else {
            List<ManuscriptImageDetailEntity> photos = buildEntities(list);
            galleryView.addImages(photos);
            // While busy, the new photos are only queued behind the current upload; otherwise
            // uploading starts.
            if (hasPendingUploads()) {
                selectCheckedCategories(photos);
            } else {
                uploadPendingImages();
            }
        }
    }

    private void selectCheckedCategories(List<ManuscriptImageDetailEntity> photos) {
        if (photos == null || photos.size() == 0) return;
        for (int i = 0; i < photos.size(); i++) {
            ManuscriptImageDetailEntity entity = photos.get(i);
            String filePath = entity.getFilePath();
            // Images without a local path, which are already remote, and images already flagged
            // are skipped. The flag keeps a file from entering the queue twice.
            if (!TextUtils.isEmpty(filePath) && !entity.isAddUploadList()) {
                entity.setAddUploadList(true);
                uploadFiles.add(new UploadFileEntity(filePath));
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
