/*
 * Provides the folder picker list for MaterialFolderActivity, built on
 * SelectTopicMaterialListFragment with paging and pull refresh turned off and the top bar hidden.
 * loadPage asks the presenter for the folders under parentId in the tab chosen by
 * materialCategory, and onFolderListLoaded shows them. updateUploadBadge sends a move or share
 * request for materialList into the current folder. The presenter's result callbacks close the
 * loading dialog and show a toast; on success they post a material-list refresh event and leave
 * the screen.
 */
package com.drabetro.cloud.kitchen.material;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.newselect.SelectTopicMaterialListFragment;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * 素材分享列表fragment
 */
public class MaterialFolderListFragment extends SelectTopicMaterialListFragment implements MaterialPresent.FolderCallback {
    //需要操作的素材
    protected List<String> materialList;
    public static MaterialFolderListFragment newInstance() {
        return new MaterialFolderListFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The arguments bundle must hold a Serializable List of strings under "MaterialList", as
        // MaterialFolderActivity.loadContent puts it.
        materialList = (List<String>) getArguments().getSerializable("MaterialList");
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Registers this fragment to receive the folder list and the move and release results from
        // the presenter.
        presenter.setFolderCallback((MaterialPresent.FolderCallback) this);
        mRefreshListView.setScrollLoadEnabled(false);
        mRefreshListView.setPullRefreshEnabled(false);
        topView.setVisibility(View.GONE);
    }

    @Override
    protected void loadPage() {
        // Category 1 selects "personal"; 2 and every other value use "platform".
        String tab = "platform";
        switch (materialCategory) {
            case 2:
                tab = "platform";
                break;
            case 1:
                tab = "personal";
                break;
        }
        presenter.requestFolderList(parentId, tab);

    }

    @Override
    protected void resetSelection() {
        // Reset reloads through a programmatic pull refresh instead of clearing a selection.
        mRefreshListView.doPullRefreshing(true, 200);
    }

    @Override
    public void onFolderListLoaded(List<MaterialListEntity.MaterialListItemEntity> folderList) {
        // Replaces the contents instead of appending. folderList is wrapped in a
        // MaterialListEntity so the base renderMaterialList can take it.
        finishRefreshing();
        adapter.clearData();
        MaterialListEntity listEntity = new MaterialListEntity();
        listEntity.setData(folderList);
        renderMaterialList(listEntity);
    }

    /**
     * Shows the loading dialog, then action 0 moves and action 1 releases (shares) materialList
     * into parentId; the matching result callback dismisses the dialog.
     */
    public void updateUploadBadge(int action) {
        LoadingDialog.show(hostActivity);
        if (action == 0) {
            presenter.moveMaterials(parentId, materialList);
        } else if (action == 1) {
            presenter.releaseMaterials(parentId, materialList);
        }
    }

    @Override
    public void onReleaseResult(boolean ok) {
        LoadingDialog.dismiss(hostActivity);
        if (ok) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.share_operation_successful));
            EventBus.getDefault().post(new EBEntity(EBOperator.CMS_REFRESH_MATERIAL_LIST));
            exitActivity();
        } else {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.share_operation_failed));
        }
    }

    @Override
    public void onMoveResult(boolean ok) {
        LoadingDialog.dismiss(hostActivity);
        if (ok) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.move_operation_successful));
            exitActivity();
            // Here the refresh event is posted after exitActivity, while onReleaseResult posts it
            // before; both happen within the same call.
            EventBus.getDefault().post(new EBEntity(EBOperator.CMS_REFRESH_MATERIAL_LIST));
        } else {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.move_operation_failed));
        }
    }

    @Override
    public void onEventMainThread(EBEntity entity) {
        // 不需要事件
    }
}
