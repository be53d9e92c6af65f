/*
 * Shows the caller's site list in a full-width dialog pinned to the bottom edge, and reports the
 * tapped site to a listener. The constructor only stores the list. onCreate builds the views when
 * the dialog is first shown and sizes the list from the number of sites. A tap clears the select
 * flag on every SiteInfo in that same list, sets it on the tapped one and then calls the listener,
 * so the caller's objects carry the choice afterwards.
 */
package com.drabetro.cloud.kitchen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.workbench.siteselect.SiteListAdapter;
import com.drabetro.reporter.model.SiteInfo;
import com.drabetro.reporter.view.DynamicListView;
import com.cytero.librarys.utils.ScreenUtils;

import java.util.List;

import ynurl.com.testrong.R;

public class SiteSelectDialog extends Dialog implements AdapterView.OnItemClickListener
{

    private DynamicListView siteListView;
    private Context context;
    private List<SiteInfo> sites;
    private SiteListAdapter siteAdapter;
    /**
     * Stays null unless setOnSiteSelectListener is called, and while it is null a tap changes no
     * select flags.
     */
    private SiteSelectListener listener;

    public SiteSelectDialog(Context context, List<SiteInfo> sites)
    {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
        this.sites = sites;
    }

    /**
     * Returns this so it can be chained between construction and show().
     */
    public SiteSelectDialog setOnSiteSelectListener(SiteSelectListener listener)
    {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_list_view);
        siteListView = (DynamicListView) findViewById(R.id.site_list_view);
        View selectLayout = findViewById(R.id.site_select_layout);
        KitchenUtils.setShapeBackground(context, selectLayout, 0, R.color.color_ffffff, R.color.color_ffffff, 6, 6, 0, 0, 0);
        siteListView.setOnItemClickListener(this);
        int maxSize = 8;
        // Caps the list at 8 rows of 48dp. Three sites give three rows of height, while 12 sites
        // give eight rows and the rest scroll.
        int maxHeight = (sites.size() <= maxSize ? sites.size() : maxSize) * context.getResources().getDimensionPixelSize(R.dimen.DIMEN_48DP);
        siteListView.setMaxHeight(maxHeight);
        siteListView.setOnItemClickListener(this);
        siteAdapter = new SiteListAdapter();
        siteAdapter.setData(context, sites);
        siteListView.setAdapter(siteAdapter);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomStyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ScreenUtils.getScreenWidth(context);
        window.setAttributes(wl);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (listener != null)
        {
            // Clearing every flag first leaves exactly one site selected.
            for (int i = 0; i < sites.size(); i++)
            {
                sites.get(i).setSelect(false);
            }
            // position is used directly as an index into sites, the same list handed to the
            // adapter.
            SiteInfo site = sites.get(position);
            site.setSelect(true);
            listener.onSiteSelected(site);
        }
    }

    public interface SiteSelectListener
    {
        public void onSiteSelected(SiteInfo site);
    }

}
