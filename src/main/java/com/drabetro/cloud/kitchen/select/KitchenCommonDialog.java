/*
 * Provides a two-button confirmation dialog that is configured through chained setters before it
 * is shown. Most setters only store values. onCreate runs on the first show; it sets the layout,
 * binds the views, and calls setupViews to apply whatever was stored. setTitle and setHintText
 * also write straight to their views when those views are bound. A tap on either button reports
 * the stored position to the optional listener and then cancels the dialog. Subclasses can swap
 * the layout through getLayoutId and can change setup or click handling by overriding setupViews
 * and onClick.
 */
package com.drabetro.cloud.kitchen.select;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import ynurl.com.testrong.R;

public class KitchenCommonDialog extends Dialog implements View.OnClickListener {
    /**
     * Title font size in dp and title color resource id. A value of zero keeps the layout's own
     * value, because setupViews applies only values above zero.
     */
    protected int titleTextSize;
    protected int titleTextColor;
    protected int hintTextSize;
    protected int hintTextColor;
    /**
     * Button labels. In this class a null or empty label keeps the text from the layout.
     */
    protected String cancelText;
    protected String sureText;
    protected boolean cancelHidden;
    protected TextView cancel;
    protected TextView sure;
    protected TextView titleTextView;
    protected TextView hintTextView;
    protected View commonDialogView;
    protected View kitchenDialogRl;
    protected String title;
    protected String hintText;
    /**
     * Height in pixels for kitchenDialogRl, applied only when it is above zero.
     */
    protected int layoutHeight;
    protected Context context;
    /**
     * Passed unchanged to whichever listener method a button tap triggers.
     */
    protected int position;
    protected Unbinder unbinder;
    protected KitchenCommonDialog.OnDialogClickListener listener;



    /**
     * The cancel button calls deleteTopic and the sure button calls reportTopic, each with the
     * stored position, before the dialog closes.
     */
    public interface OnDialogClickListener {
        void reportTopic(int position);

        void deleteTopic(int position);
    }

    public KitchenCommonDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    public KitchenCommonDialog setCancelHidden(boolean hidden) {
        cancelHidden = hidden;
        return this;
    }

    public KitchenCommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public KitchenCommonDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public KitchenCommonDialog setTitle(String title) {
        this.title = title;
        // Before onCreate binds the views, the title is only stored and setupViews shows it later.
        // An empty title leaves the view as it is.
        if (titleTextView != null && !TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before cancel(), so it is called while the dialog is still showing.
        // With a null listener the tap only closes the dialog.
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.deleteTopic(position);
                }
                cancel();
                break;
            case R.id.sure:
                if (listener != null) {
                    listener.reportTopic(position);
                }
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // setupViews uses every bound view, so it must come after the bind call.
        setupViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinder is null if the dialog was never created or was already unbound. After unbind
        // the view fields are null, so setTitle and setHintText only store their values.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public KitchenCommonDialog setHintText(String hintText) {
        this.hintText = hintText;
        // Unlike setTitle, this writes a null or empty hint to a bound view too, clearing it.
        // setupViews skips an empty hint instead.
        if (hintTextView != null) {
            hintTextView.setText(hintText);
        }
        return this;
    }

    public KitchenCommonDialog setLayoutHeight(int height) {
        layoutHeight = height;
        return this;
    }

    public KitchenCommonDialog setTitleStyle(int fontSize, int color) {
        titleTextSize = fontSize;
        titleTextColor = color;
        return this;
    }

    public KitchenCommonDialog setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Applies the stored settings on top of the layout's defaults. Each block runs only when its
     * value was set, so the layout XML supplies anything left unset.
     */
    protected void setupViews() {
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        if (!TextUtils.isEmpty(hintText)) {
            hintTextView.setText(hintText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(sureText)) {
            sure.setText(sureText);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
        if (layoutHeight > 0) {
            // A new RelativeLayout.LayoutParams replaces the view's current params, keeping
            // wrap-content width. For example, setLayoutHeight(600) gives a container 600 pixels
            // tall and as wide as its content.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = layoutHeight;
            kitchenDialogRl.setLayoutParams(params);
        }
        if (titleTextSize > 0) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
        }
        // The color is a resource id resolved through ContextCompat, not a color value, and zero
        // means unset.
        if (titleTextColor > 0) {
            titleTextView.setTextColor(ContextCompat.getColor(getContext(), titleTextColor));
        }
        if (hintTextSize > 0) {
            hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hintTextSize);
        }
        if (hintTextColor > 0) {
            hintTextView.setTextColor(ContextCompat.getColor(getContext(), hintTextColor));
        }
        // GONE, unlike INVISIBLE, makes the cancel button take no space, so the sure button stands
        // alone.
        if (cancelHidden) {
            cancel.setVisibility(View.GONE);
        }

        KitchenUtils.setShapeBackground(context, sure, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        KitchenUtils.setShapeBackground(context, cancel, 2, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(context, commonDialogView, 2, R.color.color_ffffff, R.color.color_ffffff, 6);
    }


    /**
     * Follows the same rules as setTitleStyle: the size is in dp, the color is a resource id, and
     * zero means unset.
     */
    public KitchenCommonDialog setHintStyle(int fontSize, int color) {
        hintTextSize = fontSize;
        hintTextColor = color;
        return this;
    }

    /**
     * Shows the dialog only for an Activity context that is not finishing and only if the dialog
     * is not already showing, so repeated calls open it once. Any non-Activity context leaves the
     * dialog hidden.
     */
    public void showSafely(Context context) {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !isShowing()) {
                show();
            }
        }
    }

    public KitchenCommonDialog setOnDialogClickListener(KitchenCommonDialog.OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    protected int getLayoutId() {
        return R.layout.kitchen_common_dialog;
    }

}
