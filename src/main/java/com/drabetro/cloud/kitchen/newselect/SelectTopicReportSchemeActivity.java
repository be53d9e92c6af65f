/*
 * Shows the attachments of one select topic in a list and lets the user add a picked image or
 * video or remove an entry. isCreate picks the mode. When it is true the list changes only
 * locally. Otherwise each upload or removal is first sent through SelectionTopicPresent, and the
 * list changes later in onSchemeCreated or onSchemeRemoved. An addition runs through
 * onViewClicked, onActivityResult, uploadFile, handleUploadedMaterial and, outside create mode,
 * createScheme. Every list change ends in postSchemeEvent.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.material.KitchenMaterialListAdapter;
import com.drabetro.cloud.kitchen.material.MaterialPropertiesActivity;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.nickupload.FileUploader;
import com.drabetro.cloud.kitchen.nickupload.UploadCallback;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.utils.FilePathResolver;
import com.drabetro.cloud.kitchen.utils.KitchenLongClickDeleteDialog;
import com.drabetro.cloud.kitchen.utils.KitchenLongClickDialog;
import com.drabetro.cloud.kitchen.view.KitchenAlertDialog;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class SelectTopicReportSchemeActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, KitchenLongClickDialog.KitchenLongClickDialogListener,
        KitchenCommonDialog.OnDialogClickListener, SelectionTopicPresent.ReportSchemeView {
    /**
     * Assigned by SelectTopicReportSchemeActivity_ViewBinding, which also sets it back to null in
     * unbind.
     */
    protected DetailTitleView titleView;
    protected PullToRefreshListView reportSchemeListView;

    protected KitchenMaterialListAdapter materialAdapter;

    /**
     * When true, uploads and removals touch only the local list and no scheme request is sent.
     */
    protected boolean isCreate;

    protected ListView listView;

    /**
     * Row chosen by the last long click.
     */
    protected int longClickPosition = 0;
    /**
     * Item sent to the server for removal; onSchemeRemoved removes this item from the list.
     */
    private MaterialListEntity.MaterialListItemEntity pendingRemoval;
    /**
     * Read from the intent in initData. It supplies the topic id for requests, the state that
     * locks editing, and the starting attachments.
     */
    protected SelectTopicDetailEntity topicDetail;
    protected SelectionTopicPresent presenter;
    /**
     * Holds the last parsed upload across the asynchronous createScheme call, so that
     * onSchemeCreated can insert it at the top of the list.
     */
    protected MaterialListEntity.MaterialListItemEntity uploadedItem;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_topic_report_scheme;
    }

    @Override
    protected void loadContent() {

    }

    /**
     * Posts the adapter's list as a create-type or detail-type event, chosen by isCreate. Every
     * add or remove in this class calls it after notifyDataSetChanged, so the posted list already
     * contains the change.
     */
    private void postSchemeEvent() {
        if (isCreate) {
            SelectTopicCreateReportScheme event = new SelectTopicCreateReportScheme();
            event.setList(materialAdapter.getList());
            EventBus.getDefault().post(event);
        } else {
            SelectTopicDetailReportScheme event = new SelectTopicDetailReportScheme();
            event.setList(materialAdapter.getList());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Parses the upload reply into a list item. A parse exception or a null result leaves
     * uploadedItem null and returns, and uploadFile then closes the loading dialog. In create mode
     * the item goes to position 0 at once. Otherwise the dialog stays open until onSchemeCreated
     * handles the server's answer.
     */
    private void handleUploadedMaterial(String responseData) {
        this.uploadedItem = null;
        try {
            this.uploadedItem = JsonUtils.parseObject(responseData, MaterialListEntity.MaterialListItemEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.uploadedItem == null) {
            return;
        }
        if (isCreate) {
            materialAdapter.getList().add(0, this.uploadedItem);
            materialAdapter.notifyDataSetChanged();
            LoadingDialog.dismissLoading(activity);
            postSchemeEvent();
        } else {
            ReportSchemeCreateEntity reportSchemeCreateEntity = buildSchemeEntity(this.uploadedItem.getId());
            presenter.createScheme(reportSchemeCreateEntity);
        }
    }

    /**
     * Builds the request body for both createScheme and removeScheme: the topic id plus a
     * one-element attachment list. For topic 42 and material 7 it holds id 42 and attachment_id
     * [7].
     */
    private ReportSchemeCreateEntity buildSchemeEntity(int mateId) {
        ReportSchemeCreateEntity reportSchemeCreateEntity = new ReportSchemeCreateEntity();
        reportSchemeCreateEntity.setId(topicDetail.getId());
        List<Integer> mateIds = new ArrayList<>();
        mateIds.add(mateId);
        reportSchemeCreateEntity.setAttachment_id(mateIds);
        return reportSchemeCreateEntity;
    }

    @Override
    public void deleteTopic(int i) {

    }

    /**
     * Removes the row at index i. In create mode the row is dropped at once. Otherwise the entity
     * is stored in pendingRemoval and only the removal request is sent, so the row stays visible
     * until onSchemeRemoved reports success.
     */
    @Override
    public void reportTopic(int i) {
        if (isCreate) {
            materialAdapter.getList().remove(i);
            materialAdapter.notifyDataSetChanged();
            postSchemeEvent();
        } else {
            MaterialListEntity.MaterialListItemEntity entity =
                    materialAdapter.getList().get(i);
            pendingRemoval = entity;
            presenter.removeScheme(buildSchemeEntity(entity.getId()));
        }
    }

    @Override
    public void onFirstButtonClick(int position) {

    }

    /**
     * Answer to createScheme. On success the item in uploadedItem is put at the top of the list;
     * on failure the list is left as it is and a toast is shown. Both paths close the loading
     * dialog opened by uploadFile.
     */
    @Override
    public void onSchemeCreated(boolean success) {
        LoadingDialog.dismissLoading(activity);
        if (success) {
            materialAdapter.getList().add(0, uploadedItem);
            materialAdapter.notifyDataSetChanged();
            postSchemeEvent();
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.text_add_fail));
        }
    }

    /**
     * Request code 100 matches the picker started in onViewClicked. A resolver exception, a null
     * path (new File(null) throws), or a file that does not exist all return here without any
     * message.
     */
    @Override
    protected void onActivityResult(int i, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && i == 100) {
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            File file = null;
            try {
                String path = FilePathResolver.getPath(activity, uri);
                file = new File(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file == null || !file.exists()) {
                return;
            }
            uploadFile(file);
        }
    }

    /**
     * Only file types 1, 2 and 3 open MaterialPropertiesActivity, with the item id passed as the
     * id extra. Any other type shows an alert instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MaterialListEntity.MaterialListItemEntity item = materialAdapter.getItem(i);
        int fileType = item.getFile_type();
        boolean retVal = fileType == 1 || fileType == 2 || fileType == 3;
        if (!retVal) {
            new KitchenAlertDialog(activity).setHintText(activity.getString(R.string.can_not_open_file)).show();
            return;
        }
        Intent intent = new Intent(activity, MaterialPropertiesActivity.class);
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }

    @Override
    public void onSchemeRemoved(boolean success) {
        LoadingDialog.dismissLoading(this.activity);
        if (success) {
            // Uses the item stored when the removal was sent, not a value from the server reply.
            materialAdapter.getList().remove(pendingRemoval);
            materialAdapter.notifyDataSetChanged();
            postSchemeEvent();
        } else {
            ToastUtils.showToast(activity, this.activity.getString(R.string.delete_fail));
        }
    }

    /**
     * Asks for confirmation and carries the row position into the dialog. Because the dialog
     * listener is this activity, the position comes back here.
     */
    @Override
    public void onSecondButtonClick(int position) {
        new KitchenCommonDialog(activity).setHintText(activity.getString(R.string.delete_hint)).setPosition(position).
                setOnDialogClickListener(this).setCancelText(activity.getString(R.string.text_no)).
                setSureText(activity.getString(R.string.text_yes)).show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // in state 10 the attachments can no longer be changed
        if (topicDetail.getState() == 10) {
            // Returning true consumes the long press, so no item click follows it, even when
            // editing is locked.
            return true;
        }
        longClickPosition = i;
        new KitchenLongClickDeleteDialog(activity).setPosition(i).setListener(this).show();
        return true;
    }

    public void onViewClicked(View view) {
        if (view.getId() == com.zt.player.R.id.right_icon) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String[] mimeTypes = {"image/*", "video/*"};
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Reads topicDetail, so initData must already have run. The adapter starts with the topic's
     * attachments. In state 10 both title icons are cleared; in any other state the upload icon
     * and its colour are set.
     */
    @Override
    protected void initView() {
        titleView.setTitleText(R.string.report_scheme_text);
        reportSchemeListView.setScrollLoadEnabled(false);
        reportSchemeListView.setPullRefreshEnabled(false);
        listView = reportSchemeListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        materialAdapter = new KitchenMaterialListAdapter();
        materialAdapter.setData(activity, topicDetail.getAttachments());
        listView.setAdapter(materialAdapter);
        if (topicDetail.getState() == 10) {
            titleView.setTitleIcons(0, 0);
        } else {
            titleView.setTitleIcons(R.string.text_icon_upload, 0);
            titleView.setRightTextColor(R.color.color_45a1ff);
        }
    }

    /**
     * A missing intent leaves topicDetail null and isCreate false. The presenter gets the
     * application context and holds this activity only through a weak reference, so a reply that
     * arrives after the activity has been collected is dropped.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            topicDetail = (SelectTopicDetailEntity) intent.getSerializableExtra("SelectTopicDetailEntity");
            isCreate = intent.getBooleanExtra("isCreate", false);
        }
        presenter = new SelectionTopicPresent(activity.getApplicationContext());
        presenter.setReportSchemeView(this);
    }

    /**
     * Shows the loading dialog and starts the upload; progress updates are ignored. After a
     * successful upload the dialog is closed here only when parsing failed. A parsed item has the
     * dialog closed either in handleUploadedMaterial (create mode) or in onSchemeCreated. A failed
     * upload closes the dialog and shows a toast.
     */
    private void uploadFile(File file) {
        LoadingDialog.showLoading(activity);
        UploadFileEntity entity = new UploadFileEntity();
        entity.setFilePath(file.getAbsolutePath());
        FileUploader uploader = new FileUploader(activity, entity, new UploadCallback() {
            @Override
            public void onProgress(String loading, double progress) {
            }

            @Override
            public void onSuccess(String responseMsg, String responseData) {
                handleUploadedMaterial(responseData);
                if (uploadedItem == null) {
                    LoadingDialog.dismissLoading(activity);
                }
            }

            @Override
            public void onFailure(String responseMsg, String responseData) {
                LoadingDialog.dismissLoading(activity);
                ToastUtils.showToast(activity, activity.getString(R.string.text_upload_fail));
            }
        });
        uploader.start();
    }


}
