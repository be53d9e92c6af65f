/*
 * A dialog with a title, an edit box, and cancel and confirm buttons that reports the typed text
 * for a caller-chosen position. Callers chain the setters before showing it. onCreate inflates the
 * layout, and initViews copies the stored title, button labels, starting text and height into the
 * views. A confirm with text goes to the listener's onConfirm, and either button then cancels the
 * dialog.
 */
package com.drabetro.cloud.kitchen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;

import ynurl.com.testrong.R;

public class KitchenEditTextDialog extends Dialog implements View.OnClickListener {
    protected TextView titleView;
    protected String title;
    protected TextView cancelView;
    protected TextView sureView;
    private EditText editText;
    private String inputText;
    /**
     * The dialog does not use this value itself; it passes it back unchanged in both listener
     * calls so the caller can tell which item the text belongs to.
     */
    protected int position;
    protected OnActionListener listener;
    /**
     * Pixel height for the dialog body; zero or less keeps the layout's own height.
     */
    protected int editHeight;
    protected String cancelText;
    protected String sureText;
    protected Context context;
    protected View dialogView;

    public KitchenEditTextDialog(Context context) {
        super(context, R.style.EditTextDialogStyle);
        this.context = context;
    }

    public KitchenEditTextDialog setPosition(int position) {
        this.position = position;
        return this;
    }

    public KitchenEditTextDialog setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public KitchenEditTextDialog setSureText(String text) {
        this.sureText = text;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null)
                    listener.onCancel(position);
                cancel();
                break;
            case R.id.sure:
                String descriptionStr = editText.getText().toString();
                // An empty entry skips onConfirm but still closes the dialog, so the caller hears
                // nothing.
                if (listener != null && !StringUtils2.isEmpty(descriptionStr)) {
                    listener.onConfirm(position, descriptionStr);
                }
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_image_description_dialog);
        this.setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * Before onCreate editText is null, so the text is only stored and initViews shows it later;
     * after that it is written at once.
     */
    public KitchenEditTextDialog setInputText(String text) {
        inputText = text;
        if (editText != null)
            editText.setText(inputText);
        return this;
    }

    protected void initViews() {
        dialogView = findViewById(R.id.edit_text_dialog_view);
        titleView = (TextView) findViewById(R.id.dialog_title);
        cancelView = (TextView) findViewById(R.id.cancel);
        sureView = (TextView) findViewById(R.id.sure);
        editText = (EditText) findViewById(R.id.edit_text);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        if (!StringUtils2.isEmpty(title)) titleView.setText(title);
        if (!TextUtils.isEmpty(cancelText))
            cancelView.setText(cancelText);
        if (!TextUtils.isEmpty(sureText))
            sureView.setText(sureText);

        // With no title the view is set to GONE, so it takes no space.
        if (StringUtils2.isEmpty(title)) titleView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(inputText)) {
            editText.setText(inputText);
            // Puts the cursor after the last character, e.g. at 5 for "hello", so typing continues
            // the text.
            editText.setSelection(inputText.length());
        }
        if (editHeight > 0) {
            // New WRAP_CONTENT params replace the view's own, with only the height taken from
            // editHeight.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = editHeight;
            dialogView.setLayoutParams(params);
        }
        KitchenUtils.setShapeBackground(context, sureView, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        KitchenUtils.setShapeBackground(context, cancelView, 2, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(context, dialogView, 2, R.color.color_ffffff, R.color.color_ffffff, 6);
        KitchenUtils.setShapeBackground(context, editText, 2, R.color.color_f7f7f7, R.color.color_f7f7f7, 4);
    }

    public KitchenEditTextDialog setListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnActionListener {
        void onConfirm(int position, String text);

        void onCancel(int position);
    }
}
