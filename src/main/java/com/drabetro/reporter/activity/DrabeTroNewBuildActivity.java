/*
 * Drives a form that creates a new live broadcast, or edits an existing one when started with the
 * "isUpdate" extra, and submits it through ReporterApi. initView fills the form: from the passed
 * LiveInDetailEntity in edit mode, or with defaults and the current user as the first stream entry
 * when creating. Dialogs, the date picker, the category tree, the camera/gallery plus UCrop flow,
 * and EventBus events from the stream chooser write their choices into view tags and fields.
 * submitLive validates those values and then posts a message to submitHandler. On a background
 * thread the handler may fetch a folder id, may upload the cropped cover, and then calls
 * createLive or updateLive, which serialize the form into the API call.
 */
package com.drabetro.reporter.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.ChildrenBean;
import com.drabetro.reporter.model.ColumnEntity;
import com.drabetro.reporter.model.FileEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.LiveInDetailEntity;
import com.drabetro.reporter.model.LiveSendEntity;
import com.drabetro.reporter.model.LiveStreamingContentEntity;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.CameraTypeDialog;
import com.drabetro.reporter.view.CategoryDialog;
import com.drabetro.reporter.view.DelayedTimeDialog;
import com.drabetro.reporter.view.LiveFailDialog;
import com.drabetro.reporter.view.LiveSuccessDialog;
import com.drabetro.reporter.view.LiveTypeDialog;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.SidePullDeleteLayout;
import com.drabetro.reporter.view.switchbutton.SwitchButton;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ImageLoaderUtil;
import com.cytero.librarys.utils.ImagePicker;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

/**
 * 新建直播
 */
public class DrabeTroNewBuildActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {
    
    
    DetailTitleView titleView;
    EditText etBuildTitle;
    EditText etBuildDaoYu;
    EditText etBuildWord;
    TextView tvChooseTime;
    TextView tvOverChooseTime;
    TextView tvChooseLiveType;
    TextView tvChooseCategory;
    ListView lvStreamingList;
    LinearLayout down_layout;
    SwitchButton swLiveEmbody;
    SwitchButton swLivePlayback;
    TextView rightTextView;
    ImageView ivBigIcon;
    ImageView ivIcon;
    View tvBuildText;
    TextView text_num;
    ScrollView layout;
    RelativeLayout rlLiveDelayed;
    TextView tvLiveDelayed;
    RelativeLayout rlLiveCameraStyle;
    TextView tvLiveCameraStyle;
    RelativeLayout rlLivePlayback;
    /**
     * Sent to the API as the replay value: 1 when the playback switch is on, 0 otherwise; forced
     * to 0 whenever recording is switched off.
     */
    private int playbackFlag;
    /**
     * Sent as the record value: 1 while the embody switch is checked, 0 otherwise; set only
     * through onCheckedChanged.
     */
    private int embodyFlag;
    private AccountEntity account;
    /**
     * Local path of the cropped cover saved as PNG; uploadCoverThenSubmit uploads this file and
     * createLive deletes it after success.
     */
    private String iconPath;
    /**
     * Becomes true once a crop result arrives, from camera or gallery alike, and picks in edit
     * mode whether a new cover is uploaded or the existing thumbnail is sent again.
     */
    private boolean fromCamera = false;
    /**
     * Millisecond timestamp that names both the camera photo ("<time>.jpg") and the crop target
     * ("<time>_crop.jpg"); stays 0 if only the gallery was used, so the crop file is then
     * "0_crop.jpg".
     */
    private long cameraTime;
    /**
     * Destination file for UCrop, created by prepareCropFile before each crop and read back by
     * applyCroppedCover.
     */
    private Uri cropUri;
    private StreamAdapter streamAdapter;
    /**
     * Image folder id read from preferences; when empty, submission first calls
     * fetchFolderThenSubmit to obtain it.
     */
    private String folderId;
    private SimpleDateFormat dateFormat;
    private Gson gson;
    private boolean updateMode;
    /**
     * Publisher friends taken out of the stream list by splitStreamList; serialized as the
     * publishers parameter.
     */
    private List<Friend> friends;
    /**
     * Non-friend stream entries taken out by splitStreamList; serialized as the streamlist
     * parameter.
     */
    private List<LiveStreamingContentEntity> streamList;
    /**
     * Comma-separated category ids such as "4,8"; taken from the intent in edit mode and rebuilt
     * by joinCategoryIds when the category dialog is confirmed.
     */
    private String categoryIds;
    private String contentId;
    private LiveInDetailEntity liveDetail;
    private Bitmap coverBitmap;

    private String cameraFileName;

    /**
     * Scales the scroll container to 95% on both axes over 500 ms while a dialog is open;
     * restoreLayout plays the reverse, so the two must be called in pairs.
     */
    private void shrinkLayout() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(layout, "scaleY", 1.0F, 0.95f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(layout, "scaleX", 1.0F, 0.95f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator2, animator1);
        set.setDuration(500);
        set.start();
    }

