package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.model.EventReviewEntity;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.utils.ModuleLauncher;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * The review's reject screen: the reviewer writes why a manuscript is sent back.
 * <p>
 * Extras: "contentId" of the manuscript under review; "text", the passage the reviewer selected
 * in the article, which starts the reason. Finishing sends the reason with ReporterApi.rejectAudit
 * and, once the server took it, tells the review lists (EventReviewEntity) and closes with
 * RESULT_OK and the reason as "reason". Opened without a contentId (from the article's text
 * selection) it sends nothing and only returns the reason.
 * The caller starts it for result (101 or 102) and closes its own review screen on the result.
 */
public class DrabeTroAddNewsLableActivity extends BaseActivity {

    private EditText reasonEdit;
    private TextView finishButton;
    private String contentId;
    private String quotedText;
    private boolean sending;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        contentId = intent.getStringExtra("contentId");
        quotedText = intent.getStringExtra("text");
    }

    @Override
    protected void initView() {
        TextView backText = findViewById(R.id.back_text);
        IconFontUtils.setIconText(this, backText, R.string.new_txicon_back);
        backText.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.text_reject_reason);
        findViewById(R.id.title_layout).setBackgroundColor(ModuleLauncher.getWhiteColor(this));

        finishButton = findViewById(R.id.iv_delete);
        finishButton.setText(R.string.finish);
        finishButton.setOnClickListener(this);

        reasonEdit = findViewById(R.id.edit_pic);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Finishing is offered only once there is a reason to send.
                finishButton.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        if (!TextUtils.isEmpty(quotedText)) {
            reasonEdit.setText(quotedText);
            reasonEdit.setSelection(reasonEdit.length());
        }
    }

    @Override
    protected void loadContent() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addpiclable;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_text) {
            finish();
        } else if (id == R.id.iv_delete) {
            submit();
        }
    }

    private void submit() {
        final String reason = reasonEdit.getText().toString().trim();
        if (reason.length() == 0 || sending) {
            return;
        }
        if (TextUtils.isEmpty(contentId)) {
            finishWith(reason);
            return;
        }
        sending = true;
        ReporterApi.rejectAudit(this, contentId, reason, new ReporterApi.UploadCallback<String>() {
            @Override
            public void onProgress(long total, long current, boolean isUploading, String path) {
            }

            @Override
            public void onSuccess(String data) {
                sending = false;
                ToastUtils.showToast(activity, getString(R.string.submit_success));
                EventBus.getDefault().post(new EventReviewEntity());
                finishWith(reason);
            }

            @Override
            public void onFailure() {
                sending = false;
                ToastUtils.showToast(activity, getString(R.string.submit_fail));
            }
        });
    }

    private void finishWith(String reason) {
        Intent data = new Intent();
        data.putExtra("reason", reason);
        setResult(RESULT_OK, data);
        finish();
    }
}
