/*
 * Lets the user pick one value for either the auto-upload or the auto-save setting, chosen by the
 * "type" intent extra. initData reads the extra. loadContent compares it with the upload title,
 * loads the stored value under the matching key and builds a list of three upload options or two
 * save options. Tapping a row writes that option's text under the same key and closes the screen.
 */
package com.drabetro.reporter.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.XmlUtils;

import ynurl.com.testrong.R;

/**
 * 自动保存/自动上传选项设置
 */
public class DrabeTroSettingSaveActivity extends BaseActivity {
  
  private ListView listView;
  private TextView titleText;
  /**
   * Taken from the "type" extra, and it must be non-null when loadContent calls equals on it.
   */
  private String type;
  /**
   * True selects the save options and the "autosave_info" key; false selects the upload options
   * and "autoupdate_info".
   */
  boolean autoSave = true;
  /**
   * Stored text of the current choice, shared with the adapter, which checks the row whose option
   * equals it.
   */
  private String currentValue;
  
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_text:
        activity.finish();
        AnimUtils.overridePendingTransition(activity, 1);
        break;
    }
  }
  
  @Override
  protected void loadContent() {
    // Only an exact match with the upload title picks the upload branch. Any other type, including
    // the save title, falls to auto-save.
    if (type.equals(activity.getString(R.string.automatic_uploading))) {
      autoSave = false;
  
      currentValue = XmlUtils.getInstance(activity).getString("autoupdate_info", getString(R.string.no_repetition));
    } else {
      autoSave = true;
      currentValue = XmlUtils.getInstance(activity).getString("autosave_info", activity.getString(R.string.save_immediately));
    }
    titleText.setText(type);
    listView.setAdapter(new SaveOptionAdapter(autoSave));
  }
  
  @Override
  protected void initView() {
    TextView backView = (TextView) findView(R.id.back_text);
    titleText = (TextView) findView(R.id.title_text);
    findView(R.id.title_layout).setBackgroundColor(ModuleLauncher.getWhiteColor(this));
  
    backView.setOnClickListener(this);
    IconFontUtils.setIconTextWithColor(this, backView,
        R.string.new_txicon_back, R.color.color_333333);
    
    listView = (ListView) findView(R.id.setting_textfont_listview);
  }
  
  @Override
  protected void initData(Bundle savedInstanceState) {
    type = activity.getString(R.string.automatic_preservation);
    // Only the value from the "type" extra reaches loadContent, because this line replaces the
    // assignment above.
    type = getIntent().getStringExtra("type");
  }
  
  @Override
  protected int getLayoutId() {
    return R.layout.aty_setting_save;
  }
  
  /**
   * Presents the option strings as list rows and stores the tapped one.
   */
  class SaveOptionAdapter extends BaseAdapter {
    
    boolean autoSave;
    String[] options;
    private ImageView selectedIcon;
  
    /**
     * The option texts are the same strings used as defaults elsewhere, so a default value shows
     * as checked.
     */
    public SaveOptionAdapter(boolean autoSave) {
      this.autoSave = autoSave;
      if (this.autoSave) {
        options = new String[] {activity.getString(R.string.save_immediately)
            , activity.getString(R.string.not_saved)};
      } else {
        options = new String[] {activity.getString(R.string.no_repetition)
            , activity.getString(R.string.three_times)
            , activity.getString(R.string.unlimited_times)};
      }
    }
  
    @Override
    public int getCount() {
      return options.length;
    }
  
    @Override
    public String getItem(int position) {
      return options[position];
    }
  
    @Override
    public long getItemId(int position) {
      return position;
    }
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Every call inflates a new row view.
      View view = LayoutInflater.from(activity).inflate(R.layout.activity_setting_item, null);
      TextView selectdText = view.findViewById(R.id.setting_selectd_text);
      selectedIcon = view.findViewById(R.id.setting_selectd_btn);
      selectdText.setText(options[position]);
      // A row is checked only when its text equals the stored value exactly. A stored value that
      // matches none of the options leaves every row unchecked.
      if (currentValue.equals(options[position])) {
        selectedIcon.setVisibility(View.VISIBLE);
      } else {
        selectedIcon.setVisibility(View.GONE);
      }
  
      // Stores the tapped option under the key chosen by the adapter's own autoSave flag, then
      // closes the screen. The settings screen rereads the value in its onResume.
      view.setOnClickListener(v -> {
        currentValue = options[position];
        if (this.autoSave) {
          XmlUtils.getInstance(activity).putString("autosave_info", currentValue);
        } else {
          XmlUtils.getInstance(activity).putString("autoupdate_info", currentValue);
        }
  
        selectedIcon.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
        activity.finish();
  
      });
      return view;
    }
    
    
  }
}
