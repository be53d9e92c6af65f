package com.drabetro.cloud.kitchen.workbench.siteselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.reporter.model.SiteInfo;

import ynurl.com.testrong.R;

/**
 * The sites to log in to, in the login screen's site dialog: each row shows the site's name, and
 * the chosen site (the one whose select flag is set) has a check mark.
 */
public class SiteListAdapter extends BaseListAdapter<SiteInfo> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_site_name, parent, false);
        }
        SiteInfo site = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_site_name)).setText(site.getName());
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_is_selected);
        check.setVisibility(site.isSelect() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
