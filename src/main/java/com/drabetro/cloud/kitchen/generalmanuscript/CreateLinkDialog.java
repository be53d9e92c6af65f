/*
 * Bottom dialog that copies a content link to the clipboard or shares the content to WeChat as a
 * mini program card. Callers configure it through chained setters that return the dialog, then
 * call show. The values are read only when a button is tapped, so they can be set any time before
 * that. Every tap routed to onViewClicked cancels the dialog after any action.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.entity.MiniProgramConfigEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import ynurl.com.testrong.R;

public class CreateLinkDialog extends Dialog {
    LinearLayout createLinkLayout;
    LinearLayout copyLinkLayout;
    LinearLayout shareLayout;
    TextView cancelCreateLinkView;

    private Context appContext;
    private String webpageUrl;
    private Bitmap thumbnail;
    protected String title;
    protected String description;
    protected int contentId;
    protected int modelId;
    protected boolean release;
    private MiniProgramConfigEntity miniProgramConfig;

    public CreateLinkDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        // The application context serves the clipboard, toasts and the WeChat API, so those calls
        // do not hold the Activity.
        appContext = context.getApplicationContext();
        new WeakReference<>(context);
    }

    /**
     * The app id and original id come from miniProgramConfig when it is set and its values are
     * non-empty. The card points at buildPagePath with webpageUrl attached and is sent to a chat
     * session with a timestamped transaction id.
     */
    private void shareToWeChat() {
        String appId = null;
        String originalId = null;
        if (miniProgramConfig != null) {
            appId = miniProgramConfig.getApp_id();
            originalId = miniProgramConfig.getOriginal_id();
        }
        if (TextUtils.isEmpty(appId)) appId = "YOUR_WX_APP_ID";
        if (TextUtils.isEmpty(originalId)) originalId = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(appContext, appId, false);
        //当前分享小程序对象
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        //小程序原始id
        miniProgram.userName = originalId;
        //小程序页面路径
        miniProgram.path = buildPagePath();
        miniProgram.webpageUrl = webpageUrl;
        //正式版为0，测试版为1，体验版为2
        miniProgram.miniprogramType = 0;

        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = description;
        msg.thumbData = KitchenUtils.bitmapToBytes(thumbnail, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = createTransactionId("miniProgram");
        // WXSceneSession targets a chat conversation rather than Moments or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public CreateLinkDialog setMiniProgramConfig(MiniProgramConfigEntity miniProgramConfig) {
        this.miniProgramConfig = miniProgramConfig;
        return this;
    }

    /**
     * For String arguments this overload is chosen over Dialog.setTitle(CharSequence), so it
     * stores the card title and returns this instead of setting a window title.
     */
    public CreateLinkDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manuscript_create_link_dialog);
        // Binding must follow setContentView so the views exist; the unbinder is released in
        // onDetachedFromWindow.
        unbinder = ButterKnife.bind(this);
        KitchenUtils.setShapeBackground(appContext, createLinkLayout, 0, R.color.color_ffffff, R.color.color_ffffff, 8, 8, 0, 0, 0);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomStyle);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Stretching the width to the screen makes the dialog span edge to edge at the bottom.
        attributes.width = ScreenUtils.getScreenWidth(getContext());
        window.setAttributes(attributes);
    }

    @Override
    public void onDetachedFromWindow() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDetachedFromWindow();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copy_link_layout:
                copyLink();
                break;
            case R.id.share_layout:
                shareToWeChat();
                break;
        }
        // Cancel runs after any click routed here, including ids not matched above.
        cancel();
    }

    @Override
    public void show() {
        // Showing a dialog for a finishing Activity can throw BadTokenException, so show does
        // nothing then; non-Activity contexts skip the check.
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        super.show();
    }

    public CreateLinkDialog setRelease(boolean release) {
        this.release = release;
        return this;
    }

    public CreateLinkDialog setModelId(int modelId) {
        this.modelId = modelId;
        return this;
    }

    private String buildPagePath() {
        StringBuffer buffer = new StringBuffer("pages/todo/article/article?");
        if (release) {
            buffer.append("type=release");
        } else {
            buffer.append("type=content");
        }
        buffer.append("&id=").append(contentId).append("&model_id=").append(modelId);
        return buffer.toString();
    }

    public CreateLinkDialog setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public CreateLinkDialog setContentId(int contentId) {
        this.contentId = contentId;
        return this;
    }

    public CreateLinkDialog setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
        return this;
    }

    private void copyLink() {
        ClipboardManager manager = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the expiration-reminder string and its text is webpageUrl as set.
        manager.setPrimaryClip(ClipData.newPlainText(appContext.getString(R.string.link_expiration_reminder), webpageUrl));
        ToastUtils.showToast(appContext, appContext.getString(R.string.link_copied));
    }

    private String createTransactionId(String type) {
        // A null type yields only the millisecond time; otherwise the type is prefixed, so
        // "miniProgram" at 1234 ms gives miniProgram1234.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
