/*
 * Turns a list of objects with annotated fields into TreeNode trees and keeps selection consistent
 * across them. flattenTree reads each object by reflection in buildNodes, links parents and
 * children by id, then walks each root depth-first into one list, expanding nodes up to a given
 * level. filterDisplayNodes picks the rows to show from that list. Selection changes go down
 * through setCheckedRecursive and back up through updateParentChecked.
 */
package com.drabetro.reporter.tree;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class TreeUtils {
	public static void setNodeCheckedById(List<TreeNode> dataSource, int id, boolean selected) {
		TreeNode node = findNodeById(dataSource, id);
		setCheckedRecursive(node, selected);
		updateParentChecked(node, selected);
	}

	/**
	 * A parent becomes selected only when every child is in the given state and that state is
	 * true; any mismatch clears it, and the result passes on up to each ancestor. Example: with
	 * child A selected and B not, selecting B makes both match, so the parent becomes selected.
	 */
	public static void updateParentChecked(TreeNode node, boolean selected) {
		if (node == null || node.getParent() == null) {
			return;
		}

		TreeNode parent = node.getParent();
		for (int i = 0; i < parent.getChildren().size(); i++) {
			TreeNode child = parent.getChildren().get(i);
			if (child.isSelected() != selected) {
				parent.setSelected(false);
				updateParentChecked(parent, parent.isSelected());
				return;
			}
		}
		parent.setSelected(selected);
		updateParentChecked(parent, parent.isSelected());
	}

	private static List<TreeNode> collectRoots(List<TreeNode> dataSource) {
		List<TreeNode> rootNodes = new ArrayList<TreeNode>();
		for (TreeNode n : dataSource) {
			// A node whose parentId matched no other id, including the default -1, has no parent
			// link and so counts as a root.
			if (n.isRoot()) {
				rootNodes.add(n);
			}
		}
		return rootNodes;
	}

	public static void setCheckedRecursive(TreeNode item, boolean selected) {
		if (item == null) {
			return;
		}
		item.setSelected(selected);
		if (item.getChildren() == null || item.getChildren().size() == 0) {
			return;
		}
		for (TreeNode n : item.getChildren()) {
			setCheckedRecursive(n, selected);
		}
	}
	
	/**
	 * Checks each list item and then its subtree depth-first, returning the first id match or
	 * null.
	 */
	public static TreeNode findNodeById(List<TreeNode> nodes, int id) {
		for (TreeNode n : nodes) {
			if (n.getId() == id) {
				return n;
			} else if (n.getChildren() != null && n.getChildren().size() > 0) {
				TreeNode node = findNodeById(n.getChildren(), id);
				if (node != null) {
					return node;
				}
			}
		}

		return null;
	}

	public static <T> List<TreeNode> flattenTree(List<T> fullList, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
		List<TreeNode> dataSource = new ArrayList<TreeNode>();
		List<TreeNode> rootNodes = collectRoots(buildNodes(fullList));

		for (TreeNode treeNode : rootNodes) {
			// Roots keep their input order, and each is followed by its whole subtree, which gives
			// a pre-order listing.
			collectNodes(dataSource, treeNode, defaultExpandLevel, 1);
		}

		return dataSource;
	}
	
	private static <T> List<TreeNode> buildNodes(List<T> fullList) throws IllegalArgumentException, IllegalAccessException {
		List<TreeNode> conert = new ArrayList<TreeNode>();
		
		for (int i = 0; i < fullList.size(); i++) {
			T object = fullList.get(i);
			int id = -1;
			int parentId = -1;
			boolean checked = false;
			boolean expanded = false;
			String title = null;
			// getDeclaredFields skips inherited fields, so annotated fields must be declared on
			// the object's own class. Values with no annotated field stay at -1, false or null.
			Field[] fields = object.getClass().getDeclaredFields();
			for (Field field : fields) {
				if (null != field.getAnnotation(NodeId.class)) {
					field.setAccessible(true);
					// getInt throws IllegalArgumentException unless the field is an int or a
					// narrower integral or char type.
					id = field.getInt(object);
				}
				if (null != field.getAnnotation(ParentId.class)) {
					field.setAccessible(true);
					parentId = field.getInt(object);
				}
				if (null != field.getAnnotation(Label.class)) {
					field.setAccessible(true);
					title = (String) field.get(object);
				}
				if (null != field.getAnnotation(Selected.class)) {
					field.setAccessible(true);
					// Unboxing a null Boolean here throws NullPointerException.
					checked = (Boolean) field.get(object);
				}
				if (null != field.getAnnotation(Expanded.class)) {
					field.setAccessible(true);
					expanded = (Boolean) field.get(object);
				}
			}
			TreeNode node = new TreeNode(id, parentId, title, checked, expanded);
			conert.add(node);
		}
		
		//inflate the relation
		for (int i = 0; i < conert.size(); i++) {
			TreeNode n = conert.get(i);
			// Each pair is compared once in both directions, so a parent may come before or after
			// its child in the input. Children end up in input order.
			for (int j = i + 1; j < conert.size(); j++) {
				TreeNode m = conert.get(j);
				if (m.getParentId() == n.getId()) {
					n.getChildren().add(m);
					m.setParent(n);
				} else if (m.getId() == n.getParentId()) {
					m.getChildren().add(n);
					n.setParent(m);
				}
			}
		}
		
		// set checked cascade
		for (TreeNode n : conert) {
			// This runs after linking, so icons and parent selection see the complete child lists.
			updateIcon(n);
			updateParentChecked(n, n.isSelected());
		}
		
		return conert;
	}

	public static List<TreeNode> filterDisplayNodes(List<TreeNode> allNodes) {
		boolean isLeaf = false;
		List<TreeNode> visibleNodes = new ArrayList<TreeNode>();
		for (TreeNode n : allNodes) {
			// 判断父节点是否展开，不展开则不过来，点击父节点删除拥有此父节点的子节点
			if (n.isRoot() || n.isParentExpanded()) {
				// The flag becomes true once any shown node has children; if none has, every shown
				// node is marked.
				if (n.getChildren() != null && n.getChildren().size() != 0) {
					isLeaf = true;
				}
				updateIcon(n);
				visibleNodes.add(n);
			}
		}
		
		if (!isLeaf) {
			for (int i = 0; i < visibleNodes.size(); i++) {
				visibleNodes.get(i).setMarked(true);
			}
		}
		
		return visibleNodes;
	}
	
	private static void collectNodes(List<TreeNode> result, TreeNode treeNode, int defaultExpandLevel, int currentLevel) {
		result.add(treeNode);
		// Roots are level 1, so a defaultExpandLevel of 1 expands only roots and 0 expands none.
		// Deeper nodes keep the expanded value read from their field.
		if (defaultExpandLevel >= currentLevel) {
			treeNode.setExpanded(true);
		}

		if (treeNode.isLeaf()) {
			return;
		}
		for (int i = 0; i < treeNode.getChildren().size(); i++) {
			collectNodes(result, treeNode.getChildren().get(i), defaultExpandLevel, currentLevel + 1);
		}
	}
	
	private static void updateIcon(TreeNode node) {
		// Expanded parents get the jian drawable, collapsed parents the add drawable, and leaves
		// -1.
		if (node.getChildren().size() > 0 && node.isExpanded()) {
			node.setSortIndex(R.drawable.dialog_icon_jian);
		} else if (node.getChildren().size() > 0 && !node.isExpanded()) {
			node.setSortIndex(R.drawable.dialog_icon_add);
		} else {
			node.setSortIndex(-1);
		}
	}
}
