/*
 * Draws a horizontal bar of equal-width task-state tabs and reports clicks on tabs that are not
 * selected. addTab inflates one item view per tab, tags it with its tab object and appends it to
 * two parallel lists. The host reacts to onTabSelected by calling selectTab, which restyles every
 * tab. setTabSum updates a single tab's count.
 */
package com.drabetro.cloud.kitchen.select;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.entity.SelectTaskTabObject;

import java.util.ArrayList;

import ynurl.com.testrong.R;

/**
 * 顶部任务状态tab栏
 */

public class SelectTaskTab extends LinearLayout implements View.OnClickListener
{
    /**
     * Kept in step with tabObjects: index i of both lists holds the same tab.
     */
    private ArrayList<RelativeLayout> tabLayouts;
    private ArrayList<SelectTaskTabObject> tabObjects;
    public interface OnItemSelectListener
    {
        void onTabSelected(SelectTaskTabObject tabObject);
    }

    /**
     * Changed only by selectTab, so a click is treated as a repeat only once the host has called
     * selectTab.
     */
    private SelectTaskTabObject selectedTab;
    private OnItemSelectListener listener;

    public SelectTaskTab(Context context)
    {
        super(context);
        initTabs();
    }

    public SelectTaskTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initTabs();
    }

    public SelectTaskTab(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initTabs();
    }

    /**
     * Shared by all three constructors so every inflation path starts with empty lists.
     */
    private void initTabs()
    {
        tabLayouts = new ArrayList<>();
        tabObjects = new ArrayList<>();
        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
    }

    /**
     * 添加一个TAB
     */
    public void addTab(SelectTaskTabObject tabObject)
    {
        RelativeLayout tabLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.select_task_tab_item, null);
        // Zero width with weight 1 gives each tab an equal share, e.g. a quarter each for four
        // tabs.
        tabLayout.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabLayout.setOnClickListener(this);
        // The view id is the tab's insertion index.
        tabLayout.setId(tabLayouts.size());
        tabLayout.setTag(tabObject);
        TextView sumTxt = (TextView) tabLayout.findViewById(R.id.task_sum);
        TextView stateTxt = (TextView) tabLayout.findViewById(R.id.task_state);
        View lineView = tabLayout.findViewById(R.id.under_line);
        // The underline starts in the tab's own color until selectTab restyles it.
        lineView.setBackgroundResource(tabObject.getTabColor());
        stateTxt.setText(tabObject.getTabName());
        sumTxt.setText(tabObject.getSum() + "");
        tabLayouts.add(tabLayout);
        tabObjects.add(tabObject);
        addView(tabLayout);
    }

    /**
     * Linear search by id; returns null when no tab has that id.
     */
    public SelectTaskTabObject getTabObject(int tabId)
    {
        for (int i = 0; i < tabObjects.size(); i++) {
            if (tabId == tabObjects.get(i).getTabId()) {
                return tabObjects.get(i);
            }
        }
        return null;
    }

    /**
     * 更改各个tab 的总数
     */
    public void setTabSum(int tabId, int sum)
    {
        // tabId is used as a list index, not looked up by id, so it is correct only while ids
        // equal insertion positions.
        TextView sumTxt = (TextView) tabLayouts.get(tabId).findViewById(R.id.task_sum);
        sumTxt.setText(sum + "");
    }

    public void selectTab(SelectTaskTabObject tabObject)
    {
        selectedTab = tabObject;
        for (int i = 0; i < tabLayouts.size(); i++) {
            RelativeLayout tabLayout = tabLayouts.get(i);
            TextView sumTxt = (TextView) tabLayout.findViewById(R.id.task_sum);
            TextView stateTxt = (TextView) tabLayout.findViewById(R.id.task_state);
            View lineView = tabLayout.findViewById(R.id.under_line);
            SelectTaskTabObject tabObject2 = (SelectTaskTabObject) tabLayout.getTag();
            // Tabs are matched by id, not by object identity.
            if (tabObject.getTabId() == tabObject2.getTabId()) {
                sumTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.color_45a1ff));
                stateTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.color_45a1ff));
                lineView.setBackgroundResource(R.color.color_45a1ff);
                lineView.setVisibility(VISIBLE);
            }
            else {
                sumTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                stateTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                lineView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        SelectTaskTabObject tabObject = (SelectTaskTabObject) v.getTag();
        // A click on the selected tab is ignored; other clicks go to the listener, if one is set.
        if(selectedTab != null && selectedTab.getTabId() == tabObject.getTabId()) {
            return ;
        }
        if (listener != null) {
            listener.onTabSelected(tabObject);
        }

    }

    public void setOnItemSelectListener(OnItemSelectListener listener)
    {
        this.listener = listener;
    }
}
