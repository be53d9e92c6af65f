/*
 * Shows the settings for one live broadcast that the launching Intent passes in: the host's name,
 * a list of guest speakers, and two actions. initView reads the serialized live entity, content id
 * and category, and must run before any click, because onClick and endLive read those fields.
 * Ending the broadcast calls ReporterApi.finishLive and, on success, opens
 * DrabeTroTuWenLiveActivity. Editing forwards the same entity to DrabeTroNewBuildActivity in
 * update mode.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.reporter.model.LiveInDetailEntity;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.ToastUtils;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * 直播设置
 */

public class DrabeTroLiveSettingActivity extends BaseActivity {

    /**
     * Guest speaker list taken from the entity's member data. SpeakerAdapter reads this field
     * directly, so it must be set before the adapter is attached.
     */
    private List<LiveInDetailEntity.DataBean.MemberBean.CompereBean> speakers = null;
    private DetailTitleView titleView;
    private LiveInDetailEntity liveEntity;
    private String contentId;
    private String category;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
            case R.id.rl_live_setting_end:
                endLive();
                break;
            case R.id.rl_live_setting_update:
                // Update mode passes the loaded entity, isUpdate=true, the content id and the
                // category to DrabeTroNewBuildActivity, then finishes this screen so it leaves the
                // back stack.
                startActivity(new Intent(DrabeTroLiveSettingActivity.this, DrabeTroNewBuildActivity.class)
                        .putExtra("live_update", liveEntity).putExtra("isUpdate", true).putExtra("live_setting_contentid", contentId).
                                putExtra("live_update_category", category));
                finish();
                break;

        }

    }

    /**
     * Shows a blocking loading dialog, then asks the server to finish the broadcast named by the
     * account's real site id and the entity's live id. Both callback paths dismiss the dialog
     * first, and progress updates are ignored.
     */
    private void endLive() {
        LoadingDialog.showLoading(this);
        ReporterApi.finishLive(AppUtils.getAccount(this).getRealsiteid(), liveEntity.getData().getLiveid(),
                new ReporterApi.UploadCallback<String>() {
                    @Override
                    public void onFailure() {
                        LoadingDialog.dismissLoading(DrabeTroLiveSettingActivity.this);
                        ToastUtils.showToast(DrabeTroLiveSettingActivity.this, activity.getString(R.string.net_isnot_response));
                    }

                    @Override
                    public void onSuccess(String result) {
                        LoadingDialog.dismissLoading(DrabeTroLiveSettingActivity.this);
                        // On success it opens DrabeTroTuWenLiveActivity and closes this settings
                        // screen.
                        startActivity(new Intent(DrabeTroLiveSettingActivity.this, DrabeTroTuWenLiveActivity.class));
                        finish();
                    }

                    @Override
                    public void onProgress(long total, long current, boolean isDownloading, String content) {

                    }
                });
    }

    @Override
    public void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);
        titleView.setTitle(activity.getString(R.string.live_settings));
        findView(R.id.rl_live_setting_end).setOnClickListener(this);
        findView(R.id.rl_live_setting_update).setOnClickListener(this);
        TextView tv_compere_name = (TextView) findView(R.id.compere_name);
        // The extra keys "Live_setting", "live_contentid" and "live_category" must match the
        // launcher. The entity must be present, because its data and member are read right away.
        liveEntity = (LiveInDetailEntity) getIntent().getSerializableExtra("Live_setting");
        contentId = getIntent().getStringExtra("live_contentid");

        category = getIntent().getStringExtra("live_category");

        LiveInDetailEntity.DataBean.MemberBean memberBean = liveEntity.getData().getMember();
        speakers = memberBean.getSpeaker();
        //加个判断,如果已经结束
        if (liveEntity != null && liveEntity.getData() != null && "3".equals(liveEntity.getData().getStatus())) {
            findView(R.id.rl_live_setting_update).setVisibility(View.GONE);
        } else {
            findView(R.id.rl_live_setting_update).setVisibility(View.VISIBLE);
        }
        // Only the first compere is shown, so the compere list must hold at least one entry.
        tv_compere_name.setText(memberBean.getCompere().get(0).getName());
        ListView listView = (ListView) findView(R.id.lv_live);
        // The list is hidden when there are no speakers; otherwise each speaker gets one row.
        if (!AppUtils.isEmpty(speakers)) {
            SpeakerAdapter speakerAdaper = new SpeakerAdapter();
            listView.setAdapter(speakerAdaper);
        } else {
            listView.setVisibility(View.GONE);
        }

    }

    /**
     * Adapter over the activity's speakers field. It reuses rows through a SpeakerViewHolder
     * stored in each view's tag.
     */
    class SpeakerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both branches yield speakers.size(): 0 for an empty list, 3 for three speakers.
            return speakers.size() == 0 ? 0 : speakers.size();
        }

        @Override
        public Object getItem(int position) {
            return speakers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            SpeakerViewHolder speakerViewHolder = null;
            // A new row inflates item_live_setting and caches the name view in its tag. A recycled
            // row reuses that cached holder, so only the text is reset for each position.
            if (convertView == null) {
                speakerViewHolder = new SpeakerViewHolder();
                view = View.inflate(DrabeTroLiveSettingActivity.this, R.layout.item_live_setting, null);
                speakerViewHolder.nameView = (TextView) view.findViewById(R.id.tv_guest_name);
                view.setTag(speakerViewHolder);
            } else {
                speakerViewHolder = (SpeakerViewHolder) convertView.getTag();
                view = convertView;
            }
            LiveInDetailEntity.DataBean.MemberBean.CompereBean speaker = speakers.get(position);
            speakerViewHolder.nameView.setText(speaker.getName());
            return view;
        }

    }

    class SpeakerViewHolder {
        TextView nameView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_setting_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadContent() {

    }


}
