/*
 * Bottom sheet that lets the user pick which kind of manuscript to create for a task: article,
 * gallery, video or audio. onCreate inflates the layout, places the window at the bottom at full
 * screen width and makes this dialog the click listener for all four options. onClick checks the
 * option's permission where one applies, picks the target activity, closes the dialog and starts
 * the activity with the task detail under the "KitchenTaskDetailEntity" key. setDetailEntity has
 * to be called before a choice is made, or the extra carries null.
 */
package com.drabetro.cloud.kitchen.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateArticleActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateAudioActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateGalleryActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateVideoActivity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.ToastUtils;

import ynurl.com.testrong.R;

/**
 * 统一稿件创建弹窗
 */
public class ManuscriptCreateDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity, because the permission checks cast it to Activity; it also supplies
     * strings and starts the target screen.
     */
    private Context context;
    private KitchenTaskDetailEntity detailEntity;

    public ManuscriptCreateDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    /**
     * Returns this so the call can be chained onto the constructor before showing the dialog.
     */
    public ManuscriptCreateDialog setDetailEntity(KitchenTaskDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
        return this;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.article_create_view:
                // Article and gallery each need their collect add permission; without it a toast
                // is shown, the dialog stays open and nothing starts. Video and audio have no
                // permission check here.
                if (!KitchenUtils.hasPermission((Activity) context, "resource/collect/article_add")) {
                    ToastUtils.showToast(context, context.getString(R.string.text_no_jurisdiction));
                    return;
                }
                intent.setClass(context, GeneralManuscriptCreateArticleActivity.class);
                break;
            case R.id.atlas_create_view:
                if (!KitchenUtils.hasPermission((Activity) context, "resource/collect/picture_add")) {
                    ToastUtils.showToast(context, context.getString(R.string.text_no_jurisdiction));
                    return;
                }
                intent.setClass(context, GeneralManuscriptCreateGalleryActivity.class);
                break;
            case R.id.video_create_view:
                intent.setClass(context, GeneralManuscriptCreateVideoActivity.class);
                break;
            case R.id.audio_create_view:
                intent.setClass(context, GeneralManuscriptCreateAudioActivity.class);
                break;
        }
        // The dialog is dismissed before the new screen starts, so it is already closed when the
        // user comes back.
        dismiss();
        // The started screen reads the task detail under this key; String.valueOf of a string
        // literal returns the same text.
        intent.putExtra(String.valueOf("KitchenTaskDetailEntity"), detailEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_manuscript_create_view);
        Window window = getWindow();
        // Gravity and width are applied to the window after setContentView. The width is the
        // screen width in pixels, so the sheet spans the whole screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ScreenUtils.getScreenWidth(context);
        window.setAttributes(windowParams);
        findViewById(R.id.article_create_view).setOnClickListener(this);
        findViewById(R.id.atlas_create_view).setOnClickListener(this);
        findViewById(R.id.video_create_view).setOnClickListener(this);
        findViewById(R.id.audio_create_view).setOnClickListener(this);
        View rootViewLayout = findViewById(R.id.dialog_layout_bg);
        KitchenUtils.setShapeBackground(context, rootViewLayout, 0, R.color.color_ffffff, R.color.color_ffffff, 6, 6, 0, 0, 0);
    }
}
