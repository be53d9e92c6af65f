/*
 * Wraps the two KitchenRequest calls for release channels and their categories, and forwards
 * results to a single weakly held callback. Empty lists and failures both reach the callback as
 * null, so a caller sees them the same way. Responses are dropped when no callback is set or it
 * has been cleared.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.content.Context;

import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReleaseChannelPresent {
    /**
     * Held weakly so the presenter does not keep the dialog reachable; setCallback(null) wraps
     * null, which the checks treat as no callback.
     */
    private WeakReference<ChannelCallback> callbackRef;
    private Context context;

    public ReleaseChannelPresent(Context context) {
        this.context = context;
    }

    /**
     * 加载发布栏目
     *
     * @param parentId 栏目id
     */
    public void loadChannels(int parentId) {
        // The dialog passes 0 here to load the top-level channels.
        KitchenRequest.getInstance().requestReleaseChannel(parentId, Department.class, new CmsSubscriber<List<Department>>(context) {
            @Override
            public void onSuccess(List<Department> data) {
                if (callbackRef == null || callbackRef.get() == null) return;
                if (data != null && data.size() != 0) {
                    callbackRef.get().onChannelsLoaded(data);
                } else {
                    callbackRef.get().onChannelsLoaded(null);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callbackRef == null || callbackRef.get() == null) return;
                callbackRef.get().onChannelsLoaded(null);
            }
        });
    }

    /**
     * 加载频道子目录
     * @param parentId
     */
    public void loadChannelCategories(int parentId) {
        // Same pattern as loadChannels, but through a list subscriber, with results going to
        // onCategoriesLoaded.
        KitchenRequest.getInstance().requestReleaseChannelCategory(parentId, Department.class, new CmsListSubscriber<Department>(context) {
            /**
             * 成功
             * @param data
             */
            @Override
            public void onSuccess(List<Department> data) {
                if (callbackRef == null || callbackRef.get() == null) return;
                if (data != null && data.size() != 0) {
                    callbackRef.get().onCategoriesLoaded(data);
                } else {
                    callbackRef.get().onCategoriesLoaded(null);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callbackRef == null || callbackRef.get() == null) return;
                callbackRef.get().onCategoriesLoaded(null);
            }
        });
    }

    /**
     * 创建弱引用
     * @param callback
     */
    public void setCallback(ChannelCallback callback) {
        // Each call replaces the previous reference, so only one callback receives results.
        callbackRef = new WeakReference<>(callback);
    }

    public interface ChannelCallback {
        void onChannelsLoaded(List<Department> channels);

        void onCategoriesLoaded(List<Department> categories);
    }
}
