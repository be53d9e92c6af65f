/*
 * Status panel that inflates one layout and switches it between loading, no-network, no-data,
 * error and hidden states, while the loading flag records whether a load is in progress. Each show
 * method makes the panel visible, passes an image and text to IconFontUtils.updateLoadingState,
 * and sets the detail message and button. Taps on the error button go to a FailedClickListener for
 * retry. The alias methods map other state names onto the same calls. showError(int, int) turns
 * retry off and makes the button finish the hosting Activity.
 */
package com.drabetro.reporter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class LoadingView extends LinearLayout implements View.OnClickListener {
	private RelativeLayout contentLayout;
	private ProgressBar progressBar;
	private TextView textView;
	private FailedClickListener failedListener;
	private ImageView imageView;
	private TextView errorMsgText;
	private TextView errorButton;
	/**
	 * Cleared only by showError(int, int) and never set back, so after that call onClick stops
	 * reaching the retry listener.
	 */
	private boolean clickable = true;
	private boolean loading = false;

	public LoadingView(Context context) {
		super(context);
		initViews(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		// Inflating with a null root drops the layout_ attributes of the inflated root; addView
		// then gives it default LinearLayout params.
		View layoutView = mLayoutInflater.inflate(R.layout.view_loading_new, null);
		contentLayout = (RelativeLayout) layoutView.findViewById(R.id.re_content_with_imageView);
		imageView = (ImageView) layoutView.findViewById(R.id.add_load_image);
		progressBar = (ProgressBar) layoutView.findViewById(R.id.add_load_progress);
		progressBar.setVisibility(View.GONE);
		textView = ((TextView) layoutView.findViewById(R.id.add_load_text));
		errorMsgText = (TextView) layoutView.findViewById(R.id.detail_error_msg);
		errorButton = (TextView) layoutView.findViewById(R.id.btn_error_handle);
		errorButton.setOnClickListener(this);
		addView(layoutView);
	}

	private void setDetailErrorMsgVisibility(boolean visible) {
		// The detail text and the error button are always shown or hidden together.
		errorMsgText.setVisibility(visible ? VISIBLE : GONE);
		errorButton.setVisibility(visible ? VISIBLE : GONE);
	}

	public void showNoNetwork() {
		loading = false;
		setVisibility(View.VISIBLE);
		IconFontUtils.updateLoadingState(contentLayout, textView, imageView, progressBar,
				R.drawable.image_nonetworking, R.string.net_error);
		setDetailErrorMsgVisibility(false);
		// Set again after setDetailErrorMsgVisibility(false) hid it, so the retry button shows
		// while the detail text stays hidden.
		errorButton.setVisibility(VISIBLE);
	}

	public void showLoading() {
		loading = true;
		setVisibility(View.VISIBLE);
		IconFontUtils.updateLoadingState(contentLayout, textView, imageView, progressBar,
				R.drawable.loading, R.string.loading);
		// The retry button stays hidden while loading.
		setDetailErrorMsgVisibility(false);
	}

	public void showNoData() {
		loading = false;
		setVisibility(View.VISIBLE);
		IconFontUtils.updateLoadingState(contentLayout, textView, imageView, progressBar,
				R.drawable.image_nodata, R.string.collectisnull);
		setDetailErrorMsgVisibility(false);
		errorButton.setVisibility(VISIBLE);
	}
	public void hideView() {
		loading = false;
		setVisibility(View.GONE);
	}
	// The list screens name the states differently: these are the same calls.
	public void startLoading() { showLoading(); }
	public void stopLoading() { hideView(); }
	public void showContent() { hideView(); }
	public void showEmpty() { showNoData(); }
	public void showFailed() { showNoNetwork(); }
	/**
	 * A failed request: the interface-error state, with the retry button.
	 */
	public void showError() {
		showNoNetwork();
		// Runs after showNoNetwork, because updateLoadingState there writes its own text, which
		// this line then replaces.
		textView.setText(R.string.wrong_interface);
	}
	public interface FailedClickListener {
		/**
		 * 重试
		 */
		void onRetry();
	}

	@Override
	public void onClick(View v) {
		// Retry fires only when a listener is set and showError(int, int) has not been called.
		if (failedListener != null&&clickable) {
			failedListener.onRetry();
		}
	}

	public void setFailedClickListener(FailedClickListener failedClickListener) {
		this.failedListener = failedClickListener;
	}

	public void setLoading(boolean isLoading) {
		// Changes only the flag; the panel's visibility and content stay as they are.
		this.loading = isLoading;
	}

	public boolean isLoading() {
		return loading;
	}
	public void showError(int msg, int button) {
		// msg and button are string resource ids. The panel's visibility is left unchanged, and
		// the click handler set here replaces this view as the button's listener. The context must
		// be an Activity, or the cast in the handler fails.
		loading = false;
		clickable = false;
		textView.setTextColor(getResources().getColor(R.color.color_666666));
		textView.setText(R.string.wrong_interface);
		imageView.setVisibility(VISIBLE);
		imageView.setImageResource(R.drawable.icon_load_net_down);
		setDetailErrorMsgVisibility(true);
		errorMsgText.setText(msg);
		errorButton.setText(button);
		errorButton.setOnClickListener(v -> {
			((Activity)getContext()).finish();
		});
	}
}
