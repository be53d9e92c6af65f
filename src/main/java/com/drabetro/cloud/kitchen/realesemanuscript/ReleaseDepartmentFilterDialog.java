/*
 * Shows a two-level picker of release channels and their categories, limited to the entries in the
 * account's release permissions. loadDepartments reads the permissions and asks
 * ReleaseChannelPresent for channels, which onChannelsLoaded wraps under a synthetic root. While
 * canLoadNext is true, a tap records the channel in selectedDepartment2 and requests its
 * categories, which onCategoriesLoaded filters and binds under that channel. With canLoadNext
 * false, a tap selects a category, reports the channel and id to the callback and closes the
 * dialog.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.content.Context;
import android.view.View;

import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.generalmanuscript.DepartmentFilterDialog;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.utils.AccountUtils;

import java.util.List;

import ynurl.com.testrong.R;

public class ReleaseDepartmentFilterDialog extends DepartmentFilterDialog implements ReleaseChannelPresent.ChannelCallback {
    protected ReleaseChannelPresent presenter;
    protected AccountEntity account;
    protected List<AccountEntity.ReleaseAca> releaseAcas;
    /**
     * This is the channel whose categories are requested or shown; onCategoriesLoaded attaches
     * them to it and onItemClick reports it.
     */
    protected Department selectedDepartment2;
    /**
     * True while channels are listed, so a tap loads categories; false once categories are listed,
     * so a tap selects one.
     */
    private boolean canLoadNext;

    public ReleaseDepartmentFilterDialog(Context context, View tag) {
        super(context, tag);
    }

    /**
     * Keeps only departments whose id equals some permission's category id, editing the list in
     * place. With no permissions or an empty list the input is returned unfiltered. Example:
     * category ids {5, 7} and list ids [5, 6, 7] give [5, 7].
     */
    private List<Department> filterByCategory(List<Department> categoryLists) {
        if (releaseAcas == null || categoryLists == null || releaseAcas.size() == 0 || categoryLists.size() == 0) {
            return categoryLists;
        }

        // Walks backwards so each removal does not shift elements still to be checked.
        for (int i = categoryLists.size() - 1; i >= 0; i--) {
            if (!hasCategory(categoryLists.get(i).getId())) {
                categoryLists.remove(i);
            }
        }
        return categoryLists;
    }

    /**
     * Runs the same in-place filter on channel ids, except that missing permissions or an empty
     * list yield null rather than the input.
     */
    private List<Department> filterByChannel(List<Department> channels) {
        if (releaseAcas == null || channels == null || releaseAcas.size() == 0 || channels.size() == 0) {
            return null;
        }

        for (int i = channels.size() - 1; i >= 0; i--) {
            if (!hasChannel(channels.get(i).getId())) {
                channels.remove(i);
            }
        }
        return channels;
    }

    @Override
    protected void initViews() {
        presenter = new ReleaseChannelPresent(context);
        allDepartmentView.setText(R.string.all_channel_label);
        super.initViews();
    }

    @Override
    protected void loadDepartments() {
        loadingView.startLoading();
        account = AccountUtils.getAccount(context);
        // If the account or its show_aca is missing, releaseAcas keeps its earlier value, which is
        // null on a first load.
        if (account != null && account.getShow_aca() != null) {
            releaseAcas = account.getShow_aca().getRelease();
        }
        presenter.setCallback(this);
        presenter.loadChannels(0);
    }

    @Override
    protected Department filterDepartments(Department department) {
        List<Department> children = department.getChildren();
        if (children == null || children.size() == 0) {
            return department;
        }

        //需要加载下一级
        if (canLoadNext) {
            // At channel level each child is flagged as able to load a further level; at category
            // level the children pass through unchanged.
            for (int i = children.size() - 1; i >= 0; i--) {
                Department child = children.get(i);
                child.setCanLoadNext(true);
            }
        }
        department.setChildren(children);
        return department;
    }

    @Override
    public void onDetachedFromWindow() {
        // The callback is cleared so a request still running cannot reach a detached dialog.
        presenter.setCallback(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onChannelsLoaded(List<Department> channelLists) {
        if (!isShowing()) {
            return;
        }
        if (channelLists == null || channelLists.size() == 0) {
            loadingView.stopLoading();
            return;
        }

        canLoadNext = true;
        // The synthetic root has id 0; its children become null when filterByChannel finds no
        // permissions.
        Department rootDepartment = new Department(0, context.getString(R.string.release_client));
        rootDepartment.setChildren(filterByChannel(channelLists));
        loadingView.stopLoading();
        bindDepartments(rootDepartment);
    }

    private boolean hasChannel(int channelId) {
        for (int i = 0; i < releaseAcas.size(); i++) {
            AccountEntity.ReleaseAca releaseAca = releaseAcas.get(i);
            if (releaseAca.getChannel_id() == channelId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id -1 marks the all-channels choice, which checks the separate all view. Any other selection
     * unchecks it, and no selection leaves it as it is. The department argument is not read.
     */
    @Override
    protected void markSelected(Department department) {
        if (selectedDepartment == null) {
            return;
        }

        if (selectedDepartment.getId() == -1) {
            setAllDepartmentChecked(true);
            return;
        }
        setAllDepartmentChecked(false);
    }

    @Override
    public void onCategoriesLoaded(List<Department> categoryLists) {
        // The flag is cleared before the visibility check, so a result for a closed dialog still
        // releases the isLoading guard in the click handlers.
        loadingView.setLoading(false);
        if (!isShowing()) {
            return;
        }

        if (categoryLists == null || categoryLists.size() == 0) {
            return;
        }
        canLoadNext = false;

        categoryLists = filterByCategory(categoryLists);
        // This relies on selectedDepartment2 having been set by a click handler before the
        // categories were requested.
        selectedDepartment2.setChildren(categoryLists);
        bindDepartments(selectedDepartment2);
    }

    private boolean hasCategory(int categoryId) {
        for (int i = 0; i < releaseAcas.size(); i++) {
            AccountEntity.ReleaseAca releaseAca = releaseAcas.get(i);
            if (releaseAca.getCategory_id() == categoryId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(int position, View view) {
        if (canLoadNext) {
            Department channel = departmentAdapter.getItems().get(position);
            selectedDepartment2 = channel;
            if (loadingView.isLoading()) {
                return;
            }

            loadingView.setLoading(true);
            presenter.loadChannelCategories(channel.getId());
            return;
        }
        List<Department> departmentList = departmentAdapter.getItems();
        Department clickedDepartment = departmentList.get(position);
        // Tapping the selected item deselects it. Otherwise rootDepartment is replaced by
        // KitchenUtils.clearSelection's result before this item is marked.
        if (clickedDepartment.isSelected()) {
            clickedDepartment.setSelected(false);
        } else {
            rootDepartment = KitchenUtils.clearSelection(rootDepartment);
            clickedDepartment.setSelected(true);
        }

        departmentList.set(position, clickedDepartment);
        departmentAdapter.notifyDataSetChanged();

        // This runs on every category tap, including one that deselects, and passes the channel
        // with the tapped id.
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onSelected(selectedDepartment2, clickedDepartment.getId());
            ReleaseDepartmentFilterDialog.this.cancel();
        }
    }

    /**
     * Category loading is enabled only for a non-null node without a parent.
     */
    @Override
    public void onDepartmentChanged(Department department) {
        if (department != null && department.getParent() == null) {
            canLoadNext = true;
        } else {
            canLoadNext = false;
        }

        super.onDepartmentChanged(department);
    }

    /**
     * A tap at channel level requests categories, as onItemClick does; below that level the
     * children are filtered by category permission before the node is shown.
     */
    @Override
    public void onDepartmentClick(Department department) {
        if (canLoadNext) {
            selectedDepartment2 = department;
            if (loadingView.isLoading()) {
                return;
            }

            loadingView.setLoading(true);
            presenter.loadChannelCategories(department.getId());
            return;
        }
        List<Department> children = department.getChildren();
        children = filterByCategory(children);
        department.setChildren(children);
        showDepartment(department);
    }
}
