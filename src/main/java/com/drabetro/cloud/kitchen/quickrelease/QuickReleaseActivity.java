/*
 * Turns the inherited article editor into a quick-release form. A title, one thumbnail and at
 * least one column are required, while topics, the subtitle and thumbnail extraction are hidden. A
 * location fix starts when the screen opens, and its latitude, longitude and address go into both
 * local drafts and the submitted report. Columns come from a JSON string cached in preferences and
 * are fetched from the server only when that cache is empty. Drafts are a per-user list of
 * DataContentBean, read and written on a background HandlerThread; a successful submit posts an
 * EventBus event and, for a manuscript whose id is 0, deletes its draft before finishing.
 */
package com.drabetro.cloud.kitchen.quickrelease;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.drabetro.cloud.kitchen.entity.ThumbEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.BaseCreateManuscriptEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.EditArticleActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.KitchenEditorActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ImageEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.ImageUploadTool;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.QuickReleaseImageUploadTool;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.LocationHelper;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.ColumnEntity;
import com.drabetro.reporter.model.DataContentBean;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * @description : 快速发布
 */
public class QuickReleaseActivity extends EditArticleActivity implements AMapLocationListener, ImageUploadTool.UploadCallback {
    /**
     * Base storage key for the draft list. initData appends the user cloud id when an account
     * exists, so each user keeps a separate list.
     */
    private String draftKey = "article_draft";
    private LocationHelper locationHelper;
    /**
     * Set by onLocationChanged. They stay 0.0 until a fix with a non-empty address arrives, and
     * are sent as strings in drafts and submissions.
     */
    private double latitude, longitude;
    private String address;
    /**
     * True when the opened manuscript detail has id 0. For such a manuscript, saving replaces its
     * existing draft entry instead of appending, a successful submit deletes that entry, and its
     * content id is not sent to the server.
     */
    private boolean isNewManuscript;
    private AccountEntity account;
    /**
     * Set only by onUploadResult on success; submitRelease uses its vid as the thumbnail id, which
     * overrides any id taken from the loaded detail.
     */
    private ImageEntity uploadedImage;//上传成功的图片，此处只会有一张
    /**
     * Set only in edit mode; loadCachedCategory uses it to decide whether to restore the selected
     * columns.
     */
    private String contentId = null;
    /**
     * 缩略图的vid
     */
    private String thumbId;

