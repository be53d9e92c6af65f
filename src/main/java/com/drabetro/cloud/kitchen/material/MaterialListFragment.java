/*
 * Shows one folder level of a material library as a paged, pull-to-refresh list and lets the user
 * browse, select and act on entries or queue new uploads. Folder navigation keeps `parentId`,
 * `pageIndex`, `filterType` and `mediaPath` in fields; `loadPage` sends them to `MaterialPresent`,
 * and the list callback passes each result to `renderMaterialList`. Long presses and taps in
 * selection mode go through `onClick(int)`, which drives the bottom operation bar; operation
 * callbacks then call `resetSelection` to reload. Photos, videos and audio picked through dialogs
 * or other screens come back in `onActivityResult`. They are appended to the shared
 * `NickUploadData.uploadFileList`, persisted to preferences, and handed to `NickUploadService`.
 */
package com.drabetro.cloud.kitchen.material;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.AudioRecordActivity;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.nickupload.NickUploadData;
import com.drabetro.cloud.kitchen.nickupload.NickUploadFileState;
import com.drabetro.cloud.kitchen.nickupload.NickUploadService;
import com.drabetro.cloud.kitchen.nickupload.UploadDataManagerEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.utils.MaterialFilterDialog;
import com.drabetro.cloud.kitchen.view.CameraAndAlbumDialog;
import com.drabetro.cloud.kitchen.view.KitchenAlertDialog;
import com.drabetro.reporter.ReporterConstants;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.VideoEntity;
import com.drabetro.reporter.model.VideoList;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ImagePicker;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

/**
 * The fragment is its own listener for the list, the pull-to-refresh view, dialogs, permissions,
 * breadcrumbs and the presenter, so nearly every user or network event lands in a method of this
 * class.
 */
public class MaterialListFragment extends BaseFragment implements CameraAndAlbumDialog.OnMenuClickListener, EasyPermissions.PermissionCallbacks, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MaterialFilterDialog.MaterialFilterDialogListener, PullToRefreshBases.OnRefreshListener<ListView>, MaterialPresent.ListCallback, KitchenMaterialListAdapter.OnCheckClickListener, MaterialCrumbsView.CrumbClickListener, MaterialPresent.OperationCallback, LoadingView.FailedClickListener {
    protected ListView listView;
    protected PullToRefreshListView mRefreshListView;
    /**
     * Read from the "selectTopicId" argument; sent with every list request and passed on to the
     * search screen.
     */
    protected int topicId;
    protected View contentLayout;
    protected TextView materialFilter;
    protected ImageView noFileIconView;
    protected TextView noFileTextView;
    protected RelativeLayout noFileLayout;
    protected TextView searchIcon;
    protected View searchView;
    protected TextView uploadSignView;
    protected LinearLayout topView;
    protected TextView materialUploadView;
    protected LoadingView loadingView;
    protected MaterialCrumbsView materialCrumbsView;
    protected MaterialOperateView materialOperateView;
    protected KitchenMaterialListAdapter adapter;
    /**
     * -1 is set whenever the folder changes; otherwise it holds the type chosen in the filter
     * dialog and is sent with each list request.
     */
    protected int filterType;
    /**
     * Id of the folder whose contents are shown. The root crumb uses 0. New uploads are tagged
     * with it, and the badge counts only uploads whose parent matches it.
     */
    protected int parentId;
    /**
     * Next page to request. It is set to 1 for a fresh load and advanced by `renderMaterialList`
     * only after a page that actually contained items.
     */
    private int pageIndex = 1;
    /**
     * Remembers whether the pending camera request came from the video or the photo menu, so that
     * `onPermissionsGranted` resumes the matching action.
     */
    private boolean isVideoMode = false;
    protected boolean showCheckBox;
    /**
     * Either "media/personal" or "media/platform", derived from `materialCategory` in `initData`
     * and `setMaterialCategory`.
     */
    protected String mediaPath;
    /**
     * 2 selects the platform path and is reported to `updateActionStates`; any other value takes
     * the personal path.
     */
    protected int materialCategory;
    /**
     * Set just before the camera is launched and read back when request 103 returns, to rebuild
     * the captured file's path.
     */
    protected String photoFileName = "";
    protected MaterialPresent presenter;
    private SelectionListener selectionListener;
    protected MaterialListEntity.MaterialListItemEntity rootItem;
    /**
     * True while at least one item is selected; decides whether a tap opens an item or toggles its
     * selection.
     */
    protected boolean isMultiSelectMode;

