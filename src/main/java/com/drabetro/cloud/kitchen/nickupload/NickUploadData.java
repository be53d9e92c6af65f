/*
 * Holds the two process-wide static lists that the upload services share and save: the upload
 * queue and the material entries added by uploads.
 */
package com.drabetro.cloud.kitchen.nickupload;

import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Upload data manager data class
 *   上传数据管理器数据类
 */
public class NickUploadData implements Serializable {
    public static List<UploadFileEntity> uploadFileList = new ArrayList<>();
    public static List<MaterialListEntity.MaterialListItemEntity> materialList = new ArrayList<>();
}
