/*
 * Abstract ListView adapter that shows a tree as indented rows. It flattens the data once into
 * allNodes with TreeUtils, shows only the visibleNodes subset, and rebuilds that subset after each
 * expand or collapse. Subclasses draw rows in bindItemView, and getView then indents each row by
 * its depth.
 */
package com.drabetro.reporter.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import ynurl.com.testrong.R;

public abstract class TreeAdapter<T> extends BaseAdapter {

	protected List<TreeNode> allNodes;
	protected List<TreeNode> visibleNodes;
	protected LayoutInflater inflater;
	protected Context context;
	private OnNodeClickListener listener;

	public interface OnNodeClickListener {
		void onNodeClick(TreeNode node, int position);
	}

	public abstract View bindItemView(TreeNode treeNode, int position, View convertView, ViewGroup parent);

	public TreeAdapter(ListView listView, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
		this.context = context;
		allNodes = TreeUtils.flattenTree(datas, defaultExpandLevel);
		visibleNodes = TreeUtils.filterDisplayNodes(allNodes);
		inflater = LayoutInflater.from(context);
		// Toggling runs before the listener is called. Toggling only adds or removes rows after
		// the clicked one, so visibleNodes.get(position) still returns the clicked node.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			toggleExpandedAt(position);
			if (listener != null) {
				listener.onNodeClick(visibleNodes.get(position), position);
			}

		});
	}

	@Override
	public int getCount() {
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeNode treeNode = visibleNodes.get(position);
		convertView = bindItemView(treeNode, position, convertView, parent);
		// Left padding is depth times this offset, so with a 30-pixel offset a depth-2 node gets
		// 60 pixels. The other padding sides are reset to 0.
		int textPadding = context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_30DP);
		convertView.setPadding(treeNode.getDepth() * textPadding, 0, 0, 0);
		return convertView;
	}

	public void setCheckedAt(int position, boolean selected) {
		// TreeUtils.findNodeById matches the value against node ids, searching children too. The
		// change then cascades down to descendants and up to ancestors.
		TreeUtils.setNodeCheckedById(visibleNodes, position, selected);
		notifyDataSetChanged();
	}

	public void toggleExpandedAt(int position) {
		TreeNode node = visibleNodes.get(position);
		// A leaf has no rows to show or hide.
		if (node == null || node.isLeaf()) {
			return;
		}
		node.setExpanded(!node.isExpanded());
		visibleNodes = TreeUtils.filterDisplayNodes(allNodes);
		notifyDataSetChanged();
	}

}
