/*
 * Represents one tree node with id, name, initials, pinyin, sort, a list of child nodes of the
 * same type, and three flags for expanded, checked and edit. Fields carry the tree package's
 * annotations for node id, label, expanded, selected and parent id. The parent id is held twice,
 * in parent_id and parentid, and setParent_id and getParentid reconcile the two.
 */
package com.drabetro.reporter.model;

import com.drabetro.reporter.tree.Expanded;
import com.drabetro.reporter.tree.NodeId;
import com.drabetro.reporter.tree.Selected;
import com.drabetro.reporter.tree.Label;
import com.drabetro.reporter.tree.ParentId;

import java.io.Serializable;
import java.util.List;

public class ChildrenBean implements Serializable {
    @NodeId
    private int id;
    private int parent_id;
    @Label
    private String name;
    private String initials;
    private String pinyin;
    private int sort;
    @Expanded
    private boolean isExpand;
    @Selected
    private boolean isChecked;
    private boolean isEdit;
    @ParentId
    private int parentid;
    /**
     * Null until setChildren; getChildren returns this same list, so edits through it change this
     * node's subtree.
     */
    private List<ChildrenBean> children;

    public ChildrenBean() {
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public int getId() {
        return id;
    }

    public String getInitials() {
        return initials;
    }

    public String getName() {
        return name;
    }

    /**
     * Prefers parentid and falls back to parent_id only when parentid is 0 or negative. For
     * example, parentid 0 with parent_id 7 gives 7, while parentid 3 with parent_id 7 gives 3.
     */
    public int getParentid() {
        return parentid <= 0 ? parent_id : parentid;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getSort() {
        return sort;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Also copies the value into parentid so the annotated field matches; a later setParentid call
     * can still make the two differ.
     */
    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
        this.parentid = parent_id;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Leaves both parent ids at 0, so getParentid returns 0 until one is set; children stays null
     * and all flags false.
     */
    public ChildrenBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
