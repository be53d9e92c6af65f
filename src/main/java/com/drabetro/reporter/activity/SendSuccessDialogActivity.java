/*
 * Shows a short status dialog whose text and icon depend on the intent's flag extra, then closes
 * itself two seconds later; a touch outside closes it sooner. initView does all the work: it picks
 * the strings and icon, applies the icon color, and schedules the delayed finish.
 */
package com.drabetro.reporter.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class SendSuccessDialogActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_succ_sucai;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Defaults to 1 when the extra is absent; values other than 1, 2 and 3 change neither the
        // text nor the icon glyph.
        int flag=getIntent().getIntExtra("flag",1);
        TextView tvIcon=(TextView)findViewById(R.id.tv_icon);
        TextView tvText=(TextView)findViewById(R.id.tv_text);
        LinearLayout bg=(LinearLayout)findViewById(R.id.dialog_layout_bg);
        // Default icon color; only flag 3 replaces it, along with the background drawable.
        ColorStateList iconColor=getResources().getColorStateList(R.color.color_sucai);
        if(flag==1){
            tvText.setText(getResources().getString(R.string.atlas_upload_success));
            IconFontUtils.setIcomoonText(this,tvIcon,R.string.txicon_tuji);

        }else if(flag==2){
            tvText.setText(getResources().getString(R.string.material_upload_success));
            IconFontUtils.setIcomoonText(this,tvIcon,R.string.txicon_sucaihuichuan);
        }else if(flag==3){
            tvText.setText(getResources().getString(R.string.material_upload_fail));
            iconColor=getResources().getColorStateList(R.color.color_upload_sucai_fail);
            IconFontUtils.setIcomoonText(this,tvIcon,R.string.txicon_sucaihuichuan);
            tvIcon.setTextColor(iconColor);
            bg.setBackgroundResource(R.drawable.dialog_sucai_fail_bg);
        }
        // Applied for every flag, so the color chosen above takes effect even when no branch set
        // it.
        tvIcon.setTextColor(iconColor);
        // After 2000 ms the dialog finishes with result code 0 through the base class helper.
        new Handler().postDelayed(() -> {
            finishWithCode(activity, 0);
        }, 2000);
        // Lets a tap outside the dialog window close it before the timer fires.
        setFinishOnTouchOutside(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadContent() {
    }

}