    private void restoreLayout() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(layout, "scaleY", 0.95f, 1.0F);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(layout, "scaleX", 0.95f, 1.0F);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator2, animator1);
        set.setDuration(500);
        set.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_build;
    }

    @Override
    protected void initView() {
        gson = new Gson();
        EventBus.getDefault().register(this);

        TextView start_time_next_icon = (TextView) findView(R.id.start_time_next_icon);
        TextView over_time_next_icon = (TextView) findView(R.id.over_time_next_icon);
        TextView live_type_next_icon = (TextView) findView(R.id.live_type_next_icon);
        TextView live_category_next_icon = (TextView) findView(R.id.live_category_next_icon);
        TextView live_delayed_next_icon = (TextView) findView(R.id.live_delayed_next_icon);
        TextView camera_style_next_icon = (TextView) findView(R.id.camera_style_next_icon);

        IconFontUtils.setIconTextWithColor(this, start_time_next_icon, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(this, over_time_next_icon, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(this, live_type_next_icon, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(this, live_category_next_icon, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(this, live_delayed_next_icon, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(this, camera_style_next_icon, R.string.text_icon_arrow_right, R.color.color_d8d8d8);

        titleView.setTitleText(R.string.build_live);
        titleView.setRightTextView(R.string.build);
        rightTextView.setOnClickListener(this);
        rightTextView.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);


        findViewById(R.id.tv_choose_livestreaming).setOnClickListener(this);

        swLivePlayback.setOnCheckedChangeListener(this);
        swLiveEmbody.setOnCheckedChangeListener(this);

        RelativeLayout rlTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        RelativeLayout rlOverTime = (RelativeLayout) findViewById(R.id.rl_over_time);
        View liveTypeLabel = findViewById(R.id.live_type_label);
        RelativeLayout rlChooseCategory = (RelativeLayout) findViewById(R.id.rl_choose_category);
        RelativeLayout rlChooseLiveType = (RelativeLayout) findViewById(R.id.rl_choose_live_type);

        rlLiveCameraStyle.setOnClickListener(this);
        rlLiveDelayed.setOnClickListener(this);

        rlTime.setOnClickListener(this);
        rlOverTime.setOnClickListener(this);
        rlChooseCategory.setOnClickListener(this);
        rlChooseLiveType.setOnClickListener(this);
        ivBigIcon.setOnClickListener(this);
        ivIcon.setOnClickListener(this);
        etBuildWord.addTextChangedListener(keywordWatcher);
        folderId = PrefsUtils.getString(this, "image_folderid");
        updateMode = getIntent().getBooleanExtra("isUpdate", false);
        etBuildDaoYu.addTextChangedListener(introWatcher);

        // Creates the "temporary" folder under external storage plus KitchenConfig.kitchenDir;
        // mkdir makes only the last level, so the parent directory must already exist.
        String localPath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(localPath + KitchenConfig.kitchenDir + tempFolderName);
        if (!file.exists()) {
            file.mkdir();
        }
        account = AppUtils.getAccount(DrabeTroNewBuildActivity.this);
        dateFormat = new SimpleDateFormat(getString(R.string.text_date_style));
        // The edit-mode branch assumes liveDetail is non-null, so callers that pass isUpdate=true
        // must also pass the "live_update" serializable extra.
        if (updateMode) {//修改
            rlChooseLiveType.setEnabled(false);
            liveTypeLabel.setEnabled(false);
            titleView.setTitleText(R.string.text_modify_live);
            titleView.setRightTextView(R.string.text_modify);
            liveDetail = (LiveInDetailEntity) getIntent().getSerializableExtra("live_update");
            contentId = getIntent().getStringExtra("live_setting_contentid");
            categoryIds = getIntent().getStringExtra("live_update_category");
            // The category tree cached under the "category" preference is parsed only to turn
            // categoryIds into display names; a parse failure leaves the category text unchanged.
            String json = PrefsUtils.getString(this, "category");
            if (!AppUtils.isEmpty(json)) {
                try {
                    ColumnEntity columnEntity = JsonUtils.parseObject(json, ColumnEntity.class);
                    String names = buildCategoryNames(columnEntity);
                    tvChooseCategory.setText(names);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The live type is kept in the view tag: 1 for image-and-text, 2 for video.
            // Image-and-text also hides and resets the video-only options through
            // setBottomVisibility.
            if (1 == liveDetail.getData().getStat()) {//图文
                tvChooseLiveType.setText(getString(R.string.text_image_and_text_live));
                tvChooseLiveType.setTag(1);
                setBottomVisibility(View.GONE);
            } else {
                tvChooseLiveType.setTag(2);
                tvChooseLiveType.setText(getString(R.string.text_video_live));
            }
            // Camera style tag 0 shows the "right" label, and any other value shows "bottom"; the
            // tag itself, not the label, is later sent as the style parameter.
            int camera_style_type = liveDetail.getData().getStyle_type();
            tvLiveCameraStyle.setTag(camera_style_type);
            if (camera_style_type == 0) {
                tvLiveCameraStyle.setText(getString(R.string.text_camera_right));
            } else {
                tvLiveCameraStyle.setText(getString(R.string.text_camera_bottom));
            }
            // The stream list arrives as a JSON string; if it is missing or fails to parse, an
            // empty list is used so the adapter always has a non-null list.
            List<LiveStreamingContentEntity> streams = null;
            if (!AppUtils.isEmpty(liveDetail.getData().getStreamlist())) {
                lvStreamingList.setVisibility(View.VISIBLE);
                try {
                    streams = JsonUtils.parseArray(liveDetail.getData().getStreamlist(), LiveStreamingContentEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (streams == null) {
                streams = new ArrayList<>();
            }
            streamAdapter = new StreamAdapter();
            streamAdapter.setStreams(streams);
            lvStreamingList.setAdapter(streamAdapter);
            fitListViewHeight(lvStreamingList);

            etBuildTitle.setText(liveDetail.getData().getTitle());
            etBuildDaoYu.setText(liveDetail.getData().getDesc());
            // Start time is locked when the server status string is "2" or "3".
            if ("2".equals(liveDetail.getData().getStatus()) || "3".equals(liveDetail.getData().getStatus())) {
                tvChooseTime.setEnabled(false);
            }
            try {
                // Server times are seconds in a string. Multiplying by 1000L in long arithmetic
                // gives milliseconds: "1000" becomes 1,000,000 ms. The formatted result becomes
                // the tag that parseTimeMillis reads at submit time, while the visible text uses
                // KitchenUtils.formatDate.
                String tag = dateFormat.format(Integer.parseInt(liveDetail.getData().getStarttime()) * 1000L);
                etBuildWord.setText(liveDetail.getData().getKeyword());
                tvChooseTime.setText(KitchenUtils.formatDate(new Date(Integer.parseInt(liveDetail.getData().getStarttime()) * 1000L)));
                tvChooseTime.setTag(tag);
                String tagStop = dateFormat.format(Integer.parseInt(liveDetail.getData().getEndtime()) * 1000L);
                tvOverChooseTime.setText(KitchenUtils.formatDate(new Date(Integer.parseInt(liveDetail.getData().getEndtime()) * 1000L)));
                tvOverChooseTime.setTag(tagStop);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Recording is shown but cannot be changed while editing, and playback is checked only
            // if the server has replay 1 and recording is on.
            if (liveDetail.getData().getRecord() == 1) {
                swLiveEmbody.setChecked(true);
            } else {
                swLiveEmbody.setChecked(false);
            }
            swLiveEmbody.setEnabled(false);
            if (liveDetail.getData().getReplay() == 1 && swLiveEmbody.isChecked()) {
                swLivePlayback.setChecked(true);
            } else {
                swLivePlayback.setChecked(false);
            }
            rlLiveDelayed.setEnabled(false);
            tvLiveDelayed.setText(liveDetail.getData().getDelay());

            // An existing thumbnail makes the big cover visible, which is also what submitLive
            // checks to accept that a cover is present.
            LiveInDetailEntity.DataBean.ThumbBean thumb = liveDetail.getData().getThumb();
            if (!AppUtils.isEmpty(thumb)) {
                ivBigIcon.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                tvBuildText.setVisibility(View.GONE);
                AppUtils.displayImage(AppUtils.getImageLoader(), thumb.getUrl(), ivBigIcon, AppUtils.createDisplayImageOptions(R.drawable.icon_head));
            }
        } else {
            tvChooseLiveType.setTag(2);
            tvChooseLiveType.setText(getString(R.string.text_video_live));
            tvLiveCameraStyle.setText(getString(R.string.text_camera_bottom));
            tvLiveCameraStyle.setTag(1);
            tvLiveDelayed.setText("0");
            streamAdapter = new StreamAdapter();
            List<LiveStreamingContentEntity> streams = new ArrayList<>();
            // The logged-in user becomes the first stream entry, marked as a friend, with customid
            // and userkey both set to the user id, so splitStreamList later sends them as a
            // publisher.
            Friend friend = new Friend();
            UserInfo userInfo = account.getUser_info();
            friend.setCustomid("" + userInfo.getId());
            friend.setUserkey(friend.getCustomid());
            friend.setAvatar(userInfo.getAvatar());
            friend.setNickname(userInfo.getNickname());
            LiveStreamingContentEntity entity = new LiveStreamingContentEntity();
            entity.setFriend(true);
            entity.setFriend(friend);
            streams.add(entity);
            streamAdapter.setStreams(streams);
            lvStreamingList.setVisibility(View.VISIBLE);
            lvStreamingList.setAdapter(streamAdapter);
            streamAdapter.notifyDataSetChanged();
            fitListViewHeight(lvStreamingList);
        }
    }

    private String tempFolderName = "temporary";

    /**
     * Maps each id in categoryIds to a name by searching the tree recursively at any depth; every
     * match for an id is added. Names are prepended, so the output is reversed. For ids "3,5"
     * named A and B, the loop builds "A," and then "B,A,", and the trailing comma is then removed
     * to give "B,A". A non-numeric id throws NumberFormatException.
     */
    private String buildCategoryNames(ColumnEntity entity) {
        List<String> columnNames = new ArrayList<>();
        List<String> columnIds = Arrays.asList(categoryIds.split(","));
        List<ChildrenBean> channel_list = entity.getData().getData();
        for (String t : columnIds) {
            int id = Integer.parseInt(t);
            for (ChildrenBean data : channel_list) {
                if (data.getId() == id) {
                    columnNames.add(data.getName());
                } else {
                    if (data.getChildren() != null) {
                        collectNamesById(data.getChildren(), id, columnNames);
                    }
                }
            }
        }
        String tempColumnNames = "";
        for (String s : columnNames) {
            tempColumnNames = s + "," + tempColumnNames;
        }
        if (tempColumnNames.endsWith(",")) {
            tempColumnNames = tempColumnNames.substring(0, tempColumnNames.length() - 1);
        }
        return tempColumnNames;
    }

    /**
     * Depth-first search of a child list, adding the name of every node whose id equals the
     * target; a matching node's own children are not searched further.
     */
    private void collectNamesById(List<ChildrenBean> children, int id, List<String> columnNames) {
        for (ChildrenBean data1 : children) {
            if (data1.getId() == id) {
                columnNames.add(data1.getName());
            } else {
                if (data1.getChildren() != null) {
                    collectNamesById(data1.getChildren(), id, columnNames);
                }
            }
        }
    }

    /**
     * Opens the category tree dialog with the current selection pre-checked and shrinks the form
     * behind it. The returned value is categoryIds as it was when the dialog opened, because the
     * confirm callback runs later. Nothing happens when no category tree has been cached in
     * preferences.
     */
    public String chooseCategory() {
        String json = PrefsUtils.getString(this, "category");
        if (!TextUtils.isEmpty(json)) {
            try {
                ColumnEntity columnEntity = JsonUtils.parseObject(json, ColumnEntity.class);
                if (!TextUtils.isEmpty(categoryIds)) {
                    markCheckedCategories(columnEntity);
                }
                CategoryDialog dialog = new CategoryDialog(DrabeTroNewBuildActivity.this, columnEntity.getData()
                        .getData());
                dialog.setOnDismissListener(dialog1 -> restoreLayout());
                shrinkLayout();
                dialog.show();
                dialog.setSelectionListener(new CategoryDialog.SelectionListener() {


                    @Override
                    public void onConfirm(List<ChildrenBean> checkedList) {
                        // An empty confirmation is rejected with a toast and leaves the dialog
                        // open, so categoryIds never becomes empty through this path.
                        if (checkedList == null || checkedList.size() == 0) {
                            ToastUtils.showToast(activity, getString(R.string.text_select_column));
                            return;
                        }
                        restoreLayout();
                        joinCategoryIds(checkedList);
                        String tempCategoryName = buildCategoryNames(columnEntity);
                        tvChooseCategory.setText(tempCategoryName);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        restoreLayout();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return categoryIds;
    }

    /**
     * Rebuilds categoryIds from the checked nodes in list order, for example ids 4 and 8 give
     * "4,8"; an empty list leaves it null.
     */
    private void joinCategoryIds(List<ChildrenBean> datas) {
        categoryIds = null;
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                categoryIds = "" + datas.get(i).getId();
            } else {
                categoryIds = categoryIds + "," + datas.get(i).getId();
            }
        }
    }

    /**
     * Sets the checked flag on tree nodes whose id appears in categoryIds, looking only three
     * levels deep (top level, children, grandchildren). A single id without a comma takes the else
     * branch and is parsed directly. The same ColumnEntity instance is returned and handed to
     * CategoryDialog.
     */
    private ColumnEntity markCheckedCategories(ColumnEntity columnEntity) {
        List<ChildrenBean> data = columnEntity.getData().getData();
        if (categoryIds.contains(",") && data != null) {
            List<String> ids = Arrays.asList(categoryIds.split(","));
            for (String t : ids) {
                for (ChildrenBean data1 : data) {
                    if (Integer.parseInt(t) == data1.getId()) {
                        data1.setChecked(true);
                    }
                    if (data1.getChildren() != null) {
                        List<ChildrenBean> children = data1.getChildren();
                        for (ChildrenBean data2 : children) {
                            if (Integer.parseInt(t) == data2.getId()) {
                                data2.setChecked(true);
                            }
                            if (data2.getChildren() != null) {
                                List<ChildrenBean> childerenChildren = data2.getChildren();
                                for (ChildrenBean data3 : childerenChildren) {
                                    if (Integer.parseInt(t) == data3.getId()) {
                                        data3.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (data != null) {
                for (ChildrenBean data1 : data) {
                    if (Integer.parseInt(categoryIds) == data1.getId()) {
                        data1.setChecked(true);
                    }
                    if (data1.getChildren() != null) {
                        List<ChildrenBean> children = data1.getChildren();
                        for (ChildrenBean data2 : children) {
                            if (Integer.parseInt(categoryIds) == data2.getId()) {
                                data2.setChecked(true);
                            }
                            if (data2.getChildren() != null) {
                                List<ChildrenBean> childerenChildren = data2.getChildren();
                                for (ChildrenBean data3 : childerenChildren) {
                                    if (Integer.parseInt(categoryIds) == data3.getId()) {
                                        data3.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return columnEntity;
    }

    /**
     * Sizes the list view to show all rows at once inside the ScrollView. Each row is inflated and
     * measured with unspecified constraints, and the heights are summed with a divider between
     * rows. For example, three 50 px rows with a 1 px divider give 150 + 1 × 2 = 152 px. Call it
     * after every change to the adapter's list.
     */
    public void fitListViewHeight(ListView listView) {
        if (streamAdapter == null) {
            return;
        }
        int sumHeight = 0;

        for (int i = 0; i < streamAdapter.getCount(); i++) {

            // Passing null as the convert view inflates a fresh row each time, so measuring does
            // not disturb rows the list is already showing.
            View childView = streamAdapter.getView(i, null, listView);
            childView.measure(0, 0);
            sumHeight += childView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = sumHeight + (listView.getDividerHeight() * (streamAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_big_icon:
            case R.id.iv_icon:
                showImageSourceDialog();
                break;
            case R.id.rl_start_time:
                KitchenUtils.showDatePicker(activity, tvChooseTime, activity.getString(R.string.text_date_second_style));
                break;
            case R.id.rl_over_time:
                KitchenUtils.showDatePicker(activity, tvOverChooseTime, activity.getString(R.string.text_date_second_style));
                break;
            case R.id.rl_choose_category:
                chooseCategory();
                break;
            case R.id.rl_choose_live_type:
                // LiveTypeDialog writes the chosen type into tvChooseLiveType's tag. The dismiss
                // listener reads that tag back (1 hides the video options, anything else shows
                // them), so the tag must be an Integer when the dialog closes.
                Dialog dialog = new LiveTypeDialog(DrabeTroNewBuildActivity.this, tvChooseLiveType);
                dialog.setOnDismissListener(dialog1 -> {
                    if ((Integer) tvChooseLiveType.getTag() == 1) {
                        setBottomVisibility(View.GONE);
                    } else {
                        setBottomVisibility(View.VISIBLE);
                    }
                });
                dialog.show();
                break;
            case R.id.tv_choose_livestreaming:
                Intent intent = new Intent(DrabeTroNewBuildActivity.this, DrabeTroChooseLiveStreaingActivity.class);
                Bundle bundle = new Bundle();
                // The chooser receives the adapter's current list; its picks come back one at a
                // time as LiveStreamingContentEntity events handled by onEventMainThread.
                bundle.putSerializable("choosed_live_streaming_list", (Serializable) streamAdapter.getStreams());
                bundle.putBoolean("isUpdate", updateMode);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_live_delayed:
                new DelayedTimeDialog(DrabeTroNewBuildActivity.this, tvLiveDelayed).show();
                break;
            case R.id.rl_live_camera_style:
                new CameraTypeDialog(DrabeTroNewBuildActivity.this, tvLiveCameraStyle).show();
                break;
            case R.id.right_icon:
                submitLive();
                break;
            case R.id.back_text:
                finishWithCode(DrabeTroNewBuildActivity.this, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Hiding the bottom section also resets every video-only value (switches off, delay "0",
     * camera style tag 1) and replaces the adapter with an empty one, so those values are not sent
     * for an image-and-text live.
     */
    private void setBottomVisibility(int visibility) {
        down_layout.setVisibility(visibility);
        if (View.GONE == visibility) {
            swLivePlayback.setChecked(false);
            swLiveEmbody.setChecked(false);
            tvLiveDelayed.setText("0");
            tvLiveCameraStyle.setText(getString(R.string.text_camera_bottom));
            tvLiveCameraStyle.setTag(1);
            streamAdapter = new StreamAdapter();
            lvStreamingList.setAdapter(streamAdapter);
            fitListViewHeight(lvStreamingList);
        }
    }

    @Override
    protected void finishWithCode(Activity activity, int code) {
        activity.finish();
        AnimUtils.overridePendingTransition(this, code);
    }

    /**
     * Runs checks in order and stops at the first failure with a toast. It requires a visible
     * cover, a title, an introduction and keywords, a chosen type and category, both times, a
     * start before the end, and an introduction of at most 131 characters. Nothing happens when no
     * network is connected. Create mode submits at once; edit mode first shows a confirmation
     * dialog.
     */
    private void submitLive() {
        if (AppUtils.isAnyNetworkConnected(getApplicationContext())) {
            if (ivBigIcon.getVisibility() != View.VISIBLE) {
                ToastUtils.showToast(DrabeTroNewBuildActivity.this, getString(R.string.text_add_cover_please));
                return;
            }
            if (TextUtils.isEmpty(etBuildTitle.getText().toString().trim())) {
                ToastUtils.showToast(DrabeTroNewBuildActivity.this, getString(R.string.text_input_live_title_please));
                return;
            }
            if (TextUtils.isEmpty(etBuildDaoYu.getText().toString().trim())) {
                ToastUtils.showToast(DrabeTroNewBuildActivity.this, getString(R.string.text_input_live_introduction_please));
                return;
            }
            if (TextUtils.isEmpty(etBuildWord.getText().toString().trim())) {
                ToastUtils.showToast(DrabeTroNewBuildActivity.this, getString(R.string.text_input_live_keyword_please));
                return;
            }
            // Type and category are judged unselected when their label still equals the
            // text_select string.
            if (getString(R.string.text_select).equals(tvChooseLiveType.getText().toString().trim())) {
                ToastUtils.showToast(DrabeTroNewBuildActivity.this, getString(R.string.text_select_live_type_please));
                return;
            }
            if (getString(R.string.text_select).equals(tvChooseCategory.getText().toString().trim())) {
                ToastUtils.showToast(DrabeTroNewBuildActivity.this, getString(R.string.text_select_live_category_please));
                return;
            }
            if (TextUtils.isEmpty(etBuildWord.getText().toString().trim())) {
                ToastUtils.showToast(DrabeTroNewBuildActivity.this, getString(R.string.text_select_live_type_please));
                return;
            }
            if (StringUtils2.isEmpty(tvChooseTime.getText().toString())) {
                ToastUtils.showToast(DrabeTroNewBuildActivity.this, getString(R.string.text_select_live_start_please));
                return;
            }
            if (StringUtils2.isEmpty(tvOverChooseTime.getText().toString())) {
                ToastUtils.showToast(DrabeTroNewBuildActivity.this, getString(R.string.text_select_live_over_please));
                return;
            }
            // Compares the time tags, not the visible text, after parsing both with the
            // text_date_style pattern; equal times are rejected as well as a start after the end.
            if (parseTimeMillis(tvChooseTime.getTag().toString().trim()) >= parseTimeMillis(tvOverChooseTime.getTag().toString().trim())) {
                ToastUtils.showToast(DrabeTroNewBuildActivity.this, getString(R.string.text_over_time_error));
                return;
            }
            // The limit matches the 131 used by introWatcher, but here the length is untrimmed,
            // while the counter shows the trimmed length.
            if (etBuildDaoYu.length() > 131) {
                ToastUtils.showToast(DrabeTroNewBuildActivity.this, getString(R.string.text_introduction_too_much));
                return;
            }
            if (!updateMode) {
                submitHandler.sendEmptyMessage(1);
                return;
            }
            DialogUtils.getInstance().createStyledDialog(activity, 270, 100, null, getString(R.string.text_update_live), getString(R.string.sure), getString(R.string.cancel), new DialogUtils.OnDialogButtonClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View v) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(Dialog dialog, View v) {
                    dialog.dismiss();
                    submitHandler.sendEmptyMessage(1);
                }
            }).show();
        }
    }

    /**
     * Handles message 1 by showing the loading dialog and running the submit chain on a new
     * thread. Create mode always uploads the cover. Edit mode uploads only when a new cover was
     * cropped, and otherwise calls updateLive(null) to keep the existing thumbnail. An empty
     * folderId routes through fetchFolderThenSubmit first.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LoadingDialog.show(DrabeTroNewBuildActivity.this);
                new Thread(() -> {
                    if (updateMode) {
                        if (TextUtils.isEmpty(folderId)) {
                            fetchFolderThenSubmit();
                        } else {
                            if (fromCamera) {
                                uploadCoverThenSubmit();
                            } else {
                                updateLive(null);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(folderId)) {//如果文件夹id为空,重新获取一次
                            fetchFolderThenSubmit();
                        } else {
                            uploadCoverThenSubmit();
                        }
                    }
                }).start();
            }
        }
    };

    /**
     * Asks the server for the image folder and, on success, reads folderId back from the
     * "image_folderid" preference rather than from the callback result. It then continues with the
     * same create/edit branching as submitHandler. On failure it closes the loading dialog and
     * shows a timeout message.
     */
    private void fetchFolderThenSubmit() {
        ReporterApi.fetchFolderId(DrabeTroNewBuildActivity.this, "", account.getRealsiteid(), new ReporterApi.UploadCallback<String>() {
            @Override
            public void onSuccess(String result) {
                folderId = PrefsUtils.getString(DrabeTroNewBuildActivity.this, "image_folderid");
                if (updateMode) {
                    if (fromCamera) {
                        uploadCoverThenSubmit();
                    } else {
                        updateLive(null);
                    }
                } else {
                    uploadCoverThenSubmit();
                }
            }

            @Override
            public void onFailure() {
                LoadingDialog.dismiss(DrabeTroNewBuildActivity.this);
                new LiveFailDialog(activity, activity.getString(R.string.text_connect_timeout)).show();
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done, String key) {

            }
        });
    }

    /**
     * Uploads the file at iconPath into folderId on behalf of the account's site and user cloud
     * ids, then passes the returned FileEntity to updateLive or createLive depending on
     * updateMode. The user cloud id stays "" when the account has no user info.
     */
    private void uploadCoverThenSubmit() {
        String siteCloudId = account.getRealsiteid();
        String userCloudId = "";
        if (account != null && account.getUser_info() != null) {
            userCloudId = account.getUser_info().getCloud_id();
        }
        ReporterApi.uploadFile(userCloudId, siteCloudId, folderId, iconPath, "image", new ReporterApi.UploadCallback<FileEntity>() {
            @Override
            public void onSuccess(FileEntity file) {
                if (updateMode) {
                    updateLive(file);
                } else {
                    createLive(file);
                }
            }

            @Override
            public void onFailure() {
                LoadingDialog.dismiss(DrabeTroNewBuildActivity.this);
                new LiveFailDialog(activity, activity.getString(R.string.text_image_upload_fail)).show();
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done, String key) {

            }
        });
    }

    /**
     * Sends the edited live with contentId identifying the record. The thumb is the uploaded
     * file's JSON, or, when no new cover is given, a FileEntity rebuilt from the existing
     * thumbnail's url and id. Times are sent as seconds, computed as parsed milliseconds divided
     * by 1000.
     */
    private void updateLive(FileEntity coverFile) {
        if (!TextUtils.isEmpty(contentId)) {
            Log.i("updateLive", contentId);
        }
        String usercloudid = AccountUtils.getValidUserCloudId(activity);
        String thumb = null;
        // fromCamera is set after any crop finishes. So here
        // it means a new cover was picked from either source. Otherwise the existing thumb's url
        // and id are sent again, so editing keeps the current cover.
        if (fromCamera && coverFile != null) {
            thumb = gson.toJson(coverFile);
        } else {
            // keep the existing cover when no new one was uploaded
            if (liveDetail != null && liveDetail.getData() != null && liveDetail.getData().getThumb() != null) {
                FileEntity f = new FileEntity();
                f.setUrl(liveDetail.getData().getThumb().getUrl());
                f.setId(liveDetail.getData().getThumb().getId());
                thumb = gson.toJson(f);
            }
        }
        int livetype = (Integer) tvChooseLiveType.getTag();
        String streamlist = "";
        // splitStreamList refills the friends and streamList fields. If the adapter list is null
        // or empty they keep whatever they held before, so publishers and streams from an earlier
        // call could be sent again.
        if (streamAdapter != null) {
            splitStreamList(streamAdapter.getStreams());
            streamlist = gson.toJson(streamList);
        }
        String publishers = "";
        if (friends != null && friends.size() > 0) {
            publishers = gson.toJson(friends);
        }
        String stime = parseTimeMillis(tvChooseTime.getTag().toString().trim()) / 1000 + "";
        String etime = parseTimeMillis(tvOverChooseTime.getTag().toString().trim()) / 1000 + "";
        String delayed = tvLiveDelayed.getText().toString().trim();
        String style = tvLiveCameraStyle.getTag() + "";
        ReporterApi.editLive(livetype, embodyFlag, playbackFlag, delayed, style, publishers, streamlist, categoryIds, contentId, etBuildTitle.getText().toString()
                        .trim(), etBuildDaoYu.getText().toString().trim(), etBuildWord.getText().toString().trim(), thumb, usercloudid, stime, etime, AccountUtils.getSiteCloudId
                        (activity),
                new ReporterApi.UploadCallback<String>() {


                    @Override
                    public void onSuccess(String result) {
                        LoadingDialog.dismiss(DrabeTroNewBuildActivity.this);
                        // A non-empty result string from editLive is treated as an error message
                        // and shown in the fail dialog; only an empty result counts as success.
                        if (!StringUtils2.isEmpty(result)) {
                            new LiveFailDialog(DrabeTroNewBuildActivity.this, result).show();
                        } else {
                            LiveSendEntity entity = new LiveSendEntity();
                            entity.setUpdate(true);
                            // Posting a LiveSendEntity with update=true lets other EventBus
                            // subscribers refresh after the change.
                            EventBus.getDefault().post(entity);
                            new LiveSuccessDialog(DrabeTroNewBuildActivity.this).show();
                        }
                    }

                    @Override
                    public void onFailure() {
                        LoadingDialog.dismiss(DrabeTroNewBuildActivity.this);
                        new LiveFailDialog(activity, activity.getString(R.string.net_isnot_response)).show();
                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength, boolean done, String key) {

                    }
                });
    }

    /**
     * Creates the live with the same parameters as updateLive, minus contentId. The local
     * streamList only guards the call, and the field filled by splitStreamList is what gets
     * serialized. On success it posts the refresh event, deletes the cover PNG and the original
     * camera photo, and shows the success dialog.
     */
    private void createLive(FileEntity coverFile) {
        String thumb = null;
        if (coverFile != null) {
            thumb = gson.toJson(coverFile);
        }
        String siteCloudId = AccountUtils.getSiteCloudId(activity);
        int livetype = (Integer) tvChooseLiveType.getTag();
        List<LiveStreamingContentEntity> streamList = streamAdapter.getStreams();
        splitStreamList(streamList);
        String streamlist = null;
        if (streamList != null) {
            streamlist = gson.toJson(this.streamList);
        }
        String publishers = null;
        if (friends != null && friends.size() > 0) {
            publishers = gson.toJson(friends);
        }
        String usercloudid = AccountUtils.getValidUserCloudId(activity);
        String stime = parseTimeMillis(tvChooseTime.getTag().toString().trim()) / 1000 + "";
        String etime = parseTimeMillis(tvOverChooseTime.getTag().toString().trim()) / 1000 + "";
        String delayed = tvLiveDelayed.getText().toString().trim();
        String style = tvLiveCameraStyle.getTag() + "";

        ReporterApi.addLive(livetype, embodyFlag, playbackFlag, delayed, style, publishers, streamlist, categoryIds, etBuildTitle.getText().toString().trim(), etBuildDaoYu.getText()
                .toString().trim(), etBuildWord.getText().toString().trim(), thumb, usercloudid, stime, etime, siteCloudId, new ReporterApi.UploadCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LiveSendEntity entity = new LiveSendEntity();
                entity.setUpdate(true);
                EventBus.getDefault().post(entity);
                LoadingDialog.dismiss(DrabeTroNewBuildActivity.this);
                StorageUtils.deleteFile(iconPath);
                if (cameraFileName != null) {
                    StorageUtils.deleteFile(KitchenConfig.kitchenRootPath + cameraFileName);
                }
                new LiveSuccessDialog(DrabeTroNewBuildActivity.this).show();
            }

            @Override
            public void onFailure() {
                LoadingDialog.dismiss(DrabeTroNewBuildActivity.this);
                new LiveFailDialog(activity, getString(R.string.build_fail)).show();
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done, String key) {

            }
        });
    }

    /**
     * Splits the chosen entries by isFriend: friends go to the publishers list, and other entries
     * go to the stream list after copying a non-empty play_url into m3u8. Entries are mutated in
     * place. Both field lists are replaced only when the input has items.
     */
    private void splitStreamList(List<LiveStreamingContentEntity> list) {
        if (list != null && list.size() > 0) {
            friends = new ArrayList<>();
            streamList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                LiveStreamingContentEntity t = list.get(i);
                if (t.isFriend()) {
                    friends.add(t.getFriend());
                } else {
                    if (!StringUtils2.isEmpty(t.getPlay_url())) {
                        t.setM3u8(t.getPlay_url());
                    }
                    streamList.add(t);
                }
            }
        }
    }

    /**
     * Option 0 opens the camera (request 103, behind the permission check) and option 1 opens the
     * gallery (request 104); both results flow into onActivityResult and then into UCrop.
     */
    private void showImageSourceDialog() {
        DialogUtils.getInstance().showTwoOptionDialog(activity, getString(R.string.open_camera), getString(R.string.open_gallery), true, index -> {
            switch (index) {
                case 0:
                    openCamera();
                    break;
                case 1:
                    ImagePicker.pickFromGallery(this, 104);
                    break;
            }
        });
    }

    /**
     * The photo is named after the current time so that onActivityResult can rebuild its path from
     * cameraTime; without the permission it asks with request code 100, and onPermissionsGranted
     * retries the capture.
     */
    private void openCamera() {
        if (EasyPermissions.hasPermissions(activity, "android.permission.CAMERA")) {
            cameraTime = System.currentTimeMillis();
            ImagePicker.takePhoto(this, 103, cameraTime + ".jpg");
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_permission), 100, "android.permission.CAMERA");
        }
    }

    /**
     * Shows how many characters of the trimmed introduction remain out of 131. At or past the
     * limit the count turns red and shows the overflow instead: 100 characters shows "31", 131
     * shows a red "0", and 140 shows a red "9".
     */
    private TextWatcher introWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int num = 131;

            String editable = etBuildDaoYu.getText().toString().trim();
            int len = num - editable.length();
            if (len <= 0) {

                text_num.setTextColor(Color.RED);
                text_num.setText("" + (editable.length() - num));
            } else {
                text_num.setTextColor(getResources().getColor(R.color.help_button_view));
                text_num.setText("" + len);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher keywordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Replaces every newline typed in the keywords with a comma, for example "a\nb" becomes
        // "a,b", and keeps the cursor at the end. setText triggers this watcher again, but the new
        // text has no newline, so the recursion stops after one pass.
        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (str.contains("\n")) {
                String result = str.replace("\n", ",");
                etBuildWord.setText("");
                etBuildWord.setText(result);
                etBuildWord.setSelection(result.length());
            }
        }
    };

    /**
     * Unregisters from EventBus to match the register call in initView; without it the bus would
     * keep delivering stream events to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sw_live_embody:
                if (isChecked) {
                    embodyFlag = 1;
                    rlLivePlayback.setVisibility(View.VISIBLE);
                } else {
                    embodyFlag = 0;
                    playbackFlag = 0;
                    swLivePlayback.setChecked(false);
                    rlLivePlayback.setVisibility(View.GONE);
                }
                break;
            case R.id.sw_live_playback:
                if (isChecked) {
                    playbackFlag = 1;
                } else {
                    playbackFlag = 0;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results rebuild the photo path from cameraTime, gallery results use the returned
        // Uri, and both prepare a fresh crop target before UCrop starts. A successful crop then
        // installs the cover. Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 103:
                    cameraFileName = cameraTime + ".jpg";
                    Uri uri = Uri.fromFile(new File(KitchenConfig.kitchenRootPath + cameraFileName));
                    prepareCropFile();
                    startCrop(uri);
                    break;
                case 104:
                    prepareCropFile();
                    startCrop(data.getData());
                    break;
                case UCrop.REQUEST_CROP:
                    onCropDone();
                    break;
            }
        }
    }

    /**
     * Parses a date tag with the text_date_style pattern and returns epoch milliseconds; if
     * parsing fails, date stays null and getTime throws, so every tag passed here must match that
     * pattern.
     */
    public long parseTimeMillis(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.text_date_style));
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    /**
     * Creates the crop output file named from cameraTime and stores its Uri in cropUri, which
     * startCrop writes to and applyCroppedCover reads back.
     */
    private void prepareCropFile() {
        File cropFile = new File(KitchenConfig.kitchenRootPath + cameraTime + "_crop.jpg");
        try {
            if (!cropFile.exists()) {
                cropFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cropUri = Uri.fromFile(cropFile);
    }

    /**
     * Starts UCrop with a fixed 3:1 aspect and a result capped at screen width by a third of it,
     * for example 1080 × 360 on a 1080 px screen. Bottom controls and the grid are hidden. A null
     * source Uri skips cropping.
     */
    private void startCrop(Uri uri) {
        if (uri != null) {
            UCrop uCrop = UCrop.of(uri, cropUri);
            uCrop.withAspectRatio(3, 1);
            uCrop.withMaxResultSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenWidth(this) / 3);
            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(Color.parseColor("#1E83D3"));
            options.setStatusBarColor(Color.parseColor("#1E83D3"));
            options.setHideBottomControls(true);
            options.setShowCropGrid(false);
            uCrop.withOptions(options);
            uCrop.start(this);
        }
    }

    /**
     * Setting fromCamera before installing the cover is what makes edit mode upload the new image
     * instead of reusing the old thumbnail.
     */
    private void onCropDone() {
        fromCamera = true;
        applyCroppedCover();
    }

    /**
     * Decodes the cropped file and saves it under a timestamp name. iconPath is then built as
     * kitchenRootPath plus that name plus ".png", so the upload reads the right file only if this
     * path matches where saveBitmap stores it. The cover preview is shown only after a successful
     * decode and save.
     */
    private void applyCroppedCover() {
        String fileName = "" + System.currentTimeMillis();

        coverBitmap = null;
        if (cropUri != null) {
            coverBitmap = BitmapFactory.decodeFile(cropUri.getPath());
        }
        if (coverBitmap != null) {
            try {
                ImageLoaderUtil.saveBitmap(this, coverBitmap, fileName);
                iconPath = KitchenConfig.kitchenRootPath + fileName + ".png";
                ivBigIcon.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                tvBuildText.setVisibility(View.GONE);
                ivBigIcon.setImageBitmap(coverBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called after the camera permission is granted from the request made in openCamera; it
     * repeats the capture with a fresh cameraTime.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        cameraTime = System.currentTimeMillis();
        ImagePicker.takePhoto(this, 103, cameraTime + ".jpg");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("", "");
        // Only a permanent denial opens the app settings dialog; an ordinary denial does nothing
        // further.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(activity);
            builder.setRationale(R.string.camera_permission);
            builder.build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Subscribe
    public void onEventMainThread(LiveStreamingContentEntity entity) {
        List<LiveStreamingContentEntity> streams = toggleStreamEntity(entity);
        streamAdapter.setStreams(streams);
        lvStreamingList.setVisibility(View.VISIBLE);
        streamAdapter.notifyDataSetChanged();
        fitListViewHeight(lvStreamingList);
        new Handler().postDelayed(() -> layout.smoothScrollTo(0, 8000), 100);
    }

    /**
     * Toggles the entry in the adapter's list. A friend matches on customid; any other entry
     * matches on id and title. A match is removed and a miss is appended, so choosing the same
     * entry twice cancels out. When the list is empty, a new one-item list is returned instead of
     * the adapter's own.
     */
    private List<LiveStreamingContentEntity> toggleStreamEntity(LiveStreamingContentEntity entity) {
        List<LiveStreamingContentEntity> streams = streamAdapter.getStreams();
        if (AppUtils.isEmpty(streams)) {
            List<LiveStreamingContentEntity> streamList = new ArrayList<>();
            streamList.add(entity);
            return streamList;
        }
        int position = -1;
        if (entity.isFriend()) {
            for (int i = 0; i < streams.size(); i++) {
                LiveStreamingContentEntity t = streams.get(i);
                if (t.getFriend() != null && entity.getFriend() != null && t.getFriend().getCustomid().equals(entity.getFriend().getCustomid())) {
                    position = i;
                    break;
                }
            }
            if (position < 0) {
                streams.add(entity);
                return streams;
            }
            streams.remove(position);
            return streams;
        }

        for (int i = 0; i < streams.size(); i++) {
            LiveStreamingContentEntity t = streams.get(i);
            if (t.getId() == entity.getId() && t.getTitle().equals(entity.getTitle())) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            streams.add(entity);
        } else {
            streams.remove(position);
        }
        return streams;
    }

    /**
     * Backs the chosen-stream list; it holds the list it is given without copying it, so the
     * changes made by toggleStreamEntity and the row delete act directly on that list.
     */
    class StreamAdapter extends BaseAdapter {
        private List<LiveStreamingContentEntity> streams;

        public StreamAdapter() {
        }

        public List<LiveStreamingContentEntity> getStreams() {
            return streams;
        }

        public void setStreams(List<LiveStreamingContentEntity> streams) {
            this.streams = streams;
        }

        @Override
        public int getCount() {
            return streams == null ? 0 : streams.size();
        }

        @Override
        public Object getItem(int i) {
            return streams == null ? null : streams.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses row views through ViewHolder and closes any slid-open delete panel on reuse. The
         * title is the friend's nickname, the name for TV streams, or otherwise the title. Each
         * click listener captures position i, so delete removes that index and then resizes the
         * list.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(DrabeTroNewBuildActivity.this, R.layout.choose_live_streaming, null);
                holder.titleText = (TextView) view.findViewById(R.id.tv_live_title);
                holder.deleteText = (TextView) view.findViewById(R.id.tv_delete);
                holder.streamLayout = (LinearLayout) view.findViewById(R.id.ll_streaming);
                holder.slideLayout = (SidePullDeleteLayout) view.findViewById(R.id.sidePullDeleteLayout);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.slideLayout.close(true);
            LiveStreamingContentEntity t = streams.get(i);
            if (t.isFriend()) {
                holder.titleText.setText(t.getFriend().getNickname());
            } else {
                if (t.isTvStreaming()) {
                    holder.titleText.setText(t.getName());
                } else {
                    holder.titleText.setText(t.getTitle());
                }
            }
            holder.deleteText.setOnClickListener(v -> {
                streams.remove(i);
                this.notifyDataSetChanged();
                fitListViewHeight(lvStreamingList);
            });
            holder.streamLayout.setOnClickListener(v -> {
                Intent intent = new Intent(DrabeTroNewBuildActivity.this, DrabeTroChooseLiveStreaingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isUpdate", updateMode);
                bundle.putSerializable("choosed_live_streaming_list", (Serializable) streams);
                intent.putExtras(bundle);
                startActivity(intent);
            });
            return view;
        }
    }

    /**
     * Caches a row's child views in the view's tag so that getView does not search for them again
     * when a row is reused.
     */
    class ViewHolder {
        LinearLayout streamLayout;
        TextView titleText;
        TextView deleteText;
        SidePullDeleteLayout slideLayout;
    }
}
