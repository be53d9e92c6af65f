/*
 * Supplies the drawables that Html uses for img tags in one TextView. getDrawable hands back an
 * empty placeholder at once and starts an asynchronous load through Universal Image Loader; when
 * the bitmap arrives, the listener puts it inside the placeholder, sizes both, and sets the
 * TextView's text again. That reset makes the text be laid out again with the placeholder's new
 * bounds, so the image takes up space only once it has loaded.
 */
package com.drabetro.cloud.kitchen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads the images of HTML shown in a TextView. Each <img> gets an empty placeholder at once; when
 * its image has loaded it is drawn there, scaled down to the TextView's width, and the text is
 * laid out again.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder starts with empty bounds, so until it is loaded it takes no room in the
        // text.
        final Placeholder placeholder = new Placeholder();
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                // The room for the image is the TextView's width inside its padding; before layout
                // this is zero or less, and then no scaling is done.
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The image keeps its proportions: a 1200x800 bitmap in 600 pixels of room becomes
                // 600x400; a narrower image stays at its own size.
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                placeholder.image = new BitmapDrawable(context.getResources(), bitmap);
                placeholder.image.setBounds(0, 0, width, height);
                // The text makes room for the placeholder by its bounds, not the inner image's, so
                // both have to be set.
                placeholder.setBounds(0, 0, width, height);
                // Setting the same text again makes the view measure the spans once more and draw
                // the now-filled placeholder.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // the placeholder stays empty
            }
        });
        return placeholder;
    }

    private static class Placeholder extends BitmapDrawable {
        private Drawable image;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the image has loaded, and nothing at all if loading failed.
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
