/*
 * Creates or edits a photo gallery manuscript on top of the inherited gallery editor, either
 * publishing it through KitchenRequest.sendGallery or saving it as a local draft. Tapping the
 * right icon calls submit, which checks the input, requires a category, shows the loading dialog
 * and starts the pending image uploads. uploadNextFile sends the head of uploadFiles and moves on
 * to the next file after each success. Drafts are a list of DataContentBean stored under draftKey;
 * they are read and written on a short-lived HandlerThread, and the activity finishes on the UI
 * thread. An AMap location listener fills the coordinates and address sent with both paths.
 */
package com.drabetro.cloud.kitchen.photogallery;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.drabetro.cloud.kitchen.generalmanuscript.BaseCreateManuscriptEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.EditGalleryActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.GalleryItemEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptImageDetailEntity;
import com.drabetro.cloud.kitchen.material.MaterialUtils;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.upload.OpenAPIBaseEntity;
import com.drabetro.cloud.kitchen.upload.UploadManager2;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.LocationHelper;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.ColumnEntity;
import com.drabetro.reporter.model.DataContentBean;
import com.drabetro.reporter.model.FileEntity;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * Function:图集上传
 *
 */
public class PhotoGalleryActivity extends EditGalleryActivity implements AMapLocationListener {

    /**
     * Latitude, longitude and address stay 0.0, 0.0 and null until a fix with a non-empty address
     * arrives, and those defaults are what gets sent or saved before that.
     */
    private double latitude;
    private double longitude;
    private String address;

    private UploadManager2 uploadManager;
    private AccountEntity account;
    private LocationHelper locationHelper;
    /**
     * True when manuscriptDetail exists with id 0, which this class treats as a local draft:
     * publishing it deletes the stored entry, and saving it replaces that entry.
     */
    private boolean isEditing2;
    /**
     * Per-user key: initData appends the user cloud id when an account exists, so each user has a
     * separate draft list.
     */
    private String draftKey = "article_draft";
    private String contentId = null;

    private void submitGallery() {
        joinCategoryIds();
        // A draft's contentId is the millisecond timestamp from storeDraft, so it is sent only
        // when the manuscript is not a local draft.
        String id = isEditing ? "1" : null;
        // The "1" id marks an edit of an existing manuscript and stays null for a new one.
        KitchenRequest.getInstance().sendGallery(categoryIds, AccountUtils.getSiteCloudId(activity), isEditing2 ? null : contentId, titleET.getText().toString(),
                buildImagesJson(), AccountUtils.getValidUserCloudId(activity), address, String.valueOf(longitude),
                String.valueOf(latitude), id, "2", String.class, new CmsSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(String data) {
                        // 发布成功
                        DataContentBean event = new DataContentBean();
                        // The event carries the publish time in seconds, so currentTimeMillis 5000
                        // gives 5.
                        event.setCreated(System.currentTimeMillis() / 1000);
                        event.setTitle(titleET.getText().toString());
                        EventBus.getDefault().post(event);
                        // A published local draft is removed from storage first, and removeDraft
                        // then finishes the activity itself; the other cases finish right away
                        // with code 1.
                        if (isEditing2) {
                            removeDraft();
                        } else {
                            finishWithCode(activity, 1);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showToast(activity, msg);
                        // On failure the activity stays open with its input, so the user can
                        // retry.
                        LoadingDialog.dismiss(activity);
                    }
                });
    }

    // 作为草稿时，删除已上传过的草稿
    private void removeDraft() {
        HandlerThread handlerThread = new HandlerThread("article_draft");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(() -> {
            List<DataContentBean> drafts = (List<DataContentBean>) StorageUtils.loadObject(activity,
                    draftKey);
            // A missing list is treated as empty, so an empty list is written back.
            if (drafts == null) drafts = new ArrayList<>();
            int size = drafts.size();
            for (int i = 0; i < size; i++) {
                DataContentBean dataContentBean = drafts.get(i);
                // Only the first entry whose contentid matches the manuscript's content_id is
                // removed.
                if (manuscriptDetail.getContent_id().equals(dataContentBean.getContentid())) {
                    drafts.remove(i);
                    break;
                }
            }
            StorageUtils.saveObject(activity, draftKey, drafts);
            // The thread is quit after the write, so each draft operation uses and then drops its
            // own thread.
            handlerThread.quit();
            runOnUiThread(() -> {
                LoadingDialog.dismiss(activity);
                finishWithCode(activity, 1);
            });
        });
    }

    /**
     * Maps each gallery image to its id, url and description; if serialization throws, null is
     * returned without notice.
     */
    private String buildImagesJson() {
        List<ManuscriptImageDetailEntity> details = getGalleryImages();
        List<GalleryDataEntity> list = new ArrayList<>();
        for (GalleryItemEntity item : details) {
            GalleryDataEntity entity = new GalleryDataEntity();
            entity.setId(item.getId());
            entity.setUrl(item.getUrl());
            entity.setDescription(item.getDesc());
            list.add(entity);
        }
        String json = null;
        try {
            json = JsonUtils.toJsonString(list);
        } catch (Exception e) { }
        return json;
    }