    /**
     * Only hides the loading overlay and starts the list's refresh animation; it issues no request
     * itself. Callers that need the first page set `pageIndex` to 1 beforehand.
     */
    private void startRefresh() {
        loadingView.hideView();
        mRefreshListView.doPullRefreshing(true, 200L);
    }

    public static MaterialListFragment newInstance() {
        return new MaterialListFragment();
    }

    /**
     * Reads the stored upload record, or starts an empty one when nothing is stored or parsing
     * throws. It then replaces its list with the shared in-memory queue and writes it back. If
     * serialisation throws, `dataStr` still holds the string that was read, so the stored value is
     * rewritten unchanged.
     */
    private void syncUploadData() {
        UploadDataManagerEntity uploadDataManagerEntity;
        String dataStr = PrefsUtils.getString(hostActivity, "material_upload_file_data");
        try {
            uploadDataManagerEntity = JsonUtils.parseObject(dataStr, UploadDataManagerEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            uploadDataManagerEntity = null;
        }
        if (uploadDataManagerEntity == null) {
            uploadDataManagerEntity = new UploadDataManagerEntity();
        }
        // The shared static list is the source of truth: the stored copy's list is overwritten as
        // a whole, not merged.
        List<UploadFileEntity> uploadList = NickUploadData.uploadFileList;
        uploadDataManagerEntity.setUploadList(uploadList);
        try {
            dataStr = JsonUtils.toJsonString(uploadDataManagerEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrefsUtils.putValue(hostActivity, "material_upload_file_data", dataStr);
    }

    /**
     * Counts queued uploads belonging to the current folder. For example, with three queued files
     * of which two have parent 7, the badge shows "2" while `parentId` is 7, and nothing in any
     * other folder.
     */
    private void refreshUploadBadge() {
        List<UploadFileEntity> uploadList = NickUploadData.uploadFileList;
        if (uploadList == null || uploadList.size() == 0) {
            uploadSignView.setVisibility(View.INVISIBLE);
            return;
        }
        int badgeCount = 0;
        for (int i = 0; i < uploadList.size(); i++) {
            if (uploadList.get(i).getParentId() == parentId) {
                badgeCount++;
            }
        }
        updateUploadBadge(badgeCount);
    }

    private void showFilterDialog() {
        // The filter icon is highlighted while the dialog is open; cancelling restores the dark
        // colour.
        MaterialFilterDialog dialog = new MaterialFilterDialog(hostActivity, topView).setFilterType(filterType);
        dialog.setListener(this);
        dialog.setOnCancelListener(dialogInterface -> materialFilter.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_222222)));
        materialFilter.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_45a1ff));
        dialog.show();
    }

    /**
     * Zero hides the badge and clears its text; any other number is shown as given.
     */
    private void updateUploadBadge(int nums) {
        if (nums != 0) {
            uploadSignView.setVisibility(View.VISIBLE);
            uploadSignView.setText(nums + "");
        } else {
            uploadSignView.setVisibility(View.INVISIBLE);
            uploadSignView.setText("");
        }
    }

    /**
     * Clears the shared `VideoList` after `onActivityResult` has already read it, so the next
     * video result starts empty. It then opens the upload manager screen.
     */
    private void startUploadService() {
        Intent intent = new Intent(hostActivity, NickUploadService.class);
        hostActivity.startService(intent);
        VideoList.getInstance().clear();
        startActivity(new Intent(hostActivity, MaterialUploadManagerActivity.class));
    }

    /**
     * With camera permission granted, goes straight to recording or photographing according to
     * `isVideoMode`. Otherwise it requests the permission with code 111. The answer returns
     * through `onRequestPermissionsResult` to `onPermissionsGranted` or `onPermissionsDenied`.
     */
    private void checkCameraPermission() {
        if (EasyPermissions.hasPermissions(hostActivity, Manifest.permission.CAMERA)) {
            if (isVideoMode) {
                startVideoUpload(true);
            } else {
                openPhotoOrCamera(true);
            }
        } else {
            EasyPermissions.requestPermissions(this, hostActivity.getString(R.string.camera_permission), 111, Manifest.permission.CAMERA);
        }
    }

    /**
     * True when a selected item has file type 0, the type `onItemClick` treats as a folder; the
     * result is passed to `updateActionStates`.
     */
    private boolean hasSelectedFileItem() {
        List<MaterialListEntity.MaterialListItemEntity> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            MaterialListEntity.MaterialListItemEntity item = list.get(i);
            if (item.getFile_type() == 0 &&
                    item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans only the items loaded so far, so items on pages not yet fetched are never counted.
     */
    private int countSelectedItems() {
        int count = 0;
        List<MaterialListEntity.MaterialListItemEntity> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            MaterialListEntity.MaterialListItemEntity item = list.get(i);
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Used by `onClick(int)` after a deselection to decide whether selection mode should end.
     */
    private boolean noneSelected() {
        List<MaterialListEntity.MaterialListItemEntity> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            MaterialListEntity.MaterialListItemEntity item = list.get(i);
            if (item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /**
     * Recomputes the badge because the badge count depends on the folder.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
        refreshUploadBadge();
    }

    /**
     * Styles the icons, starts the first load, and wires the operation bar. `initViews` must have
     * created `adapter` and `presenter` before this runs, since the load and the handlers use
     * them.
     */
    @Override
    protected void initListeners() {
        IconFontUtils.setIconTextWithColor(hostActivity, searchIcon, R.string.text_icon_contacts_search, R.color.color_b2b2b2);
        IconFontUtils.setIconTextWithColor(hostActivity, materialFilter, R.string.text_icon_filter, R.color.color_222222);
        IconFontUtils.setIconTextWithColor(hostActivity, materialUploadView, R.string.text_icon_transmission_list, R.color.color_222222);
        KitchenUtils.setShapeBackground(hostActivity, searchView, 1, R.color.color_f5f5f5, R.color.color_f5f5f5, 18);
        KitchenUtils.setShapeBackground(hostActivity, uploadSignView, 1, R.color.color_ff4d4f, R.color.color_ff4d4f, 18, 1);
        startRefresh();
        materialOperateView.setOperateListener(new MaterialOperateView.OperateListener() {
            @Override
            public void onDownloadClick() {

            }

            @Override
            public void onMoveClick() {
                Intent intent = new Intent(hostActivity, MaterialFolderActivity.class);
                // Action 0 asks `MaterialFolderActivity` to move the selected ids; the selection
                // is cleared as soon as that screen is launched, not when it returns.
                intent.putExtra("MaterialList", (Serializable) getSelectedMaterialIds());
                intent.putExtra("action", 0);
                intent.putExtra("materialCategory", materialCategory);
                hostActivity.startActivity(intent);
                setAllSelected(false);
            }

            @Override
            public void onDeleteClick() {
                List<String> idList = getSelectedMaterialIds();
                // Null means nothing is selected; `getSelectedMaterialIds` has already shown a
                // toast.
                if (idList == null) return;
                // The delete runs from the dialog's `reportTopic` callback. The loading dialog
                // shown there is dismissed in `onDeleteResult`.
                new KitchenCommonDialog(getContext()).setHintText(hostActivity.getString(R.string.delete_hint)).setOnDialogClickListener(new KitchenCommonDialog.OnDialogClickListener() {
                    @Override
                    public void reportTopic(int position) {
                        LoadingDialog.showLoading(hostActivity);
                        presenter.deleteMaterials(idList);
                    }

                    @Override
                    public void deleteTopic(int position) {

                    }
                }).show();
            }

            @Override
            public void onShareClick() {
                // Action 1 asks the folder screen to share the selected ids, again clearing the
                // selection right after launching it.
                Intent intent = new Intent(hostActivity, MaterialFolderActivity.class);
                intent.putExtra("MaterialList", (Serializable) getSelectedMaterialIds());
                intent.putExtra("action", 1);
                intent.putExtra("materialCategory", 2);
                hostActivity.startActivity(intent);
                setAllSelected(false);
            }

            @Override
            public void onRecognizeClick() {
                // Works on the first selected item in list order. Its file type chooses the
                // recognition options, and its id and stored file name go to the presenter; the
                // outcome arrives in `onAiOpResult`.
                MaterialListEntity.MaterialListItemEntity item = getSelectedItem();
                if (item == null) return;

                new KitchenRecognitionDialog(hostActivity)
                        .setRecognizeType(item.getFile_type())
                        .setOnRecognizeListener(aiOperation -> presenter.runAiOperation(item.getId(), aiOperation, item.getQiniu_file_name()))
                        .showSafely(hostActivity);
            }

            @Override
            public void onRenameClick() {
                // Rename uses only the first selected id, even when several items are selected.
                List<String> idList = getSelectedMaterialIds();
                if (idList == null) return;
                String id = idList.get(0);
                DialogUtils.getInstance().createEditDialog(getContext(), getResources().getString(R.string.text_rename), null, getResources().getString(R.string.sure), getResources().getString(R.string.cancel), new DialogUtils.OnEditDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onConfirm(Dialog dialog, String editText) {
                        dialog.cancel();
                        LoadingDialog.showLoading(getContext());
                        // The edited text is sent as the new name; `onRenameResult` dismisses the
                        // loading dialog.
                        presenter.renameMaterial(id, editText);
                    }
                }).show();
            }
        });
        // Shows the badge for whatever uploads are already queued for the starting folder.
        refreshUploadBadge();
    }

    /**
     * The camera path names the capture with the current milliseconds plus ".png" under request
     * 103; the gallery path allows up to `MAX_ITEMS` picks under request 104. Both are started on
     * the host activity, so the host must pass results on to this fragment's `onActivityResult`.
     */
    protected void openPhotoOrCamera(boolean isCamera) {
        if (isCamera) {
            photoFileName = System.currentTimeMillis() + ".png";
            ImagePicker.takePhoto(hostActivity, 103, photoFileName);
        } else {
            Intent intent = new Intent(hostActivity, PicGalleryActivity.class);
            intent.putExtra("max", ReporterConstants.MAX_ITEMS);
            hostActivity.startActivityForResult(intent, 104);
        }
    }

    /**
     * Result code 101; the chosen videos are read afterwards from the `VideoList` singleton rather
     * than from the result intent.
     */
    protected void startVideoUpload(boolean isRecord) {
        Intent intent = new Intent(hostActivity, VideoUploadActivity.class);
        intent.putExtra("isRecord", isRecord);
        hostActivity.startActivityForResult(intent, 101);
    }

    protected void loadPage() {
        // The page size 20 here must match the 20 used in `renderMaterialList` to decide whether
        // more pages exist.
        presenter.requestMaterialList(mediaPath, parentId, topicId, pageIndex, 20, "", filterType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so nothing is queued and the service is not
        // started.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 103:
                // Rebuilds the capture path from `PATH_PRIMARY` and the name stored before
                // launching the camera, then asks the media scanner to index it.
                String path = ReporterConstants.PATH_PRIMARY + photoFileName;
                ImagePicker.scanFile(hostActivity, path);
                // Each branch sets the badge to the number of files just picked, not to the
                // per-folder total computed by `refreshUploadBadge`.
                updateUploadBadge(1);
                // Every branch follows the same order: queue files, persist the queue, then start
                // the service, so the service sees the saved queue.
                addUploadFile(path);
                syncUploadData();
                startUploadService();
                break;
            case 101:
                List<VideoEntity> videoList = VideoList.getInstance().getList();
                // An empty video selection returns before anything is persisted or started.
                if (videoList == null || videoList.size() == 0) return;
                updateUploadBadge(videoList.size());
                for (int i = 0; i < videoList.size(); i++) {
                    addUploadFile(videoList.get(i).getPath());
                }
                syncUploadData();
                startUploadService();
                break;
            case 102:
                // The audio recorder returns its file as the "path" extra; a missing intent or
                // empty path queues nothing.
                if (data == null) return;
                String audioPath = data.getStringExtra("path");
                if (TextUtils.isEmpty(audioPath)) return;
                updateUploadBadge(1);
                addUploadFile(audioPath);
                syncUploadData();
                startUploadService();
                break;
            case 104:
                // Gallery paths arrive as the "selectPhotos" list; each path is queued only if the
                // file exists, as checked in `addUploadFile`.
                List<String> imgList = data.getStringArrayListExtra("selectPhotos");
                if (imgList == null || imgList.size() == 0) return;
                updateUploadBadge(imgList.size());

                for (int i = 0; i < imgList.size(); i++) {
                    addUploadFile(imgList.get(i));
                }
                syncUploadData();
                startUploadService();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the three header controls registered in `initViews`: search, filter and the
        // upload list.
        switch (v.getId()) {
            case R.id.search_view:
                // show search view
                Intent searchIntent = new Intent(hostActivity, MaterialSearchActivity.class);
                searchIntent.putExtra("topicId", topicId);
                startActivity(searchIntent);
                break;
            case R.id.material_filter:
                showFilterDialog();
                break;
            case R.id.material_upload_view:
                //show upload transmission list
                startActivity(new Intent(hostActivity, MaterialUploadManagerActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.setListCallback((MaterialPresent.ListCallback) null);
        presenter.setOperationCallback((MaterialPresent.OperationCallback) null);
        EventBus.getDefault().unregister(this);
        VideoList.getInstance().clear();
    }

    /**
     * Declared without a thread mode, so the EventBus default delivers it on the posting thread
     * whatever the method name says. A refresh event reloads page 1 directly, without the pull
     * animation.
     */
    @Subscribe
    public void onEventMainThread(EBEntity eb) {
        if (eb == null) return;
        if (eb.operatorFlag == EBOperator.CMS_REFRESH_MATERIAL_LIST) {
            refreshUploadBadge();
            pageIndex = 1;
            loadingView.hideView();
            loadPage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isMultiSelectMode) {
            onClick(position);
        } else {
            MaterialListEntity.MaterialListItemEntity item = adapter.getItem(position);
            int fileType = item.getFile_type();
            if (fileType == 0) {
                parentId = item.getId();
                materialCrumbsView.setVisibility(View.VISIBLE);
                materialCrumbsView.addCrumb(item);
                filterType = -1;
                pageIndex = 1;
                startRefresh();
                return;
            }
            // Types 1 to 3 open the properties screen by id; any other type only shows an alert.
            boolean canOpen = fileType == 1 || fileType == 2 || fileType == 3;
            if (canOpen) {
                Intent intent = new Intent(hostActivity, MaterialPropertiesActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            } else {
                new KitchenAlertDialog(hostActivity).setHintText(hostActivity.getString(R.string.can_not_open_file)).show();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        onClick(position);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Returns the first selected item in list order, or null when none is selected.
     */
    protected MaterialListEntity.MaterialListItemEntity getSelectedItem() {
        List<MaterialListEntity.MaterialListItemEntity> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            MaterialListEntity.MaterialListItemEntity item = list.get(i);
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onRetry() {
        startRefresh();
    }

    /**
     * Ids are returned as strings in list order. With no selection it shows a toast and returns
     * null, never an empty list, so callers test for null.
     */
    protected List<String> getSelectedMaterialIds() {
        List<String> idList = new ArrayList<>();
        List<MaterialListEntity.MaterialListItemEntity> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                idList.add("" + list.get(i).getId());
            }
        }
        if (idList.size() == 0) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.select_material));
            return null;
        }
        return idList;
    }

    /**
     * Ends both the pull-down and the pull-up states, because a response does not say which
     * gesture requested it.
     */
    protected void finishRefreshing() {
        mRefreshListView.onPullDownRefreshComplete();
        mRefreshListView.onPullUpRefreshComplete();
    }

    /**
     * Leaves selection mode, hides the operation bar, scrolls to the top and reloads. It runs
     * after each successful operation and after crumb navigation.
     */
    protected void resetSelection() {
        selectionListener.onSelectedCountChanged(0);
        adapter.setCheckable(false);
        isMultiSelectMode = false;
        setOperateViewVisible(false);
        if (adapter.getCount() > 0) {
            listView.setSelection(0);
        }
        startRefresh();
    }

    protected void startAudioRecord() {
        // Result code 102; the recorder is expected to return the file path in the "path" extra.
        Intent intent = new Intent(hostActivity, AudioRecordActivity.class);
        hostActivity.startActivityForResult(intent, 102);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mediaPath = "media/personal";
        materialCategory = 1;
        filterType = -1;
        rootItem = new MaterialListEntity.MaterialListItemEntity(0, hostActivity.getString(R.string.text_personal_material));

        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getInt("selectTopicId");
            materialCategory = bundle.getInt("materialCategory");
        }

        if (materialCategory == 2) {
            filterType = -1;
            mediaPath = "media/platform";
        } else {
            filterType = -1;
            mediaPath = "media/personal";
        }
    }

    protected void renderMaterialList(MaterialListEntity entity) {
        // An empty first page clears the list and shows the no-data view.
        if (pageIndex == 1 && (entity == null || entity.getData() == null || entity.getData().size() == 0)) {
            loadingView.showNoData();
            adapter.clearData();
            return;
        }
        loadingView.hideView();
        // Past page 1 a null entity changes nothing.
        if (entity == null) return;

        int total = entity.getTotal();
        // For example, with total 45, page 1 gives 20 < 45 and page 2 gives 40 < 45, so loading
        // continues. Page 3 gives 60 >= 45 and turns off loading more. A later result with more
        // pages turns it back on.
        if (pageIndex * 20 >= total) {
            mRefreshListView.setHasMoreData(false);
        } else {
            mRefreshListView.setHasMoreData(true);
        }
        if (entity.getData() == null || entity.getData().size() == 0) {
            adapter.clearData();
        } else {
            // Page 1 replaces the adapter contents and later pages append. `pageIndex` moves on
            // only here, so the next pull-up asks for the following page.
            if (pageIndex == 1) {
                adapter.setData(hostActivity, entity.getData());
            } else {
                adapter.addData(entity.getData());
            }
            pageIndex++;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_achievement;
    }

    @Override
    protected void initViews(View view) {
        // Assumes the view fields are already bound when this runs. `showCheckBox` is read once
        // here, so `setShowCheckBox` only takes effect if called before the views are initialised.
        mRefreshListView.setScrollLoadEnabled(true);
        mRefreshListView.setPullRefreshEnabled(true);
        mRefreshListView.setOnRefreshListener(this);
        listView = mRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        searchView.setOnClickListener(this);
        materialFilter.setOnClickListener(this);
        materialUploadView.setOnClickListener(this);
        adapter = new KitchenMaterialListAdapter();
        adapter.setCheckVisible(showCheckBox);
        adapter.setData(hostActivity, new ArrayList<>());
        adapter.setCheckListener(this);
        listView.setAdapter(adapter);
        presenter = new MaterialPresent(hostActivity);
        presenter.setListCallback(this);
        presenter.setOperationCallback(this);
        materialCrumbsView.setOnItemClickListener(this);
        // The root crumb is added but stays hidden until the user enters a folder.
        materialCrumbsView.addCrumb(rootItem);
        materialCrumbsView.setVisibility(View.GONE);
        loadingView.setFailedClickListener(this);
    }

    @Override
    public void onVideoAction(boolean isRecord) {
        // Must be set before the permission check so that a later grant resumes video rather than
        // photo capture.
        isVideoMode = true;
        if (isRecord) {
            checkCameraPermission();
        } else {
            startVideoUpload(false);
        }
    }

    @Override
    public void onRenameResult(boolean isSuccess) {
        LoadingDialog.dismissLoading(hostActivity);
        if (isSuccess) {
            resetSelection();
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.rename_operation_successful));
        } else {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.rename_operation_failed));
        }
    }

    @Override
    public void onTypeSelected(int type) {
        filterType = type;
        pageIndex = 1;
        startRefresh();
    }

    @Override
    public void onCreateFolderResult(boolean isSuccess) {
        LoadingDialog.dismissLoading(hostActivity);
        if (isSuccess) {
            resetSelection();
        }
    }

    @Override
    public void onDeleteResult(boolean isSuccess) {
        LoadingDialog.dismissLoading(hostActivity);
        if (isSuccess) {
            resetSelection();
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.delete_operation_successful));
        } else {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.delete_operation_failed));
        }
    }

    /**
     * Action 1 opens the photo menu, 2 the audio recorder, 3 the video menu and 5 a name prompt
     * for a new folder; any other value does nothing.
     */
    public void showActionDialog(int action) {
        switch (action) {
            case 1:
                //upload photo
                new CameraAndAlbumDialog(hostActivity).setOnMenuClickListener(this).setPhotoMode(true).show();
                break;
            case 2:
                //upload audio
                startAudioRecord();
                break;
            case 3:
                //upload video
                new CameraAndAlbumDialog(hostActivity).setOnMenuClickListener(this).setPhotoMode(false).show();
                break;
            case 5:
                //create the folder
                DialogUtils.getInstance().createEditDialog(hostActivity, hostActivity.getString(R.string.new_folder), null, hostActivity.getString(R.string.sure), hostActivity.getString(R.string.cancel), new DialogUtils.OnEditDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onConfirm(Dialog dialog, String editText) {
                        dialog.cancel();
                        LoadingDialog.showLoading(hostActivity);
                        // The folder is created inside the folder currently shown; the reply
                        // arrives in `onCreateFolderResult`.
                        presenter.createFolder(parentId, editText);
                    }
                }).show();
                break;
        }
    }

    /**
     * Switches between the personal library (1) and the platform library (any other value). It
     * returns to the root, replaces the crumbs with a single hidden root crumb named for the
     * library, and reloads. It touches views, so it may only be called after `initViews`.
     */
    public void setMaterialCategory(int materialCategory) {
        this.materialCategory = materialCategory;
        parentId = 0;
        materialCrumbsView.clearCrumbs();
        String name = materialCategory == 1 ? hostActivity.getString(R.string.text_personal_material) : hostActivity.getString(R.string.text_platform_material);
        materialCrumbsView.addCrumb(new MaterialListEntity.MaterialListItemEntity(0, name));
        materialCrumbsView.setVisibility(View.GONE);
        mediaPath = materialCategory == 1 ? "media/personal" : "media/platform";

        if (adapter.getCount() > 0) {
            listView.setSelection(0);
        }
        startRefresh();
    }

    /**
     * The content area and the operation bar share a vertical `LinearLayout`. With the bar shown,
     * the content takes the remaining space (weight 1, height 0); with it hidden, the content
     * fills the parent.
     */
    public void setOperateViewVisible(boolean visible) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        if (visible) {
            params.weight = 1;
            params.height = 0;
            materialOperateView.setVisibility(View.VISIBLE);
            AnimUtils.showFromBottom(hostActivity, materialOperateView, null);
        } else {
            params.weight = 0;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            materialOperateView.setVisibility(View.GONE);
            AnimUtils.hideToBottom(hostActivity, materialOperateView, null);
        }
        contentLayout.setLayoutParams(params);
    }

    @Override
    public void onAiOpResult(boolean isSuccess) {
        if (isSuccess) {
            resetSelection();
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.ai_operation_successful));
        } else {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.ai_operation_failed));
        }
    }

    @Override
    public void onClick(int position) {
        MaterialListEntity.MaterialListItemEntity item = adapter.getItem(position);
        if (!isMultiSelectMode) {
            //Multiple selection mode is not started
            isMultiSelectMode = true;
            item.setSelected(true);
            setOperateViewVisible(true);
        } else {
            if (item.isSelected()) {
                item.setSelected(false);
                isMultiSelectMode = !noneSelected();
            } else {
                item.setSelected(true);
            }
            //Nothing is selected any more: leave multiple selection mode and hide the bottom tool bar.
            if (!isMultiSelectMode) {
                setOperateViewVisible(false);
            }
        }
        adapter.setCheckable(isMultiSelectMode);
        adapter.notifyDataSetChanged();
        // Reports the count and whether every loaded item is selected, e.g. 5 of 5 gives true. The
        // action bar is told whether the library is platform, whether a folder is selected and
        // whether more than one item is.
        int selectedCount = countSelectedItems();
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(selectedCount);
            selectionListener.onAllSelectedChanged(selectedCount == adapter.getCount());
        }
        materialOperateView.updateActionStates(materialCategory == 2, hasSelectedFileItem(), selectedCount > 1);
    }

    /**
     * Marks every loaded item; items on pages not yet fetched are untouched. False ends selection
     * mode and hides the bar.
     */
    public void setAllSelected(boolean allSelected) {
        isMultiSelectMode = allSelected;
        List<MaterialListEntity.MaterialListItemEntity> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            MaterialListEntity.MaterialListItemEntity item = list.get(i);
            item.setSelected(allSelected);
        }
        adapter.setCheckable(isMultiSelectMode);
        adapter.notifyDataSetChanged();
        if (!isMultiSelectMode) {
            setOperateViewVisible(false);
        }
        int selectedCount = countSelectedItems();
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(selectedCount);
        }
        materialOperateView.updateActionStates(materialCategory == 2, hasSelectedFileItem(), selectedCount > 1);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("", "");
        // Only a permanent denial of the camera request (111) leads to the system settings dialog;
        // a plain denial does nothing.
        if (requestCode == 111 && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(hostActivity);
            builder.setRationale(R.string.camera_permission);
            builder.build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked; the pending action is chosen by `isVideoMode`.
        if (isVideoMode) {
            startVideoUpload(true);
        } else {
            openPhotoOrCamera(true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // A pull-down always restarts from page 1.
        pageIndex = 1;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // A pull-up requests `pageIndex` as `renderMaterialList` last advanced it.
        loadPage();
    }

    @Override
    public void onMaterialListLoaded(MaterialListEntity entity) {
        finishRefreshing();
        if (entity != null) {
            renderMaterialList(entity);
        } else {
            loadingView.showNoNetwork();
        }
    }

    @Override
    public void onPhotoAction(boolean isCamera) {
        // Cleared so that a camera grant resumes photo capture rather than video.
        isVideoMode = false;
        if (isCamera) {
            checkCameraPermission();
        } else {
            openPhotoOrCamera(false);
        }
    }

    /**
     * The listener is optional in `onClick(int)` and `setAllSelected`, which check it for null.
     */
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onCrumbSelected(MaterialListEntity.MaterialListItemEntity item) {
        // The crumb bar is hidden again when its level is 1, the same hidden state it starts in
        // with only the root crumb.
        if (materialCrumbsView.getLevel() == 1) {
            materialCrumbsView.setVisibility(View.GONE);
        }
        noFileLayout.setVisibility(View.GONE);
        // Jumps to the chosen crumb's folder and resets the filter and page, then `resetSelection`
        // reloads it.
        parentId = item.getId();
        filterType = -1;
        pageIndex = 1;
        resetSelection();
    }

    private void addUploadFile(String path) {
        // Paths whose file no longer exists are skipped silently. The id joins the current
        // milliseconds and the file name, e.g. "123" and "clip.mp4" give "123clip.mp4".
        File file = new File(path);
        if (!file.exists()) return;
        List<UploadFileEntity> uploadList = NickUploadData.uploadFileList;
        UploadFileEntity entity = new UploadFileEntity();
        long currentTimeMillis = System.currentTimeMillis();
        String fileName = file.getName();
        entity.setId(currentTimeMillis + fileName);
        entity.setUploadFileState(NickUploadFileState.WAITING_UPLOAD);
        // Tagging with the current folder is what lets `refreshUploadBadge` count this upload for
        // this folder.
        entity.setParentId(parentId);
        entity.setFilePath(path);
        entity.setFileName(fileName);
        entity.setFileSize(file.length());
        uploadList.add(entity);
    }

    /**
     * Lets the host track the selection; the all-selected flag is reported only from
     * `onClick(int)`.
     */
    public interface SelectionListener {
        void onSelectedCountChanged(int selectedNum);

        void onAllSelectedChanged(boolean allSelected);
    }
}
