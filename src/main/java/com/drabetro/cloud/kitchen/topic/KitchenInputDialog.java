/*
 * Collects one line of input in a dialog and reports it, trimmed, to an InputListener together
 * with a caller-chosen input type code. Callers chain setListener, setHint and setInputType before
 * the dialog is shown, since onCreate reads them while building the views. Input type 2 switches
 * the keyboard to phone entry; any other value, including the default 0, gives plain text. As the
 * user types, afterTextChanged toggles the commit button between a grey idle look and a blue
 * active look.
 */
package com.drabetro.cloud.kitchen.topic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;

import ynurl.com.testrong.R;

public class KitchenInputDialog extends Dialog implements View.OnClickListener, TextWatcher {

    private Context context;
    private EditText editText;
    private TextView commitView;
    private ImageView closeView;
    private InputListener listener;
    private String hint;
    /**
     * Echoed back unchanged as the first argument of onInputConfirm, alongside the text.
     */
    private int inputType;

    public KitchenInputDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    public KitchenInputDialog setListener(InputListener listener) {
        this.listener = listener;
        return this;
    }

    public KitchenInputDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public KitchenInputDialog setInputType(int inputType) {
        this.inputType = inputType;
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
        // Same toggle as the commit guard in onClick: an empty field means grey and ignored taps,
        // any text means blue and active.
        if (StringUtils2.isEmpty(editText.getText().toString())) {
            KitchenUtils.setShapeBackground(context, commitView, 2, R.color.color_f7f7f7, R.color.color_f7f7f7, 2);
            commitView.setTextColor(ContextCompat.getColor(context, R.color.color_bcbcbc));
        } else {
            KitchenUtils.setShapeBackground(context, commitView, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
            commitView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        }
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id; a click from any other view is ignored.
        if (view.getId() == R.id.tv_commit) {
            if (listener != null) {
                // The emptiness check runs on the raw text, while the listener receives it with
                // leading and trailing whitespace trimmed.
                if (!StringUtils2.isEmpty(editText.getText().toString())) {
                    listener.onInputConfirm(inputType, editText.getText().toString().trim());
                    cancel();
                }
            }
        } else if (view.getId() == R.id.close) {
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kitchen_input);
        // Outside touches are ignored, so only the close icon, commit or the back key closes the
        // dialog.
        setCanceledOnTouchOutside(false);

        View placeInputDialogLayout = findViewById(R.id.input_dialog_layout);
        editText = (EditText) findViewById(R.id.input_edit_text);
        commitView = (TextView) findViewById(R.id.tv_commit);
        closeView = (ImageView) findViewById(R.id.close);

        KitchenUtils.setShapeBackground(context, placeInputDialogLayout, 2, R.color.color_ffffff, R.color.color_ffffff, 6);
        KitchenUtils.setShapeBackground(context, editText, 2, R.color.color_dedede, R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(context, commitView, 2, R.color.color_f7f7f7, R.color.color_f7f7f7, 2);
        // Text colour is set grey up front to match the idle background; afterTextChanged takes
        // over once the user types.
        commitView.setTextColor(ContextCompat.getColor(context, R.color.color_bcbcbc));

        closeView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        // Attached last, after every view it touches has been looked up and styled.
        editText.addTextChangedListener(this);

        if (!StringUtils2.isEmpty(hint)) {
            editText.setHint(hint);
        }
        // Example: setInputType(2) gives TYPE_CLASS_PHONE, while setInputType(1) or never calling
        // it gives TYPE_CLASS_TEXT. Either way this overrides any input type set in the layout.
        if (inputType == 2) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public interface InputListener {
        void onInputConfirm(int inputType, String text);
    }
}