    /**
     * 创建缩略图的json
     */
    private String buildThumbsJson() {
        List<ManuscriptImageDetailEntity> details = getGalleryImages();
        // With no images there is no thumb JSON, so the draft's thumb is null.
        if (details == null || details.size() == 0) return null;
        List<ManuscriptEntity.Thumb> list = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            ManuscriptEntity.Thumb thumb = new ManuscriptEntity.Thumb();
            thumb.setUrl(details.get(i).getUrl());
            thumb.setId(details.get(i).getId());
            list.add(thumb);
        }
        String json = null;
        try {
            json = JsonUtils.toJsonString(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private void restoreCategory() {
        String string = PrefsUtils.getString(this, "category");
        ColumnEntity entity = null;
        try {
            entity = JsonUtils.parseObject(string, ColumnEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Preselection from the cached column data happens only when contentId is set, that is
        // when editing or reopening a draft; the selected view is then given the current
        // categories in every case.
        if (!TextUtils.isEmpty(contentId)) { // 修改或草稿时判断栏目的选中状况
            applyColumnData(entity);
        }
        selectedCategoryView.setData(categories);
    }

    private void storeDraft() {
        LoadingDialog.show(activity);
        HandlerThread handlerThread = new HandlerThread("article_draft");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(() -> {
            joinCategoryIds();
            List<DataContentBean> drafts = (List<DataContentBean>) StorageUtils.loadObject(activity,
                    draftKey);
            DataContentBean content = new DataContentBean();
            content.setTitle(titleET.getText().toString());
            // categoryIds comes from the joinCategoryIds call above, so the draft keeps the
            // selection as it was at save time.
            content.setCategory(categoryIds);
            content.setModelid(2);
            content.setThumb(buildThumbsJson());
            // Saving a local draft again keeps its id so the stored entry is replaced in place; a
            // new draft gets the current millisecond time, such as "1700", as its id.
            content.setContentid(isEditing2 ? manuscriptDetail.getContent_id() : String.valueOf(System.currentTimeMillis()));
            content.setLat(String.valueOf(latitude));
            content.setLon(String.valueOf(longitude));
            content.setLocation(address);

            // When editing a draft whose id matches no stored entry, nothing is added and the list
            // is saved unchanged.
            if (isEditing2) {
                int size = drafts.size();
                for (int i = 0; i < size; i++) {
                    DataContentBean dataContentBean = drafts.get(i);
                    if (manuscriptDetail.getContent_id().equals(dataContentBean.getContentid())) {
                        drafts.set(i, content);
                        break;
                    }
                }
            } else {
                if (drafts == null) drafts = new ArrayList<>();
                drafts.add(content);
            }

            StorageUtils.saveObject(activity, draftKey, drafts);
            handlerThread.quit();
            runOnUiThread(() -> {
                LoadingDialog.dismiss(activity);
                finishWithCode(activity, 1);
            });
        });
    }


    @Override
    protected void bindDetailData() {
        super.bindDetailData();
        restoreCategory();
    }

    @Override
    protected void fillFromDetail() {
        if (manuscriptDetail != null) {
            // categoryIds and contentId are set before restoreCategory, so its contentId check
            // sees the edited manuscript; the superclass fill runs last.
            categoryIds = manuscriptDetail.getCategory();
            contentId = manuscriptDetail.getContent_id();
        }
        restoreCategory();
        super.fillFromDetail();
    }

    @Override
    protected void loadCategories() {
        String categoryjs = PrefsUtils.getString(this, "category");
        // The cached column JSON is used when present, and the network is asked only when the
        // cache is empty.
        if (!TextUtils.isEmpty(categoryjs)) {
            parseCategories(categoryjs);
            return;
        }
        ReporterApi.getCategories(AccountUtils.getSiteCloudId(activity), AccountUtils.getValidUserCloudId
                (activity), new ReporterApi.CategoryCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // The raw response is cached before parsing, so a later call reads it from prefs.
                PrefsUtils.putValue(activity, "category", s);
                if (s == null) return;
                parseCategories(s);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(activity, msg);
            }
        });
    }

    @Override
    protected void saveDraft() {
        if (isEditing) {
            // When editing, a back-key press is simulated so the inherited back handling decides
            // what happens, instead of writing a local draft.
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.KEYCODE_BACK, KeyEvent
                    .KEYCODE_BACK));
        } else {
            if (isTitleValid()) {
                storeDraft();
            }
        }
    }

    @Override
    protected void submitManuscript() {
        doSubmit(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.zt.player.R.id.right_icon) {
            submit(1);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) locationHelper.stopLocation();
        // Stops the location updates and cancels any upload still running, so neither calls back
        // into the finished activity.
        if (uploadManager != null) uploadManager.cancel();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes without an address are ignored; after the first usable one, updates stop, so later
        // moves are not recorded.
        if (aMapLocation == null || StringUtils2.isEmpty(aMapLocation.getAddress())) return;
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        address = aMapLocation.getAddress();
        locationHelper.stopLocation();
    }

