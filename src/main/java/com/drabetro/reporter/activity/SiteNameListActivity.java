/*
 * Shows the site list handed in by the caller and lets the user switch the account's active site.
 * The list arrives as the serializable extra "list", and the adapter is built over that same
 * object, so loadSiteList must have run before initView. A tap points the stored account at the
 * tapped site, starts GetSiteService, clears the saved folder ids and category, and redraws the
 * list. Destroying the activity posts a site-change event on EventBus.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.adapter.SiteAdapter;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.SiteInfo;
import com.drabetro.reporter.model.SuCaiSendEntity;
import com.drabetro.reporter.service.GetSiteService;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

public class SiteNameListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Site list from the intent, shared by the adapter and the item click handler, which reads it
     * by list position.
     */
    List<SiteInfo> siteInfos;
    private ListView listView;
    private SiteAdapter adapter;
    private TextView backTextView;
    private TextView titleTextView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadSiteList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settig_site_name;
    }

    @Override
    protected void loadContent() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the check icon on the tapped row at once; the notifyDataSetChanged call at
                // the end asks the adapter to redraw its rows afterwards.
                view.findViewById(R.id.iv_is_selected).setVisibility(View.VISIBLE);
                // Loads the saved account and copies both the tapped site's id and its display
                // name into it.
                AccountEntity entity = AppUtils.getAccount(SiteNameListActivity.this);
                String siteid = siteInfos.get(position).getSiteid();
                entity.setRealsiteid(siteid);
                entity.setSite_name(siteInfos.get(position).getName());

                try {
                    // The account is saved as JSON before GetSiteService starts. If saving throws,
                    // the service is not started, but the folder settings below are still cleared.
                    AppUtils.saveAccount(activity, JsonUtils.toJsonString(entity));
                    startService(new Intent(SiteNameListActivity.this,GetSiteService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Image, video and audio folder ids and the category are reset to empty strings,
                // so nothing chosen under the previous site carries over.
                PrefsUtils.putValue(SiteNameListActivity.this,"image_folderid","");
                PrefsUtils.putValue(SiteNameListActivity.this,"video_folderid","");
                PrefsUtils.putValue(SiteNameListActivity.this,"audio_folderid","");
                PrefsUtils.putValue(SiteNameListActivity.this,"category","");
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initView() {
        backTextView = (TextView) findView(R.id.back_text);
        IconFontUtils.setIconText(this, backTextView,
                R.string.new_txicon_back);
        backTextView.setOnClickListener(this);
        titleTextView = (TextView) findView(R.id.title_text);
        titleTextView.setText(activity.getString(R.string.site_list));
        listView = (ListView) findView(R.id.list_view);

        adapter = new SiteAdapter(this, siteInfos);
        listView.setAdapter(adapter);
    }

    public void loadSiteList(){
        // Unchecked cast of the "list" extra; it is null if the caller passed none.
        siteInfos = (List<SiteInfo>) getIntent().getSerializableExtra("list");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_text:
                finishWithCode(activity,1);
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether or not a site was picked, with siteChange set to true.
        SuCaiSendEntity entity = new SuCaiSendEntity();
        entity.setSiteChange(true);
        EventBus.getDefault().post(entity);

    }
}
