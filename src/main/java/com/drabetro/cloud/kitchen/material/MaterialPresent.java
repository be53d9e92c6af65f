/*
 * Wraps the material library's server calls behind three callback interfaces. Each public method
 * sends one request through the KitchenRequest singleton with a CmsSubscriber built from the
 * stored context. The subscriber's onSuccess or onFailure then hands a boolean, or the loaded
 * data, to one callback. Material lists go to ListCallback. Folder lists, moves and releases go to
 * FolderCallback. Delete, AI task, create-folder and rename results go to OperationCallback.
 * Callbacks are held through weak references, so a result is dropped if its listener has been
 * collected.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Context;

import com.drabetro.cloud.kitchen.generalmanuscript.IdEntity;
import com.drabetro.cloud.kitchen.material.entity.MaterialIdEntity;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 素材的接口合并类
 */

public class MaterialPresent {
    private Context context;
    /**
     * Weak, so registering a listener does not keep it alive; a listener reached only through
     * these references can be collected, and its results are then skipped.
     */
    private WeakReference<ListCallback> listCallbackRef;
    private WeakReference<FolderCallback> folderCallbackRef;
    private WeakReference<OperationCallback> operationCallbackRef;


    /**
     * The context is assigned only here and is handed to every subscriber, so the context checks
     * in the handlers fail only when null was passed in.
     */
    public MaterialPresent(Context context){
        this.context = context;
    }
    public void setListCallback(ListCallback callback){
        listCallbackRef = new WeakReference<ListCallback>(callback);
    }
    public void setFolderCallback(FolderCallback callback){
        folderCallbackRef = new WeakReference<FolderCallback>(callback);
    }
    public void setOperationCallback(OperationCallback callback){
        operationCallbackRef = new WeakReference<OperationCallback>(callback);
    }

    /**
     * 删除素材
     *
     * @param selectList
     */
    public void deleteMaterials(List<String> selectList) {

        // Sends the ids wrapped in an IdEntity to media/delete. The response body is ignored; only
        // success or failure reaches onDeleteResult.
        KitchenRequest.getInstance().postJsonData("media/delete", buildIdEntity(selectList), String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String s) {
                if (context!=null){
                    // Dereferences operationCallbackRef with no null check, so
                    // setOperationCallback must have been called before the response arrives; the
                    // same holds for the other OperationCallback handlers.
                    if (operationCallbackRef.get()!=null){
                        operationCallbackRef.get().onDeleteResult(true);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (context!=null){
                    if (operationCallbackRef.get()!=null){
                        operationCallbackRef.get().onDeleteResult(false);
                    }
                }
            }
        });
    }

    /**
     * Protected, so a subclass can shape the delete body differently; the list becomes the
     * entity's id as given.
     */
    protected IdEntity buildIdEntity(List<String> selectList) {
        IdEntity idEntity = new IdEntity();
        idEntity.setId(selectList);
        return idEntity;
    }

    /**
     * 获取文件夹列表
     */
    public void requestFolderList(int type, String folderId) {
        // The request takes folderId before type, the reverse of this method's parameters. Failure
        // is reported as a null list, so the callback must treat null as a failed load, not as an
        // empty folder.
        KitchenRequest.getInstance().materialFolderListRequest(folderId, type, MaterialListEntity.MaterialListItemEntity.class, new CmsSubscriber<List<MaterialListEntity.MaterialListItemEntity>>(context) {
            @Override
            public void onFailure(String error) {
                // folderCallbackRef is dereferenced without a null check, so setFolderCallback
                // must come before any folder list, release or move response arrives.
                if (folderCallbackRef.get()!=null && context!=null){
                    folderCallbackRef.get().onFolderListLoaded(null);
                }
            }

            @Override
            public void onSuccess(List<MaterialListEntity.MaterialListItemEntity> materialListItemEntities) {
                if (folderCallbackRef.get()!=null&&context != null){
                    folderCallbackRef.get().onFolderListLoaded(materialListItemEntities);
                }
            }


        });
    }

