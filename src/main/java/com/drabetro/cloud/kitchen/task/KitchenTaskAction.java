/*
 * Runs operations on a single task through KitchenRequest: delete, finish, store, cancel store,
 * restart, start, restore and clean. Each operation shows a LoadingDialog, which is dismissed on
 * both success and failure. On success, each operation posts an EventBus event with an old and a
 * new state and then notifies the listener if one is still set. Finish, store, cancel store,
 * restart and start also write the new state into the held entity, while delete, restore and clean
 * leave it unchanged. init must run before any operation, because it supplies the context, entity
 * and id that the requests and callbacks use.
 */
package com.drabetro.cloud.kitchen.task;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import com.drabetro.cloud.kitchen.entity.StateChangeEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.view.LoadingDialog;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Registered as a lifecycle observer so that stopping the owner clears the listener.
 */
public class KitchenTaskAction implements LifecycleObserver {

    private KitchenTaskDetailEntity detailEntity;
    private Context context;
    /**
     * Copied from the entity in init, and every request is sent for this id.
     */
    private int taskId;
    private TaskStateListener listener;

    public KitchenTaskAction(TaskStateListener listener) {
        this.listener  = listener;
    }

    /**
     * On success, posts a change from the entity's current state to 100. It leaves the entity's
     * state unchanged and reports finish as true.
     */
    public void deleteTask(){
        LoadingDialog.showDialog(context);
        //删除任务
        KitchenRequest.getInstance().deleteTaskRequest(taskId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String baseData) {
                LoadingDialog.dismissDialog(context);
                postStateChange(detailEntity.getState(),100);
                if (listener!=null){
                    listener.onTaskStateChanged(detailEntity,true);
                }
            }

            @Override
            public void onFailure(String baseData) {
                LoadingDialog.dismissDialog(context);
            }
        });
    }

    public void finishTask(){
        LoadingDialog.showDialog(context);
        //设为完成
        KitchenRequest.getInstance().finishTaskRequest(taskId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String baseData) {
                LoadingDialog.dismissDialog(context);
                // postStateChange reads getState before setState overwrites it, so the event
                // carries the previous state. Swapping the two lines would post 2 to 2.
                postStateChange(detailEntity.getState(),2);
                detailEntity.setState(2);
                if (listener!=null){
                    listener.onTaskStateChanged(detailEntity,false);
                }
            }

            @Override
            public void onFailure(String baseData) {
                LoadingDialog.dismissDialog(context);
            }
        });
    }

    /**
     * Follows the same pattern as finishTask, with target state 3.
     */
    public void storeTask(){
        LoadingDialog.showDialog(context);
        KitchenRequest.getInstance().setStoreTaskRequest(taskId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String baseData) {
                LoadingDialog.dismissDialog(context);
                postStateChange(detailEntity.getState(),3);
                detailEntity.setState(3);
                if (listener!=null){
                    listener.onTaskStateChanged(detailEntity,false);
                }
            }

            @Override
            public void onFailure(String baseData) {
                LoadingDialog.dismissDialog(context);
            }
        });
    }

    /**
     * Follows the same pattern as finishTask, with target state 1.
     */
    public void restartTask(){
        LoadingDialog.showDialog(context);
        //重新执行任务
        KitchenRequest.getInstance().restartTaskRequest(taskId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String baseData) {
                LoadingDialog.dismissDialog(context);
                postStateChange(detailEntity.getState(),1);
                detailEntity.setState(1);
                if (listener!=null){
                    listener.onTaskStateChanged(detailEntity,false);
                }
            }

            @Override
            public void onFailure(String baseData) {
                LoadingDialog.dismissDialog(context);
            }
        });
    }

    public void restoreTask(){
        LoadingDialog.showDialog(context);
        KitchenRequest.getInstance().restoreTaskRequest(taskId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String baseData) {
                LoadingDialog.dismissDialog(context);
                // Posts the reverse of deleteTask's change, from 100 to the entity's stored state,
                // leaves that state as it is, and reports finish as true.
                postStateChange(100,detailEntity.getState());
                if (listener!=null){
                    listener.onTaskStateChanged(detailEntity,true);
                }
            }

            @Override
            public void onFailure(String baseData) {
                LoadingDialog.dismissDialog(context);
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onDestroy() {
        listener = null;
    }

    /**
     * Sets state 2 and reports finish as false, the same as finishTask.
     */
    public void cancelStoreTask() {
        LoadingDialog.showDialog(context);
        KitchenRequest.getInstance().cancelStoreTaskRequest(taskId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String baseData) {
                LoadingDialog.dismissDialog(context);
                postStateChange(detailEntity.getState(),2);
                detailEntity.setState(2);
                if (listener!=null){
                    listener.onTaskStateChanged(detailEntity,false);
                }
            }

            @Override
            public void onFailure(String baseData) {
                LoadingDialog.dismissDialog(context);
            }
        });

    }

    public void cleanTask() {
        LoadingDialog.showDialog(context);
        KitchenRequest.getInstance().cleanTaskRequest(taskId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String baseData) {
                LoadingDialog.dismissDialog(context);
                // Posts a fixed change from -1 to 100, whatever the entity's state is, and leaves
                // the entity unchanged.
                postStateChange(-1,100);
                if (listener!=null){
                    listener.onTaskStateChanged(detailEntity,true);
                }
            }

            @Override
            public void onFailure(String baseData) {
                LoadingDialog.dismissDialog(context);
            }
        });

    }

    /**
     * detailEntity must be non-null, because its id is read immediately.
     */
    public void init(Context context,KitchenTaskDetailEntity detailEntity) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        this.context = weakReference.get();
        this.detailEntity = detailEntity;
        taskId = detailEntity.getId();
    }

    /**
     * Has the same effects as restartTask: the task goes to state 1.
     */
    public void startTask() {
        LoadingDialog.showDialog(context);
        //开始任务
        KitchenRequest.getInstance().startTaskRequest(taskId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String baseData) {
                LoadingDialog.dismissDialog(context);
                postStateChange(detailEntity.getState(),1);
                detailEntity.setState(1);
                if (listener!=null){
                    listener.onTaskStateChanged(detailEntity,false);
                }
            }

            @Override
            public void onFailure(String baseData) {
                LoadingDialog.dismissDialog(context);
            }
        });
    }

    // Broadcasts the old and new task state so task lists can refresh
    private void postStateChange(int oldState,int newState) {
        // Subscribers receive an EBEntity of type CMS_TASK_OPERATE_REFRESH whose object field
        // holds a StateChangeEntity.
        EBEntity entity = new EBEntity(EBOperator.CMS_TASK_OPERATE_REFRESH);
        entity.object = new StateChangeEntity(oldState,newState);
        EventBus.getDefault().post(entity);
    }

    /**
     * finish is true for delete, restore and clean, and false for every operation that writes a
     * new state into the entity.
     */
    public interface TaskStateListener{
        void onTaskStateChanged(KitchenTaskDetailEntity detailEntity,boolean finish);
    }
}
