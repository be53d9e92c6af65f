/*
 * Hosts a rich-text editor in a WebView that edits one manuscript's HTML, with a formatting bar, a
 * menu fragment, keyboard-aware bottom panels, and image insertion from the gallery or camera with
 * an upload banner. loadContent adds the menu fragment and then initEditor builds the WebView, its
 * JavaScript bridge and the web clients. Once the page reports full progress, the chrome client
 * writes the stored content into the editor one time. Cancel, back and sure all run the same round
 * trip: getContent, then getHtml, then finishWithResult, which returns either the edited HTML or
 * the untouched original under "htmlContent". isCancelRequested, currentContent, imageEntities and
 * isUploading are shared by the click handlers, the upload callback and these callbacks.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.kitchen.editor.EditorWebViewClient;
import com.drabetro.cloud.kitchen.editor.action.ActionExecutor;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ImageEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.ImageUploadTool;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.QuickReleaseImageUploadTool;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.utils.EditorUrlHelper;
import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.fragment.EditorMenuFragment;
import com.drabetro.reporter.keyboard.KeyboardHeightListener;
import com.drabetro.reporter.keyboard.KeyboardHeightPopup;
import com.drabetro.reporter.keyboard.KeyboardUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.ImagePicker;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.even.mricheditor.ActionType;
import com.even.mricheditor.RichEditorAction;
import com.even.mricheditor.RichEditorCallback;
import com.even.mricheditor.ui.ActionImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

public class KitchenEditorActivity extends BaseFragmentActivity implements KeyboardHeightListener, KitchenCommonDialog.OnDialogClickListener, EasyPermissions.PermissionCallbacks, ImageUploadTool.UploadCallback {

    /**
     * Banner states for image upload. updateUploadState maps each to a look: SUCCESS and CANCEL
     * both hide the banner, FAILED shows it in red with the retry mask, and UPDATE shows progress.
     */
    private enum UploadState {
        CANCEL,
        SUCCESS,
        FAILED,
        UPDATE
    }

    private TextView sureView;
    private TextView cancelView;
    private TextView redoView;
    private TextView undoView;

    private TextView cancelUploadText;
    private TextView uploadLabel;
    private TextView uploadCenterText;
    private TextView refreshText;
    private TextView uploadAgainText;

    private View uploadHintBg;
    private LinearLayout actionBarContainer;
    private LinearLayout editMenuLayout;
    private FrameLayout actionFrame;

    /**
     * Its error flag lets cancel and back skip the content round trip when the editor page failed
     * to load.
     */
    private EditorWebViewClient editorWebClient;

    private EditorMenuFragment editorMenuFragment;
    /**
     * Read from the intent; selects which upload tool singleton startImageUpload and cancelUpload
     * use.
     */
    private boolean isQuickRelease;
    private KeyboardHeightPopup keyboardHelper;
    /**
     * True while the reported keyboard height is above zero; decides whether tab switches hide the
     * keyboard or open the panel frame.
     */
    private boolean keyboardShown;
    private WebView editorWebView;

    private RichEditorAction richEditor;
    private RichEditorCallback jsBridge;
    /**
     * The current image batch. Each entity's 1-based position maps to index position minus one,
     * which onUploadResult relies on when it writes results back.
     */
    private List<ImageEntity> imageEntities;
    /**
     * Guards the one-time content injection in the chrome client. After the first full load it is
     * cleared, so a later progress of 100 does not overwrite edits.
     */
    private boolean needsContentLoad = true;
    /**
     * Millisecond timestamp taken when the camera is launched. The file name given to the camera
     * and the path rebuilt in onActivityResult both come from it, so they must stay in step.
     * Example: 12345 gives "12345.png" and kitchenRootPath + "12345.png".
     */
    private long captureTime;
    private ManuscriptDetailEntity manuscriptDetail;
    /**
     * Snapshot of the manuscript content at start, returned when the user discards changes.
     */
    private String initialContent = "";
    /**
     * Set on cancel or back and cleared on sure. contentChangeCallback reads it to decide between
     * finishing, prompting and saving.
     */
    private boolean isCancelRequested;
    /**
     * Last HTML accepted from the editor. It starts equal to initialContent and is compared
     * against the editor's HTML on cancel to decide whether to prompt.
     */
    private String currentContent = "";
    /**
     * Filled by contentFetchCallback and only checked for emptiness before the HTML is fetched.
     */
    private String pendingContent = "";

    /**
     * While true, the image and take-photo actions show a toast instead of opening a picker.
     */
    private boolean isUploading;
    /**
     * 1-based position of the image whose upload failed; the retry link restarts from here.
     */
    private int failedPosition;
    private View uploadFailedMask;

    /**
     * Bound to the thread that constructs the activity. contentFetchCallback posts the getHtml
     * call through it instead of calling it directly from the callback.
     */
    Handler mainHandler;

    /**
     * Parallel to actionIcons: index i pairs a format type with its icon in initEditor, so both
     * lists must keep the same order and length.
     */
    private List<ActionType> actionTypes = Arrays.asList(ActionType.BOLD,
            ActionType.ITALIC, ActionType.UNDERLINE, ActionType.STRIKETHROUGH);
    private List<Integer> actionIcons = Arrays.asList(R.drawable.ic_format_bold, R.drawable.ic_format_italic,
            R.drawable.ic_format_underlined, R.drawable.ic_format_strikethrough);
    /**
     * Maps each bottom-bar button id to the underline view that marks its tab as active.
     * showOnlyPanel and onKeyboardHeightChanged read tab state from these underlines.
     */
    private Map<Integer, Integer> actionPanelIds = new HashMap<Integer, Integer>() {{
        put(R.id.iv_action_txt, R.id.underline_text_setting);
        put(R.id.iv_action_insert_image, R.id.underline_image_action);
        put(R.id.iv_action, R.id.underline_keyboard);
    }};

    private RichEditorCallback.OnGetContentListener contentFetchCallback;
    private RichEditorCallback.OnGetHtmlListener contentChangeCallback;

    public KitchenEditorActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LoadingDialog.dismiss(activity);
                String filePath = (String) msg.obj;
                addCapturedImage(filePath);
            }
        };
        this.mainHandler = new Handler();
        // First step of the exit chain. gzipContent is kept when it holds an img tag, otherwise
        // contentRaw is kept. Empty text finishes at once with release true, which returns
        // currentContent rather than the empty text. Anything else goes on to fetch the HTML.
        this.contentFetchCallback = new RichEditorCallback.OnGetContentListener() {
            @Override
            public void onGetContent(String gzipContent, String contentRaw) {
                if (gzipContent.contains("<img")) {
                    pendingContent = gzipContent;
                } else {
                    pendingContent = contentRaw;
                }
                if (StringUtils2.isEmpty(pendingContent)) {
                    finishWithResult(true);
                    return;
                }
                // Example: if contentRaw is "abc" and gzipContent holds no img tag, pendingContent
                // is "abc", so getHtml runs and contentChangeCallback receives the result.
                mainHandler.post(() -> richEditor.getHtml(jsBridge, contentChangeCallback));
            }
        };
        // Second step of the exit chain. Empty HTML stops here without finishing. On cancel,
        // unchanged HTML returns the original content, while changed HTML is stored and the save
        // dialog decides. On sure, the HTML is stored and returned.
        this.contentChangeCallback = new RichEditorCallback.OnGetHtmlListener() {
            @Override
            public void onGetHtml(String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (isCancelRequested) {
                    if (content.equals(currentContent)) {
                        finishWithResult(false);
                    } else {
                        currentContent = content;
                        showSaveDialog();
                    }
                } else {
                    currentContent = content;
                    finishWithResult(true);
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_editor;
    }

    @Override
    protected void loadContent() {
        // Transparent status bar over a white background.
        StatusBarHelper.setTransparentStatusBar(this, ContextCompat.getColor(activity, R.color.color_ffffff), true, true);
        editorMenuFragment = new EditorMenuFragment();
        // The fragment is added before initEditor because initEditor hands editorMenuFragment to
        // the web client and sets its action listener.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_action, editorMenuFragment, EditorMenuFragment.class.getName())
                .commit();
        initEditor();
    }

    @Override
    protected void initView() {
        undoView = (TextView) findView(R.id.undo);
        redoView = (TextView) findView(R.id.redo);
        cancelView = (TextView) findView(R.id.cancel);
        sureView = (TextView) findView(R.id.sure);

        // Undo and redo are drawn as icon-font glyphs rather than images.
        IconFontUtils.setIconTextWithColor(activity, undoView, R.string.text_icon_last_step, R.color.color_45a1ff);
        IconFontUtils.setIconTextWithColor(activity, redoView, R.string.text_icon_next_step, R.color.color_45a1ff);

        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        redoView.setOnClickListener(this);
        undoView.setOnClickListener(this);

        editMenuLayout = (LinearLayout) findView(R.id.ll_edit_menu);
        actionBarContainer = (LinearLayout) findView(R.id.ll_action_bar_container);

        uploadHintBg = findView(R.id.upload_hint_bg);
        cancelUploadText = (TextView) findView(R.id.cancel_upload);
        uploadCenterText = (TextView) findView(R.id.upload_center_text);

        uploadLabel = (TextView) findView(R.id.upload__text_label);
        refreshText = (TextView) findView(R.id.text_icon_refresh);
        uploadAgainText = (TextView) findView(R.id.upload_again_text_view);

        uploadFailedMask = findView(R.id.upload_failed_mask);

        // Underlines the retry text so it reads as a link.
        uploadAgainText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelUploadText.setOnClickListener(this);
        uploadAgainText.setOnClickListener(this);

        IconFontUtils.setIconTextWithColor(activity, cancelUploadText, R.string.text_icon_delete, R.color.color_ffffff);
        IconFontUtils.setIconTextWithColor(activity, uploadLabel, R.string.text_icon_instructions, R.color.color_ff7062);
        IconFontUtils.setIconTextWithColor(activity, refreshText, R.string.text_icon_refresh, R.color.color_ffffff);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an intent or a manuscript extra, currentContent and initialContent both stay "",
        // which makes the chrome client focus an empty editor.
        Intent intent = getIntent();
        if (intent != null) {
            manuscriptDetail = (ManuscriptDetailEntity) intent.getSerializableExtra("ManuscriptDetailEntity");
            isQuickRelease = intent.getBooleanExtra("isQuickRelease", false);
        }
        if (manuscriptDetail != null) {
            currentContent = manuscriptDetail.getContent();
            initialContent = currentContent;
        }
        imageEntities = new ArrayList<>();
        needsContentLoad = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard listener is attached only while resumed; onPause removes it so height
        // events do not touch views in the background.
        keyboardHelper.setHeightListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        keyboardHelper.setHeightListener(null);
        // Collapses the open panel and the edit menu, so the screen does not come back with a
        // panel standing in for a keyboard that is gone.
        if (actionFrame.getVisibility() == View.VISIBLE) {
            actionFrame.setVisibility(View.GONE);
            editMenuLayout.setVisibility(View.GONE);
        }
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both upload singletons are released whatever the mode, stopping any upload that would
        // call back into this finished activity.
        ImageUploadTool.getInstance(activity).release();
        QuickReleaseImageUploadTool.getInstance(activity).release();
        // 销毁WebView
        ViewParent parent = editorWebView.getParent();
        // The WebView is detached from its parent before it is stopped and destroyed.
        if (parent != null) {
            ViewGroup parentViewGroup = (ViewGroup) parent;
            parentViewGroup.removeView(editorWebView);
        }
        editorWebView.stopLoading();
        editorWebView.removeAllViews();
        // Removes the bridge registered in initEditor under the same name.
        editorWebView.removeJavascriptInterface("MRichEditor");
        editorWebView.destroy();
        // 隐藏键盘
        KeyboardUtils.hideKeyboard(activity);
        keyboardHelper.detachAndDismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns are handled, and the upload banner is shown at once. Request
        // code 102 comes from the gallery and 101 from the camera, matching openImageSource.
        if (resultCode == RESULT_OK) {
            uploadHintBg.setVisibility(View.VISIBLE);
            switch (requestCode) {
                case 102:
                    addSelectedPhotos(data);
                    break;
                case 101:
                    // The path is rebuilt from captureTime instead of being read from the result
                    // intent, so it only matches if captureTime is unchanged since takePhoto.
                    String newFilePath = KitchenConfig.kitchenRootPath + captureTime + ".png";
                    addCapturedImage(newFilePath);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the top bar, the bottom tabs, format clearing and the upload banner buttons.
        switch (v.getId()) {
            case R.id.undo:
                richEditor.undo();
                break;
            case R.id.redo:
                richEditor.redo();
                break;
            case R.id.cancel:
                KeyboardUtils.hideKeyboard(activity);
                // When the editor page reported a load error, the content round trip is skipped
                // and the original content is returned.
                if (editorWebClient.hasReceivedError()) {
                    finishWithResult(false);
                    return;
                }
                isCancelRequested = true;
                // Images still pending are blanked before the content is read, so no unfinished
                // image is saved.
                cancelUnsuccessfulImages();
                richEditor.getContent(jsBridge, contentFetchCallback);
                break;
            case R.id.sure:
                isCancelRequested = false;
                cancelUnsuccessfulImages();
                richEditor.getContent(jsBridge, contentFetchCallback);
                break;
            case R.id.iv_action:
                // The keyboard tab toggles: with the keyboard up it hides keyboard and menu and
                // drops focus; otherwise it closes the panel frame, shows the menu and opens the
                // keyboard. The icon shows which way the next tap goes.
                showOnlyPanel(R.id.iv_action);
                if (keyboardShown) {
                    KeyboardUtils.hideKeyboard(this);
                    editMenuLayout.setVisibility(View.GONE);
                    editorWebView.clearFocus();
                    ((ImageView) findView(R.id.iv_action)).setImageResource(R.drawable.keyboard_up);
                } else {
                    actionFrame.setVisibility(View.GONE);
                    editMenuLayout.setVisibility(View.VISIBLE);
                    KeyboardUtils.showKeyboard(this);
                    ((ImageView) findView(R.id.iv_action)).setImageResource(R.drawable.ic_keyboard);
                }
                break;
            case R.id.iv_action_txt:
                showOnlyPanel(R.id.iv_action_txt);
                // Index 0 of the menu fragment's panels holds the text settings and index 2 the
                // image actions.
                selectMenuTab(0);
                break;
            case R.id.iv_action_insert_image:
                showOnlyPanel(R.id.iv_action_insert_image);
                selectMenuTab(2);
                break;
            case R.id.iv_action_clear_style:
                richEditor.removeFormat();
                break;
            case R.id.cancel_upload:
                // Stops the active tool first, then blanks the images that were not uploaded.
                cancelUpload();
                cancelUnsuccessfulImages();
                break;
            case R.id.upload_again_text_view:
                // Retry keeps the editor's existing images and restarts from the failed position.
                startImageUpload(true, failedPosition);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the cancel path and returns true, so the activity is finished only through
        // finishWithResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editorWebClient.hasReceivedError()) {
                finishWithResult(false);
                return true;
            }
            isCancelRequested = true;
            cancelUnsuccessfulImages();
            richEditor.getContent(jsBridge, contentFetchCallback);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The camera is the only permission requested in this class, so any grant opens the
        // camera.
        openImageSource(true);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("", "");
        // Only a permanent denial opens the app settings dialog; a plain denial does nothing
        // further.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder appSettingsDialogBuilder = new AppSettingsDialog.Builder(activity);
            appSettingsDialogBuilder.setRationale(R.string.camera_permission);
            appSettingsDialogBuilder.build().show();
        }
    }

    /**
     * The camera path uses request code 101 and a file name built from a fresh timestamp; the
     * gallery path uses 102. onActivityResult dispatches on these same codes.
     */
    private void openImageSource(boolean isCamera) {
        if (isCamera) {
            captureTime = System.currentTimeMillis();
            String fileName = captureTime + ".png";
            ImagePicker.takePhoto(activity, 101, fileName);
        } else {
            Intent intent = new Intent(this, PicGalleryActivity.class);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        keyboardShown = height > 0;
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = actionFrame.getLayoutParams();
            layoutParams.height = height;
            actionFrame.setLayoutParams(layoutParams);
            actionFrame.setVisibility(View.GONE);
        }
        // Menu and icon are only synced while the editor holds focus. When the keyboard closes on
        // the keyboard tab, the menu is hidden too.
        if (editorWebView.isFocused()) {
            if (keyboardShown) {
                editMenuLayout.setVisibility(View.VISIBLE);
                ((ImageView) findView(R.id.iv_action)).setImageResource(R.drawable.ic_keyboard);
                showOnlyPanel(R.id.iv_action);
            } else {
                ((ImageView) findView(R.id.iv_action)).setImageResource(R.drawable.keyboard_up);
                if (findView(actionPanelIds.get(R.id.iv_action)).getVisibility() == View.VISIBLE) {
                    editMenuLayout.setVisibility(View.GONE);
                }
            }
        }
        // The frame is shown whenever the text or image tab is active, taking the space the
        // keyboard left.
        if (findView(actionPanelIds.get(R.id.iv_action_txt)).getVisibility() == View.VISIBLE
                || findView(actionPanelIds.get(R.id.iv_action_insert_image)).getVisibility() == View.VISIBLE) {
            actionFrame.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Its sure button reaches reportTopic, which returns the new HTML already stored in
     * currentContent. Its cancel button reaches deleteTopic, which returns initialContent.
     */
    private void showSaveDialog() {
        new KitchenCommonDialog(this)
                .setOnDialogClickListener((KitchenCommonDialog.OnDialogClickListener) this).setPosition(8)
                .setTitle(activity.getString(R.string.text_save_the_editor))
                .setCancelText(activity.getString(R.string.text_not_save))
                .setSureText(activity.getString(R.string.text_save)).showSafely(activity);
    }

    @Override
    public void reportTopic(int position) {
        finishWithResult(true);
    }

    @Override
    public void deleteTopic(int position) {
        finishWithResult(false);
    }

    /**
     * Replaces the batch with the picked photos. Ids come from the current millisecond plus the
     * index, added as numbers before becoming a string, so a batch stays distinct: at 5000 ms,
     * three photos get "5000", "5001" and "5002".
     */
    private void addSelectedPhotos(Intent data) {
        ArrayList<String> selectedImages = data.getStringArrayListExtra("selectPhotos");

        imageEntities.clear();
        if (selectedImages != null) {
            for (int i = 0; i < selectedImages.size(); i++) {
                imageEntities.add(new ImageEntity(System.currentTimeMillis() + i + "", selectedImages.get(i), selectedImages.get(i), false));
            }
            startImageUpload(false, 1);
        }
    }

    /**
     * A camera result always forms a batch of one, using the captured file name as its second
     * path.
     */
    private void addCapturedImage(String imagePath) {
        ImageEntity imageEntity = new ImageEntity(System.currentTimeMillis() + "", imagePath, captureTime + ".png", false);
        imageEntities.clear();
        imageEntities.add(imageEntity);
        startImageUpload(false, 1);
    }

    /**
     * country is the 1-based position shown in the banner. An empty or null batch does nothing. A
     * fresh upload first removes from the editor any image with the batch's ids; a retry keeps
     * them. The chosen tool gets the batch and this activity as callback, and uploadNext starts
     * the work.
     */
    private void startImageUpload(boolean isRetry, int country) {
        if (imageEntities == null || imageEntities.size() == 0) return;

        updateUploadState(UploadState.UPDATE, country);

        if (!isRetry) {
            removeAllImagesFromEditor();
        }

        isUploading = true;
        if (isQuickRelease) {
            QuickReleaseImageUploadTool.getInstance(activity).setImages(imageEntities).setForceNew(false).setCallback(this).uploadNext();
        } else {
            ImageUploadTool.getInstance(activity).setImages(imageEntities).setForceNew(false).setCallback(this).uploadNext();
        }
    }

    private void removeAllImagesFromEditor() {
        for (int i = 0; i < imageEntities.size(); i++) {
            ImageEntity entity = imageEntities.get(i);
            richEditor.removeImage(entity.getId());
        }
    }

    /**
     * Sets the editor image source to "" for each entity not marked successful; a null batch is
     * skipped.
     */
    private void cancelUnsuccessfulImages() {
        if (imageEntities == null) return;
        for (int i = 0; i < imageEntities.size(); i++) {
            ImageEntity entity = imageEntities.get(i);
            if (!entity.isSuccessed()) {
                richEditor.setImage("", entity.getId());
            }
        }
    }

    @Override
    public void onUploadResult(boolean success, boolean isAllComplete, ImageEntity imageEntity) {
        if (success) return;
        if (isAllComplete) {
            if (imageEntity == null) {
                updateUploadState(UploadState.SUCCESS, 1);
                return;
            }

            imageEntities.set(imageEntity.getPosition() - 1, imageEntity);
            richEditor.setImage(imageEntity.getUrl(), imageEntity.getId());

            if (imageEntity.getPosition() == imageEntities.size()) return;

            updateUploadState(UploadState.UPDATE, imageEntity.getPosition() + 1);
            return;
        }

        LoadingDialog.dismiss(activity);
        failedPosition = imageEntity.getPosition();
        updateUploadState(UploadState.FAILED, imageEntity.getPosition());
    }

    /**
     * Clears the uploading flag before releasing the tool, then closes the banner.
     */
    private void cancelUpload() {
        isUploading = false;
        if (isQuickRelease) {
            QuickReleaseImageUploadTool.getInstance(activity).release();
        } else {
            ImageUploadTool.getInstance(activity).release();
        }
        updateUploadState(UploadState.CANCEL, 1);
    }

    /**
     * FAILED and UPDATE show the banner with red or green styling, and only FAILED shows the label
     * and the retry mask. UPDATE formats loading_progress with country and the batch size, for
     * example 2 and 3.
     */
    private void updateUploadState(UploadState uploadState, int country) {
        if (uploadState == UploadState.SUCCESS || uploadState == UploadState.CANCEL) {
            isUploading = false;
            uploadHintBg.setVisibility(View.GONE);
            uploadFailedMask.setVisibility(View.GONE);
        } else if (uploadState == UploadState.FAILED) {
            isUploading = false;
            uploadHintBg.setVisibility(View.VISIBLE);
            uploadHintBg.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_4dff7062));
            uploadCenterText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff7062));
            uploadCenterText.setText(activity.getString(R.string.upload_fail));
            uploadLabel.setVisibility(View.VISIBLE);
            uploadFailedMask.setVisibility(View.VISIBLE);
        } else if (uploadState == UploadState.UPDATE) {
            isUploading = true;
            uploadHintBg.setVisibility(View.VISIBLE);
            uploadFailedMask.setVisibility(View.GONE);
            uploadHintBg.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_4dce4d));
            uploadLabel.setVisibility(View.GONE);
            String formatStr = activity.getString(R.string.loading_progress);
            uploadCenterText.setText(String.format(formatStr, country, imageEntities.size()));
            uploadCenterText.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
        }
    }

    /**
     * The WebView is created with the application context and inserted at index 0, so the
     * container's other children draw above it. The bridge name "MRichEditor" must match the one
     * removed in onDestroy.
     */
    private void initEditor() {
        findView(R.id.iv_action).setOnClickListener(this);
        findView(R.id.iv_action_txt).setOnClickListener(this);
        findView(R.id.iv_action_insert_image).setOnClickListener(this);
        findView(R.id.iv_action_clear_style).setOnClickListener(this);
        actionFrame = (FrameLayout) findView(R.id.fl_action);
        actionBarContainer = (LinearLayout) findView(R.id.ll_action_bar_container);
        editMenuLayout = (LinearLayout) findView(R.id.ll_edit_menu);

        FrameLayout container = (FrameLayout) findViewById(R.id.content_container);
        editorWebView = new WebView(activity.getApplicationContext());
        container.addView(editorWebView, 0);
        int padding_15 = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        editorWebView.setPadding(padding_15, padding_15, padding_15, padding_15);

        ModuleLauncher.configureWebView(editorWebView);

        editorWebView.setWebChromeClient(new EditorWebChromeClient());
        jsBridge = new UndoRedoStateHandler();
        editorWebView.addJavascriptInterface(jsBridge, "MRichEditor");
        editorWebView.loadUrl(EditorUrlHelper.getEditorUrl());
        // Focus opens the keyboard tab and the menu; losing focus hides the menu.
        editorWebView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showOnlyPanel(R.id.iv_action);
                editMenuLayout.setVisibility(View.VISIBLE);
                ((ImageView) findView(R.id.iv_action)).setImageResource(R.drawable.ic_keyboard);
            } else {
                editMenuLayout.setVisibility(View.GONE);
            }
        });


        editorWebClient = new EditorWebViewClient(this, editorMenuFragment,actionBarContainer);
        editorWebView.setWebViewClient(editorWebClient);
        richEditor = new RichEditorAction(editorWebView);
        editorMenuFragment.setActionListener(new EditorActionHandler(richEditor));

        keyboardHelper = new KeyboardHeightPopup(this);
        // Posted to the container so the keyboard popup is shown on a later pass of the main loop
        // rather than during setup.
        findView(R.id.fl_container).post(() -> keyboardHelper.showIfAttached());

        // Button size and spacing in dp turned into pixels: 26 by 24 buttons, padding 3 and 2,
        // margins 8 and 5. At density 2.0 a button is 52 by 48 px.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getResources().getDisplayMetrics());
        int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int imgSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        int paddingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int marginStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int marginSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        // One button per format type. Its tag is the type, which lets updateActionHighlight find
        // it with findViewWithTag.
        for (int i = 0, size = actionTypes.size(); i < size; i++) {
            ActionImageView imageView = new ActionImageView(this);
            final ActionType type = actionTypes.get(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textSize, imageSize);
            params.setMargins(marginStart, marginSize, marginStart, marginSize);
            imageView.setLayoutParams(params);
            imageView.setPadding(imgSize, paddingSize, imgSize, paddingSize);
            imageView.setActionType(type);
            imageView.setTag(type);
            imageView.setActivatedColor(R.color.color_DEDEDE);
            imageView.setDeactivatedColor(R.color.color_ffffff);
            imageView.setSelected(false);
            imageView.setRichEditorAction(richEditor);
            imageView.setImageResource(actionIcons.get(i));
            imageView.setOnClickListener(actionClickListener);
            actionBarContainer.addView(imageView);
        }
    }

    /**
     * Toggles the button's selection, runs its format command, then reports the button's activated
     * state to the menu fragment so both controls agree.
     */
    private View.OnClickListener actionClickListener = v -> {
        if (v instanceof ActionImageView) {
            ActionImageView actionImageView = (ActionImageView) v;
            actionImageView.setSelected(!actionImageView.isSelected());
            actionImageView.command();
            editorMenuFragment.updateActionState(actionImageView.getActionType(), actionImageView.isActivated());
        }
    };

    /**
     * With the keyboard up it only hides the keyboard; onKeyboardHeightChanged then shows the
     * frame because this tab's underline is visible. Otherwise the frame is shown at once. dx
     * selects the fragment panel.
     */
    private void selectMenuTab(int dx) {
        if (keyboardShown) {
            KeyboardUtils.hideKeyboard(this);
        } else {
            actionFrame.setVisibility(View.VISIBLE);
        }
        editorMenuFragment.showPanel(dx);
    }

    /**
     * Shows the underline of the given button and hides the other two; an id not in the map hides
     * all three.
     */
    private void showOnlyPanel(int type) {
        for (Integer panelType : actionPanelIds.keySet()) {
            if (type == panelType) {
                findView(actionPanelIds.get(panelType)).setVisibility(View.VISIBLE);
            } else {
                findView(actionPanelIds.get(panelType)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always reports RESULT_OK. isRelease decides whether the edited HTML or the original goes
     * back under "htmlContent".
     */
    private void finishWithResult(boolean isRelease) {
        Intent intent = new Intent();
        String result = isRelease ? currentContent : initialContent;
        intent.putExtra("htmlContent", result);
        setResult(RESULT_OK, intent);
        finishWithCode(activity, 1);
    }

    /**
     * Bridge object registered with the page. Undo and redo are fully opaque and clickable when
     * available, and dimmed to 0.3 and disabled when not.
     */
    class UndoRedoStateHandler extends RichEditorCallback {
        @Override
        public void onUndoRedoStateChange(boolean canUndo, boolean canRedo) {
            if (canUndo) {
                undoView.setAlpha(1.0f);
                undoView.setEnabled(true);
            } else {
                undoView.setAlpha(0.3f);
                undoView.setEnabled(false);
            }
            if (canRedo) {
                redoView.setAlpha(1.0f);
                redoView.setEnabled(true);
            } else {
                redoView.setAlpha(0.3f);
                redoView.setEnabled(false);
            }
        }
    }

    /**
     * At full load it focuses an empty editor and sets line height 1.2 each time. Only on the
     * first load does it open the keyboard and write the manuscript content.
     */
    private class EditorWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                if (StringUtils2.isEmpty(currentContent)) {
                    richEditor.focus();
                }
                richEditor.lineHeight(1.2);
                if (needsContentLoad) {
                    KeyboardUtils.showKeyboard(activity);
                    if (!AppUtils.isEmpty(manuscriptDetail)) {
                        // 去掉换行并转义单引号后写入编辑器
                        String content = currentContent.replaceAll("\n", "");
                        // Example: It's becomes It\'s. The Java literal gives the regex a
                        // replacement of two backslashes and a quote, which it reads as one
                        // literal backslash before the quote.
                        content = content.replaceAll("'", "\\\\'");
                        richEditor.setHtml(content);
                    }
                    needsContentLoad = false;
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Receives actions from the menu fragment. After the base class handles the action, the four
     * format types update the matching bar button's highlight from the inherited argument and then
     * apply the format. Image and camera requests are refused with a toast while an upload runs.
     */
    public class EditorActionHandler extends ActionExecutor {

        public EditorActionHandler(RichEditorAction editor) {
            super(editor);
        }

        @Override
        public void onAction(ActionType type, Object... value) {
            super.onAction(type, value);
            switch (type) {
                case BOLD:
                    updateActionHighlight(type, Boolean.valueOf(argument));
                    editor.bold();
                    break;
                case ITALIC:
                    updateActionHighlight(type, Boolean.valueOf(argument));
                    editor.italic();
                    break;
                case UNDERLINE:
                    updateActionHighlight(type, Boolean.valueOf(argument));
                    editor.underline();
                    break;
                case STRIKETHROUGH:
                    updateActionHighlight(type, Boolean.valueOf(argument));
                    editor.strikethrough();
                    break;
                case IMAGE:
                    if (isUploading) {
                        ToastUtils.showToast(activity, activity.getString(R.string.uploading_image));
                        break;
                    }
                    openImageSource(false);
                    break;
                case TAKE_PHOTO:
                    if (isUploading) {
                        ToastUtils.showToast(activity, activity.getString(R.string.uploading_image));
                        break;
                    }
                    checkCameraPermissionAndOpen();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up the bar button tagged with this type and sets a grey background when highlighted,
     * white otherwise.
     */
    private void updateActionHighlight(ActionType type, boolean highlight) {
        ActionImageView actionImageView = (ActionImageView) actionBarContainer.findViewWithTag(type);
        if (highlight) {
            actionImageView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_DEDEDE));
        } else {
            actionImageView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_ffffff));
        }
    }

    /**
     * Opens the camera at once when permission is held; otherwise requests it with code 100, and
     * the answer comes back through onRequestPermissionsResult.
     */
    private void checkCameraPermissionAndOpen() {
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            openImageSource(true);
        } else {
            EasyPermissions.requestPermissions(activity,
                    activity.getString(R.string.camera_permission),
                    100,
                    Manifest.permission.CAMERA);
        }
    }
}
