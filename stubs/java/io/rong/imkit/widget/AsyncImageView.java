// Stands in for the RongCloud IM kit (io.rong.imkit.widget): a portrait loaded from its URL.
package io.rong.imkit.widget;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows the default image, then the URL's image when there is one (through Universal Image Loader, once set up). */
public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setAvatar(String url, int defaultResId) {
        setImageResource(defaultResId);
        if (url != null && !url.isEmpty() && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, this, new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultResId).showImageOnFail(defaultResId).build());
        }
    }
}
