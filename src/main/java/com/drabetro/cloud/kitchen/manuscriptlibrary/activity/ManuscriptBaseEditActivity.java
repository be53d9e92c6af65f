/*
 * Runs the shared screen for creating or editing a manuscript. initData reads an optional detail
 * entity and topic from the launching intent, and loadContent fills the title, subtitle, labels,
 * categories and three thumbnail slots. Images from the camera, the gallery or extracted
 * thumbnails are cropped, and setThumbImage then writes each into imageEntities at
 * currentImageIndex and redraws every slot from the index-aligned imageViews. On submit, the input
 * is validated, pending local thumbnails are uploaded one at a time, and the built entity is
 * passed to the subclass's doSubmit. When an existing manuscript is edited, a presenter renews a
 * lock every five seconds until destroy or a status-0 lock result stops it.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.ThumbEntity;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.AuditFlowEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.AuditFlowLevelEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.AuditFlowView;
import com.drabetro.cloud.kitchen.generalmanuscript.AuditFlowViewEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.BaseCreateManuscriptEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptPresent;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptLockEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.EBRefreshDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ImageEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptImageEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.DialogHelper;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ManuscriptCategoryDialog;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.MultipleTextView;
import com.drabetro.cloud.kitchen.newselect.SearchSelectTopicActivity;
import com.drabetro.cloud.kitchen.nickupload.FileUploader;
import com.drabetro.cloud.kitchen.nickupload.UploadCallback;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptPresent;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.select.KitchenDraftDialog;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.ImageDisplayHelper;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.AutoWrapView;
import com.drabetro.cloud.kitchen.view.CameraAndAlbumDialog;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.base.BaseSubscriber;
import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.keyboard.KeyboardHeightListener;
import com.drabetro.reporter.keyboard.KeyboardHeightPopup;
import com.drabetro.reporter.keyboard.KeyboardResizer;
import com.drabetro.reporter.keyboard.KeyboardUtils;
import com.drabetro.reporter.model.ChildrenBean;
import com.drabetro.reporter.model.ColumnEntity;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.view.CategoryDialog;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ImagePicker;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

/**
 * 功 能：编稿基础父类
 */

public abstract class ManuscriptBaseEditActivity extends BaseFragmentActivity implements KitchenCommonDialog.OnDialogClickListener, EasyPermissions.PermissionCallbacks, AutoWrapView.OnItemDeleteListener, TextView.OnEditorActionListener, CameraAndAlbumDialog.OnMenuClickListener, GeneralManuscriptPresent.ManuscriptLockCallback, KeyboardHeightListener {
    //用户选择话题request code
    protected static final int REQUEST_SELECT_TOPIC = 111;
    //拍照文件名时间戳
    protected long photoTimestamp;

    //请求裁剪图片
    protected static final int REQUEST_CROP_PHOTO = 69;
    //拍照返回
    protected static final int REQUEST_CAPTURE = 101;
    //图片选择后调用
    protected static final int REQUEST_IMAGE = 102;
    //视频上传activity返回
    protected static final int REQUEST_VIDEO = 103;
    /**
     * In this class it appears only in messageHandler, where a message with this code shows the
     * loading dialog instead of delivering an image path.
     */
    protected static final int REQUEST_EXTRACT = 104;
    //本地文件根目录
    protected static final String rootPath = KitchenConfig.kitchenRootPath;
    //是否是草稿
    protected boolean isDraft;
    //是否正在编辑稿件
    protected boolean isEditing;
    //稿件详情数据
    protected ManuscriptDetailEntity manuscriptDetail;
    //是否选择单图
    protected boolean pickSingle;
    //是否拍摄视频
    protected boolean recordVideo;
    //是否显示副标题
    protected boolean subtitleShown;
    //显示图片的下标
    protected int currentImageIndex;

    //自定义标签数据
    protected List<ChildrenBean> customLabels;
    //栏目数据
    protected List<ChildrenBean> categories;
    //上传附件列表
    protected List<UploadFileEntity> uploadFiles;
    //已提交上传的文件路径
    protected List<String> uploadedUrls;
    //已上传成功的图片列表
    protected List<ImageEntity> uploadedImages;
    //正在上传文件下标
    protected int uploadIndex;
    //是否送审(is_audit)
    protected int auditState;
    //稿件图片实体列表
    protected List<ImageEntity> imageEntities;
    //缩略图组件列表
    protected List<ManuscriptImageEntity> imageViews;
    //稿件操作
    protected GeneralManuscriptPresent present;
    //话题数据
    protected TopicItemEntity topic;
    //选择的栏目ids
    protected String categoryIds;
    //发布稿件选择的渠道和其分类
    protected int channelId;
    protected int categoryId;
    //当前缩略图类型
    protected int thumbType = 0; //0.单图  1.多图

    /**
     * Set from the topic's id whenever a topic is loaded or picked, though buildCreateEntity reads
     * the id from topic itself.
     */
    protected int topicId;
    protected int imageLimit;