    /**
     * 发布的请求
     *
     * @param status
     * @param selectList
     */
    public void releaseMaterials(int status, List<String> selectList) {

        // Release and move send the same MaterialIdEntity of status and ids, only to different
        // paths, and both report to FolderCallback rather than OperationCallback.
        KitchenRequest.getInstance().postJsonData("media/release", new MaterialIdEntity(status, selectList), String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String s) {
                if (folderCallbackRef.get()!=null && context!=null){
                    folderCallbackRef.get().onReleaseResult(true);
                }
            }

            @Override
            public void onFailure(String error) {
                if (folderCallbackRef.get()!=null && context!=null){
                    folderCallbackRef.get().onReleaseResult(false);
                }
            }



        });
    }

    /**
     * 获取素材列表
     */
    public void requestMaterialList(String folderId, int status, int page, int pagesize, int sort, String category, int type) {
        KitchenRequest.getInstance().materialListRequest(folderId, status, page, pagesize, sort, category, type, MaterialListEntity.class, new CmsSubscriber<MaterialListEntity>(context) {
            @Override
            public void onSuccess(MaterialListEntity materialListEntity) {
                // Unlike the other handlers, this one also checks the reference itself, so a list
                // requested before setListCallback is just dropped. A failed load arrives as a
                // null entity.
                if (listCallbackRef!=null&&listCallbackRef.get()!=null){
                    listCallbackRef.get().onMaterialListLoaded(materialListEntity);
                }
            }

            @Override
            public void onFailure(String error) {
                if (listCallbackRef!=null&&listCallbackRef.get()!=null){
                    listCallbackRef.get().onMaterialListLoaded(null);
                }
            }
        });
    }

    /**
     * 创建文件夹
     *
     * @param i
     * @param folderName
     */
    public void createFolder(int i, String folderName) {
        // The int argument is passed unchanged as the first argument of the createFolder request;
        // only success or failure reaches onCreateFolderResult.
        KitchenRequest.getInstance().createFolder(i, folderName, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String s) {
                if (context!=null){
                    if (operationCallbackRef.get()!=null){
                        operationCallbackRef.get().onCreateFolderResult(true);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (context!=null){
                    if (operationCallbackRef.get()!=null){
                        operationCallbackRef.get().onCreateFolderResult(false);
                    }
                }
            }
        });
    }

    /**
     * 重命名的请求
     *
     * @param mFileId
     * @param mFileName
     */
    public void renameMaterial(final String mFileId, final String mFileName) {
        // The returned UploadResultEntity is not inspected, so any successful response counts as a
        // successful rename.
        KitchenRequest.getInstance().materialRenameRequest(mFileId, mFileName, UploadResultEntity.class, new CmsSubscriber<UploadResultEntity>(context) {
            @Override
            public void onSuccess(UploadResultEntity resultEntity) {
                if (context!=null){
                    if (operationCallbackRef.get()!=null){
                        operationCallbackRef.get().onRenameResult(true);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (context!=null){
                    if (operationCallbackRef.get()!=null){
                        operationCallbackRef.get().onRenameResult(false);
                    }
                }

            }
        });
    }

    /**
     * 执行人工智能任务
     *
     * @param mFileId
     * @param mop
     */
    public void runAiOperation(final int mFileId, final String mop, final String mFileName) {
        // The id, operation string and file name are forwarded unchanged; only success or failure
        // reaches onAiOpResult.
        KitchenRequest.getInstance().materialAiOpRequest(mFileId, mop, mFileName, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String s) {
                if (context!=null){
                    if (operationCallbackRef.get()!=null){
                        operationCallbackRef.get().onAiOpResult(true);
                    }
                }
            }

            @Override
            public void onFailure(String ex) {
                if (context!=null){
                    if (operationCallbackRef.get()!=null){
                        operationCallbackRef.get().onAiOpResult(false);
                    }
                }
            }
        });
    }

    /**
     * 移动文件的请求
     *
     * @param status
     * @param selectList
     */
    public void moveMaterials(int status, List<String> selectList) {

        // Same body as releaseMaterials, posted to media/move; the result goes to onMoveResult.
        KitchenRequest.getInstance().postJsonData("media/move", new MaterialIdEntity(status, selectList), String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String s) {
                if (folderCallbackRef.get()!=null && context!=null){
                    folderCallbackRef.get().onMoveResult(true);
                }
            }

            @Override
            public void onFailure(String error) {
                if (folderCallbackRef.get()!=null && context!=null){
                    folderCallbackRef.get().onMoveResult(false);
                }
            }
        });
    }

    /**
     * Gets the loaded page entity on success and null on failure.
     */
    public interface ListCallback{
        void onMaterialListLoaded(MaterialListEntity entity);
    }
    /**
     * onFolderListLoaded gets null on failure; the two boolean methods get true only from
     * onSuccess.
     */
    public interface FolderCallback{
        void onFolderListLoaded(List<MaterialListEntity.MaterialListItemEntity> list);
        void onMoveResult(boolean succ);
        void onReleaseResult(boolean success);
    }

    /**
     * Each method gets true when its request succeeds and false when onFailure runs.
     */
    public interface OperationCallback{
        void onDeleteResult(boolean success) ;
        void onAiOpResult(boolean success) ;
        void onCreateFolderResult(boolean success) ;
        void onRenameResult(boolean success) ;
    }
}
