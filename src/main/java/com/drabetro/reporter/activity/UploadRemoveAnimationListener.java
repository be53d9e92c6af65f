/*
 * Completes the removal of one upload row once its removal animation ends. It removes the file
 * from the adapter's list, posts a stop event when that file's state is 3, and drops the whole
 * group and its list view when no files are left. It then restarts UploadService, saves
 * SuCaiUpload.suCaiEntities as JSON under "sucaihuichuan", and refreshes the adapter.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;

import com.drabetro.reporter.model.SuCaiServiceEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.UploadFileEntity;
import com.drabetro.reporter.service.UploadService;
import com.cytero.librarys.utils.PrefsUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

class UploadRemoveAnimationListener implements Animation.AnimationListener {
    final DrabetroSuCaiUploadProgressActivity.UploadAdapter holder;
    final int position;

    UploadRemoveAnimationListener(DrabetroSuCaiUploadProgressActivity.UploadAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //停止该文件上传
        UploadFileEntity removeItem = holder.uploadFiles.remove(position - 1);
        if (removeItem.getUploadState() == 3) {
            SuCaiServiceEntity entity = new SuCaiServiceEntity();
            entity.setStop(true);
            EventBus.getDefault().post(entity);
        }
        //删除0个，移除小组
        if (holder.uploadFiles.size() == 0) {
            SuCaiUpload.suCaiEntities.remove(holder.suCaiEntity);
            // Only the container's first child is removed, taken as this group's RecyclerView.
            RecyclerView rv = (RecyclerView) holder.activity.container.getChildAt(0);
            holder.activity.container.removeView(rv);
        }
        //Adapter集合改变了，需要重新启动服务
        holder.activity.startService(new Intent(holder.activity.activity, UploadService.class));
        //保存到本地，以免退出程序KList数据清空，找不到数据
        String json = new Gson().toJson(SuCaiUpload.suCaiEntities);
        PrefsUtils.putValue(holder.activity, "sucaihuichuan", json);

        holder.refreshList();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
