/*
 * Node of the organization tree, also used for person entries. KitchenSingleSelectActivity treats
 * entries with type "user" as people and reads their nickname. children holds the sub-nodes, and
 * parent links are filled in one level at a time by setParent(). The selection flags isSelected
 * and isAllSelect are changed in place by the picker activities, so every list holding the same
 * object sees the change.
 */
package com.drabetro.cloud.kitchen.contacts.entity;

import com.drabetro.ctmediacloud.base.BaseViewDataEntity;

import java.util.List;

public class Department extends BaseViewDataEntity {
    private String avatar;
    /**
     * May be null for leaves; callers check for null before walking.
     */
    private List<Department> children;
    private String icon;
    private int id;
    private int member_num;
    private String name;
    private String nickname;
    /**
     * Set only by the two setParent methods, never by a constructor; parent_id is a separate
     * numeric field.
     */
    private Department parent;
    private int parent_id;
    private List<Role> role;
    private int role_id;
    private String type;
    /**
     * Per-node flags: isSelected marks this entry, and isAllSelect records the select-all state of
     * this department's children.
     */
    private boolean isSelected;
    /**
     * Set through the Department(boolean) constructor or setGap.
     */
    private boolean isGap;
    private boolean isAllSelect;
    private boolean canChecked;
    private boolean canLoadNext;
    public String getAvatar() {
        return avatar;
    }

    public List<Department> getChildren() {
        return children;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getMember_num() {
        return member_num;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public Department getParent() {
        return parent;
    }

    public int getParent_id() {
        return parent_id;
    }

    public List<Role> getRole() {
        return role;
    }

    public int getRole_id() {
        return role_id;
    }

    public String getType() {
        return type;
    }

    public boolean isAllSelect() {
        return isAllSelect;
    }

    public boolean isCanChecked() {
        return canChecked;
    }

    public boolean isCanLoadNext() {
        return canLoadNext;
    }

    public boolean isGap() {
        return isGap;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAllSelect(boolean allSelect) {
        isAllSelect = allSelect;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCanChecked(boolean canChecked) {
        this.canChecked = canChecked;
    }

    public void setCanLoadNext(boolean canLoadNext) {
        this.canLoadNext = canLoadNext;
    }

    public void setChildren(List<Department> children) {
        this.children = children;
    }

    public void setGap(boolean gap) {
        isGap = gap;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParent(Department parent) {
        this.parent = parent;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setRole(List<Role> role) {
        this.role = role;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }
    public Department(int id, String name){
        this.id = id;
        this.name = name;
    }
    /**
     * Links one level only. For a root whose two children have children of their own, only the two
     * children get parent = root. Null or empty children lists do nothing.
     */
    public void setParent(){
        if(this.children!=null&&this.children.size()>0){
            for(int i=0;i<children.size();i++){
                children.get(i).setParent(this);
            }
        }
    }
    public Department(){

    }
    public Department(boolean isGap){
        this.isGap = isGap;
    }

    /**
     * The count goes into member_num.
     */
    public Department(String name, int count) {
        this.name = name;
        this.member_num = count;
    }

    /**
     * The value is stored in icon as given.
     */
    public Department(String name, String drawableId) {
        this.name = name;
        this.icon = drawableId;
    }

}