    /**
     * Messages with what equal to REQUEST_VIDEO or REQUEST_EXTRACT only show the loading dialog.
     * Any other message must carry a String image path in obj: the dialog is dismissed and the
     * path goes to useImagePath, which starts cropping.
     */
    protected Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REQUEST_VIDEO || msg.what == REQUEST_EXTRACT) {
                LoadingDialog.show(activity);
                return;
            }

            String imagePath = (String) msg.obj;
            LoadingDialog.dismiss(activity);
            useImagePath(imagePath);
        }
    };

    /**
     * Receives the bare file name passed to ImagePicker.takePhoto. The capture result is read back
     * through getPhotoPath, which rebuilds the name from photoTimestamp under rootPath.
     */
    protected String tempPhotoPath = "";
    //裁剪图片uri
    protected Uri cropUri;
    protected DetailTitleView titleView;
    protected EditText titleET;
    protected EditText subtitleET;
    protected EditText customLabelEditView;
    protected AutoWrapView customLabelContentView;
    protected MultipleTextView<ChildrenBean> selectedCategoryView;
    protected TextView selectedChannelView;
    protected TextView selectCategoryLabel;
    protected TextView selectCategoryIcon;
    protected View categoryNeedText;
    protected View thumbTypeView;
    protected TextView thumbTypeText;
    protected TextView thumbTypeIcon;
    protected View onePicView;
    protected View twoPicView;
    protected View threePicView;
    protected View subTitleView;
    protected ImageView onePic;
    protected ImageView twoPic;
    protected ImageView threePic;
    protected TextView oneDelete;
    protected TextView twoDelete;
    protected TextView threeDelete;
    protected TextView relativeSelectTopicIcon;
    protected TextView relativeSelectTopicTitle;
    protected View relativeSelectTopicView;
    protected View manuscriptCreateLayout;
    protected TextView saveToDraft;
    protected TextView commitManuscript;
    protected TextView showSubtitleView;
    protected View bottomOperateLayout;
    //提取缩略图
    protected TextView extractThumbView;
    //审核流
    protected View createAuditView;
    protected AuditFlowView auditFlowView;
    /**
     * Shown once the layout has been posted. It reports keyboard height to this activity only
     * between onResume and onPause, and is detached in onDestroy.
     */
    private KeyboardHeightPopup lifecycleHelper;
    /**
     * Rebuilt by submitManuscript just before doSubmit runs, so a subclass can hand it to its
     * request. On success it posts list refresh events and finishes the screen. On a null reply or
     * failure it shows a save or build failure toast.
     */
    protected BaseSubscriber<String> saveSubscriber;
    /**
     * Replaced by every uploadNextFile call, so it always refers to the upload currently in
     * flight.
     */
    protected FileUploader uploader;
    /**
     * Empty hook that receives uploadIndex and the progress value from the current upload's
     * callback.
     */
    protected void onUploadProgress(int index, double progress) {
    }
    /**
     * Called from loadContent only when manuscriptDetail is present, and always before
     * fillFromDetail.
     */
    protected abstract void bindDetailData();
    /**
     * Created only in initPresenter. LockRefreshTask reposts itself on it, and both onDestroy and
     * a status-0 lock result clear its queue.
     */
    protected Handler handler;
    protected LockRefreshTask refreshTask;
    /**
     * Picks the release presenter and the release list refresh event, and changes how
     * loadAuditFlow picks its arguments. It has to be set before initData runs for initPresenter
     * to see it.
     */
    protected boolean isRelease;
    /**
     * Candidate thumbnails for showThumbPicker. Entries that start with http are downloaded before
     * cropping, and any other entry is cropped as a local path.
     */
    protected List<String> thumbPaths;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        customLabels = new ArrayList();
        Intent intent = getIntent();
        if (intent != null) {
            manuscriptDetail = (ManuscriptDetailEntity) intent.getSerializableExtra("ManuscriptDetailEntity");
            topic = (TopicItemEntity) intent.getSerializableExtra("TopicItemEntity");
            // A detail with id 0 and an empty content_id counts as a new manuscript, so the title
            // shows "new" and no lock presenter starts.
            isEditing = manuscriptDetail != null && (manuscriptDetail.getId() != 0 || !TextUtils.isEmpty(manuscriptDetail.getContent_id()));
        }
        // When a topic exists, this writes to relativeSelectTopicTitle, so that view must already
        // be assigned by this point.
        loadTopicFromDetail();

        imageEntities = new ArrayList<>();
        imageViews = new ArrayList<>();
        uploadFiles = new ArrayList<>();
        uploadedUrls = new ArrayList<>();
        uploadedImages = new ArrayList<>();
        // Only existing manuscripts get a presenter and lock renewal here. For new ones present
        // stays null until loadAuditFlow creates one.
        if (isEditing) initPresenter();
    }

    protected void initPresenter() {
        if (isRelease) {
            present = new ReleaseManuscriptPresent(activity.getApplicationContext());
        } else {
            present = new GeneralManuscriptPresent(activity.getApplicationContext());
        }
        // Registers this activity as the lock callback, so lock replies come back through
        // onLockResult.
        present.setLockView(this);
        handler = new Handler();
        refreshTask = new LockRefreshTask();
        // The first lock request goes out five seconds after setup, and LockRefreshTask keeps
        // rescheduling at the same interval while present is non-null.
        handler.postDelayed(refreshTask, 5000L);
    }

    protected void loadTopicFromDetail() {
        if (manuscriptDetail != null) {
            // When a detail is present its topic replaces any topic from the intent, even if the
            // detail's topic is null. In that case topic becomes null and the topic title is left
            // untouched.
            topic = manuscriptDetail.getTopic();
            filterDetailCategories();
        }
        if (topic != null) {
            topicId = topic.getId();
            relativeSelectTopicTitle.setText(topic.getTitle());
        }
    }

    /**
     * Keeps the detail's full category list, unnamed entries included, as long as at least one
     * entry has a name. For example, [unnamed, "News"] keeps both entries, while [unnamed,
     * unnamed] sets categories to null, which the validators treat as no category.
     */
    private void filterDetailCategories() {
        List<ChildrenBean> namedCategories = new ArrayList<>();
        categories = manuscriptDetail.getCate();
        if (categories != null && categories.size() != 0) {
            for (int index = 0; index < categories.size(); index++) {
                if (!TextUtils.isEmpty(categories.get(index).getName())) {
                    namedCategories.add(categories.get(index));
                }
            }
            //栏目均无名称时视为未选择栏目
            if (namedCategories.size() == 0) {
                categories = null;
            }
        }
    }


    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);
        // Depends on isEditing, so initData must have run before initView.
        titleView.setTitleText(isEditing ? R.string.edit_article : R.string.new_article);
        titleET = (EditText) findView(com.zt.player.R.id.title);
        subtitleET = (EditText) findView(R.id.subtitle);
        // Routes title touches to onTouch, which lets a long title scroll inside its scrolling
        // parent.
        titleET.setOnTouchListener(this);

        IconFontUtils.setIconTextWithColor(this, relativeSelectTopicIcon, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(this, thumbTypeIcon, R.string.text_icon_drop_down, R.color.color_d8d8d8);
        IconFontUtils.setIconText(this, oneDelete, R.string.text_icon_close);
        IconFontUtils.setIconText(this, twoDelete, R.string.text_icon_close);
        IconFontUtils.setIconText(this, threeDelete, R.string.text_icon_close);
        KitchenUtils.setTextColorRes(oneDelete, R.color.color_80000000);
        KitchenUtils.setTextColorRes(twoDelete, R.color.color_80000000);
        KitchenUtils.setTextColorRes(threeDelete, R.color.color_80000000);
        commitManuscript.setText(R.string.commit);

        IconFontUtils.setIconTextWithColor(this, showSubtitleView, R.string.txicon_comment_btn_48, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(this, selectCategoryIcon, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        selectedCategoryView.setOnItemClick(false);

        lifecycleHelper = new KeyboardHeightPopup(this);
        // Deferred with post so the popup is shown only after manuscriptCreateLayout has gone
        // through layout.
        manuscriptCreateLayout.post(() -> lifecycleHelper.showIfAttached());
        if (manuscriptDetail != null) {
            // A manuscript with state 1 that is already flagged for audit cannot be saved as a
            // draft, so that button is hidden.
            if (manuscriptDetail.getState() == 1 && manuscriptDetail.isIs_audit()) {
                saveToDraft.setVisibility(View.GONE);
            }
        }
        //审核流编辑功能
        createAuditView.setVisibility(View.GONE);
        KeyboardResizer.install(this);
    }

    /**
     * Turns the crop output at cropUri into an image in the current slot. Marking it not
     * successful makes uploadPendingImages queue it for upload rather than treat it as already on
     * the server.
     */
    protected void addCroppedImage() {
        ImageEntity imageEntity = new ImageEntity(cropUri.getPath());
        imageEntity.setSuccessed(false);
        setThumbImage(imageEntity);
    }

    protected abstract boolean isThumbValid(boolean showMsg);
    /**
     * Runs after the thumbnail type changes. It updates the type label, blanks slots 1 and 2 in
     * single mode, rebinds slot views for the new visibility flags, and then redraws every slot by
     * re-setting the entity already at currentImageIndex.
     */
    protected void showSingleThumb() {
        onePicView.setVisibility(View.VISIBLE);
        thumbTypeText.setText(thumbType == 1 ? R.string.three_pic : R.string.single_pic);
        resetSingleThumbSlots();
        setThumbImage(imageEntities.get(currentImageIndex));

    }

    /**
     * Returns one row per audit level, each row holding that level's auditor custom ids in order.
     * For example, levels [[A,B],[C]] give {{"A","B"},{"C"}}. With no levels it returns null
     * rather than an empty array.
     */
    protected String[][] getAuditorIds() {
        List<AuditFlowLevelEntity> auditFlowLevelEntities = auditFlowView.getAuditorFlow();
        if (auditFlowLevelEntities == null || auditFlowLevelEntities.size() == 0) {
            return null;
        }
        String[][] strings = new String[auditFlowLevelEntities.size()][];
        for (int i = 0; i < auditFlowLevelEntities.size(); i++) {
            List<Friend> auditor = auditFlowLevelEntities.get(i).getAuditor();
            String[] itemStrings = new String[auditor.size()];
            for (int j = 0; j < auditor.size(); j++) {
                itemStrings[j] = auditor.get(j).getCustomid();
            }
            strings[i] = itemStrings;
        }
        return strings;
    }

    /**
     * Factory hook, so a subclass can return its own entity type; buildCreateEntity fills in the
     * shared fields afterward.
     */
    protected BaseCreateManuscriptEntity newCreateEntity() {
        return new BaseCreateManuscriptEntity();
    }
    /**
     * Receives the fully built entity. saveSubscriber is already assigned when this is called.
     */
    protected abstract void doSubmit(BaseCreateManuscriptEntity entity);
    /**
     * Turns the comma-separated categoryIds into placeholder beans that hold only an id. For
     * example, "12" gives one and "3,7" gives two. markCheckedAll then finds the real nodes in the
     * column tree. A non-numeric id throws NumberFormatException. Matches are appended to the
     * existing categories list, not substituted for it.
     */
    protected void applyColumnData(ColumnEntity columnEntity) {
        if (!TextUtils.isEmpty(categoryIds) && columnEntity != null && columnEntity.getData() != null && columnEntity.getData().getData() != null) {
            List<ChildrenBean> selectedCategories = new ArrayList<>();
            if (!categoryIds.contains(",")) {
                ChildrenBean cate = new ChildrenBean();
                cate.setId(Integer.parseInt(categoryIds));
                selectedCategories.add(cate);
            } else {
                String[] categoryIdsArray = categoryIds.split(",");
                for (String id : categoryIdsArray) {
                    ChildrenBean cate = new ChildrenBean();
                    cate.setId(Integer.parseInt(id));
                    selectedCategories.add(cate);
                }
            }
            if (categories == null) categories = new ArrayList<>();
            markCheckedAll(columnEntity.getData().getData(), selectedCategories);
        }
    }

    private void markCheckedAll(List<ChildrenBean> data, List<ChildrenBean> selectedCategories) {
        if (selectedCategories == null || selectedCategories.size() == 0) return;
        for (ChildrenBean tempCategory : selectedCategories) {
            markChecked(data, tempCategory);
        }
    }

    /**
     * Depth-first search by id. A match at this level is checked, added to categories, and ends
     * the loop. A match found inside a child list does not end the loop here, so later siblings
     * are still searched. Nothing happens when categories is null.
     */
    protected void markChecked(List<ChildrenBean> list, ChildrenBean tempCategory) {
        if (tempCategory == null || categories == null) return;
        for (ChildrenBean childrenBean : list) {
            if (childrenBean.getId() == tempCategory.getId()) {
                childrenBean.setChecked(true);
                categories.add(childrenBean);
                break;
            } else {
                if (childrenBean.getChildren() == null || childrenBean.getChildren().size() <= 0)
                    continue;
                markChecked(childrenBean.getChildren(), tempCategory);
            }
        }
    }

    /**
     * Builds the id string in category order. For example, ids 4 and 9 give "4,9". With no
     * categories, categoryIds keeps its previous value.
     */
    protected void joinCategoryIds() {
        List<Integer> cateIdList = getCategoryIdList();
        if (cateIdList == null) return;
        for (int i = 0; i < cateIdList.size(); i++) {
            if (i == 0) {
                categoryIds = "" + cateIdList.get(i);
            } else {
                categoryIds = categoryIds + "," + cateIdList.get(i);
            }
        }
    }

    protected List<String> getCustomLabelNames() {
        // Returns null, not an empty list, when there are no labels.
        if (customLabels == null || customLabels.size() == 0) return null;
        List<String> names = new ArrayList<>();
        for (int index = 0; index < customLabels.size(); index++) {
            names.add(customLabels.get(index).getName());
        }
        return names;
    }

    @Subscribe
    public void onEventMainThread(AuditFlowViewEntity event) {
    }

    protected void copyLink(String manuscriptUrl) {
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(activity.getString(R.string.manuscript), manuscriptUrl);
        clip.setPrimaryClip(clipData);
        ToastUtils.showToast(activity, activity.getString(R.string.link_copied));
        // Finishes with result code 1, the same code a successful submit uses.
        finishWithCode(activity, 1);
    }
    protected void loadCategories() {
        LoadingDialog.show(this);
        // The loading dialog is dismissed on both outcomes. A null body leaves the screen as it
        // was, and a parsed list opens the category dialog through parseCategories.
        KitchenRequest.getInstance().obtainManuscriptCategory(String.class, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String json) {
                LoadingDialog.dismiss(activity);
                if (json == null) return;
                parseCategories(json);
            }

            @Override
            public void onFailure(String message) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, message);
            }
        });
    }

    /**
     * Returns null when nothing is selected, and joinCategoryIds relies on that to leave
     * categoryIds alone.
     */
    protected List<Integer> getCategoryIdList() {
        if (categories == null || categories.size() == 0) return null;
        List<Integer> keyIds = new ArrayList<>();
        for (ChildrenBean category : categories) {
            keyIds.add(category.getId());
        }
        return keyIds;
    }

    /**
     * Converts uploadedImages into thumbnail entries for the request. Single mode drops entries
     * without a URL, and three-picture mode keeps every entry.
     */
    protected List<ThumbEntity> buildThumbs() {
        List<ThumbEntity> thumbEntities = new ArrayList<>();
        for (int i = 0; i < uploadedImages.size(); i++) {
            ImageEntity imageEntity = uploadedImages.get(i);
            // && binds tighter than ||, so this reads as (single mode and URL present) or
            // three-picture mode.
            if (thumbType == 0 && !TextUtils.isEmpty(imageEntity.getUrl()) || thumbType == 1) {
                ThumbEntity thumbEntity = new ThumbEntity(imageEntity.getId(), imageEntity.getUrl());
                thumbEntities.add(thumbEntity);
            }
        }
        return thumbEntities;
    }

    /**
     * Single mode always targets slot 0. Three-picture mode targets the first slot with an empty
     * URL, and when all three are filled currentImageIndex keeps its previous value.
     */
    protected void findEmptyImageSlot() {
        if (thumbType == 0) {
            currentImageIndex = 0;
            return;
        }
        for (int index = 0; index < imageEntities.size(); index++) {
            String path = imageEntities.get(index).getUrl();
            if (TextUtils.isEmpty(path)) {
                currentImageIndex = index;
                break;
            }
        }
    }

    /**
     * Marks the save as a draft. An existing manuscript still goes through full validation with
     * submit(1), while a new one only needs a title through submit(0). isDraft stays true until
     * the commit button resets it.
     */
    protected void saveDraft() {
        if (isEditing) {
            isDraft = true;
            submit(1);
        } else {
            isDraft = true;
            submit(0);
        }
    }

    protected void submitManuscript() {
        // A draft is sent with is_audit 0 and a real submit with 1. The same value also picks the
        // failure message.
        if (isDraft) auditState = 0;
        else auditState = 1;

        saveSubscriber = new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String content) {
                LoadingDialog.dismiss(activity);
                // A null reply is treated like a failure and only shows a toast, leaving the
                // screen open.
                if (content != null) {
                    //is_audit :1为审核, 0不审核
                    EventBus.getDefault().post(new EBRefreshDetailEntity(true));
                    if (isRelease) {
                        EventBus.getDefault().post(new EBEntity(EBOperator.CMS_REFRESH_RELEASE_MANUSCRIPT_LIST));
                    } else {
                        EventBus.getDefault().post(new EBEntity(EBOperator.CMS_REFRESH_GENERAL_MANUSCRIPT_LIST));
                    }

                    ToastUtils.showToast(activity, getString(isDraft ? R.string.save_success : R.string.submit_success));
                    finishWithCode(activity, 1);
                } else {
                    ToastUtils.showToast(activity, getString(auditState == 0 ? R.string.save_fail : R.string.build_fail));
                }
            }

            @Override
            public void onFailure(String reason) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, getString(auditState == 0 ? R.string.save_fail : R.string.build_fail));
            }
        };
        // saveSubscriber is assigned above before this runs, so doSubmit can rely on it being
        // current.
        BaseCreateManuscriptEntity createManuscriptEntity = buildCreateEntity();
        doSubmit(createManuscriptEntity);
    }

    protected void showAuditFlow() {
        // Audit levels stored on the detail take precedence. Only when there are none is the
        // default flow loaded from the server.
        if (manuscriptDetail != null && manuscriptDetail.getAuditFlow() != null && manuscriptDetail.getAuditFlow().size() != 0) {
            showAuditFlowList(null);
        } else {
            // With null arguments the release path returns at once, because it needs a department.
            // The general path ignores userId and supplies its own.
            loadAuditFlow((String) null, null);
        }
    }

    /**
     * Position 9 (editing) or 8 (new) is what reportTopic uses to choose between submitting and
     * saving as a draft.
     */
    protected void showDraftDialog() {
        new KitchenDraftDialog(this).setOnDialogClickListener((KitchenCommonDialog.OnDialogClickListener) this).setPosition(isEditing ? 9 : 8).setHintText(activity.getString(isEditing ? R.string.text_save_the_editor : R.string.text_save_to_draft)).setCancelText(activity.getString(R.string.text_not_save)).setSureText(activity.getString(R.string.text_save)).showSafely(activity);
    }

    /**
     * Empty hook, run at the end of loadContent and again when a request-code-100 result arrives
     * with data.
     */
    protected void onLoadExtra() {
    }
    /**
     * Triggered by the extract_thumb button in onViewClicked.
     */
    protected abstract void extractThumb();

    /**
     * Shows a toast when there are no candidates. Otherwise the chosen candidate goes into the
     * slot picked by findEmptyImageSlot, after being downloaded if needed and then cropped.
     */
    protected void showThumbPicker() {
        if (thumbPaths == null || thumbPaths.size() == 0) {
            ToastUtils.showToast(activity, getString(R.string.no_thumb_notice));
            return;
        }
        DialogHelper.showExtractThumbDialog(this, thumbPaths, position -> {
            // Checked again inside the callback because the field can change while the dialog is
            // open.
            if (thumbPaths == null || thumbPaths.size() == 0) return;
            String thumbPath = thumbPaths.get(position);
            findEmptyImageSlot();
            if (thumbPath.startsWith("http")) {
                downloadAndUse(thumbPath);
            } else {
                cropAndSetImage(thumbPath);
            }
        });
    }
    /**
     * The subtitle row and its toggle icon follow subtitleShown. Callers flip or set that flag
     * first.
     */
    protected void updateSubtitleToggle() {
        if (subtitleShown) {
            IconFontUtils.setIconTextWithColor(this, showSubtitleView, R.string.text_icon_pull, R.color.color_d8d8d8);
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            IconFontUtils.setIconTextWithColor(this, showSubtitleView, R.string.text_icon_drop_down, R.color.color_d8d8d8);
            subTitleView.setVisibility(View.GONE);
        }
    }

    protected void showImageSourceDialog() {
        // Photo mode. The chosen action comes back through onPhotoAction or onVideoAction.
        new CameraAndAlbumDialog(activity).setOnMenuClickListener(this).setPhotoMode(true).show();
    }

    protected void showThumbTypeMenu() {
        // The arrow turns 180 degrees while the menu is open and goes back to 360 when it is
        // dismissed.
        thumbTypeIcon.setRotation(180f);
        DialogHelper.showThumbTypeDialog(this, thumbTypeView, thumbType, position -> {
            // Position 1 selects three-picture mode, and any other position selects single mode.
            thumbType = position == 1 ? 1 : 0;
            showSingleThumb();
        }, dialog -> {
            thumbTypeIcon.setRotation(360f);
        });
    }

    /**
     * Release mode needs a non-empty department. General mode ignores the passed userId and uses
     * the account's first department id, returning early if the account has no department. A new
     * presenter is created on every call and replaces the one LockRefreshTask checks.
     */
    protected void loadAuditFlow(String userId, String department) {
        if (isRelease) {
            if (TextUtils.isEmpty(department)) return;
        } else {
            List<Department> departments = AccountUtils.getAccount(activity).getDepartments();
            if (departments == null || departments.size() == 0) return;
            userId = "" + departments.get(0).getId();
        }

        if (isRelease) {
            present = new ReleaseManuscriptPresent(activity.getApplicationContext());
        } else {
            present = new GeneralManuscriptPresent(activity.getApplicationContext());
        }
        present.setLockView(this);
        present.loadDefaultAuditFlow(userId, department, auditFlows -> {
            // present is null after onDestroy, so a late reply does not touch the view.
            if (auditFlows != null && auditFlows.size() != 0 && present != null) {
                showAuditFlowList(auditFlows);
            } else {
                // An empty or missing result clears the audit view, with -1 as the highlighted
                // level.
                auditFlowView.setAuditFlows(null, -1);
            }
        });

    }

    /**
     * The detail's stored flow overrides the argument. The loop records the last level whose
     * members include the current user; for example, a user in levels 0 and 2 gives 2. That level
     * is highlighted only when editing and the detail is absent or in state 1. Otherwise -1 is
     * passed.
     */
    protected void showAuditFlowList(List<AuditFlowEntity> memberInfos) {
        if (manuscriptDetail != null && manuscriptDetail.getAuditFlow() != null && manuscriptDetail.getAuditFlow().size() != 0) {
            memberInfos = manuscriptDetail.getAuditFlow();
        }
        if (memberInfos != null && memberInfos.size() != 0) {
            String userId = AccountUtils.getAccount(activity).getUser_info().getId();
            int flowIndex = -1;
            int userFlowIndex = -1;
            for (int index = 0; index < memberInfos.size(); index++) {
                AuditFlowEntity flow = memberInfos.get(index);
                List<Friend> friends = flow.getCustom_id_arr();
                for (int temp = 0; temp < friends.size(); temp++) {
                    if (friends.get(temp).getCustomid().equals("" + userId)) {
                        userFlowIndex = index;
                    }
                }
            }
            if (isEditing && (manuscriptDetail == null || manuscriptDetail.getState() == 1)) {
                flowIndex = userFlowIndex;
            }
            auditFlowView.setAuditFlows(memberInfos, flowIndex);
        }
    }

    /**
     * Three-picture mode checks all three slots, and single mode checks only slot 0. Three-picture
     * mode is set in loadThumbs only with at least three thumbnails, so indexes 1 and 2 exist
     * there.
     */
    protected boolean hasAnyImage() {
        if (imageEntities == null || imageEntities.size() == 0) return false;
        if (thumbType == 1) {
            String image0 = imageEntities.get(0).getUrl();
            String image1 = imageEntities.get(1).getUrl();
            String image2 = imageEntities.get(2).getUrl();
            return !TextUtils.isEmpty(image0) || !TextUtils.isEmpty(image1) || !TextUtils.isEmpty(image2);
        }
        return !StringUtils2.isEmpty(imageEntities.get(0).getUrl());
    }

    /**
     * Rebuilds the slot views in reverse order. Index 0 uses the three* views, 1 the two* views,
     * and 2 the one* views, matching the indexes onViewClicked assigns. The flag is true for slot
     * 0 always, and for slots 1 and 2 only in three-picture mode.
     */
    protected void bindImageViews() {
        boolean resetUrl = thumbType == 0 ? true : false;
        imageViews.clear();
        imageViews.add(new ManuscriptImageEntity(threePicView, threeDelete, threePic, true));
        imageViews.add(new ManuscriptImageEntity(twoPicView, twoDelete, twoPic, !resetUrl));
        imageViews.add(new ManuscriptImageEntity(onePicView, oneDelete, onePic, !resetUrl));
    }

    /**
     * The cursor is put after the last title character. The subtitle row opens only when the
     * detail has a subtitle. Chips replace the "select category" placeholder only when categories
     * is non-empty.
     */
    protected void fillFromDetail() {
        String titleText = manuscriptDetail.getTitle();
        titleET.setText(titleText);
        titleET.setSelection(titleText.length());
        String secondTitle = manuscriptDetail.getSecend_title();
        subtitleShown = !TextUtils.isEmpty(secondTitle);
        updateSubtitleToggle();
        subtitleET.setText(secondTitle);
        saveToDraft.setText(isEditing ? R.string.text_save : R.string.text_save_as_draft);
        if (categories == null || categories.size() == 0) {
            selectedChannelView.setVisibility(View.VISIBLE);
        } else {
            selectedCategoryView.setData(categories);
            selectedChannelView.setVisibility(View.GONE);
        }
    }

    /**
     * Each keyword becomes a label whose id is its position in the detail list, and the labels are
     * appended to customLabels before the view is refreshed.
     */
    protected void loadCustomLabels() {
        if (manuscriptDetail == null) return;
        List<String> keys = manuscriptDetail.getKeyword();
        if (keys == null) return;
        for (int index = 0; index < keys.size(); index++) {
            ChildrenBean childrenBean = new ChildrenBean(index, keys.get(index));
            customLabels.add(childrenBean);
        }
        customLabelContentView.setEditEnable(true);
        customLabelContentView.setItems(customLabels);
    }
    /**
     * Three or more stored thumbnails select three-picture mode, and one or two select single
     * mode. Each slot is then drawn by stepping currentImageIndex, so it ends on the last slot.
     * With no thumbnails, three empty slots are created but not drawn here.
     */
    protected void loadThumbs() {
        if (manuscriptDetail != null && manuscriptDetail.getThumb() != null && manuscriptDetail.getThumb().size() != 0) {
            List<ThumbEntity> thumbEntities = manuscriptDetail.getThumb();
            if (thumbEntities.size() >= 3) {
                thumbType = 1;
                thumbTypeText.setText(R.string.three_pic);
            } else {
                thumbType = 0;
                thumbTypeText.setText(R.string.single_pic);
            }
            bindImageViews();
            fillThumbs(thumbEntities);
            for (int index = 0; index < imageEntities.size(); index++) {
                currentImageIndex = index;
                setThumbImage(imageEntities.get(index));
            }
        } else {
            bindImageViews();
            fillThumbs(null);
        }
    }

    /**
     * The order is title, then subclass thumbnail rule, then all-or-none for three pictures, then
     * category. Only the first failure's message is shown.
     */
    protected boolean validateSubmit() {
        if (!checkTitle(true)) return false;
        if (!isThumbValid(true)) return false;
        if (!isThumbComplete()) {
            ToastUtils.showToast(activity, getString(R.string.three_thumb_notice));
            return false;
        }
        if (!checkCategorySelected(true)) return false;
        return true;
    }

    //state: 0 存草稿, 1 提交
    protected void submit(int state) {
        // A draft only needs a valid title, checked without the empty-title toast. An over-long
        // title still shows its toast.
        if (state == 0) {
            if (!isTitleValid()) return;
        } else {
            if (!validateSubmit()) {
                return;
            }
        }
        // The loading dialog stays up through the uploads and is dismissed by the submit reply or
        // by an upload error.
        LoadingDialog.show(activity);
        uploadPendingImages();
    }

    protected boolean isTitleValid() {
        return checkTitle(false);
    }

    protected boolean isThumbComplete() {
        // Outside three-picture mode this always passes. In three-picture mode all three slots
        // must be empty or all filled. For example, two filled and one empty returns false.
        if (imageEntities == null || imageEntities.size() == 0 || thumbType != 1) return true;
        String image0 = imageEntities.get(0).getUrl();
        String image1 = imageEntities.get(1).getUrl();
        String image2 = imageEntities.get(2).getUrl();
        if ((TextUtils.isEmpty(image0) && TextUtils.isEmpty(image1) && TextUtils.isEmpty(image2)) || (!TextUtils.isEmpty(image0) && !TextUtils.isEmpty(image1) && !TextUtils.isEmpty(image2))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void loadContent() {
        // Touching blank space moves focus to the layout, which takes it away from the label field
        // and so commits a typed label. Returning false lets the touch continue as usual.
        manuscriptCreateLayout.setOnTouchListener((v, event) -> {
            manuscriptCreateLayout.setFocusable(true);
            manuscriptCreateLayout.setFocusableInTouchMode(true);
            manuscriptCreateLayout.requestFocus();
            return false;
        });

        // Losing focus commits whatever is typed as a new label.
        customLabelEditView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) return;
            addCustomLabel();
        });

        // bindDetailData must run before fillFromDetail.
        if (manuscriptDetail != null) {
            bindDetailData();
            fillFromDetail();
        }

        // Runs for new manuscripts too, so that imageEntities always has slots before any image is
        // set.
        loadThumbs();
        onLoadExtra();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.manuscript_edit_activity;
    }

    /**
     * This always leaves three slots. Single mode gets the first thumb plus two empty slots.
     * Three-picture mode gets one slot for each of the first three thumbs. Having no thumbs gives
     * three empty slots.
     */
    protected void fillThumbs(List<ThumbEntity> thumbEntities) {
        imageEntities.clear();

        if (thumbEntities != null && thumbEntities.size() != 0) {
            if (thumbType == 0) {
                ThumbEntity thumbEntity = thumbEntities.get(0);
                ImageEntity thumbImage = toImageEntity(thumbEntity);
                imageEntities.add(thumbImage);
                imageEntities.add(new ImageEntity());
                imageEntities.add(new ImageEntity());
            } else {
                for (int index = 0; index < thumbEntities.size() && index < 3; index++) {
                    ThumbEntity thumbEntity = thumbEntities.get(index);
                    ImageEntity thumbImage = toImageEntity(thumbEntity);
                    imageEntities.add(thumbImage);
                }
            }
        } else {
            imageEntities.add(new ImageEntity());
            imageEntities.add(new ImageEntity());
            imageEntities.add((new ImageEntity()));
        }
    }

    /**
     * An http URL counts as already uploaded and is sent back as it is. Any other path is treated
     * as a local file still to be uploaded.
     */
    private ImageEntity toImageEntity(ThumbEntity thumbEntity) {
        String path = thumbEntity.getUrl();
        ImageEntity thumbImage = new ImageEntity(thumbEntity.getId(), path, false);
        if (!TextUtils.isEmpty(path) && path.startsWith("http")) thumbImage.setSuccessed(true);
        return thumbImage;
    }

    /**
     * Before the dialog is shown, the nodes matching the current categories are marked checked in
     * the tree. Confirming with nothing checked shows a toast and keeps the dialog open.
     */
    protected void showCategoryDialog(List<ChildrenBean> childrens) {
        LoadingDialog.dismiss(this);
        selectCheckedCategories(childrens);
        final ManuscriptCategoryDialog categoryDialog = new ManuscriptCategoryDialog(this, childrens);
        categoryDialog.setOnDismissListener(dialog -> {

        });
        categoryDialog.show();
        categoryDialog.setSelectionListener(new CategoryDialog.SelectionListener() {
            @Override
            public void onConfirm(List<ChildrenBean> checkedList) {
                if (checkedList != null && checkedList.size() != 0) {
                    categories = checkedList;
                    if (categories == null || categories.size() == 0) {
                        selectedChannelView.setVisibility(View.VISIBLE);
                    } else {
                        selectedCategoryView.setData(categories);
                        selectedChannelView.setVisibility(View.GONE);
                    }
                    categoryDialog.dismiss();
                } else {
                    ToastUtils.showToast(activity, getString(R.string.text_select_column));
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Same depth-first search as markChecked, but it only sets the checked flag and does not add
     * the node to categories.
     */
    private void checkCategoryRecursive(List<ChildrenBean> childrens, ChildrenBean tempCategory) {
        if (tempCategory == null) return;
        for (ChildrenBean childrenBean : childrens) {
            if (childrenBean.getId() == tempCategory.getId()) {
                childrenBean.setChecked(true);
                break;
            } else {
                if (childrenBean.getChildren() == null || childrenBean.getChildren().size() <= 0)
                    continue;
                checkCategoryRecursive(childrenBean.getChildren(), tempCategory);
            }
        }
    }

    /**
     * Does nothing when no category is selected. Otherwise each selected id is marked in the
     * freshly loaded tree.
     */
    private void selectCheckedCategories(List<ChildrenBean> data) {
        boolean hasCategories = checkCategorySelected(false);
        if (!hasCategories) return;
        if (categories == null || categories.size() == 0) return;
        for (ChildrenBean tempCategory : categories) {
            checkCategoryRecursive(data, tempCategory);
        }
    }

    protected boolean checkCategorySelected(boolean showMsg) {
        if (categories == null || categories.size() <= 0) {
            if (showMsg) ToastUtils.showToast(activity, activity.getString(R.string.text_select_column));
            return false;
        } else {
            return true;
        }
    }

    /**
     * An empty title fails, with a toast only when showMsg is set. A title longer than 50
     * characters always fails with a toast, whatever showMsg says. For example, 51 characters
     * returns false even from the back-key check.
     */
    protected boolean checkTitle(boolean showMsg) {
        //稿件标题最大50字符
        boolean result = !StringUtils2.isEmpty(titleET.getText().toString());
        if (!result && showMsg)
            ToastUtils.showToast(activity, activity.getString(R.string.submit_the_supplementary_title));
        if (titleET.getText().toString().length() > 50) {
            ToastUtils.showToast(activity, activity.getString(R.string.submit_the_supplementary_title_length));
            return false;
        }
        return result;
    }

    @Override
    public void reportTopic(int position) {
        if (position == 8) {
            isDraft = true;
            submit(0);
        } else if (position == 9) {
            submit(1);
        }
    }

    @Override
    public void deleteTopic(int position) {
    }

    @Override
    public void onPhotoAction(boolean camera) {
        if (camera) {
            requestCameraPermission();
        } else {
            Intent intent = new Intent(activity, PicGalleryActivity.class);
            if (pickSingle) {
                intent.putExtra("max", 1);
            }
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    /**
     * With permission held, recordVideo decides between video recording and a photo named from
     * photoTimestamp. Otherwise permission is requested with code 100 and the result arrives in
     * onPermissionsGranted or onPermissionsDenied.
     */
    private void requestCameraPermission() {
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            if (recordVideo) openVideoUpload(true);
            else {
                tempPhotoPath = newPhotoFileName();
                ImagePicker.takePhoto(activity, REQUEST_CAPTURE, tempPhotoPath);
            }
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_permission), 100, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Repeats the branch in requestCameraPermission without checking requestCode.
        if (recordVideo) openVideoUpload(true);
        else {
            tempPhotoPath = newPhotoFileName();
            ImagePicker.takePhoto(activity, REQUEST_CAPTURE, tempPhotoPath);
        }
    }

    @Override
    public void onVideoAction(boolean camera) {
        if (camera)
            requestCameraPermission();
        else
            openVideoUpload(false);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("", "");
        // The settings dialog appears only when a permission is permanently denied; a plain denial
        // does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(activity);
            builder.setRationale(R.string.camera_permission);
            builder.build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CAPTURE:
                // The captured file is found again from photoTimestamp, which must not have
                // changed since the camera was opened.
                useImagePath(getPhotoPath());
                break;
            case REQUEST_CROP_PHOTO:
                addCroppedImage();
                break;
            case REQUEST_SELECT_TOPIC:
                if (data == null) return;
                topic = (TopicItemEntity) data.getSerializableExtra("TopicItemEntity");
                if (topic != null) {
                    topicId = topic.getId();
                    relativeSelectTopicTitle.setText(topic.getTitle());
                }
                break;
            // Code 100 with data reruns the subclass's extra loading.
            case 100:
                if (data == null) return;
                onLoadExtra();
                break;
            case REQUEST_IMAGE:
                handlePickedPhotos(data);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first selected path is used, even if the gallery returned several.
     */
    protected void handlePickedPhotos(Intent data) {
        if (data == null) return;
        ArrayList<String> results = data.getStringArrayListExtra("selectPhotos");
        if (results == null || results.size() == 0) return;
        cropAndSetImage(results.get(0));
    }

    /**
     * Hook that subclasses may override. By default every image path goes through cropping before
     * it reaches a slot.
     */
    protected void useImagePath(String photoPath) {
        cropAndSetImage(photoPath);
    }

    /**
     * A null entity or an empty URL blanks the current slot. Every slot is then redrawn. A hidden
     * slot has its URL nulled, so it no longer counts for upload or validation. A filled slot
     * shows its image and delete button, and an empty one shows the add icon.
     */
    protected void setThumbImage(ImageEntity imageEntity) {
        if (imageEntity == null || TextUtils.isEmpty(imageEntity.getUrl())) {
            imageEntities.set(currentImageIndex, new ImageEntity());
        } else {
            imageEntities.set(currentImageIndex, imageEntity);
        }

        for (int index = 0; index < imageEntities.size(); index++) {
            ImageEntity entity = imageEntities.get(index);
            ManuscriptImageEntity aboutViews = imageViews.get(index);
            View parentView = aboutViews.getParentView();
            TextView deleteView = aboutViews.getDeleteView();
            ImageView imageView = aboutViews.getImageView();
            if (aboutViews.isParentViewShow()) parentView.setVisibility(View.VISIBLE);
            else {
                entity.setUrl(null);
                parentView.setVisibility(View.INVISIBLE);
            }
            if (!StringUtils2.isEmpty(entity.getUrl())) {
                ImageDisplayHelper.display(entity.getUrl(), imageView, DisplayOptions.buildOptionsForType(R.drawable.placeholder));
                deleteView.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageResource(R.drawable.image_add);
                deleteView.setVisibility(View.GONE);
            }
        }
        // The extract button stays visible while at least one usable slot is empty.
        extractThumbView.setVisibility(canExtractThumb() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * With no slots it returns true. Three-picture mode returns true if any of the three is empty,
     * and single mode looks only at slot 0.
     */
    protected boolean canExtractThumb() {
        if (imageEntities == null || imageEntities.size() == 0) return true;
        if (thumbType == 1) {
            String image0 = imageEntities.get(0).getUrl();
            String image1 = imageEntities.get(1).getUrl();
            String image2 = imageEntities.get(2).getUrl();
            return TextUtils.isEmpty(image0) || TextUtils.isEmpty(image1) || TextUtils.isEmpty(image2);
        }
        return StringUtils2.isEmpty(imageEntities.get(0).getUrl());
    }

    @Override
    protected void onDestroy() {
        // Nulling present stops LockRefreshTask from rescheduling and makes a late audit-flow
        // reply do nothing.
        present = null;
        EventBus.getDefault().unregister(this);
        messageHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.detachAndDismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action id 6 is EditorInfo.IME_ACTION_DONE, so pressing Done on the label field commits
        // the label. Returning false keeps the default handling.
        if (v.getId() == R.id.custom_label_edit_view && actionId == 6) {
            addCustomLabel();
        }
        return false;
    }

    /**
     * Focus loss, Done and the keyboard hiding can all call this in a row. After the first call
     * clears the field, later calls return at the blank-text check. The label id is the text
     * length, so "news" gets id 4, and duplicate labels are allowed.
     */
    protected synchronized void addCustomLabel() {
        KeyboardUtils.hideKeyboard(activity);
        String temp = customLabelEditView.getText().toString();
        if (TextUtils.isEmpty(temp) || TextUtils.isEmpty(temp.trim())) return;
        ChildrenBean labelEntity = new ChildrenBean(temp.length(), temp);
        customLabels.add(labelEntity);
        customLabelContentView.setItems(customLabels);
        customLabelEditView.setText("");
    }

    @Override
    public void onItemDelete(int position) {
        // position is the index reported by the label view, which indexes customLabels in the same
        // order.
        customLabels.remove(position);
        customLabelContentView.setItems(customLabels);
    }

    /**
     * This splits the current slots in two. Slots already uploaded (isSuccessed, for example
     * remote http thumbs) go straight to uploadedImages, and new local files are queued for
     * upload. Both lists start empty on every call, so a second submit uploads again. If nothing
     * needs uploading, the manuscript is submitted at once.
     */
    protected void uploadPendingImages() {
        // With no image in any slot, the manuscript is submitted without uploading.
        if (!hasAnyImage()) {
            submitManuscript();
            return;
        }
        uploadFiles.clear();
        uploadedImages.clear();
        uploadedUrls.clear();
        for (int index = 0; index < imageEntities.size(); index++) {
            String path = imageEntities.get(index).getUrl();
            if (TextUtils.isEmpty(path)) continue;
            if (!uploadedUrls.contains(path)) {
                if (imageEntities.get(index).isSuccessed()) {
                    uploadedImages.add(imageEntities.get(index));
                } else {
                    uploadFiles.add(new UploadFileEntity(path));
                }
            }
        }
        if (uploadFiles.isEmpty()) {
            submitManuscript();
            return;
        }
        // Uploads start from the first queued file, and uploadIndex counts finished attempts.
        uploadIndex = 0;
        uploadNextFile();
    }

    /**
     * A new manuscript is sent with original set to 1 and no id. An edit sends the detail's id
     * with original set to 0. Thumbnails come from uploadedImages, so the uploads must already be
     * done.
     */
    protected BaseCreateManuscriptEntity buildCreateEntity() {
        BaseCreateManuscriptEntity createManuscriptEntity = newCreateEntity();
        createManuscriptEntity.setOriginal(1);
        if (isEditing) {
            createManuscriptEntity.setId(manuscriptDetail.getId());
            createManuscriptEntity.setOriginal(0);
        }
        createManuscriptEntity.setTitle(titleET.getText().toString());
        createManuscriptEntity.setIs_audit(auditState);
        List<ThumbEntity> thumbEntities = buildThumbs();
        createManuscriptEntity.setThumb(thumbEntities);
        createManuscriptEntity.setSecend_title(subtitleET.getText().toString());
        if (topic != null) {
            createManuscriptEntity.setTopic_id(topic.getId());
        }
        return createManuscriptEntity;
    }
    /**
     * A parse failure or an empty list shows nothing. The loading dialog was already dismissed by
     * the caller.
     */
    protected void parseCategories(String input) {
        List<ChildrenBean> childrens = null;
        try {
            childrens = JsonUtils.parseArray(input, ChildrenBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (childrens == null || childrens.size() == 0) return;
        showCategoryDialog(childrens);
    }
    /**
     * Uploads run one at a time, always from the head of uploadFiles. The path is recorded in
     * uploadedUrls before the upload starts. On failure it is removed again.
     */
    protected void uploadNextFile() {
        uploadedUrls.add(uploadFiles.get(0).getFilePath());
        UploadFileEntity uploadFileEntity = uploadFiles.get(0);
        // When the account has an attachment folder, its numeric id becomes the upload's parent. A
        // non-numeric value throws NumberFormatException.
        if (AccountUtils.getAccount(activity) != null && !TextUtils.isEmpty(AccountUtils.getAccount(activity).getAttachment_folder())) {
            uploadFileEntity.setParentId(Integer.parseInt(AccountUtils.getAccount(activity).getAttachment_folder()));
        }
        this.uploader = new FileUploader(activity, uploadFileEntity, new UploadCallback() {
            @Override
            public void onProgress(String file, double progress) {
                ManuscriptBaseEditActivity.this.onUploadProgress(uploadIndex, progress);
            }

            @Override
            public void onSuccess(String file, String result) {
                UploadResultEntity responseData = null;
                try {
                    responseData = JsonUtils.parseObject(result, UploadResultEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseData == null) {
                    // A reply that cannot be parsed is handled exactly like a failed upload.
                    onFailure(file, result);
                    return;
                }
                // The head is removed before onUploadSuccess, so that method's empty check sees
                // only the files still waiting. With two files, the first success leaves one
                // queued and starts it. The second success empties the queue, and onUploadSuccess
                // then submits.
                uploadFiles.remove(0);
                onUploadSuccess(uploadIndex, responseData);
                if (!uploadFiles.isEmpty()) uploadNextFile();
                uploadIndex += 1;
            }

            @Override
            public void onFailure(String file, String result) {
                // Undoes the path recorded when this upload started. The queue does not advance,
                // and onUploadError dismisses the loading dialog.
                uploadedUrls.remove(uploadedUrls.size() - 1);
                onUploadError(uploadIndex, null);
                uploadIndex += 1;
            }
        });
        this.uploader.start();
    }
    protected void onUploadSuccess(int position, UploadResultEntity entity) {
        // The server id is stored as a string, and the entity is marked successful so it is never
        // uploaded again.
        uploadedImages.add(new ImageEntity("" + entity.getId(), entity.getUrl(), true));
        if (uploadFiles.isEmpty()) {
            submitManuscript();
        }
    }

    protected void onUploadError(int position, Throwable ignored) {
        LoadingDialog.dismiss(activity);
        ToastUtils.showToast(activity, getString(R.string.upload_fail));
    }

    /**
     * Only single mode blanks slots 1 and 2. The views are rebound in both modes so the visibility
     * flags match thumbType.
     */
    protected void resetSingleThumbSlots() {
        boolean shouldReset = thumbType == 0 ? true : false;
        if (shouldReset) {
            imageEntities.set(1, new ImageEntity());
            imageEntities.set(2, new ImageEntity());
        }
        bindImageViews();
    }

    /**
     * Returns null for an empty path instead of pointing at the root directory.
     */
    protected Uri toUri(String path) {
        return StringUtils2.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }

    protected void initCropUri() {
        // For example, photoTimestamp 42 gives rootPath + "photo_42_manuscript_crop.jpg". A later
        // crop with the same timestamp reuses the file.
        cropUri = Uri.fromFile(new File(getCropPath() + "_manuscript_crop.jpg"));
    }

    /**
     * For example, photoTimestamp 42 gives "photo_42.jpg". getPhotoPath prefixes rootPath to the
     * same name.
     */
    protected String newPhotoFileName() {
        return photoBaseName() + ".jpg";
    }


    protected String photoBaseName() {
        return "photo_" + photoTimestamp;
    }

    protected String getPhotoPath() {
        return rootPath + newPhotoFileName();
    }

    protected String getCropPath() {
        return rootPath + photoBaseName();
    }
    protected void downloadAndUse(String url) {
        LoadingDialog.show(this);
        // The download target is named from the current time in milliseconds, so every download
        // gets its own file.
        String filePath = rootPath + System.currentTimeMillis() + ".png";
        KitchenRequest.getInstance().download(url, filePath, new rx.Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                // Once the file arrives it is cropped into the slot findEmptyImageSlot chose
                // before the download started.
                LoadingDialog.dismiss(activity);
                cropAndSetImage(filePath);
            }
        });
    }
    protected void cropAndSetImage(String path) {
        // A fresh cropUri is built from the current photoTimestamp before the crop starts, and
        // addCroppedImage later reads from it.
        initCropUri();
        KitchenUtils.cropImage(activity, toUri(path), cropUri, 4, 3);
    }

    protected void openVideoUpload(boolean record) {
        Intent intent = new Intent(this, VideoUploadActivity.class);
        // Records a new video when record is true, and otherwise the upload screen picks an
        // existing one.
        intent.putExtra("isRecord", record);
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 将ScrollView的滑动拦截掉 让EditText 可以滑动
        if (v.getId() == com.zt.player.R.id.title && isEditTextScrollable(titleET)) {
            // While the title can scroll, the parent may not intercept the gesture. Interception
            // is allowed again when the finger lifts. Returning false lets the EditText handle the
            // touch itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    private boolean isEditTextScrollable(EditText v) {
        // The range is the laid-out text height and the extent is the visible height inside the
        // paddings. For example, layout 300, view 120 and paddings 10 and 10 give a difference of
        // 200, so the title scrolls when scrollY is above 0 or below 199. Text shorter than the
        // box gives a negative difference and no scrolling.
        int scrollY = v.getScrollY();
        int scrollRange = v.getLayout().getHeight();
        int scrollExtent = v.getHeight() - v.getCompoundPaddingTop() - v.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard height reports reach onKeyboardHeightChanged only while the screen is in the
        // foreground.
        lifecycleHelper.setHeightListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.setHeightListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the title check fails, for an empty or over-long title, back leaves at once.
        // Otherwise the draft dialog asks first and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean result = isTitleValid();
            if (!result) {
                return super.onKeyDown(keyCode, event);
            }
            showDraftDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onViewClicked(View v) {
        // Refreshed on every click, so photo and crop names always follow the latest tap.
        photoTimestamp = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.left_icon:
                // The toolbar's left icon behaves exactly like the hardware back key.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case R.id.one_delete:
                // The one_* views belong to slot 2, two_* to slot 1 and three_* to slot 0, the
                // reverse order set by bindImageViews.
                currentImageIndex = 2;
                setThumbImage((ImageEntity) null);
                break;
            case R.id.one_pic:
                recordVideo = false;
                currentImageIndex = 2;
                pickSingle = true;
                showImageSourceDialog();
                break;
            case R.id.relative_select_topic_view:
                Intent intent = new Intent();
                intent.setClass(ManuscriptBaseEditActivity.this, SearchSelectTopicActivity.class);
                intent.putExtra("TopicItemEntity", topic);
                startActivityForResult(intent, REQUEST_SELECT_TOPIC);
                break;
            case R.id.two_delete: {
                currentImageIndex = 1;
                setThumbImage((ImageEntity) null);
            }
            break;
            case R.id.three_delete: {
                currentImageIndex = 0;
                setThumbImage((ImageEntity) null);
            }
            break;
            case R.id.three_pic:
                recordVideo = false;
                currentImageIndex = 0;
                pickSingle = true;
                showImageSourceDialog();
                break;
            case R.id.two_pic:
                recordVideo = false;
                currentImageIndex = 1;
                pickSingle = true;
                showImageSourceDialog();
                break;
            case R.id.select_category_view:
                loadCategories();
                break;
            case R.id.save_to_draft:
                saveDraft();
                break;
            case R.id.thumb_type_view:
                showThumbTypeMenu();
                break;
            case R.id.show_subtitle:
                subtitleShown = !subtitleShown;
                updateSubtitleToggle();
                break;
            case R.id.commit:
                isDraft = false;
                submit(1);
                break;
            case R.id.extract_thumb:
                extractThumb();
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // A height of zero or less means the keyboard closed. The bottom bar comes back and any
        // typed label is committed.
        if (height <= 0) {
            bottomOperateLayout.setVisibility(View.VISIBLE);
            addCustomLabel();
        } else {
            bottomOperateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLockResult(ManuscriptLockEntity lockEntity) {
        if (lockEntity == null) return;
        int status = lockEntity.getStatus();
        Date currentTime = new Date();
        // The dialog title is the current time, formatted with the pattern stored in resources.
        SimpleDateFormat formatter = new SimpleDateFormat(activity.getString(R.string.text_date_second_style_one));
        String dateString = formatter.format(currentTime);
        // Status 0 shows a one-button dialog with position 100, and the lock renewal stops.
        // reportTopic acts only on positions 8 and 9.
        if (status == 0) {
            new KitchenCommonDialog(activity).setOnDialogClickListener((KitchenCommonDialog.OnDialogClickListener) this).setCancelHidden(true).setPosition(100).setSureText(activity.getString(R.string.copy_content_and_return)).setTitle(dateString).setTitleStyle(13, R.color.color_333333).setHintText(lockEntity.getMsg()).setHintStyle(0, R.color.color_ff4d4f).showSafely(activity);

            if (handler != null) handler.removeCallbacksAndMessages(null);
        }
    }

    //每5秒刷新一次稿件锁定
    class LockRefreshTask implements Runnable {

        @Override
        public void run() {
            if (present != null) {
                present.lockManuscript(manuscriptDetail.getId());
                handler.postDelayed(refreshTask, 5000L);
            }
        }
    }
}
