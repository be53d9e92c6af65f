/*
 * Binds each tree node of a checkable dialog list to a recycled row with an icon, a title and a
 * checkbox, on top of TreeAdapter, which supplies the inflater and the node for each position.
 * bindItemView fills the row from the node's marked flag, sort index, title and selected flag. It
 * also installs a click handler that flips the node's selection and reports the change through an
 * optional OnItemSelectListener. Selection state lives on the TreeNode objects, so it survives row
 * recycling, and every bind resets the checkbox from it.
 */
package com.drabetro.reporter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.ViewUtils;
import com.drabetro.reporter.tree.TreeAdapter;
import com.drabetro.reporter.tree.TreeNode;

import java.util.List;

import ynurl.com.testrong.R;

public class DialogListAdapter<T> extends TreeAdapter<T> {


    /**
     * Callback for checkbox toggles; despite the parameter name, both methods receive the toggled
     * node's id, not its list position.
     */
    public interface OnItemSelectListener {
        public void onItemSelected(int position);

        public void onItemDeselected(int position);
    }

    /**
     * Optional; while null, a toggle only updates the node and the checkbox.
     */
    private OnItemSelectListener listener2;

    public void setSelectListener(OnItemSelectListener listener) {
        this.listener2 = listener;
    }


    /**
     * Passes everything straight to TreeAdapter; the checked exceptions declared here come from
     * that constructor.
     */
    public DialogListAdapter(ListView mTree, Context context,
                                  List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);

    }

    @Override
    public View bindItemView(final TreeNode node, int position, View convertView, ViewGroup parent) {
        final ItemViewHolder viewHolder;

        // A new row is inflated and its views are looked up once and cached in the tag; a recycled
        // row reuses the cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_list_item, parent,
                    false);
            viewHolder = new ItemViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            viewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.check);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Marked nodes collapse the icon entirely; unmarked nodes with sort index -1 keep the
        // icon's space but hide it, so labels stay aligned; any other sort index is used directly
        // as a drawable resource id.
        if (node.isMarked()) {
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            if (node.getSortIndex() == -1) {
                viewHolder.icon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(node.getSortIndex());
            }
        }


        viewHolder.label.setText(node.getTitle());

        // Must be set on every bind, since a recycled checkbox may still show the state of the
        // node it last displayed.
        if (node.isSelected()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        View parentView= (View) viewHolder.checkBox.getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {

            }
        });
        // Passes 20 for each of the four sides to ViewUtils.expandTouchArea, and does so on every
        // bind.
        ViewUtils.expandTouchArea(viewHolder.checkBox,20,20,20,20);

        final ItemViewHolder finalViewHolder = viewHolder;
        // A new listener replaces the old one on each bind, so a recycled checkbox always acts on
        // the node currently bound to it.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The node's own flag, not the checkbox, decides the direction; node and checkbox
                // are updated before the listener runs, so a callback sees the new state.
                if (node.isSelected()) {
                    node.setSelected(false);
                    finalViewHolder.checkBox.setChecked(false);
                    if (listener2 != null) {
                        listener2.onItemDeselected(node.getId());
                    }

                } else {
                    node.setSelected(true);
                    finalViewHolder.checkBox.setChecked(true);
                    if (listener2 != null) {
                        listener2.onItemSelected(node.getId());
                    }
                }
            }
        });

        return convertView;
    }

    private final class ItemViewHolder {
        ImageView icon;
        TextView label;
        CheckBox checkBox;
    }
}
