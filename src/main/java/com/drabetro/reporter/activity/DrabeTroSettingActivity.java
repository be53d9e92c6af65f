/*
 * Shows the settings screen with the stored auto-save and auto-upload choices, the current site
 * name and rows that open editors for them. The two choices are read through XmlUtils under
 * "autosave_info" and "autoupdate_info", falling back to default strings. loadSettings rereads
 * them, and the site list passed in the "list" extra, from both loadContent and onResume. The site
 * row stops responding to taps when that list has at most one entry.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.SiteInfo;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.view.AutoUploadDialog;
import com.drabetro.reporter.view.SaveTypeDialog;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.XmlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 设置
 */
public class DrabeTroSettingActivity extends BaseActivity {

  private TextView autoSaveText, autoUpdateText, settingArrowView;
  private TextView siteNameText, saveSettingText, automaticUploadText;
  private RelativeLayout siteLayout;
  /**
   * Site list taken from the launching intent and forwarded unchanged to SiteNameListActivity.
   */
  List<SiteInfo> siteInfos;
  AccountEntity account;
  //获取图片加载对象
  private ImageLoader imageLoader = ImageLoader.getInstance();

  @Override
  protected void loadContent() {
    loadSettings();
    // A missing list leaves the row clickable. A list of 0 or 1 entries hides the arrow and
    // disables the tap.
    if (siteInfos != null && siteInfos.size() <= 1) {
      settingArrowView.setVisibility(View.GONE);
      siteLayout.setClickable(false);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.aty_setting;
  }

  @Override
  protected void initView() {
    TextView backView = (TextView) findView(R.id.back_text);
    TextView titleView = (TextView) findView(R.id.title_text);

    settingArrowView = (TextView) findView(R.id.setting_arrow);
    saveSettingText = (TextView) findView(R.id.save_setting);
    automaticUploadText = (TextView) findView(R.id.automatic_upload);

    IconFontUtils.setIconTextWithColor(this, settingArrowView, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
    IconFontUtils.setIconTextWithColor(this, saveSettingText, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
    IconFontUtils.setIconTextWithColor(this, automaticUploadText, R.string.text_icon_arrow_right, R.color.color_BDBDBD);

    titleView.setText(getString(R.string.setting));
    findView(R.id.title_layout).setBackgroundColor(ModuleLauncher.getWhiteColor(this));

    backView.setOnClickListener(this);
    IconFontUtils.setIconTextWithColor(this, backView,
        R.string.new_txicon_back, R.color.color_333333);
  
    siteNameText = (TextView) findView(R.id.tv_site_name);

    // Uses the same keys and defaults as loadSettings, so the rows show stored text as soon as the
    // views exist.
    String title = XmlUtils.getInstance(activity)
        .getString("autosave_info", activity.getString(R.string.save_immediately));

    String title2 = XmlUtils.getInstance(activity)
        .getString("autoupdate_info", getString(R.string.no_repetition));
  
    siteLayout = (RelativeLayout) findView(R.id.setting_rl_site);
    siteLayout.setOnClickListener(this);

    findViewById(R.id.auto_update_layout).setOnClickListener(this);
    findViewById(R.id.auto_save_layout).setOnClickListener(this);
    autoSaveText = (TextView) findView(R.id.auto_save_tv);
    autoUpdateText = (TextView) findView(R.id.auto_update_tv);
    autoSaveText.setText(title);
    autoUpdateText.setText(title2);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
  
  }
  /**
   * 读取设置
   */
  public void loadSettings() {
    // Writes into autoSaveText and autoUpdateText, so it must run after initView has assigned
    // them.
    String title = XmlUtils.getInstance(activity).getString("autosave_info", activity.getString(R.string.save_immediately));
    String title2 = XmlUtils.getInstance(activity).getString("autoupdate_info", getString(R.string.no_repetition));
    autoSaveText.setText(title);
    autoUpdateText.setText(title2);
  
    // The extra is cast without a check, and a missing extra leaves siteInfos null.
    siteInfos = (List<SiteInfo>) getIntent().getSerializableExtra("list");
  }
  
  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.back_text:
        activity.finish();
        AnimUtils.overridePendingTransition(activity, 1);
        break;
    
      case R.id.auto_save_layout:
        SaveTypeDialog saveTypeDialog = new SaveTypeDialog(this);
        // The dialog's selection is copied straight into the row text, with no reload needed.
        saveTypeDialog.setOnSaveTypeSelectedListener(type -> autoSaveText.setText(type));
        saveTypeDialog.show();
        break;
      case R.id.auto_update_layout:
        AutoUploadDialog uploadDialog = new AutoUploadDialog(this);
        uploadDialog.setOnTypeSelectedListener(type -> autoUpdateText.setText(type));
        uploadDialog.show();
        break;
      case R.id.setting_rl_site:
        intent.setClass(activity, SiteNameListActivity.class);
        // The same list received from the intent is passed on under the same "list" key.
        intent.putExtra("list", (Serializable) siteInfos);
        startActivity(intent);
        break;
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Rereading here makes values written elsewhere show up on return, such as those
    // DrabeTroSettingSaveActivity stores under the same keys.
    loadSettings();
    account = AppUtils.getAccount(this);
    // The site name is taken from the account each time the screen resumes, not from siteInfos.
    siteNameText.setText(account.getSite_name());
  }
}
