/*
 * Presents a filter picker with two grids of checkable labels: categories parsed from JSON cached
 * in preferences under "category", and a fixed list of manuscript types. Tapping a label flips the
 * checked flag on its ChildrenBean, and that flag is the only record of the selection. Reset
 * clears every flag and redraws both grids. Confirm walks the checked items, expands each checked
 * category into its descendant ids and hands two comma-joined id strings to the SelectionListener.
 * The category grid stays empty when the cache is missing or cannot be parsed.
 */
package com.drabetro.reporter.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.ChildrenBean;
import com.drabetro.reporter.model.ColumnEntity;
import com.drabetro.reporter.view.NoScrollGridView1;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 类描述:筛选数据的弹窗
 */
public class FiltrateFragment extends BaseFragment {

    /**
     * Both grids use the same adapter class; categoryAdapter stays null when there is no parsable
     * category cache.
     */
    private CategoryAdapter categoryAdapter, typeAdapter;

    private SelectionListener listener;

    /**
     * Built up by collectIds during a confirm and reset to empty at the start of each confirm.
     */
    private String selectedIds;

    /**
     * Type ids are 1-based positions in the type_of_manuscript array: type 1 reads element 0 and
     * type 12 reads element 11, so the array needs at least twelve entries.
     */
    private String getTypeName(int type) {
        return hostActivity.getResources().getStringArray(R.array.type_of_manuscript)[type - 1];
    }

    public static FiltrateFragment newInstance() {
        return new FiltrateFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.filtrate_dialog;
    }

    /**
     * The type ids are not contiguous: 6, 7 and 9 are left out, so their names are never shown.
     */
    private List<ChildrenBean> createTypeList() {
        List<ChildrenBean> typeList = new ArrayList<>();
        typeList.add(new ChildrenBean(1, getTypeName(1)));
        typeList.add(new ChildrenBean(2, getTypeName(2)));
        typeList.add(new ChildrenBean(3, getTypeName(3)));
        typeList.add(new ChildrenBean(4, getTypeName(4)));
        typeList.add(new ChildrenBean(5, getTypeName(5)));
        typeList.add(new ChildrenBean(8, getTypeName(8)));
        typeList.add(new ChildrenBean(10, getTypeName(10)));
        typeList.add(new ChildrenBean(11, getTypeName(11)));
        typeList.add(new ChildrenBean(12, getTypeName(12)));
        return typeList;
    }

    @Override
    protected void initViews(View mContentView) {
        List<ChildrenBean> typeList = createTypeList();


        GridView categoryGl = (NoScrollGridView1) mContentView.findViewById(R.id.gl_category);
        GridView typeGl = (NoScrollGridView1) mContentView.findViewById(R.id.gl_type);
        mContentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_resetting).setOnClickListener(this);

        // Hides the grid's selector highlight on the category grid only; the type grid keeps its
        // default selector.
        categoryGl.setSelector(new ColorDrawable(Color.TRANSPARENT));

        String categoryCache = PrefsUtils.getString(getActivity(), "category");
        ColumnEntity columnEntity = null;
        // Any parse failure is swallowed and leaves columnEntity null, so the category grid gets
        // no adapter.
        try {
            if (!TextUtils.isEmpty(categoryCache)) {
                columnEntity = JsonUtils.parseObject(categoryCache, ColumnEntity.class);
            }
        } catch (Exception e) {

        }
        if (columnEntity != null) {
            List<ChildrenBean> categoryList = columnEntity.getData().getData();
            categoryAdapter = new CategoryAdapter(categoryList);
            categoryGl.setAdapter(categoryAdapter);
        }

