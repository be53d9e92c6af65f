/*
 * Keeps the IM library's user and group display caches filled from profiles and groups stored
 * locally under the keys "user_info" and "group_info", falling back to server requests when a
 * record is not stored. The refresh methods look up a stored record through getUserInfo or
 * getGroupInfo, which turn it into a library UserInfo or Group via the private build methods. When
 * the record is found, it is pushed into the library cache on a short-lived background thread.
 * When it is not, fetchUserInfo or fetchGroupList asks the server, pushes the result, and then
 * writes it back to storage off the calling thread.
 */
package com.drabetro.reporter.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.PersonalDetailImBean;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.DebugLog;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StorageUtils;
import com.cytero.librarys.utils.StringUtils2;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance keeps no state of its own beyond the shared singleton reference, so all data lives
 * in StorageUtils and the IM library cache.
 */
public class ImUserInfoManager {
    private static ImUserInfoManager instance;

    /**
     * An empty or null list is ignored, so saving nothing never overwrites a stored friend list.
     */
    public void saveFriends(Context context, List<Friend> friends) {
        if (null != friends && friends.size() > 0) {
            StorageUtils.saveObject(context, "user_info", friends);
        }
    }

    //刷新组信息
    public void refreshGroupInfo(Context context, String groupId) {
        // The stored list decides the path: a missing group triggers a server fetch instead of a
        // cache refresh.
        Group groupInfo = getGroupInfo(context, groupId);
        if (groupInfo == null) {
            fetchGroupList(context, groupId);
        } else {
            // A one-shot looper thread does the refresh; it re-reads the stored group and quits
            // itself after the single posted task, so no thread is left running.
            HandlerThread handlerThread = new HandlerThread("IMUserInfoManagerGroup");
            handlerThread.start();
            new Handler(handlerThread.getLooper()).post(() -> {
                RongIM.getInstance().refreshGroupInfoCache(getGroupInfo(context, groupId));
                handlerThread.quit();
            });
        }
    }

    //刷新用户信息
    public void refreshUserInfo(final Context context, final String id) {
        // Same pattern as refreshGroupInfo: an unknown id goes to the server, a stored one is
        // re-pushed to the IM cache from a throwaway background looper.
        UserInfo userInfo = getUserInfo(context, id);
        if (userInfo == null) {
            fetchUserInfo(context, id);
        } else {
            HandlerThread handlerThread = new HandlerThread("IMUserInfoManager");
            handlerThread.start();
            new Handler(handlerThread.getLooper()).post(() -> {
                RongIM.getInstance().refreshUserInfoCache(getUserInfo(context, id));
                handlerThread.quit();
            });
        }

    }


    public void fetchUserInfo(final Context context, final String id) {
        AccountEntity account = AppUtils.getAccount(context);
        // Without a logged-in account no request is made and the IM cache is left as it is.
        if (account == null) {
            return;
        }
        KitchenRequest.getInstance().userInfoDetailRequest(id, 0, PersonalDetailImBean.class, new CmsSubscriber<PersonalDetailImBean>(context) {
            @Override
            public void onSuccess(PersonalDetailImBean person) {
                String picture = person.getAvatar();
                Uri uri;
                // An empty avatar falls back to a generated letter avatar built from the nickname
                // and numeric custom id.
                if (!StringUtils2.isEmpty(picture)) {
                    uri = Uri.parse(picture);
                } else {
                    uri = Uri.parse(LetterAvatar.createAvatar(person.getNickname(), person.getCustomid()));
                }

                RongIM.getInstance().refreshUserInfoCache(new UserInfo(person.getCustomid() + "", person.getNickname(), uri));

                // The stored-list rewrite runs on its own thread after the cache refresh;
                // updateFriend only replaces existing entries, so a user not already stored is not
                // added.
                new Thread(() -> {
                    updateFriend(context, new Friend(person.getCustomid() + "", person.getNickname(), person.getAvatar()));
                }).start();
            }

            @Override
            public void onFailure(String error) {
                DebugLog.debug("TAG", "error = " + error);
            }
        });
    }

