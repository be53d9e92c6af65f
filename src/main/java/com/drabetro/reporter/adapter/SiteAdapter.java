/*
 * Lists sites and shows a check icon on the site whose id equals the current account's realsiteid.
 * getItemView builds each row from the inherited context and list fields.
 */
package com.drabetro.reporter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.reporter.model.SiteInfo;
import com.drabetro.reporter.utils.AppUtils;

import java.util.List;

import ynurl.com.testrong.R;

public class SiteAdapter extends BaseListAdapter<SiteInfo>{
    /**
     * Read again from the account on every getItemView call, so it follows changes to the
     * account's current site.
     */
    private String selectedSiteId;

    public SiteAdapter(Activity activity, List<SiteInfo> items) {
        super(activity, items);
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        //获取item_site_name布局的视图对象
        view = LayoutInflater.from(context).inflate(R.layout.item_site_name,null);
        //获取当前的站点ID
        selectedSiteId = AppUtils.getAccount(context).getRealsiteid();
        // Each call inflates a fresh row and holder, replacing the view passed in, so the tag set
        // below is not read back here.
        SiteViewHolder siteViewHolder = new SiteViewHolder();
        siteViewHolder.name = (TextView) view.findViewById(R.id.tv_site_name);
        siteViewHolder.check = (ImageView) view.findViewById(R.id.iv_is_selected);
        view.setTag(siteViewHolder);
        SiteInfo item = list.get(position);
        String name = item.getName();
        String siteId = item.getSiteid();
        // With no current site id, every check is hidden; otherwise only rows whose siteid equals
        // it show the check, and a null siteid on an item never matches.
        if (selectedSiteId == null){
            siteViewHolder.check.setVisibility(View.INVISIBLE);
        } else {
            if (selectedSiteId.equals(siteId)){
                siteViewHolder.check.setVisibility(View.VISIBLE);
            } else {
                siteViewHolder.check.setVisibility(View.INVISIBLE);
            }
        }
        siteViewHolder.name.setText(name);
        return view;
    }

    private class SiteViewHolder{
        private TextView name;
        private ImageView check;
    }
}