        typeAdapter = new CategoryAdapter(typeList);
        typeGl.setAdapter(typeAdapter);

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // the category adapter only exists when cached categories could be parsed
        List<ChildrenBean> categoryList = categoryAdapter != null ? categoryAdapter.getItems() : new ArrayList<ChildrenBean>();
        List<ChildrenBean> typeList = typeAdapter.getItems();
        switch (v.getId()) {
            //重置
            case R.id.tv_resetting:
                // The adapters hold these same lists, so clearing the flags and notifying is
                // enough to redraw them unchecked; setItems hands back the same list.
                for (ChildrenBean childrenBean : categoryList) {
                    childrenBean.setChecked(false);
                }

                for (ChildrenBean childrenBean : typeList) {
                    childrenBean.setChecked(false);
                }

                if (categoryAdapter != null) {
                    categoryAdapter.setItems(categoryList);
                }
                typeAdapter.setItems(typeList);
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
                typeAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_confirm:
                String typeIds = "";
                selectedIds = "";
                // Each checked category contributes its own id followed by all its descendant ids.
                // Each checked type contributes only its own id. Every id is followed by a comma,
                // so a non-empty result ends with one.
                List<ChildrenBean> checkedList = new ArrayList<>();
                for (ChildrenBean childrenBean : categoryList) {
                    if (childrenBean.isChecked()) {
                        checkedList.add(childrenBean);
                    }
                }
                if (checkedList.size() > 0) {
                    for (ChildrenBean childrenBean : checkedList) {
                        collectIds(childrenBean);
                    }
                }

                for (ChildrenBean childrenBean : typeList) {
                    if (childrenBean.isChecked()) {
                        typeIds = typeIds + childrenBean.getId() + ",";
                    }
                }
                if (listener != null) {
                    // The first argument is the type id string and the second is the category id
                    // string.
                    listener.onSelectionConfirmed(typeIds, selectedIds);
                }
                break;
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelectionConfirmed(String selectedIds, String childrenIds);
    }

    /**
     * Works depth-first: it appends this node's id, appends each leaf child's id directly, and
     * recurses into children that have children of their own. For example, category 7 with a leaf
     * child 8 and a child 9 holding leaf 10 yields "7,8,9,10,". getChildren must return a list at
     * every level reached.
     */
    public void collectIds(ChildrenBean childrenBean) {
        selectedIds = selectedIds + childrenBean.getId() + ",";
        if (childrenBean.getChildren().size() > 0) {
            for (ChildrenBean item : childrenBean.getChildren()) {
                if (item.getChildren().size() > 0) {
                    collectIds(item);
                } else {
                    selectedIds = selectedIds + item.getId() + ",";
                }
            }
        }
    }

    /**
     * Renders the ChildrenBean list as toggle labels. The beans carry the checked state, so a
     * reused view only needs its label refreshed from the bean.
     */
    class CategoryAdapter extends BaseAdapter {
        private List<ChildrenBean> items;

        public CategoryAdapter(List<ChildrenBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        public List<ChildrenBean> getItems() {
            return items;
        }

        public void setItems(List<ChildrenBean> items) {
            this.items = items;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder mHolder;
            if (view == null) {
                mHolder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.item_filtrate_categryo, null);
                mHolder.label = (TextView) view.findViewById(R.id.tv);
                // Captures the inflated text size in pixels once, so a recycled label that was
                // shrunk for a long name can be restored exactly.
                mHolder.defaultTextSize = mHolder.label.getTextSize();
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
            final ChildrenBean infoBean = items.get(position);
            // Names longer than five characters drop to 10 in scaled pixels, the default unit of
            // setTextSize. Shorter names return to the captured size in raw pixels, because
            // getTextSize returned pixels.
            if (infoBean.getName().length() > 5) {
                mHolder.label.setTextSize(10);
            } else {
                mHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHolder.defaultTextSize);
            }
            mHolder.label.setText(infoBean.getName());
            if (infoBean.isChecked()) {
                mHolder.label.setSelected(true);
            } else {
                mHolder.label.setSelected(false);
            }
            updateItemStyle(mHolder.label, infoBean.isChecked());
            final ViewHolder finalMHolder = mHolder;
            // A new listener is set on each bind so it captures the bean at this position. It
            // flips the label's selected state and the bean's checked flag together, then restyles
            // the label.
            mHolder.label.setOnClickListener(view1 -> {
                if (finalMHolder.label.isSelected()) {
                    finalMHolder.label.setSelected(false);
                    infoBean.setChecked(false);
                } else {
                    finalMHolder.label.setSelected(true);
                    infoBean.setChecked(true);
                }
                updateItemStyle(finalMHolder.label, infoBean.isChecked());
            });
            return view;
        }
    }

    class ViewHolder {
        TextView label;
        float defaultTextSize;
    }


    /**
     * Picks one of two colour resource pairs for the label background depending on the checked
     * flag; KitchenUtils draws the shape itself.
     */
    private void updateItemStyle(View v, boolean flag) {
        if (flag) {

            KitchenUtils.setShapeBackground(this.hostActivity, v, 1, R.color.color_4d45a1ff, R.color.color_4d45a1ff, 16);
        } else {
            KitchenUtils.setShapeBackground(this.hostActivity, v, 1, R.color.color_f5f5f5, R.color.color_f5f5f5, 16);
        }
    }
}
