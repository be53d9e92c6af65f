/*
 * Tree node holding an id, a parentId, a title, and selection and expansion flags. It also has a
 * parent link and a live child list, which TreeUtils.buildNodes fills by matching ids. Depth, leaf
 * status and root status are worked out from these links rather than stored.
 */
package com.drabetro.reporter.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
	/**
	 * node id
	 */
	private int id;

	/**
	 * id of the parent node
	 */
	private int parentId = 0;

	/**
	 * text displayed
	 */
	private String title;

	/**
	 * node expanded or not
	 */
	private boolean expanded = false;

	/**
	 * icon index：add or jian
	 */
	private int sortIndex;

	/**
	 * if this node checked
	 */
	private boolean selected;

	/**
	 * TreeUtils.filterDisplayNodes sets this to true when no visible node has children.
	 */
	private boolean marked;

	/**
	 * child nodes
	 */
	private List<TreeNode> children = new ArrayList<TreeNode>();

	/**
	 * parent node
	 */
	private TreeNode parent;
	
	public TreeNode(int id, int parentId, String title, boolean selected, boolean expanded) {
		super();
		this.id = id;
		this.parentId = parentId;
		this.title = title;
		this.selected = selected;
		this.expanded = expanded;
	}
	
	public TreeNode(){}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public int getDepth() {
		// Counts parent links up to the root: a root is 0, its child 1, a grandchild 2.
		return parent == null ? 0 : parent.getDepth() + 1;
	}

	public String getTitle() {
		return title;
	}

	public TreeNode getParent() {
		return parent;
	}

	public int getParentId() {
		return parentId;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isMarked() {
		return marked;
	}

	public boolean isLeaf() {
		// Leaf status comes from the child list, so a node with no linked children is a leaf
		// whatever its parentId.
		return children.size() == 0;
	}

	public boolean isParentExpanded() {
		// Returns false for roots, so callers that show roots must also check isRoot, as
		// TreeUtils.filterDisplayNodes does.
		if (parent == null) {
			return false;
		}
		return parent.isExpanded();
	}

	public boolean isRoot() {
		return parent == null;
	}
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		// Collapsing recurses through all descendants, so re-expanding a node shows only its
		// direct children. Expanding does not cascade.
		if (!expanded) { //close father
			for (TreeNode n : children) {
				n.setExpanded(false);
			}
		}
	}

	public int getId() {
		return id;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

}
