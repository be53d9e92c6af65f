/*
 * Category picker dialog that mirrors the checked categories as removable chips in a
 * MultipleTextViewDeleted. Checking or unchecking updates the category model and the adapter, then
 * redraws the chips from selectedItems. selectedView shows only while something is selected, and
 * tapping a chip unchecks its category.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.drabetro.reporter.model.ChildrenBean;
import com.drabetro.reporter.view.CategoryDialog;

import java.util.List;

import ynurl.com.testrong.R;

public class ManuscriptCategoryDialog extends CategoryDialog implements MultipleTextView.ItemClickListener {

    private View selectedView;
    private MultipleTextViewDeleted multipleTextView;

    public ManuscriptCategoryDialog(Context context, List<ChildrenBean> defData) {
        super(context, defData);
    }

    private void updateSelectedView() {
        selectedView.setVisibility(selectedItems == null || selectedItems.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onItemChecked(int position) {
        ChildrenBean itemData = findById(allItems, position);
        if (itemData == null) {
            return;
        }
        // The model is updated first, then the list row, then the chip strip, which reads
        // selectedItems.
        setCheckedRecursive(itemData,true);
        if (adapter != null) {
            adapter.setCheckedAt(position,true);
        }
        multipleTextView.setData(selectedItems);
        updateSelectedView();
    }

    @Override
    protected void onItemUnchecked(int position) {
        ChildrenBean itemData = findById(allItems, position);
        if (itemData == null) {
            return;
        }
        setCheckedRecursive(itemData,false);
        if (adapter != null) {
            adapter.setCheckedAt(position,false);
        }
        // setData ignores an empty list and keeps its previous chips; updateSelectedView then
        // hides selectedView because nothing is selected.
        multipleTextView.setData(selectedItems);
        updateSelectedView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedView = findViewById(R.id.selected_view);
        multipleTextView = (MultipleTextViewDeleted) findViewById(R.id.multiple_text_view);
        multipleTextView.setOnItemClickListener(this);
        // Must precede setData, since the close icon is added to chip text only when chips are
        // built.
        multipleTextView.setDeleted(true);
        multipleTextView.setData(selectedItems);
        updateSelectedView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.manuscript_select_category_dialog;
    }

    @Override
    public void onItemClick(ChildrenBean bean) {
        // The chip hands back the bean, and its id is what onItemUnchecked looks up through
        // findById.
        onItemUnchecked(bean.getId());
    }


}
