/*
 * Shows one saved recording for playback and editing. loadDetail fetches it by the id from the
 * launching intent, passes the audio file, duration and marks to the audio view, and fills the
 * title and transcript fields. titleText and contentText hold the last loaded or saved values, and
 * every keystroke compares the fields against them to set edited, which decides the button labels
 * and what the primary action does. Unsaved edits go out through saveChanges, from the primary
 * button or on back; with no edits, the primary action opens the article editor with the saved
 * text.
 */
package com.drabetro.cloud.kitchen.recordingpen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateArticleActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.recordingpen.entity.InterviewListItemEntity;
import com.drabetro.cloud.kitchen.recordingpen.entity.RecordingTextBean;
import com.drabetro.cloud.kitchen.recordingpen.view.RecordingAudioView;
import com.drabetro.cloud.kitchen.recordingpen.view.RecordingDetailTitleView;
import com.drabetro.cloud.kitchen.utils.CmsDetailSubscriber;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.view.LoadingView;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.ToastUtils;

import ynurl.com.testrong.R;

public class RecordingDetailActivity extends BaseActivity implements LoadingView.FailedClickListener, TextWatcher {
    private TextView primaryButton, articleButton;
    private LoadingView loadingView;
    private RecordingAudioView audioView;
    private RecordingDetailTitleView titleView;
    private EditText titleEditText, contentEditText;
    private InterviewListItemEntity recording;
    /**
     * Baseline values from the server, replaced after a successful save; they start empty so the
     * concatenation in loadDetail begins from nothing.
     */
    private String titleText = "", contentText = "";
    /**
     * True while either field differs from its baseline.
     */
    private boolean edited;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_icon:
                // The title bar's back icon replays a back key press, so it takes the same
                // save-then-leave path as the hardware key.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case R.id.right_view:
            case com.zt.player.R.id.right_icon:
            case R.id.right_icon_two:
                // All three right-hand views share this action, so what they do depends on edited.
                onPrimaryAction();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With edits, back starts saveChanges and still passes the key on, so the screen
            // closes while the request is running.
            if (edited)
                saveChanges();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground.
        audioView.pausePlayback();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String title = titleEditText.getText().toString();
        String content = contentEditText.getText().toString();
        // Both fields are compared on every change, so typing a change and then undoing it clears
        // edited again.
        edited = !titleText.equals(title) || !contentText.equals(content);
        refreshButtons();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRetry() {
        loadDetail();
    }

    private void saveChanges() {
        LoadingDialog.show(this);
        // Both values are kept as final locals so the success callback stores exactly what was
        // sent, even if the fields change while the request runs.
        final String content = contentEditText.getText().toString();
        final String title = titleEditText.getText().toString();
        KitchenRequest.getInstance().editRecord(recording.getId(), title, 0, content, String.class, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String entity) {
                LoadingDialog.dismiss(activity);
                // Once saved, the values become the new baseline for onTextChanged and for the
                // article editor.
                contentText = content;
                titleText = title;
                ToastUtils.showToast(activity, getString(R.string.change_success));
                edited = false;
                refreshButtons();
            }

            @Override
            public void onFailure(String message) {
                // On failure edited stays true, so the primary button still saves.
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, message);
            }
        });
    }

    private void loadDetail() {
        loadingView.showLoading();
        KitchenRequest.getInstance().recordingDetail(recording.getId(), InterviewListItemEntity.class, new CmsDetailSubscriber<InterviewListItemEntity>(this) {
            @Override
            public void onSuccess(InterviewListItemEntity entity) {
                if (entity == null) {
                    loadingView.showNoData();
                } else {
                    loadingView.hideView();
                    audioView.setAudioSource(entity.getFile(), entity.getFile_duration(), entity.getMarks());
                    titleText = entity.getTitle();
                    // Segments are joined without separators, so texts "A" and "B" make
                    // contentText "AB". contentText is not cleared first, so each successful load
                    // appends to what it already holds.
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        for (int i = 0; i < entity.getData().size(); i++) {
                            contentText = (TextUtils.isEmpty(contentText) ? "" : contentText) + entity.getData().get(i).getText();
                        }
                    }
                    // Baselines are set before setText, so the text watcher sees matching values
                    // once both fields are filled, and edited ends false.
                    titleEditText.setText(titleText);
                    contentEditText.setText(contentText);
                }
            }

            @Override
            public void onFailure(String message) {
                // A message of "405" means no access: the error view offers a back action and the
                // article button is hidden.
                if ("405".equals(message)) {
                    loadingView.showError(R.string.you_have_no_access_to_the_record_article, R.string.back);
                    articleButton.setVisibility(View.GONE);
                } else {
                    loadingView.showNoNetwork();
                    ToastUtils.showToast(activity, message);
                }
            }
        });
    }

    private void onPrimaryAction() {
        if (edited)
            saveChanges();
        else {
            openArticleEditor();
        }
    }

    private void refreshButtons() {
        // While edits exist, the article button is hidden and the primary button reads finish;
        // otherwise both show the article options.
        if (edited) {
            articleButton.setVisibility(View.GONE);
            primaryButton.setText(R.string.finish);
        } else {
            articleButton.setVisibility(View.VISIBLE);
            primaryButton.setText(R.string.turn_into_an_article);
        }
    }

    private void openArticleEditor() {
        // Uses the baselines, which match the fields because this runs only when edited is false.
        Intent intent = new Intent(this, GeneralManuscriptCreateArticleActivity.class);
        ManuscriptDetailEntity entity = new ManuscriptDetailEntity();
        entity.setTitle(titleText);
        entity.setContent(contentText);
        intent.putExtra("ManuscriptDetailEntity", entity);
        startActivity(intent);
    }

    @Override
    protected void loadContent() {
        loadDetail();
    }

    @Override
    protected void initView() {
        titleView = (RecordingDetailTitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.recording_detail);
        primaryButton = (TextView) findView(com.zt.player.R.id.right_icon);
        articleButton = (TextView) findView(R.id.right_icon_two);
        findView(R.id.right_view).setOnClickListener(this);
        findView(com.zt.player.R.id.right_icon).setOnClickListener(this);
        findView(R.id.right_icon_two).setOnClickListener(this);
        findView(R.id.left_icon).setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        titleEditText = (EditText) findView(R.id.title_text);
        titleEditText.addTextChangedListener(this);
        audioView = (RecordingAudioView) findView(R.id.audio_view);
        contentEditText = (EditText) findView(R.id.text_content);
        contentEditText.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recording_detail_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent data = getIntent();
        recording = (InterviewListItemEntity) data.getSerializableExtra("InterviewListItemEntity");
        // A missing extra or an id of zero or below closes the screen at once.
        if (recording == null || recording.getId() <= 0) finish();

    }
}
