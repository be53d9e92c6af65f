/*
 * Shows the contacts home list and lets the user open the organization tree or an IM group chat
 * from it. Tapping a department row opens the organization tree, and tapping a group row opens
 * that group chat. Loading runs as a chain: loadContacts fetches the structure, showStructure
 * appends company, architecture and own-department rows to items, then requestGroupList fetches
 * groups and refreshItems appends a category header plus group rows before handing items to the
 * adapter. The items list is shared by every method, so adapter positions index straight into it.
 * EventBus events rename or drop group rows in place and then schedule a redraw through handler.
 */
package com.drabetro.cloud.kitchen.contacts.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.adapter.HomeAdapter;
import com.drabetro.cloud.kitchen.view2.ContactsHomeHelper;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenContactsOrganizationActivity;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSelectContactsFirstActivity;
import com.drabetro.cloud.kitchen.contacts.entity.CategoryEntity;
import com.drabetro.cloud.kitchen.contacts.entity.ContactEntity;
import com.drabetro.cloud.kitchen.contacts.entity.ContactsHomeItem;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.reporter.activity.DrabeTroSearchActivity;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.view.HomeTitleView;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.IconFontUtils;

import common.recycler.adapter.ItemAdapter;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * 通讯录
 */
public class KitchenContactsFragment extends BaseFragment implements LoadingView.FailedClickListener, ItemAdapter.OnItemClickListener {

    protected RecyclerView recyclerView;

    protected HomeAdapter adapter;
    /**
     * Single backing list for the adapter; onItemClick, openOrganization and the event handlers
     * all index it by adapter position.
     */
    protected List<ContactsHomeItem> items;
    protected LoadingView loadingView;

    /**
     * Set by showStructure and may stay null; openOrganization then falls back to the generic
     * structure title.
     */
    protected ContactsHomeItem.CompanyEntity company;
    protected HomeTitleView titleView;
    protected TextView searchIcon;
    /**
     * Stays null when the group request fails or returns no groups, which makes refreshItems skip
     * the group section entirely.
     */
    protected List<ContactsHomeItem> groupItems;

