/*
 * Drives a loading, empty or error placeholder in an Activity whose layout must contain the four
 * referenced views. showLoading and showError restyle it through IconFontUtils with an icon and a
 * message, and hide removes it. Taps on the placeholder go to the supplied listener, for example
 * to retry.
 */
package com.cytero.librarys.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ynurl.com.testrong.R;

public class LoadingStateHelper {

    private RelativeLayout container;
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView textView;

    public LoadingStateHelper(Activity activity, View.OnClickListener listener) {
        container = activity.findViewById(R.id.re_content_with_imageView);
        container.setOnClickListener(listener);
        imageView = activity.findViewById(R.id.add_load_image);
        progressBar = activity.findViewById(R.id.add_load_progress);
        // The progress bar starts hidden; later changes are left to
        // IconFontUtils.updateLoadingState.
        progressBar.setVisibility(View.GONE);
        textView = activity.findViewById(R.id.add_load_text);
    }

    public void showError(boolean isNetError) {
        // A network error gets its own icon and message; any other error reuses the empty-data
        // icon and string.
        if (isNetError) {
            IconFontUtils.updateLoadingState(container, textView, imageView, progressBar, R.drawable.icon_load_net_down, R.string.net_error);
        } else {
            IconFontUtils.updateLoadingState(container, textView, imageView, progressBar, R.drawable.icon_load_data_none, R.string.collectisnull);
        }
    }

    public void showLoading() {
        IconFontUtils.updateLoadingState(container, textView, imageView, progressBar, R.drawable.icon_load_loading, R.string.loading);
    }

    public void hide() {
        // GONE also frees the layout space the placeholder took.
        container.setVisibility(View.GONE);
    }
}
