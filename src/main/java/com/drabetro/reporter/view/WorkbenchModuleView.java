/*
 * Card for one workbench module. It shows the module name and its items as a list or a four-column
 * grid, with an optional fold down to the first four. bindData picks the layout and the data set,
 * and updateUnfoldState swaps between the full and folded lists. Tapping an item launches its
 * module by appid. It then records the item in a per-user list of recently used modules, stored
 * under "kitchen_common_module", and posts a refresh event.
 */
package com.drabetro.reporter.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytero.librarys.utils.ScreenUtils;
import com.drabetro.cloud.kitchen.workbench.entity.EBWorkbenchRefreshEntity;
import com.drabetro.reporter.adapter.WorkbenchModuleListAdapter;
import com.drabetro.reporter.model.WorkbenchItem;
import com.drabetro.reporter.model.WorkbenchModuleItemEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StorageUtils;

import common.recycler.adapter.ItemAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ynurl.com.testrong.R;

public class WorkbenchModuleView extends RelativeLayout implements ItemAdapter.OnItemClickListener, View.OnClickListener {

    private List<WorkbenchItem> items;
    private List<WorkbenchItem> collapsedItems;
    private Context context;
    /**
     * Starts false and is never reset by bindData. A rebound card therefore keeps the fold state
     * the user last chose.
     */
    private boolean unfolded;
    private TextView moduleNameText;
    private RecyclerView recyclerView;
    private WorkbenchModuleListAdapter listAdapter;
    private TextView unfoldIcon;
    private String type;
    private LinearLayout moduleLayout;

    public WorkbenchModuleView(Context context) {
        this(context, null);
    }

    public WorkbenchModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkbenchModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.workbench_module_view, this);
        moduleNameText = (TextView) findViewById(R.id.module_name);
        unfoldIcon = (TextView) findViewById(R.id.unfold_icon);
        moduleLayout = (LinearLayout) findViewById(R.id.workbench_module_layout);

        unfoldIcon.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        listAdapter = new WorkbenchModuleListAdapter(context);
        listAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unfold_icon:
                unfolded = !unfolded;
                updateUnfoldState(unfolded);
                break;
        }
    }

    public void bindData(WorkbenchModuleItemEntity entity) {
        // A null entity, a missing list or an empty list hides the whole card. No other field is
        // touched in that case.
        if (entity == null || entity.getList() == null || entity.getList().size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        type = entity.getType();
        items = entity.getList();
        listAdapter.setViewMode(type);
        LinearLayoutManager layoutManager;
        // Only the exact type "list" gets a vertical list without bottom padding. Any other value,
        // including null, gets a four-column grid with 10dp bottom padding.
        if ("list".equals(type)) {
            layoutManager = new LinearLayoutManager(context);
            moduleLayout.setPadding(0,0,0,0);
        } else {
            // GridLayoutManager is a subclass of LinearLayoutManager, so either choice fits the
            // declared variable.
            layoutManager = new GridLayoutManager(context, 4);
            moduleLayout.setPadding(0,0,0,(int) ScreenUtils.dpToPx(getResources(),10f));
        }
        recyclerView.setLayoutManager(layoutManager);

        moduleNameText.setText(entity.getName());
        // The fold control appears only when there are more than four items and the entity allows
        // more. Otherwise every item is shown and collapsedItems is not set.
        if (entity.getList().size() > 4 && entity.isMore()) {
            unfoldIcon.setVisibility(VISIBLE);
            // subList is a view backed by items: with 6 items, collapsedItems holds positions 0 to
            // 3 of that same list.
            collapsedItems = items.subList(0, 4);
            updateUnfoldState(unfolded);
        } else {
            unfoldIcon.setVisibility(GONE);
            listAdapter.setData(items);
        }
    }

    /**
     * Shows the pull icon when unfolded and the drop-down icon when folded, then gives the adapter
     * the matching list. Folding depends on collapsedItems, so this should only be called after
     * bindData has taken the more-than-four branch.
     */
    public void updateUnfoldState(boolean unfolded) {
        if (unfolded) {
            IconFontUtils.setIconTextWithColor(context, unfoldIcon, R.string.text_icon_pull,R.color.color_c6c6c6);
        } else {
            IconFontUtils.setIconTextWithColor(context, unfoldIcon, R.string.text_icon_drop_down,R.color.color_c6c6c6);
        }
        if (unfolded) {
            listAdapter.setData(items);
        } else {
            listAdapter.setData(collapsedItems);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, View view) {
        // Position can index items directly even while folded, because the folded list is the
        // first four entries of items in the same order.
        ModuleLauncher.openModule(context, items.get(position).getAppid());
        saveCommonlyUsed(position);
    }

    private void saveCommonlyUsed(int position) {
        try {
            String userid = AppUtils.getAccount(context).getUser_info().getId();
            WorkbenchItem item = items.get(position);
            // The stored map is keyed by user id. A missing map or a missing entry for this user
            // starts fresh with a "commonly used" entity.
            HashMap<String,WorkbenchModuleItemEntity> localRecentLuanchers = (HashMap<String,WorkbenchModuleItemEntity>) StorageUtils.loadObject(context, "kitchen_common_module");
            if(localRecentLuanchers == null){
                localRecentLuanchers = new HashMap<String,WorkbenchModuleItemEntity>();
            }
            WorkbenchModuleItemEntity itemEntity = localRecentLuanchers.get(userid);
            if(itemEntity == null){
                itemEntity = new WorkbenchModuleItemEntity(true,context.getString(R.string.text_commonly_used),null);
            }

            List<WorkbenchItem> recentList = itemEntity.getList();
            if(recentList == null || recentList.size() == 0){
                recentList = new ArrayList<>();
                recentList.add(items.get(position));
            }else {
                // 判断是否已存在相同appid应用
                for (int i = 0; i < recentList.size(); i++) {
                    // Removes only the first entry with the same appid, then stops. The item is
                    // re-added at the front below, so it appears once.
                    if(item.getAppid() ==recentList.get(i).getAppid()){
                        recentList.remove(i);
                        break;
                    }
                }

                recentList.add(0,item);
            }

            // 最近使用只保存前8个
            if(recentList.size() > 8){
                // Copying the first eight into a new ArrayList gives a standalone list rather than
                // a view over the longer one.
                recentList = new ArrayList<>(recentList.subList(0,8));
            }
            itemEntity.setList(recentList);
            localRecentLuanchers.put(userid,itemEntity);
            StorageUtils.saveObject(context,"kitchen_common_module",localRecentLuanchers);
            // The event is posted only after the save, so listeners that reload the stored map see
            // the new order.
            EventBus.getDefault().post(new EBWorkbenchRefreshEntity(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
