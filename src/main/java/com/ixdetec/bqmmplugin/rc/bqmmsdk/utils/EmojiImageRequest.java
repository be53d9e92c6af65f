/*
 * A fluent request tied to one ImageView: EmojiImageLoader.load creates it, the placeholder and
 * callback setters configure it, and load(model) starts it. A String model is treated as an icon
 * id and goes through EmojiImageLoader.loadImage, while an Integer is set as a resource right
 * away. The static pendingTargets map keeps the request in flight for each view, so a newer
 * request for the same view marks the older one inactive and its late result is ignored. The view
 * is held weakly, so results for a collected view are dropped.
 */
package com.ixdetec.bqmmplugin.rc.bqmmsdk.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.ixdetec.bqmmplugin.rc.bqmmsdk.widget.EmojiDrawables;

import java.lang.ref.WeakReference;

public class EmojiImageRequest implements EmojiImageLoader.LoadCallback {
    private enum ImageSource {
        UrlString,
        ResourceId
    }

    /**
     * Keyed by the view's hashCode; it is read and written in display and in the load callbacks,
     * which here run on the main thread.
     */
    private static final SparseArray<EmojiImageRequest> pendingTargets = new SparseArray<>();

    private WeakReference<ImageView> imageViewRef;
    private ImageSource source;
    private Object model;
    private Object placeholder;
    private int viewId;
    /**
     * Runs display on the main thread when load is called from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    display();
                    break;
            }
        }
    };

    /**
     * Cleared when a newer request takes over the same view; onSuccess and onFail do nothing once
     * it is false.
     */
    private boolean active = true;
    private boolean clearBeforeLoad = false;

    public EmojiImageRequest(ImageView imageView) {
        imageViewRef = new WeakReference<>(imageView);
        // The view's hashCode is kept as the key into pendingTargets because the view itself is
        // only weakly held.
        viewId = imageView.hashCode();
    }

    public EmojiImageRequest placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }
    public EmojiImageRequest placeholderColor(int color) {
        placeholder = new ColorDrawable(color);
        return this;
    }
    public EmojiImageRequest placeholderEmoji(String emojiCode) {
        // The placeholder becomes a solid ColorDrawable in the color EmojiDrawables gives for this
        // code.
        return placeholderColor(EmojiDrawables.getColor(emojiCode));
    }

    public EmojiImageRequest placeholderEmojiSize(String emojiCode, int size) {
        return placeholderColor(EmojiDrawables.getColorOrDefault(emojiCode, size));
    }
    /**
     * A View placeholder is shown in place of the ImageView, which is set GONE until the load
     * succeeds or fails.
     */
    public EmojiImageRequest placeholderView(View view) {
        placeholder = view;
        return this;
    }

    private Runnable successCallback;
    private Runnable failCallback;

    public EmojiImageRequest successCallback(Runnable callback) {
        successCallback = callback;
        return this;
    }
    public EmojiImageRequest failCallback(Runnable callback) {
        failCallback = callback;
        return this;
    }

    /**
     * True only for another EmojiImageRequest with the same source, the same model reference
     * (compared with != rather than equals) and the same viewId; null or any other type gives
     * false.
     */
    public boolean isSameTarget(Object object) {
        if (object != null && (object instanceof EmojiImageRequest)) {
            if (((EmojiImageRequest)object).source != source) {
                return false;
            }
            else if(((EmojiImageRequest)object).model != model) {
                return false;
            }
            else if(((EmojiImageRequest)object).viewId != viewId) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * A String selects the loader path and an Integer selects a resource id; the model is stored
     * before display runs.
     */
    public void load(Object model) {
        if (model instanceof String) {
            source = ImageSource.UrlString;
        }
        else if(model instanceof Integer) {
            source = ImageSource.ResourceId;
        }
        this.model = model;
        displayOnMainThread();
    }

    private void display() {
        final ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            if(clearBeforeLoad) {
                imageView.setImageDrawable(null);
            }
            if(placeholder != null) {
                if (placeholder instanceof Drawable) {
                    imageView.setImageDrawable((Drawable) placeholder);
                }
                else if(placeholder instanceof View) {
                    ((View)placeholder).setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
            }
            final EmojiImageRequest pendingImageRequest = pendingTargets.get(viewId);
            // If the pending request for this view has the same target, nothing new starts;
            // otherwise the older request is deactivated so its result cannot overwrite this one.
            if(!isSameTarget(pendingImageRequest)) {
                if (pendingImageRequest != null) {
                    pendingImageRequest.active = false;
                }
                pendingTargets.put(viewId, this);
                switch (source) {
                    case UrlString:
                        // The String model is passed as the icon id with the fixed url "CACHE" and
                        // type 10; on a cache hit onSuccess runs within this call.
                        EmojiImageLoader.loadImage((String)model, "CACHE",10, this);
                        break;
                    case ResourceId:
                        imageView.setImageResource((Integer) model);
                        // A resource is set synchronously, so the pending entry is removed at once
                        // and success is reported without waiting on the loader.
                        pendingTargets.remove(viewId);
                        if (this.placeholder instanceof View) {
                            ((View)this.placeholder).setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                        }
                        if(successCallback != null) {
                            successCallback.run();
                        }
                        break;
                }
            }
        }
    }

    private void displayOnMainThread() {
        // display touches views, so it runs directly only when already on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            display();
        } else {
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onSuccess(Drawable drawable) {
        if(active) {
            pendingTargets.remove(viewId);
            final ImageView imageView = imageViewRef.get();
            if(imageView != null) {
                if(this.placeholder instanceof View) {
                    ((View)this.placeholder).setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
                imageView.setImageDrawable(drawable);
                if(successCallback != null) {
                    successCallback.run();
                }
            }
        }
    }

    @Override
    public void onFail() {
        if(active) {
            pendingTargets.remove(viewId);
            final ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                if (this.placeholder instanceof View) {
                    ((View)this.placeholder).setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
                // On failure the view shows the fallback drawable EmojiDrawables returns for
                // "bqmm_emoji_loadfail".
                Drawable d = EmojiDrawables.getDrawable("bqmm_emoji_loadfail", (Drawable) null);
                imageView.setImageDrawable(d);
                if (failCallback != null) {
                    failCallback.run();
                }
            }
        }
    }
}
