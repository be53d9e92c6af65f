/*
 * Bundles the material list and the upload queue into one object that the upload services
 * serialise to JSON and store in preferences. The setters keep the given list references, so the
 * JSON reflects the lists at the time of serialisation.
 */
package com.drabetro.cloud.kitchen.nickupload;

import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Upload data manager data
 *   上传数据管理器数据
 */
public class UploadDataManagerEntity implements Serializable {
    private List<MaterialListEntity.MaterialListItemEntity> materialList;
    private List<UploadFileEntity> uploadList;

    public UploadDataManagerEntity() {
    }

    public List<MaterialListEntity.MaterialListItemEntity> getMaterialList() {
        return materialList;
    }

    public List<UploadFileEntity> getUploadList() {
        return uploadList;
    }

    public void setMaterialList(List<MaterialListEntity.MaterialListItemEntity> materialList) {
        this.materialList = materialList;
    }

    public void setUploadList(List<UploadFileEntity> uploadList) {
        this.uploadList = uploadList;
    }
}
