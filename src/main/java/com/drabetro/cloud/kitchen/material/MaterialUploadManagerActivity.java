/*
 * Shows the upload manager: a single RecyclerView list with files still uploading followed by
 * materials already uploaded, each group headed by a category row. loadContent starts
 * NickUploadService, and the list content is read from the static lists in NickUploadData.
 * initData registers with the default EventBus and builds the first list. Each
 * CMS_UPDATE_MATERIAL_PROGRESS event, delivered on the main thread, rebuilds the list and hands it
 * to the adapter again. onDestroy unregisters from the bus.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.nickupload.BaseUploadEntity;
import com.drabetro.cloud.kitchen.nickupload.CategoryUploadEntity;
import com.drabetro.cloud.kitchen.nickupload.NickUploadData;
import com.drabetro.cloud.kitchen.nickupload.NickUploadService;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadManagerAdapter;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.utils.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ynurl.com.testrong.R;

public class MaterialUploadManagerActivity extends BaseActivity {

	RecyclerView recyclerView;
	DetailTitleView materialUploadTitleView;

	private UploadManagerAdapter uploadAdapter;
	private List<BaseUploadEntity> uploadItems;
	private List<UploadFileEntity> uploadFiles;
	private List<MaterialListEntity.MaterialListItemEntity> materialItems;

	/**
	 * The header text carries the item count, for example 5 for five uploaded materials; it
	 * returns null for an empty list, but refreshItems only calls it when the list has items.
	 */
	private BaseUploadEntity buildMaterialCategory() {
		if (materialItems == null || materialItems.size() == 0)
			return null;
		CategoryUploadEntity entity = new CategoryUploadEntity();
		int size = materialItems.size();
		entity.setName(String.format(activity.getString(R.string.text_uploaded_total), size));
		return entity;
	}

	private BaseUploadEntity buildUploadingCategory() {
		if (uploadFiles == null || uploadFiles.size() == 0)
			return null;
		CategoryUploadEntity entity = new CategoryUploadEntity();
		entity.setName(String.format(activity.getString(R.string.text_uploading_total), uploadFiles.size()));
		return entity;
	}

	@Override
	protected void loadContent() {
		Intent intent = new Intent(this, NickUploadService.class);
		startService(intent);
	}

	@Override
	protected void initView() {
		materialUploadTitleView.setTitle(R.string.upload_manager);
		recyclerView.setLayoutManager(new FullyLinearLayoutManager(activity));
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		uploadAdapter = new UploadManagerAdapter(activity);
		// uploadItems, the list created in initData, is handed to the adapter here.
		uploadAdapter.setData(uploadItems);
		recyclerView.setAdapter(uploadAdapter);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		uploadItems = new ArrayList<>();
		refreshItems();
	}

	private void refreshItems() {
		// Reads the shared static lists on each call instead of keeping copies, so an event always
		// shows their current contents.
		uploadFiles = NickUploadData.uploadFileList;
		this.materialItems = NickUploadData.materialList;
		// The same list instance is cleared and refilled. With 2 uploading files and 5 materials
		// it becomes 9 entries: a header, 2 files, a header and 5 materials; an empty group adds
		// no header.
		uploadItems.clear();
		if (uploadFiles != null && uploadFiles.size() != 0) {
			uploadItems.add(buildUploadingCategory());
			uploadItems.addAll(uploadFiles);
		}
		if (materialItems != null && materialItems.size() != 0) {
			uploadItems.add(buildMaterialCategory());
			uploadItems.addAll(materialItems);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_material_uplaod_manager;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBEntity entity) {
		if (entity == null) {
			return;
		}
		if (entity.operatorFlag == EBOperator.CMS_UPDATE_MATERIAL_PROGRESS) {
			refreshItems();
			// The rebuilt list is passed to the adapter again on every progress event.
			uploadAdapter.setData(uploadItems);
		}
	}
}
