/*
 * Shows a mixed list of upload entries in a recycler list. Each position gets a type from its
 * entity class, yet every row inflates the same layout into an UploadManagerViewHolder, whose
 * UploadManagerItemView draws the entity.
 */
package com.drabetro.cloud.kitchen.nickupload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;

import common.recycler.adapter.BaseViewHolder;
import common.recycler.adapter.ItemAdapter;

import ynurl.com.testrong.R;

public class UploadManagerAdapter extends ItemAdapter<BaseUploadEntity> {
    private static final int BASE_ENTITY = 0;
    private static final int UPLOAD_ENTITY = 1;
    private static final int MATERIAL_ENTITY = 2;

    public UploadManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * MaterialListItemEntity is tested before UploadFileEntity; an entry of neither class gets
     * BASE_ENTITY.
     */
    @Override
    public int getItemType(int position) {
        BaseUploadEntity baseEntity = items.get(position);
        if (baseEntity instanceof MaterialListEntity.MaterialListItemEntity) {
            return MATERIAL_ENTITY;
        } else if (baseEntity instanceof UploadFileEntity) {
            return UPLOAD_ENTITY;
        } else {
            return BASE_ENTITY;
        }
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so all three types share one layout and one holder class.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_manager_holder_view, parent, false);
        return new UploadManagerViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        BaseUploadEntity entity = items.get(position);
        viewHolder.bindData(entity);
    }


    class UploadManagerViewHolder extends BaseViewHolder<BaseUploadEntity> {

        /**
         * Assigned by UploadManagerAdapter$UploadManagerViewHolder_ViewBinding from the row view.
         */
        UploadManagerItemView uploadManagerItemView;

        public UploadManagerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(BaseUploadEntity baseUploadEntity) {
            super.bindData(baseUploadEntity);
            // super.bindData runs first, then the item view draws the entity.
            uploadManagerItemView.bind(baseUploadEntity);
        }
    }
}