    @Override
    protected boolean validateSubmit() {
        // Unlike isTitleValid, this passes true to the title and thumbnail checks and also
        // requires a selected column. The checks stop at the first failure.
        if (!checkTitle(true)) return false;
        if (!isThumbValid(true)) return false;
        if (categories == null || categories.isEmpty()) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_select_column));
            return false;
        }
        return true;
    }

    /**
     * 校验数据
     *
     * @return
     */
    @Override
    protected boolean isTitleValid() {
        // Serves as the draft gate: the same title and thumbnail checks run with false, and no
        // column is required, so a draft can be saved before a column is chosen.
        if (!checkTitle(false)) return false;
        if (!isThumbValid(false)) return false;
        return true;
    }


    @Override
    protected void fillFromDetail() {
        //如果是草稿，就把分类信息加载进来
        if (manuscriptDetail != null) {
            // Category ids and the first thumbnail's id must be taken from the detail before
            // loadCachedCategory runs, so applyColumnData can match the cached columns against
            // them.
            categoryIds = manuscriptDetail.getCategory();
            if (manuscriptDetail.getThumb() != null && !manuscriptDetail.getThumb().isEmpty()) {
                thumbId = manuscriptDetail.getThumb().get(0).getId();
            }
        }
        loadCachedCategory();
        super.fillFromDetail();
    }

    @Override
    protected void loadCategories() {
        // A cached server response makes the request unnecessary. The cache stays in use until
        // parseCategories finds it unusable and clears it.
        String category = PrefsUtils.getString(this, "category");
        if (!TextUtils.isEmpty(category)) {
            parseCategories(category);
            return;
        }
        ReporterApi.getCategories(AccountUtils.getSiteCloudId(activity), AccountUtils.getValidUserCloudId(activity), new ReporterApi.CategoryCallback<String>() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(activity, errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                // The result is cached before parsing so later opens skip the request.
                PrefsUtils.putValue(activity, "category", result);
                if (result == null) {
                    return;
                }
                parseCategories(result);
            }
        });
    }

    @Override
    protected void parseCategories(String content) {
        // Parse errors are swallowed and handled like missing data: the cache is reset to an empty
        // string, so the next loadCategories fetches again, and no dialog is shown.
        ColumnEntity entity = null;
        try {
            entity = JsonUtils.parseObject(content, ColumnEntity.class);
        } catch (Exception e) {

        }
        if (entity == null || entity.getData() == null) {
            PrefsUtils.putValue(activity, "category", "");
            return;
        }
        showCategoryDialog(entity.getData().getData());
    }


    @Override
    protected void saveDraft() {
        //编辑状态下直接返回
        if (isEditing) {
            // In edit mode the draft button acts like pressing back through onKeyDown, so edited
            // manuscripts are never stored as drafts.
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK));
        } else if (isTitleValid()) {//校验通过才保存草稿
            storeDraft();
        }
    }

    @Override
    protected void submitManuscript() {
        // Submission skips the base class's entity building; doSubmit ignores its argument and
        // calls submitRelease.
        doSubmit(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            // Releases the location client created in initData.
            locationHelper.destroy();
        }
    }

    /**
     * 定位回调
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes without an address are ignored and the previous values stay. The first usable fix
        // stops updates, so at most one position is recorded per session unless location restarts.
        if (aMapLocation == null || StringUtils2.isEmpty(aMapLocation.getAddress())) {
            return;
        }
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        address = aMapLocation.getAddress();
        locationHelper.stopLocation();
    }

    /**
     * 上传下一个图片
     */
    @Override
    protected void uploadNextFile() {
        // Always uploads the head of uploadFiles. Its path is added to uploadedUrls first, so
        // onUploadResult can remove that last entry on failure; on success it drops the head of
        // uploadFiles. The image id is the current millisecond timestamp.
        List<ImageEntity> imageEntities = new ArrayList<>();
        uploadedUrls.add(uploadFiles.get(0).getFilePath());
        UploadFileEntity uploadFileEntity = uploadFiles.get(0);
        imageEntities.add(new ImageEntity("" + System.currentTimeMillis(), uploadFileEntity.getFilePath(), false));
        QuickReleaseImageUploadTool.getInstance(activity).setImages(imageEntities)
                .setForceNew(true)
                .setCallback(this)
                .uploadNext();
    }

    /**
     * 以快速发布模式打开编辑器
     */
    @Override
    protected void openEditor() {
        // Opens the rich editor in quick-release mode with the current detail; the result returns
        // under request code 110.
        Intent intent = new Intent();
        intent.setClass(activity, KitchenEditorActivity.class);
        intent.putExtra("isQuickRelease", true);
        intent.putExtra("ManuscriptDetailEntity", manuscriptDetail);
        startActivityForResult(intent, 110);
    }

    @Override
    protected void loadContent() {
        super.loadContent();
    }

    @Override
    protected void initView() {
        super.initView();
        relativeSelectTopicView.setVisibility(View.GONE);//主题设置不显示
        // The thumbnail type is fixed to a plain thumbnail, and the lines below disable its
        // chooser, since quick release takes a single image.
        thumbTypeText.setText(activity.getString(R.string.thumbnail));
        extractThumbView.setVisibility(View.INVISIBLE);//提取缩略图按钮不显示
        thumbTypeView.setOnClickListener(null);//缩略图的事件取消
        thumbTypeIcon.setVisibility(View.GONE);//三角形图标不显示
        titleView.setTitle(isEditing ? R.string.edit_article_quick : R.string.send_the_manuscripts);
        findView(R.id.category_need_text).setVisibility(View.VISIBLE);//把栏目的*显示
        showSubtitleView.setVisibility(View.GONE);//副标题不显示
    }

    /**
     * @param how
     */
    @Override
    public void reportTopic(int how) {
        //类型为8或9时才保存草稿
        if ((how == 8 || how == 9)) {
            //校验不通过不保存
            if (isTitleValid()) {
                // storeDraft finishes the activity with code 1 afterwards, so these two codes also
                // end editing.
                storeDraft();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The account is only used to decide whether draftKey gets the user id suffix.
        account = AccountUtils.getAccount(activity);

        // In edit mode manuscriptDetail has to be non-null here.
        if (isEditing) contentId = manuscriptDetail.getContent_id();

        if (account != null) {
            draftKey += AccountUtils.getValidUserCloudId(activity);
        }
        // Location starts as soon as data is initialised; results arrive in onLocationChanged.
        locationHelper = new LocationHelper(activity, this);
        locationHelper.applyOption();
        locationHelper.startLocation();

        // Example: a detail with id 0 gives true; a null detail or any other id gives false.
        isNewManuscript = manuscriptDetail != null && manuscriptDetail.getId() == 0;
    }

    /**
     * 设置缩略图
     * @param thumbnail
     */
    @Override
    protected void setThumbImage(ImageEntity thumbnail) {
        super.setThumbImage(thumbnail);
        // Applied after the base method, so the extract button stays hidden whenever a thumbnail
        // is set.
        extractThumbView.setVisibility(View.INVISIBLE);
    }

    /**
     * 上传图片的回调
     * @param finished   是否结束上传
     * @param success    是否成功
     * @param imageEntity 上传成功返回的图片实体类
     */
    @Override
    public void onUploadResult(boolean finished, boolean success, ImageEntity imageEntity) {
        // Progress reports are ignored and only final results are handled. Example: a first upload
        // that succeeds stores uploadedImage, removes the head of uploadFiles, reports
        // onUploadSuccess(0, …) and moves uploadIndex to 1. A success carrying a null entity
        // returns before uploadIndex changes.
        if (!finished) return;
        if (success) {
            if (imageEntity == null) return;
            uploadedImage = imageEntity;
            uploadFiles.remove(0);
            this.onUploadSuccess(uploadIndex, new UploadResultEntity());
        } else {
            //失败，移除上传成功的图片地址
            uploadedUrls.remove(uploadedUrls.size() - 1);
            this.onUploadError(uploadIndex, new Throwable(activity.getString(R.string.upload_fail)));
        }
        uploadIndex++;
    }

    /**
     * 保存草稿
     */
    private void storeDraft() {
        // The loading dialog is shown on the UI thread. Storage work runs on a fresh HandlerThread
        // that quits itself after saving, and dismissal and finishing are posted back to the UI
        // thread.
        LoadingDialog.show(activity);
        HandlerThread thread = new HandlerThread("article_draft");
        thread.start();
        Handler handler = new Handler(thread.getLooper());

        handler.post(() -> {
            joinCategoryIds();
            // The whole list is loaded, changed and written back under the same key.
            List<DataContentBean> old = (List<DataContentBean>) StorageUtils.loadObject(activity, draftKey);

            DataContentBean bean = new DataContentBean();
            bean.setTitle(titleET.getText().toString());
            bean.setCategory(categoryIds);
            bean.setModelid(1);
            // For an id-0 manuscript the detail's content id is kept, so the lookup below can find
            // its existing entry. Otherwise a millisecond timestamp gives the new entry its own
            // key.
            bean.setContentid(isNewManuscript ? manuscriptDetail.getContent_id() : String.valueOf(System.currentTimeMillis()));
            bean.setContent(content);
            bean.setLat(String.valueOf(latitude));
            bean.setLon(String.valueOf(longitude));
            bean.setLocation(address);
            if (imageEntities != null && !imageEntities.isEmpty()) {
                // Only the first image's URL is stored as the draft thumbnail.
                bean.setThumb(imageEntities.get(0).getUrl());
            }

            // An id-0 manuscript replaces the entry whose content id matches, and adds nothing if
            // none matches. Any other manuscript is appended, and the list is created on the first
            // save.
            if (isNewManuscript) {
                for (int i = 0, size = old.size(); i < size; i++) {
                    if (manuscriptDetail.getContent_id().equals(old.get(i).getContentid())) {
                        old.set(i, bean);
                        break;
                    }
                }
            } else {
                if (old == null) old = new ArrayList<>();
                old.add(bean);
            }

            StorageUtils.saveObject(activity, draftKey, old);
            thread.quit();
            runOnUiThread(() -> {
                LoadingDialog.dismiss(activity);
                //保存草稿后退出编辑
                finishWithCode(activity, 1);
            });
        });
    }


    /**
     * 删除草稿
     */
    private void removeDraft() {
        HandlerThread thread = new HandlerThread("article_draft");
        thread.start();
        Handler handler = new Handler(thread.getLooper());

        handler.post(() -> {
            // A missing list is treated as empty, so an empty list is saved back.
            List<DataContentBean> data = (List<DataContentBean>) StorageUtils.loadObject(activity, draftKey);
            if (data == null) data = new ArrayList<>();

            // Removes only the first entry with a matching content id. The break is needed because
            // removing an element shifts the indices that the fixed size bound was computed from.
            for (int i = 0, size = data.size(); i < size; i++) {
                if (manuscriptDetail.getContent_id().equals(data.get(i).getContentid())) {
                    data.remove(i);
                    break;
                }
            }

            StorageUtils.saveObject(activity, draftKey, data);
            thread.quit();
            runOnUiThread(() -> {
                LoadingDialog.dismiss(activity);
                // Ends the same way as storeDraft, with result code 1.
                finishWithCode(activity, 1);
            });
        });
    }

    /**
     * 上传文章到服务器
     * @param entity
     */
    @Override
    protected void doSubmit(BaseCreateManuscriptEntity entity) {
        submitRelease();
    }

    /**
     * 上传
     */
    private void submitRelease() {
        //获取缩略图的vid
        if (uploadedImage != null) {
            // The uploaded image's vid, turned into a string, takes priority over a thumbnail id
            // read from the detail.
            thumbId = uploadedImage.getVid() + "";
        }
        joinCategoryIds();
        // Status is "1" only in edit mode and null for a new report.
        String status = isEditing ? "1" : null;
        //新稿不传稿件ID
        KitchenRequest.getInstance().sendReport(categoryIds,
                AccountUtils.getSiteCloudId(activity),
                isNewManuscript ? null : contentId,
                titleET.getText().toString().trim(),
                content,
                AccountUtils.getValidUserCloudId(activity),
                address,
                String.valueOf(longitude),
                String.valueOf(latitude),
                thumbId,
                status,
                "1",
                String.class,
                new CmsSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String message) {
                        // The posted event carries the title and the creation time in seconds
                        // (milliseconds / 1000).
                        DataContentBean dataContentBean = new DataContentBean();
                        dataContentBean.setCreated(System.currentTimeMillis() / 1000);
                        dataContentBean.setTitle(titleET.getText().toString());
                        EventBus.getDefault().post(dataContentBean);
                        if (isNewManuscript) {
                            removeDraft();
                            return;
                        }
                        finishWithCode(activity, 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the screen stays open with the server message shown.
                        ToastUtils.showToast(activity, message);
                        LoadingDialog.dismiss(activity);
                    }
                });
    }

    private void loadCachedCategory() {
        // A parse failure leaves category as null, which is passed on as-is.
        String categoryStr = PrefsUtils.getString(this, "category");
        ColumnEntity category = null;
        try {
            category = JsonUtils.parseObject(categoryStr, ColumnEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //重新编辑的时候填充数据
        if (!TextUtils.isEmpty(contentId) || isNewManuscript) {
            applyColumnData(category);
        }
        selectedCategoryView.setData(categories);
    }
}
