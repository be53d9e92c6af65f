/*
 * A bottom-sheet dialog that walks the release channel tree in two stages. Root channels are
 * loaded with parent id 0; tapping a channel loads its categories by that channel's id.
 * isRootLevel decides what a tap means. At root level a tap starts the category load and remembers
 * the channel in pendingDepartment; below it, a tap toggles a category, reports the channel id
 * with that category to the listener, and cancels. Breadcrumb taps and OrgViewHelper clicks feed
 * level changes back in, and views are bound in onCreate and unbound in onStop.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.adapter.DepartmentAdapter;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view2.OrgViewHelper;
import com.drabetro.reporter.view.AutoHorizontalScrollView;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.ScreenUtils;
import com.zt.player.CTUtils;

import java.util.ArrayList;
import java.util.List;

import common.recycler.adapter.ItemAdapter;
import ynurl.com.testrong.R;

public class ChannelSelectDialog extends Dialog implements ItemAdapter.OnItemClickListener, AutoHorizontalScrollView.OnItemClickListener, OrgViewHelper.OnDepartmentClickListener, ReleaseChannelPresent.ChannelCallback {
    protected AutoHorizontalScrollView organizationStructureView;
    protected RecyclerView recyclerView;
    /**
     * Root of the tree currently shown; selection clearing runs over the whole of it.
     */
    protected Department currentDepartment;
    /**
     * Channel whose categories were requested last. Loaded categories become its children, and its
     * id is reported to the listener.
     */
    protected Department pendingDepartment;
    /**
     * Set to true after root channels load and to false after categories load; onDepartmentChanged
     * also sets it from the breadcrumb level.
     */
    private boolean isRootLevel;
    protected DepartmentAdapter adapter;
    protected Context context;
    protected LoadingView loadingView;
    protected ReleaseChannelPresent presenter;
    protected Unbinder unbinder;
    protected OnChannelSelectedListener listener;
    protected View selectChannelLayout;

    public ChannelSelectDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    /**
     * 设置控件
     */
    protected void setupViews() {
        KitchenUtils.setShapeBackground(context, selectChannelLayout, 0, R.color.color_ffffff, R.color.color_ffffff, 6, 6, 0, 0, 0);

        // The presenter gets the application context; its callback is set separately and held
        // weakly.
        presenter = new ReleaseChannelPresent(context.getApplicationContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Registers with the OrgViewHelper singleton, so its clicks arrive in onDepartmentClick.
        OrgViewHelper.getInstance().setListener(this);
        adapter = new DepartmentAdapter(false);
        adapter.setFilterMode(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        organizationStructureView.setTextSize(13);
        // Breadcrumb taps go to onDepartmentChanged.
        organizationStructureView.setOnItemClickListener(this::onDepartmentChanged);
        //加载一级栏目
        loadRootChannels();
    }

    /**
     * 加载一级栏目
     */
    protected void loadRootChannels() {
        loadingView.showLoading();
        // The callback is set before each root load because onDetachedFromWindow clears it.
        presenter.setCallback(this);
        //传0是一级栏目
        presenter.loadChannels(0);
    }

    /**
     * 刷新组织层级
     * @param department
     */
    protected void showDepartment(Department department) {
        currentDepartment = prepareChildren(department);
        linkParents(currentDepartment);
        this.organizationStructureView.addDepartment(department);
        // The adapter gets a copy of the child list, so replacing items in the adapter does not
        // change the tree's own list.
        adapter.setData(new ArrayList(currentDepartment.getChildren()));
        adapter.notifyDataSetChanged();
    }

    /**
     * 展开组织层级
     * @param department
     */
    protected void expandDepartment(Department department) {
        // Unlike showDepartment, this links parents only one level down, and a department without
        // children leaves the adapter and breadcrumb unchanged.
        department.setParent();
        List<Department> children = department.getChildren();
        if (children == null || children.size() == 0) return;
        this.adapter.setData(children);
        this.organizationStructureView.addDepartment(department);
    }

    /**
     * 添加子目录数据
     * @param department
     * @return
     */
    protected Department prepareChildren(Department department) {
        List<Department> children = department.getChildren();
        if (children == null || children.size() == 0) return department;
        // At root level every child is flagged setCanLoadNext(true); the loop order does not
        // matter.
        if (isRootLevel) {
            //如果是一级分类，设置为有子分类
            for (int i = children.size() - 1; i >= 0; i--) {
                children.get(i).setCanLoadNext(true);
            }
        }
        department.setChildren(children); //设置子目录数据
        return department;
    }

    /**
     * 设置父级目录
     * @param department
     */
    protected void linkParents(Department department) {
        // Recurses only into children that have a non-empty child list.
        department.setParent();
        List<Department> children = department.getChildren();
        if (children == null) return;
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getChildren() != null && children.get(i).getChildren().size() > 0) {
                linkParents(children.get(i));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_channel);
        unbinder = ButterKnife.bind(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(context);
        // Height is the screen height minus the 68dp dimension and the status bar. For example, a
        // 1920px screen with the dimension at 204px and a 72px status bar gives a 1644px dialog.
        lp.height = ScreenUtils.getScreenHeight(context) - context.getResources().getDimensionPixelSize(R.dimen.DIMEN_68DP) - CTUtils.getStatusBarHeight(context);
        window.setAttributes(lp);
        setupViews();
    }


    /**
     * 清空callback
     */

    @Override
    public void onDetachedFromWindow() {
        // Once the dialog is detached, late presenter responses find no callback and are dropped.
        presenter.setCallback(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds when the dialog starts again after onStop has unbound and cleared the Unbinder.
        if (unbinder == null) unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 组织层级改变的回调
     * @param department
     */
    public void onDepartmentChanged(Department department) {
        if (department == null) {
            return;
        }
        // A breadcrumb level with no parent counts as root, so the next tap loads categories
        // instead of toggling a selection.
        if (department.getParent() == null) isRootLevel = true;
        else isRootLevel = false;
        List<Department> children = department.getChildren();
        adapter.setData(children);
    }

    /**
     * 加载目录分类数据的回调
     *
     * @param departments
     */
    @Override
    public void onCategoriesLoaded(List<Department> departments) {
        // Responses that arrive after the dialog is hidden are dropped. An empty result clears the
        // loading flag and leaves the current level on screen.
        if (!isShowing()) return;
        loadingView.setLoading(false);
        if (departments == null || departments.size() == 0) return;
        isRootLevel = false;
        // isRootLevel is cleared first, so showDepartment does not flag the loaded categories as
        // loadable.
        pendingDepartment.setChildren(departments);
        showDepartment(pendingDepartment);
    }

    /**
     * 子目录点击事件
     *
     * @param i
     * @param view
     */
    @Override
    public void onItemClick(int i, View view) {
        if (isRootLevel) {
            // pendingDepartment is the channel that the loaded categories attach to, and its id is
            // passed to the listener.
            // Only one category load may run at a time.
            if (loadingView.isLoading()) return;
            pendingDepartment = adapter.getItems().get(i);
            loadingView.setLoading(true);
            //加载二级分类数据
            presenter.loadChannelCategories(pendingDepartment.getId());
            return;
        }
        // Below root level a tap toggles the item. Selecting first clears any selection across the
        // whole tree, so at most one item is selected.
        List<Department> items = adapter.getItems();
        Department item = items.get(i);
        if (item.isSelected()) item.setSelected(false);
        else {
            //去除之前选中
            currentDepartment = KitchenUtils.clearSelection(currentDepartment);
            item.setSelected(true);
        }
        items.set(i, item);
        adapter.notifyDataSetChanged();
        // Fires only once a channel has been picked, and also when the tap deselected the item.
        // Example: a category tapped under channel id 12 gives onChannelSelected(12, item), and
        // then the dialog cancels.
        if (listener != null && pendingDepartment != null) {
            listener.onChannelSelected(pendingDepartment.getId(), item);
            cancel();
        }
    }

    /**
     * 分类点击事件的回调
     *
     * @param department
     */

    @Override
    public void onDepartmentClick(Department department) {
        // At root level this behaves like an item tap; below it, the clicked department is
        // expanded in place.
        if (isRootLevel) {
            if (loadingView.isLoading()) return;
            pendingDepartment = department;
            loadingView.setLoading(true);
            presenter.loadChannelCategories(department.getId());
        } else {
            //展开组织层级
            expandDepartment(department);
        }
    }

    public ChannelSelectDialog setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 加载一级栏目数据的回调
     *
     * @param list
     */
    @Override
    public void onChannelsLoaded(List<Department> list) {
        // The presenter passes null for both failures and empty lists; either way the no-data view
        // is shown.
        if (!isShowing()) return;
        //加载失败或无数据
        if (list == null || list.size() == 0) {
            loadingView.showNoData();
            return;
        }
        loadingView.hideView();
        isRootLevel = true;
        //添加一级栏目选择条
        Department release = new Department(0, context.getString(R.string.release_client));
        release.setChildren(list);

        showDepartment(release);
    }

    /**
     * The first argument receives pendingDepartment's id and the second the category item that was
     * tapped.
     */
    public interface OnChannelSelectedListener {
        /**
         * 栏目选择回调
         *
         * @param category
         * @param channel
         */
        void onChannelSelected(int category, Department channel);
    }
}
