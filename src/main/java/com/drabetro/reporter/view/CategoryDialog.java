/*
 * Shows a bottom-anchored, multi-select tree of categories and reports the selection through
 * SelectionListener. onCreate first flattens the caller's tree into allItems and seeds
 * selectedItems from nodes already checked. Only after that does it build the adapter over the
 * flat list. Adapter select and deselect events come back as ids. These are looked up anywhere in
 * the tree and cascade the checked state down to the leaves, keeping selectedItems in step. Cancel
 * reports and dismisses; confirm hands selectedItems to the listener.
 */
package com.drabetro.reporter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.drabetro.reporter.adapter.DialogListAdapter;
import com.drabetro.reporter.model.ChildrenBean;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class CategoryDialog extends Dialog implements View.OnClickListener {

    public interface SelectionListener {
        /**
         * Callback when the user clicks confirm button to choose several categories
         * @param items List<ChildrenBean>
         */
        void onConfirm(List<ChildrenBean> items);

        /**
         * Calback when the user clicks cancel button to dismiss dialog
         */
        void onCancel();
    }


    /**
     * Root nodes as passed in. Their children stay nested here; the flat view of the tree is in
     * allItems.
     */
    protected List<ChildrenBean> items;
    protected List<ChildrenBean> allItems = new ArrayList<>();//包含父节点以及父节点的全部子节点
    protected List<ChildrenBean> selectedItems = new ArrayList<>();//包含用户所选的选项
    protected Context context;
    protected ListView listView;
    protected SelectionListener listener;
    protected DialogListAdapter<ChildrenBean> adapter;

    public CategoryDialog(Context context, List<ChildrenBean> items) {
        super(context, R.style.CategoryDialogStyle);
        this.items = items;
        this.context = context;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Needs listView and allItems to be ready first, which is why onCreate calls it last.
     */
    protected void initList() {
        try {
            adapter = new DialogListAdapter<>(listView, context, allItems, 0xA);
            listView.setAdapter(adapter);
            adapter.setSelectListener(new DialogListAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelected(int id) {
                    onItemChecked(id);
                }

                @Override
                public void onItemDeselected(int id) {
                    onItemUnchecked(id);
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            // Unlike cancel, confirm does not dismiss; the dialog stays open after the listener is
            // called. The listener receives the live selectedItems list itself.
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onConfirm(selectedItems);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Subclasses can supply another layout by overriding getLayoutId. That layout must still
        // hold listView, root_view, tv_cancel and tv_confirm, because onCreate looks all of them
        // up.
        setContentView(getLayoutId());
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        // Height is the display height minus DIMEN_86DP, leaving that strip uncovered above the
        // sheet. The same size is then forced onto root_view.
        params.height = display.getHeight() - getContext().getResources().getDimensionPixelOffset(R.dimen.DIMEN_86DP);
        getWindow().setAttributes(params);
        // Has to run before initList, because the adapter is built over allItems.
        collectItems(items);
        listView = (ListView) findViewById(R.id.listView);
        View root = findViewById(R.id.root_view);
        ViewGroup.LayoutParams rootLayoutParams = root.getLayoutParams();
        // A freshly inflated root may have no layout params yet. In that case new ones are created
        // with the window size, and that size is then written in either way.
        if (rootLayoutParams == null) {
            rootLayoutParams = new ViewGroup.LayoutParams(params.width, params.height);
        }
        rootLayoutParams.height = params.height;
        rootLayoutParams.width = params.width;
        root.setLayoutParams(rootLayoutParams);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        initList();
    }

    protected int getLayoutId() {
        return R.layout.category_dialog;
    }

    /**
     * Walks the tree depth-first, parent before children, appending every node to allItems. Any
     * checked node, parent or leaf, is added to selectedItems. Example: A(checked) with children
     * B, C(checked) gives allItems [A, B, C] and selectedItems [A, C].
     */
    protected void collectItems(List<ChildrenBean> list) {
        for (ChildrenBean item : list) {
            allItems.add(item);
            if (item.isChecked()) {
                selectedItems.add(item);
            }
            if (item.getChildren() != null && item.getChildren().size() > 0) {
                collectItems(item.getChildren());
            }
        }
    }

    /**
     * Clears the whole subtree and then the node itself. Both the node and its leaves leave
     * selectedItems, so unchecking a parent drops every selected leaf below it.
     */
    protected void onItemUnchecked(int id) {
        ChildrenBean item = findById(allItems, id);
        if (item == null) {
            return;
        }
        //set their child node uncheck
        setCheckedRecursive(item, false);
        //remove from selection list
        item.setChecked(false);
        selectedItems.remove(item);
        if (adapter != null) {
            adapter.setCheckedAt(id, false);
        }
    }

    /**
     * Unlike unchecking, this does not set the node's own flag and does not add a parent node to
     * selectedItems. Only the leaves under it are added. A leaf, though, is checked and added by
     * setCheckedRecursive.
     */
    protected void onItemChecked(int id) {
        ChildrenBean item = findById(allItems, id);
        if (item == null) {
            return;
        }
        //set their child node checked
        setCheckedRecursive(item, true);
        if (adapter != null) {
            adapter.setCheckedAt(id, true);
        }
    }

    /**
     * Only leaves are added to or removed from selectedItems, with a contains check so a leaf is
     * never listed twice. An inner node only gets its children's flags set before recursing.
     * Example: checking A with children B (leaf) and C (with leaf D) flags B, C and D and adds B
     * and D.
     */
    protected void setCheckedRecursive(ChildrenBean parent, boolean checked) {
        if (parent.getChildren() == null || parent.getChildren().size() <= 0) {
            parent.setChecked(checked);
            if(checked){
                if(!selectedItems.contains(parent)){
                    selectedItems.add(parent);
                }
            }else {
                if(selectedItems.contains(parent)){
                    selectedItems.remove(parent);
                }
            }
            return;
        }
        for (ChildrenBean children : parent.getChildren()) {
            children.setChecked(checked);
            setCheckedRecursive(children, checked);
        }
    }

    /**
     * Depth-first search that returns the first node whose id matches, so a duplicate id deeper in
     * the tree is never reached. It returns null when nothing matches, and both callers then do
     * nothing.
     */
    protected ChildrenBean findById(List<ChildrenBean> children, int id) {
        for (ChildrenBean node : children) {
            if (node.getId() == id) {
                return node;
            }
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                ChildrenBean ret = findById(node.getChildren(), id);
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }


}
