/*
 * Shows a modal dialog with a title, one text field, a close icon and a commit button, and hands
 * the entered text to a TextEditListener. Callers chain setListener, setTitleText and setHint
 * before the dialog is shown, because onCreate reads title and hint only once, when it builds the
 * views. The dialog watches its own field: afterTextChanged paints the commit button grey while
 * the field is empty and blue once it has text. Commit passes the text as typed to the listener
 * and then cancels the dialog; the close icon only cancels.
 */
package com.drabetro.cloud.kitchen.topic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;

import ynurl.com.testrong.R;

public class KitchenEditTextDialog extends Dialog implements View.OnClickListener, TextWatcher {

    /**
     * Kept for colour lookups and for the shape backgrounds drawn by KitchenUtils.
     */
    private Context context;
    private ImageView closeView;
    private EditText editText;
    private TextView commitView;
    private TextEditListener listener;
    private TextView titleView;
    /**
     * Title and hint are read only in onCreate, so setting them after the dialog is first shown
     * has no visible effect.
     */
    private String title;
    private String hint;

    public KitchenEditTextDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    public KitchenEditTextDialog setListener(TextEditListener listener) {
        this.listener = listener;
        return this;
    }

    public KitchenEditTextDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public KitchenEditTextDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including setText calls. The colour mirrors the emptiness guard
        // in onClick, so a grey button is one that would ignore a tap.
        if (StringUtils2.isEmpty(editText.getText().toString())) {
            // Same background that onCreate applies, so clearing the field returns the button to
            // its starting look.
            KitchenUtils.setShapeBackground(context, commitView, 2, R.color.color_f7f7f7, R.color.color_f7f7f7, 2);
            commitView.setTextColor(ContextCompat.getColor(context,R.color.color_bcbcbc));
        } else {
            KitchenUtils.setShapeBackground(context, commitView, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
            commitView.setTextColor(ContextCompat.getColor(context,R.color.color_ffffff));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.place_close: {
                cancel();
            }
            break;
            case R.id.place_tv_commit: {
                // With no listener or with empty text, a commit tap does nothing and the dialog
                // stays open.
                if (listener != null) {
                    if (!StringUtils2.isEmpty(editText.getText().toString())){
                        listener.onTextConfirm(editText.getText().toString());
                        cancel();
                    }
                }
                break;
            }
            default:// NO OP
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kitchen_edittext);
        // Touching outside does not dismiss, so stray taps cannot discard typed text.
        setCanceledOnTouchOutside(false);
        View placeInputDialogLayout = findViewById(R.id.place_input_dialog_layout);
        closeView = (ImageView) findViewById(R.id.place_close);
        titleView = (TextView) findViewById(R.id.edit_dialog_title);
        commitView = (TextView) findViewById(R.id.place_tv_commit);
        editText = (EditText) findViewById(R.id.place_edit_text);
        closeView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        // Registered after commitView is looked up, because afterTextChanged dereferences it.
        editText.addTextChangedListener(this);
        KitchenUtils.setShapeBackground(context, placeInputDialogLayout, 1, R.color.color_ffffff, R.color.color_ffffff, 6);
        KitchenUtils.setShapeBackground(context, editText, 1, R.color.color_f2f2f2, R.color.color_f2f2f2, 2);
        KitchenUtils.setShapeBackground(context, commitView, 2, R.color.color_f7f7f7, R.color.color_f7f7f7, 2);
        // When title or hint is empty, the text from the layout stays in place.
        if (!StringUtils2.isEmpty(title)){
            titleView.setText(title);
        }
        if (!StringUtils2.isEmpty(hint)){
            editText.setHint(hint);
        }
    }

    /**
     * Receives the non-empty text exactly as typed, untrimmed, just before the dialog cancels
     * itself.
     */
    public interface TextEditListener {
        void onTextConfirm(String text);
    }
}