    /**
     * 上传下一个文件
     */
    @Override
    protected void uploadNextFile() {
        // The path is recorded before the upload starts, and a failure removes this last entry
        // again, so uploadedUrls lists only files that did not fail.
        uploadedUrls.add(uploadFiles.get(0).getFilePath());
        UploadFileEntity uploadFile = uploadFiles.get(0);
        OpenAPIBaseEntity entity = new OpenAPIBaseEntity();
        if (account != null) {
            entity.setCustomId(account.getUser_info().getCloud_id());
            entity.setSiteId("" + account.getSite_info().getCloud_id());
        }
        entity.setFilePath(uploadFile.getFilePath());
        String type = MaterialUtils.getFileCategory(uploadFile.getFilePath());
        entity.setFileType(type);
        uploadManager = new UploadManager2(activity, entity, new UploadSubscriber<FileEntity>() {
            @Override
            public void onSuccess(FileEntity fileEntity) {
                uploadFiles.remove(0);
                UploadResultEntity entity = new UploadResultEntity();
                // The server id must be numeric text, because Integer.parseInt throws on anything
                // else.
                entity.setId(Integer.parseInt(fileEntity.getId()));
                entity.setUrl(fileEntity.getUrl());
                onUploadSuccess(uploadIndex, entity);
                // The next file starts only after a success; a failure reports its index and
                // leaves the remaining files queued.
                if (!uploadFiles.isEmpty()) {
                    uploadNextFile();
                }
                uploadIndex++;
            }

            @Override
            public void onFailure(Throwable e) {
                uploadedUrls.remove(uploadedUrls.size() - 1);
                onUploadError(uploadIndex, e);
                uploadIndex++;
            }

            @Override
            public void onLoading(long current, long total) {
                // Progress is a fraction: 512 of 2048 bytes gives 0.25.
                double v = current / (double) total;
                onUploadProgress(uploadIndex, v);
            }
        });
        uploadManager.start();
    }

    @Override
    protected void submit(int type) {
        if (!validateSubmit()) return;
        // Publishing needs at least one selected column; without one a toast asks for it and
        // nothing is uploaded.
        if (categories == null || categories.isEmpty()) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_select_column));
            return;
        }
        // Clears batchMode before the pending images are uploaded.
        batchMode = false;
        LoadingDialog.show(activity);
        uploadPendingImages();
    }

    @Override
    protected void loadContent() {
        super.loadContent();
        // Hides thumbs, topic, bottom actions and subtitle, which this gallery screen does not
        // use, and marks the category as required.
        findView(R.id.thumbs_layout).setVisibility(View.GONE);
        findView(R.id.relative_select_topic_view).setVisibility(View.GONE);
        findView(R.id.bottom_operate_layout).setVisibility(View.GONE);
        showSubtitleView.setVisibility(View.GONE);
        findView(R.id.category_need_text).setVisibility(View.VISIBLE);
        // The description button gets this activity as its click listener and commit styling, but
        // it stays hidden.
        descriptionButton.setOnClickListener(this);
        descriptionButton.setVisibility(View.GONE);
        descriptionButton.setText(R.string.commit);
        descriptionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        descriptionButton.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
        titleView.setTitle(isEditing ? R.string.edit_gallery : R.string.send_atlas);
    }

    @Override
    public void reportTopic(int index) {
        // Only indexes 8 and 9 save a draft, and only when the title is valid; every other index
        // is ignored.
        if ((index == 8 || index == 9) && isTitleValid()) {
            storeDraft();
        }
    }

    @Override
    protected void parseCategories(String categoryjs) {
        ColumnEntity entity = null;
        try {
            entity = JsonUtils.parseObject(categoryjs, ColumnEntity.class);
        } catch (Exception e) { }
        // An unparsable cache or one without data is cleared to "", so the next loadCategories
        // fetches from the network again.
        if (entity == null || entity.getData() == null) {
            PrefsUtils.putValue(activity, "category", "");
            return;
        }
        showCategoryDialog(entity.getData().getData());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        account = AccountUtils.getAccount(activity);
        if (isEditing) {
            // When editing, contentId starts as the manuscript's content id, so sendGallery
            // targets that manuscript.
            contentId = manuscriptDetail.getContent_id();
        }
        if (account != null) {
            draftKey += AccountUtils.getValidUserCloudId(activity);
        }
        // Location starts here, so coordinates are usually set by the time the user publishes or
        // saves.
        locationHelper = new LocationHelper(activity, this);
        locationHelper.applyOption();
        locationHelper.startLocation();
        isEditing2 = manuscriptDetail != null && manuscriptDetail.getId() == 0;
    }

    @Override
    protected void doSubmit(BaseCreateManuscriptEntity createEntity) {
        // The createEntity argument is not used; the gallery is built from the screen's fields and
        // images.
        submitGallery();
    }
}