    /**
     * Any message triggers a full adapter redraw; the group update and removal paths post here
     * with a 500 ms delay instead of touching the adapter directly. The handler is bound to the
     * looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts_kitchen;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy; the list must exist before
        // showStructure appends to it.
        EventBus.getDefault().register(this);
        items = new ArrayList<>();
    }

    @Override
    protected void initViews(View view) {
        titleView = (HomeTitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.contacts);
        titleView.setRightTextView(R.string.text_icon_contacts_group_chat);
        // The right icon comes from another module's resources; both icons route their taps to
        // onClick.
        findView(com.zt.player.R.id.right_icon).setOnClickListener(this);

        searchIcon = (TextView) findView(R.id.left_icon);
        searchIcon.setVisibility(View.VISIBLE);
        IconFontUtils.setIconText(getContext(), searchIcon, R.string.text_icon_contacts_search);
        searchIcon.setOnClickListener(this);

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        adapter = new HomeAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // Loading starts only after initViews, because loadContacts reads loadingView.
        loadContacts();
    }

    /**
     * Called only at the end of showStructure, so the structure rows are already in items; both
     * callbacks hide the loading view, which stays visible until this second request finishes.
     */
    protected void requestGroupList() {
        KitchenRequest.getInstance().requestIMGroupList(UserGroup.class, new CmsListSubscriber<UserGroup>(hostActivity) {
            @Override
            public void onFailure(String message) {
                // On failure groupItems keeps its previous value, so the structure rows are still
                // shown.
                refreshItems();
                loadingView.hideView();
            }

            @Override
            public void onSuccess(List<UserGroup> userGroups) {
                groupItems = buildGroupItems(userGroups);
                refreshItems();
                loadingView.hideView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zt.player.R.id.right_icon: // create group chat
                Intent intent = new Intent(getActivity(), KitchenSelectContactsFirstActivity.class);
                startActivity(intent);
                break;
            case R.id.left_icon:
                Intent intent1 = new Intent(getActivity(), DrabeTroSearchActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The annotation sets no thread mode, so EventBus delivers on the posting thread. The
     * list-update event carries the group in object, the rename event in userGroup.
     */
    @Subscribe
    public void onEventMainThread(EBEntity eb) {
        if (EBOperator.CMS_IM_GROUP_LIST_UPDATE == eb.operatorFlag) {
            removeGroup((UserGroup) eb.object);
        } else if (EBOperator.CMS_IM_GROUP_UPDATE == eb.operatorFlag) {
            updateGroup(eb.userGroup);
        }
    }


    /**
     * Appends a my-group header (created with false) and every group row after the structure rows.
     * Example: company, architecture and two departments give 4 rows; with 3 groups the adapter
     * gets 4 + 1 + 3 = 8 rows.
     */
    protected void refreshItems() {
        if (groupItems == null) {
            adapter.setData(items);
            return;
        }
        CategoryEntity categoryEntity = new CategoryEntity(hostActivity.getString(R.string.my_group), false);
        ContactsHomeItem homeItem = new ContactsHomeItem();
        homeItem.setCategory(categoryEntity);
        items.add(homeItem);
        if (groupItems != null && groupItems.size() != 0) {
            items.addAll(groupItems);
        }
        adapter.setData(items);
    }

    /**
     * Returns null rather than an empty list, so a user with no groups gets no header row. The
     * groups are also saved in the background before the rows are built.
     */
    protected List<ContactsHomeItem> buildGroupItems(List<UserGroup> groups) {
        if (groups == null || groups.size() == 0) {
            return null;
        }
        syncGroups(groups);
        List<ContactsHomeItem> homeItems = new ArrayList<>();
        for (int i = 0, size = groups.size(); i < size; i++) {
            homeItems.add(new ContactsHomeItem(groups.get(i)));
        }
        return homeItems;
    }

    /**
     * Saves on a new thread so the network callback is not blocked; the same list instance stays
     * in use by the caller.
     */
    private void syncGroups(final List<UserGroup> groups) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                ImUserInfoManager.getInstance().saveGroups(hostActivity,groups);
            }
        }).start();

    }

    @Override
    public void onRetry() {
        loadContacts();
    }

    /**
     * The isLoading guard stops a retry or second call from starting an overlapping request.
     */
    protected void loadContacts() {
        if (loadingView.isLoading()) {
            return;
        }

        loadingView.showLoading();

        KitchenRequest.getInstance().requestStructureData(ContactEntity.class, new CmsSubscriber<ContactEntity>(hostActivity) {
            @Override
            public void onSuccess(ContactEntity contactEntity) {
                showStructure(contactEntity);
            }

            @Override
            public void onFailure(String message) {
                // The no-network state offers retry, which comes back through onRetry into this
                // method.
                loadingView.showNoNetwork();
            }
        });
    }

    /**
     * A real department row passes itself and asks the next screen to close on back. The
     * architecture row passes no department, so the whole tree opens.
     */
    protected void openOrganization(int position) {
        Intent intent = new Intent(hostActivity, KitchenContactsOrganizationActivity.class);

        intent.putExtra("companyName", (company == null) ? hostActivity.getString(R.string.text_company_structure) : company.getName());
        if (!items.get(position).getDepartment().isArchitecture()) {
            intent.putExtra("myDepartment", items.get(position).getDepartment());
            intent.putExtra("isBackButtonClose", true);
        }

        startActivity(intent);
    }

    /**
     * A null response shows the no-data state and never requests groups. Rows are added in this
     * order: optional company, the architecture entry, each own department, then groups via
     * requestGroupList.
     */
    protected void showStructure(ContactEntity info) {
        if (info == null) {
            loadingView.showNoData();
            return;
        }
        ContactsHomeItem.CompanyEntity cpEntity = info.getCompany();
        company = cpEntity;
        ContactsHomeItem companyItem = new ContactsHomeItem();
        // The company row is added only when the response carries a company.
        if (cpEntity != null) {
            companyItem.setCompany(new Department(cpEntity.getName(), cpEntity.getLogo()));
            items.add(companyItem);
        }
        // A pseudo-department with no logo, flagged so openOrganization can tell it apart from
        // real departments.
        Department architecture = new Department(hostActivity.getString(R.string.text_company_structure), null);
        architecture.setArchitecture(true);
        items.add(new ContactsHomeItem(architecture));
        if (info.getMydep() != null && info.getMydep().size() > 0) {
            for (int index = 0; index < info.getMydep().size(); index++) {
                Department department = info.getMydep().get(index);
                items.add(new ContactsHomeItem(department));
            }
        }

        requestGroupList();
    }

    /**
     * Only types 2 and 3 from ContactsHomeHelper react; company and category rows ignore taps.
     */
    @Override
    public void onItemClick(int position, View v) {
        int itemType = ContactsHomeHelper.getItemType(items.get(position));
        if (itemType == 2) {
            openOrganization(position);
        } else if (itemType == 3) {
            UserGroup group = items.get(position).getGroup_chat();
            RongIM.getInstance().startGroupChat(hostActivity, group.getGroup_id(),group.getGroup_name());
        }
    }


    /**
     * Renames the first row with a matching group id in place. The delayed redraw is posted even
     * when no row matched.
     */
    private void updateGroup(UserGroup group) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            UserGroup userGroup = items.get(i).getGroup_chat();
            if (userGroup == null) {
                continue;
            }
            if (group.getGroup_id().equals(userGroup.getGroup_id())) {
                userGroup.setGroup_name(group.getGroup_name());
                break;
            }
        }
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Removes only the first matching group row; the category header stays even when the last
     * group is removed.
     */
    private void removeGroup(UserGroup group) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ContactsHomeItem item = items.get(i);

            if (item.getGroup_chat() != null && item.getGroup_chat().getGroup_id().equals(group.getGroup_id())) {
                items.remove(i);
                break;
            }
        }
        handler.sendEmptyMessageDelayed(1, 500);
    }
}
