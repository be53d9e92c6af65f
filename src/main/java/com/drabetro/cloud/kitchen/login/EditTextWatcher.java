/*
 * Adapts Android's TextWatcher to a narrower listener. It forwards beforeTextChanged unchanged and
 * ignores onTextChanged. After each edit it passes the watched EditText along with the new text,
 * so one listener can serve several fields and tell them apart.
 */
package com.drabetro.cloud.kitchen.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextWatcher implements TextWatcher {

    private TextChangeListener listener;
    private EditText editText;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /**
     * The listener can be set or replaced after the watcher is attached; until then both callbacks
     * do nothing.
     */
    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) {
            listener.beforeTextChanged(s , start , count , after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onAfterTextChanged(editText, s);
        }
    }

    interface TextChangeListener {

        public void beforeTextChanged(CharSequence s, int start, int count, int after);

        public void onAfterTextChanged(EditText editText, Editable s);
    }
}
