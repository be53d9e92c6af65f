/*
 * Lets the user pick a picture quality from the R.array.pic_quality labels. The choice is kept as
 * the row index under the "pic_quality" preference. Each row shows its check icon when the stored
 * index equals its position, and a tap stores that row's index and closes the screen. loadContent
 * needs the labels from initData and the list view from initView.
 */
package com.drabetro.reporter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.PrefsUtils;

import ynurl.com.testrong.R;

public class DrabetroPicQualityActivity extends BaseActivity {
    private TextView backView, titleView;
    private ListView listView;
    /**
     * Labels from the string array; a row's position in it is the value stored in preferences.
     */
    private String[] qualityLabels;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_setting_save;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        qualityLabels = activity.getResources().getStringArray(R.array.pic_quality);
    }

    @Override
    protected void loadContent() {
        titleView.setText(activity.getString(R.string.picture_quality_label));
        listView.setAdapter(new QualityAdapter());
    }

    @Override
    public void initView() {
        backView = (TextView) findViewById(R.id.back_text);
        titleView = (TextView) findViewById(R.id.title_text);
        findView(R.id.title_layout).setBackgroundColor(ModuleLauncher.getWhiteColor(this));
        backView = (TextView) findView(R.id.back_text);
        //返回
        backView.setOnClickListener(this);
        IconFontUtils.setIconText(this,backView, R.string.new_txicon_back);
        listView = (ListView) findViewById(R.id.setting_textfont_listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
        }
    }

    /**
     * One row per label, with the row position serving as item id and as the stored value.
     */
    class QualityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return qualityLabels.length;
        }

        @Override
        public Object getItem(int position) {
            return qualityLabels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder = null;
            // Rows are inflated only when no recycled view is offered; recycled rows reuse the
            // holder kept in the view's tag.
            if (convertView == null) {
                viewHolder = new ItemViewHolder();
                convertView = View.inflate(DrabetroPicQualityActivity.this, R.layout.activity_setting_item, null);
                viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.setting_selectd_btn);
                viewHolder.label = (TextView) convertView.findViewById(R.id.setting_selectd_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            viewHolder.label.setText(qualityLabels[position]);
            // INVISIBLE keeps the icon's space, so labels stay aligned whether checked or not.
            if (PrefsUtils.getInt(DrabetroPicQualityActivity.this, "pic_quality") == position) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }

            // The listener is set again on every bind, so a recycled row stores its current
            // position rather than the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the third row, for example, stores 2. The screen then finishes
                    // without a result, so the new value is seen only through the preference.
                    PrefsUtils.putValue(DrabetroPicQualityActivity.this, "pic_quality", Integer.valueOf(position));
                    finish();
                }
            });

            return convertView;
        }

    }

    class ItemViewHolder {
        ImageView checkIcon;
        TextView label;
    }
}