    /**
     * Requests the whole group list even though only groupId is needed, then both caches the
     * requested group and stores every returned group.
     */
    public void fetchGroupList(Context context, String groupId) {
        KitchenRequest.getInstance().requestIMGroupList(UserGroup.class, new CmsListSubscriber<UserGroup>(context) {
            @Override
            public void onSuccess(List<UserGroup> groups) {
                // If groupId is not in the returned list, buildGroupInfo yields null and that null
                // is what gets passed to the cache refresh.
                RongIM.getInstance().refreshGroupInfoCache(buildGroupInfo(groupId, groups));
                new Thread(() -> {
                    saveGroups(context, groups);
                }).start();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static ImUserInfoManager getInstance() {
        if (null == instance) {
            instance = new ImUserInfoManager();
        }
        return instance;
    }

    public List<Friend> getFriends(Context context) {
        // Returns null when nothing has been stored yet under "user_info".
        return (ArrayList<Friend>) StorageUtils.loadObject(context, "user_info");
    }


    /**
     * Replaces every stored entry whose group id matches, not just the first; a group that is not
     * stored is not appended, and a missing list means nothing is saved.
     */
    public void updateGroup(Context context, UserGroup group) {
        ArrayList<UserGroup> groups = (ArrayList<UserGroup>) StorageUtils.loadObject(context, "group_info");
        if (null == groups) return;

        for (int i = 0; i < groups.size(); i++) {
            UserGroup userGroup = groups.get(i);
            // Calls getGroup_id() on the argument, so group must not be null.
            if (group.getGroup_id().equals(userGroup.getGroup_id())) {
                groups.set(i, group);
            }
        }
        saveGroups(context, groups);
    }

    /**
     * Same replace-only rule as updateGroup, matching on custom id.
     */
    public void updateFriend(Context context, Friend f) {
        ArrayList<Friend> friends = (ArrayList<Friend>) StorageUtils.loadObject(context, "user_info");
        if (null == friends) return;

        for (int i = 0; i < friends.size(); i++) {
            Friend friend = friends.get(i);
            if (friend.getCustomid().equals(f.getCustomid())) {
                friends.set(i, f);
            }
        }
        saveFriends(context, friends);
    }


    public UserInfo getUserInfo(Context context, String id) {
        List<Friend> friends = getFriends(context);
        return buildUserInfo(context, id, friends);
    }

    public void saveGroups(Context context, List<UserGroup> groups) {
        if (null != groups && groups.size() > 0) {
            StorageUtils.saveObject(context, "group_info", groups);
        }
    }

    /**
     * Appends without checking for an existing entry with the same group id, so repeated calls
     * store duplicates.
     */
    public void addGroup(Context context, UserGroup group) {
        if (group == null) return;
        ArrayList<UserGroup> groups = getGroups(context);
        if (groups == null) {
            groups = new ArrayList<>();
        }
        groups.add(group);
        StorageUtils.saveObject(context, "group_info", groups);
    }

    public ArrayList<UserGroup> getGroups(Context context) {
        return (ArrayList<UserGroup>) StorageUtils.loadObject(context, "group_info");
    }

    public Group getGroupInfo(Context context, String groupId) {
        List<UserGroup> userGroups = getGroups(context);
        return buildGroupInfo(groupId, userGroups);
    }

    /**
     * The logged-in account is checked before the friend list, so the current user resolves even
     * when absent from stored friends; with an account present, id must not be null because
     * id.equals is called first.
     */
    private UserInfo buildUserInfo(Context context, String id, List<Friend> friends) {
        UserInfo userInfo = null;
        AccountEntity account = AppUtils.getAccount(context);
        if (null != account && id.equals(account.getCustomid())) {
            String picture = account.getThumb();
            Uri uri;
            if (!StringUtils2.isEmpty(picture)) {
                uri = Uri.parse(picture);
            } else {
                // An empty account custom id gives 0 as the avatar seed; a non-numeric one makes
                // Integer.parseInt throw NumberFormatException.
                int customid = 0;
                if (!StringUtils2.isEmpty(account.getCustomid())) {
                    customid = Integer.parseInt(account.getCustomid());
                }
                uri = Uri.parse(LetterAvatar.createAvatar(account.getNickname(), customid));
            }
            return new UserInfo(id, account.getNickname(), uri);
        }
        // Returns the first friend whose custom id equals id, or null when none matches or id is
        // empty.
        if (friends != null && friends.size() > 0) {
            for (int i = 0; i < friends.size(); i++) {
                Friend friend = friends.get(i);
                if (!StringUtils2.isEmpty(id) && id.equals(friend.getCustomid())) {
                    String picture = friend.getAvatar();
                    Uri uri;
                    if (!StringUtils2.isEmpty(picture)) {
                        uri = Uri.parse(picture);
                    } else {
                        // The letter-avatar seed is Integer.parseInt(id), so a friend with a
                        // non-numeric id and no avatar throws NumberFormatException.
                        uri = Uri.parse(LetterAvatar.createAvatar(friend.getNickname(), Integer.parseInt(id)));
                    }
                    return new UserInfo(friend.getCustomid(), friend.getNickname(), uri);
                }
            }
        }
        return userInfo;
    }

    /**
     * Picks the first group whose id equals groupId; an empty portrait gives a Group with a null
     * Uri, and no match or an empty groupId gives null.
     */
    private Group buildGroupInfo(String groupId, List<UserGroup> groups) {
        Group group = null;
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                UserGroup userGroup = groups.get(i);
                if (!StringUtils2.isEmpty(groupId) && groupId.equals(userGroup.getGroup_id())) {
                    String portraitUri = userGroup.getPortraitUri();
                    Uri uri = null;
                    if (!StringUtils2.isEmpty(portraitUri)) {
                        uri = Uri.parse(portraitUri);
                    }
                    return new Group(groupId, userGroup.getGroup_name(), uri);
                }
            }
        }
        return group;
    }
}
