/*
 * Collects a label text for a picture and hands it back to the caller. The caller passes an index
 * in the "crrent" extra. Tapping the finish button returns the trimmed text as "editContent"
 * together with that same index, while the back icon just closes the screen. LabelTextWatcher
 * shows the finish button whenever the text changes. It hides the button again when the text it
 * captured before the change is empty by the end of the change.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class DrabeTroAddPicLableActivity extends BaseActivity {
    private TextView titleText;
    private TextView finishButton;

    /**
     * Index received from the caller in initData and echoed back unchanged in the result, so the
     * caller can tell which picture the label belongs to.
     */
    private int currentIndex;

    /**
     * Set by LabelTextWatcher.beforeTextChanged and checked in afterTextChanged to decide whether
     * the finish button is hidden.
     */
    private CharSequence previousText;
    private EditText picEditText;

    @Override
    protected void initView() {
        TextView view = findViewById(R.id.back_text);
        view.setOnClickListener(this);
        IconFontUtils.setIconText(this, view, R.string.new_txicon_back);
        picEditText = findViewById(R.id.edit_pic);
        picEditText.addTextChangedListener(new LabelTextWatcher());

        TextView backText = findViewById(R.id.back_text);
        finishButton = findViewById(R.id.iv_delete);
        finishButton.setText(getString(R.string.finish));
        titleText = findViewById(R.id.title_text);
        titleText.setText(getString(R.string.reject_suggestion));
        findViewById(R.id.title_layout).setBackgroundColor(ModuleLauncher.getWhiteColor(this));

        backText.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        IconFontUtils.setIconText(this, backText, R.string.new_txicon_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                this.finish();
                break;
            case R.id.iv_delete:
                Intent intent = new Intent(this, DrabeTroReviewPicActivity.class);
                intent.putExtra("editContent", picEditText.getText().toString().trim());
                intent.putExtra("crrent", currentIndex);
                // Result code 100 is used rather than RESULT_OK, so the receiving activity must
                // check for 100 to pick up "editContent" and "crrent".
                this.setResult(100, intent);
                this.finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires the launching intent to carry extras; getInt yields 0 when "crrent" is absent.
        currentIndex = getIntent().getExtras().getInt("crrent");
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addpiclable;
    }

    class LabelTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            finishButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (previousText.length() == 0) {
                finishButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
