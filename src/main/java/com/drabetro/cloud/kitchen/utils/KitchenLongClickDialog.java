/*
 * Shows a dialog for a long-pressed item with an optional title and two buttons. Callers set text,
 * position and listener through chained setters before showing it, and onCreate inflates the
 * layout and then binds the views. Either button reports the stored position to the listener, if
 * one is set, and then cancels the dialog. Subclasses adjust the views by overriding initViews
 * after calling the parent version.
 */
package com.drabetro.cloud.kitchen.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytero.librarys.utils.StringUtils2;

import ynurl.com.testrong.R;

public class KitchenLongClickDialog extends Dialog implements View.OnClickListener {

    protected TextView titleView, firstButton, secondButton;
    protected View dialogView;
    protected Context hostContext;
    protected String text;
    /**
     * Index passed back to the listener unchanged; it stays 0 if setPosition is never called.
     */
    protected int position;
    protected KitchenLongClickDialogListener listener;

    public KitchenLongClickDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        hostContext = context;
    }

    /**
     * Called from onCreate after setContentView, so the ids resolve. The title is hidden when
     * StringUtils2 reports the text empty.
     */
    protected void initViews() {
        dialogView = findViewById(R.id.long_click_dialog);
        titleView = (TextView) findViewById(com.zt.player.R.id.title);
        firstButton = (TextView) findViewById(R.id.first_button);
        secondButton = (TextView) findViewById(R.id.second_button);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        KitchenUtils.setShapeBackground(hostContext, dialogView, 1, R.color.color_ffffff, R.color.color_ffffff, 6);
        if (StringUtils2.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_button:
                if (listener != null) {
                    listener.onFirstButtonClick(position);
                }
                // The dialog is cancelled even when no listener is set.
                cancel();
                break;
            case R.id.second_button:
                if (listener != null) {
                    listener.onSecondButtonClick(position);
                }
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kitchen_longclick_dialog);
        initViews();
    }

    /**
     * The text is read only in initViews, so setting it after the dialog has been created does not
     * change the title.
     */
    public KitchenLongClickDialog setText(String text) {
        this.text = text;
        return this;
    }

    public KitchenLongClickDialog setPosition(int position) {
        this.position = position;
        return this;
    }

    public interface KitchenLongClickDialogListener {
        void onFirstButtonClick(int position);

        void onSecondButtonClick(int position);
    }

    public KitchenLongClickDialog setListener(
            KitchenLongClickDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
