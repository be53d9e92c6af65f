/*
 * Holds one contact's profile as a mutable bean. Identity comes from customid, which equals and
 * hashCode use, while ordering comes from the int id, which compareTo uses. setId keeps the two in
 * step by writing the decimal text of id into customid, so objects filled through setId compare
 * and sort on the same key. The three-argument String constructor sets customid directly and
 * leaves id at 0, so such objects are told apart by customid but all sort as id 0. The select flag
 * is view state carried beside the profile data.
 */
package com.drabetro.reporter.model;

import android.net.Uri;
import android.text.TextUtils;

import com.drabetro.cloud.kitchen.contacts.entity.Role;

import java.io.Serializable;
import java.util.List;

public class Friend implements Serializable, Comparable<Friend> {

    private String customid;//用户ID
    private String nickname;//用户名称
    private String avatar;//用户头像

    private Uri portraitUri;
    private String displayName;
    private String status;
    private Long timestamp;
    private String region;
    private String phoneNumber;
    private String nameSpelling;
    private String displayNameSpelling;
    private String letters;
    private String name;

    private String userkey;
    private String contact;
    private String weixin;
    private int id;
    private String email;
    private String mobile;
    private String state;
    private String regtime;
    private String regip;
    private String lastloginip;
    private String lastlogintime;
    /**
     * setRole stores the list reference it is given, so changes the caller makes to that list
     * later show up through getRole.
     */
    private List<Role> role;

    /**
     * Starts false and changes only through setSelect; it plays no part in equals, hashCode or
     * compareTo.
     */
    private boolean select ;

    public Friend() {
    }

    /**
     * Equality is decided by customid alone, compared against the other object's getCustomid; id,
     * names and every other field are ignored. When this object's customid is null the result is
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null) {
            Friend friend = (Friend) obj;
            if (customid != null && customid.equals(friend.getCustomid())) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * Agrees with equals: equal customid strings give equal hashes, and a null customid hashes to
     * 0, so hashed collections group friends by customid.
     */
    @Override
    public int hashCode() {
        return customid != null ? customid.hashCode() : 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContact() {
        return contact;
    }

    public String getCustomid() {
        return customid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameSpelling() {
        return displayNameSpelling;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getLastloginip() {
        return lastloginip;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public String getLetters() {
        return letters;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public String getRegion() {
        return region;
    }

    public String getRegip() {
        return regip;
    }

    public String getRegtime() {
        return regtime;
    }

    public List<Role> getRole() {
        return role;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getUserkey() {
        return userkey;
    }

    public String getWeixin() {
        return weixin;
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so this returns false in both cases and true
     * for any other text, including " ".
     */
    public boolean isExitsDisplayName() {
        return !TextUtils.isEmpty(displayName);
    }

    public boolean isSelect() {
        return select;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNameSpelling(String displayNameSpelling) {
        this.displayNameSpelling = displayNameSpelling;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Also overwrites customid with the decimal form of id, e.g. setId(42) makes customid "42". A
     * later setCustomid call can make the two disagree, after which equals and compareTo follow
     * different keys.
     */
    public void setId(int id) {
        this.id = id;
        customid = id + "";
    }

    public void setLastloginip(String lastloginip) {
        this.lastloginip = lastloginip;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPortraitUri(Uri portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegip(String regip) {
        this.regip = regip;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public void setRole(List<Role> role) {
        this.role = role;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public Friend(String name, String portraitUri, Uri uri) {

    }

    /**
     * Assigns displayName, region, phoneNumber, status, timestamp, both spelling fields and
     * letters. customid stays null, so equals returns false for the new object until setCustomid
     * or setId gives it one.
     */
    public Friend(String name, String portraitUri, Uri uri, String displayName, String region, String phoneNumber, String status, Long timestamp, String nameSpelling, String displayNameSpelling, String letters) {
        this.displayName = displayName;
        this.region = region;
        this.phoneNumber = phoneNumber;
        this.status = status;
        this.timestamp = timestamp;
        this.nameSpelling = nameSpelling;
        this.displayNameSpelling = displayNameSpelling;
        this.letters = letters;
    }

    /**
     * Same as the constructor above except that letters is not assigned and stays null.
     */
    public Friend(String name, String portraitUri, Uri uri, String displayName, String region, String phoneNumber, String status, Long timestamp, String nameSpelling, String displayNameSpelling) {
        this.displayName = displayName;
        this.region = region;
        this.phoneNumber = phoneNumber;
        this.status = status;
        this.timestamp = timestamp;
        this.nameSpelling = nameSpelling;
        this.displayNameSpelling = displayNameSpelling;
    }

    /**
     * Assigns displayName, region, phoneNumber, status and timestamp; the spelling fields, letters
     * and customid stay null.
     */
    public Friend(String name, String portraitUri, Uri uri, String displayName, String region, String phoneNumber, String status, Long timestamp) {
        this.displayName = displayName;
        this.region = region;
        this.phoneNumber = phoneNumber;
        this.status = status;
        this.timestamp = timestamp;
    }

    /**
     * Assigns only displayName, status and timestamp from its arguments.
     */
    public Friend(String name, String portraitUri, Uri uri, String displayName, String status, Long timestamp) {
        this.displayName = displayName;
        this.status = status;
        this.timestamp = timestamp;
    }

    /**
     * Assigns phoneNumber and displayName; note that phoneNumber comes before displayName in this
     * parameter list, unlike the longer constructors.
     */
    public Friend(String name, String portraitUri, Uri uri, String phoneNumber, String displayName) {
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
    }

    public Friend(String name, String portraitUri, Uri uri, String displayName) {
        this.displayName = displayName;
    }

    /**
     * Sorts by id in ascending order. Integer.compare avoids the overflow that subtraction would
     * hit, for example for Integer.MIN_VALUE against 1. Two friends with different customid but
     * the same id compare as 0, so a TreeSet would keep only one of them.
     */
    public int compareTo(Friend b) {
        return Integer.compare(this.id, b.getId());
    }

    /**
     * Sets nickname, avatar and customid. id is not parsed from the string, so new Friend("a",
     * "b", "7") has customid "7" but getId() returns 0.
     */
    public Friend(String nickname, String avatar, String id) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.customid = id;
    }
}
