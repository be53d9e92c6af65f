/*
 * Overlay that shows a loading, failure or no-data state and hides itself otherwise. Construction
 * inflates loading_view and leaves the view hidden; showLoading, showLoadFailed, showNoData and
 * showStatus make it visible and pass an icon and message to updateLoadingState, where the loading
 * flag picks the progress bar or the status image. A tap on that image calls the OnRetryListener
 * set through setFailedClickListener, and hideLoading hides the whole view again.
 */
package com.drabetro.cloud.kitchen.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ynurl.com.testrong.R;

public class KitchenLoadingView extends RelativeLayout implements View.OnClickListener {

    private ImageView loadingImage;
    private TextView loadingText;
    private ProgressBar progressBar;
    private View centerView;
    /**
     * Read by updateLoadingState to choose spinner or image, and reported by isLoading.
     */
    private boolean loading = false;
    private OnRetryListener retryListener;
    private RelativeLayout loadingRootView;

    public KitchenLoadingView(Context context) {
        // Chains to the two-argument constructor so initViews runs on both paths.
        this(context, null);
    }

    private void initViews(Context context) {
        View view = RelativeLayout.inflate(context, R.layout.loading_view, this);
        loadingRootView = view.findViewById(R.id.loading_root_view);
        centerView = view.findViewById(R.id.loading_center_view);
        loadingImage = findViewById(R.id.loading_image);
        loadingText = findViewById(R.id.loading_text);
        progressBar = findViewById(R.id.loading_progress);
        TextView loadingNoData = (TextView) findViewById(R.id.no_data);
        loadingImage.setOnClickListener(this);
        // Stays hidden until one of the show methods is called.
        setVisibility(GONE);
    }

    public void showLoadFailed() {
        setFailLayout(R.string.load_fail);
    }

    public void showLoading() {
        loading = true;
        setVisibility(VISIBLE);
        updateLoadingState(R.drawable.loading, R.string.loading);
    }

    public void showNoData() {
        setNoDataLayout(R.string.load_fail_null);
    }

    public void hideLoading() {
        loading = false;
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_image:
                // Taps on the image do nothing until a listener is set.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The argument is used as the message string resource; the icon is always icon_load_data_none
     * here.
     */
    public void setFailLayout(int failImage) {
        loading = false;
        setVisibility(VISIBLE);
        updateLoadingState(R.drawable.icon_load_data_none, failImage);
    }

    public void setFailedClickListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * Changes only the flag; the views follow it at the next updateLoadingState call.
     */
    public void setIsLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    public void setLoadingBackground(int loadingBackground) {
        loadingRootView.setBackgroundColor(loadingBackground);
    }

    /**
     * Colors both this view and the inflated root, whereas setLoadingBackground colors only the
     * root.
     */
    public void setLoadingViewBackgroundColor(int loadingBackgroundColor) {
        this.setBackgroundColor(loadingBackgroundColor);
        loadingRootView.setBackgroundColor(loadingBackgroundColor);
    }

    public void setNoDataLayout(int nodataImage) {
        // showStatus sets the same text again through updateLoadingState, so the visible result is
        // the fixed no-data icon with this message.
        loadingText.setVisibility(VISIBLE);
        loadingText.setText(nodataImage);
        showStatus(R.drawable.icon_load_data_none, nodataImage);
    }

    public KitchenLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void updateLoadingState(int iconRes, int textRes) {
        centerView.setVisibility(VISIBLE);
        loadingText.setText(textRes);
        // In the loading branch the icon argument is unused and loadingText keeps whatever
        // visibility it already had.
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setImageResource(iconRes);
            loadingText.setVisibility(View.VISIBLE);
        }
    }

    public void showStatus(int iconRes, int textRes) {
        loading = false;
        setVisibility(VISIBLE);
        updateLoadingState(iconRes, textRes);
    }

    public boolean isLoading() {
        return loading;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
