/*
 * Singleton wrapper over PreferenceUtils that fixes the preference files and keys the SDK uses. It
 * covers the SDK version, the access token and app id, recommended packages and their expiry,
 * deleted and showing package ids, per-icon gif data, and keyword emoji lists. Most methods are a
 * single read or write, some through the context captured in getInstance and others through BQMM's
 * application context fetched on each call. cacheKeywordEmojisJson parses a keyword-to-emoji JSON
 * map, prefers emojis EmojiSearcher already knows, and stores one list per keyword through
 * setKeywordEmojis.
 */
package com.ixdetec.bqmmplugin.rc.bqmmsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixdetec.bqmmplugin.rc.baseframe.utils.PreferenceUtils;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.EmojiSearcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkPreferenceHelper {

    private static SdkPreferenceHelper instance;
    /**
     * Set together with instance inside the synchronized getInstance, so both are assigned once,
     * on the first call.
     */
    private static Context context;

    public static synchronized SdkPreferenceHelper getInstance() {
        if (instance == null) {
            instance = new SdkPreferenceHelper();
            context = BQMM.getInstance().getApplicationContext();
        }
        return instance;
    }

    public int getSdkVersion() {
        // The file name and the key are the same string here.
        return PreferenceUtils.getInt(
                context,
                "BQMMSDKVersion",
                "BQMMSDKVersion");
    }

    public void setSdkVersion(int version) {
        PreferenceUtils.putInt(
                context,
                "BQMMSDKVersion",
                "BQMMSDKVersion",
                version);
    }

    public String getKeyOrder() {
        return PreferenceUtils.getString(
                context,
                "key_order_file",
                "key_order");
    }

    public String getNewEmojiPrompt() {
        // Returns an empty string when nothing has been stored.
        return PreferenceUtils.getStringOrDefault(
                context,
                "newEmojiPrompt",
                "newEmojiCountTimestamp",
                "");
    }

    public void setNewEmojiPrompt(String content) {
        PreferenceUtils.putString(
                context,
                "newEmojiPrompt",
                "newEmojiCountTimestamp",
                content);
    }

    public String getPackageDownState(String itemId) {
        // The package_downstate file holds one entry per item id; clearPackageDownState wipes the
        // whole file.
        return PreferenceUtils.getString(
                context,
                "package_downstate",
                itemId);
    }

    public void clearPackageDownState() {
        PreferenceUtils.clear(context, "package_downstate");
    }

    public void setPackageDownState(String itemId, String stateDownString) {
        PreferenceUtils.putString(
                context,
                "package_downstate",
                itemId,
                stateDownString);
    }

    public List<EmojiPackage> getRecommendPackages() {
        return (List<EmojiPackage>)
                PreferenceUtils.getObject(
                        BQMM.getInstance().getApplicationContext(),
                        "recommend_and_preload_category_file",
                        "recommend_packages");
    }

    public void setRecommendPackage(String itemIds) {
        // The id string is stored as both key and value, so the file records each id string that
        // was set.
        PreferenceUtils.putString(
                context,
                "recommend_package",
                itemIds,
                itemIds);
    }

    public void setRecommendPackageAllDown(boolean val) {
        PreferenceUtils.putBoolean(
                context,
                "recommend_package",
                "recommend_package_isalldown",
                val);
    }

    public void setRecommendPackages(List<EmojiPackage> packages) {
        PreferenceUtils.putObject(
                BQMM.getInstance().getApplicationContext(),
                "recommend_and_preload_category_file",
                "recommend_packages",
                packages);
    }

    public void setRecommendExpireTime(Long ttl) {
        if (ttl != null) {
            // A TTL under 604800000 ms (7 days) is used as given; anything larger becomes 86400000
            // ms (1 day). The stored value is absolute: a TTL of 3600000 expires an hour from now,
            // while 8 days expires one day from now. A null TTL writes nothing.
            long expireTime = ttl < 604800000 ? ttl : 86400000;
            PreferenceUtils.putLong(
                    BQMM.getInstance().getApplicationContext(),
                    "recommend_and_preload_category_file",
                    "recommend_and_preload_category_expiretime",
                    System.currentTimeMillis() + expireTime);
        }
    }

    public Long getRecommendExpireTime() {
        // With no stored value the default is 10 seconds before now, so a missing expiry reads as
        // a time already passed.
        return PreferenceUtils.getLong(
                BQMM.getInstance().getApplicationContext(),
                "recommend_and_preload_category_file",
                "recommend_and_preload_category_expiretime",
                System.currentTimeMillis() - 10000);
    }

    public Long getEmojiKeywordExpireTime() {
        // Same default as the recommendation expiry: with nothing stored, the time returned is
        // already past.
        return PreferenceUtils.getLong(
                BQMM.getInstance().getApplicationContext(),
                "emoji_keyword_file",
                "emoji_keyword_expiretime",
                System.currentTimeMillis() - 10000);
    }

    public String getEmojiKeywordLastLoadTime() {
        return PreferenceUtils.getString(
                BQMM.getInstance().getApplicationContext(),
                "emoji_keyword_file",
                "bqmm_last_load_time");
    }

    public void setEmojiKeywordLastLoadTime(String lastModified) {
        PreferenceUtils.putString(
                BQMM.getInstance().getApplicationContext(),
                "emoji_keyword_file",
                "bqmm_last_load_time",
                lastModified);
    }

    public void clearKeywordEmojis() {
        PreferenceUtils.clear(
                BQMM.getInstance().getApplicationContext(),
                "emoji_keyword_file");
    }

    public List<String> getDeletedEmojiPackageIds() {
        return (List<String>)
                PreferenceUtils.getObject(
                        BQMM.getInstance().getApplicationContext(),
                        "deleted_emoji_package",
                        "deleted_emoji_package_ids");
    }

    public List<String> getShowingEmojiPackageIds() {
        return (List<String>)
                PreferenceUtils.getObject(
                        BQMM.getInstance().getApplicationContext(),
                        "showing_emoji_package",
                        "showing_emoji_package_ids");
    }

    public void setShowingEmojiPackageIds(List<String> packageIds) {
        PreferenceUtils.putObject(
                BQMM.getInstance().getApplicationContext(),
                "showing_emoji_package",
                "showing_emoji_package_ids",
                packageIds);
    }

    public Object getGif(String iconId, String url) {
        // Each icon id gets its own preference file, "bqmm_gif" plus the id, with one entry per
        // url; clearGif deletes that whole file.
        return PreferenceUtils.getObject(
                context,
                "bqmm_gif" + iconId,
                url);
    }

    public void putGif(String iconId, String url, Object xmlDecodeToString) {
        PreferenceUtils.putObject(
                context,
                "bqmm_gif" + iconId,
                url,
                xmlDecodeToString);
    }

    public String getAccessToken() {
        return PreferenceUtils.getString(
                BQMM.getInstance().getApplicationContext(),
                "accessToken",
                "token");
    }

    public Long getAccessTokenExpireTime() {
        // Missing token expiry defaults to 10 seconds in the past, so an unset token reads as
        // expired.
        return PreferenceUtils.getLong(
                BQMM.getInstance().getApplicationContext(),
                "accessToken",
                "expiretime",
                System.currentTimeMillis() - 10000);
    }

    public void setAccessToken(String accessToken) {
        PreferenceUtils.putString(
                BQMM.getInstance().getApplicationContext(),
                "accessToken",
                "token",
                accessToken);
    }

    public void setAccessTokenExpireTime(long expireTime) {
        PreferenceUtils.putLong(
                BQMM.getInstance().getApplicationContext(),
                "accessToken",
                "expiretime",
                expireTime);
    }

    public String getAccessAppId() {
        return PreferenceUtils.getStringOrDefault(
                BQMM.getInstance().getApplicationContext(),
                "accessToken",
                "appId",
                "");
    }

    public void setAccessAppId(String appId) {
        PreferenceUtils.putString(
                BQMM.getInstance().getApplicationContext(),
                "accessToken",
                "appId",
                appId);
    }

    /**
     * Returns true only when an app id is already stored and differs from the given one. In that
     * case the recommendation expiry is moved to the current time; the stored token and app id are
     * not changed here. With no stored app id the result is false.
     */
    public Boolean resetTokenIfAppIdChanged(String appId) {
        Boolean isChanged = false;
        if (!TextUtils.isEmpty(getAccessAppId())) {
            if (!appId.equals(getAccessAppId())) {
                // A TTL of 0 passes the under-7-days check, so the expiry becomes now plus 0.
                setRecommendExpireTime(Long.valueOf(0));
                isChanged = true;
            }
        }
        return isChanged;
    }

    /**
     * Expects an object mapping each keyword to an array of arrays laid out as [guid, packageId,
     * emoCode, main image name], and ignores positions past 3. Index 3 relies on packageId from
     * index 1: ["g1","p7","c","a.png"] with basePath "/x/" gives "/x/p7/mainicon/a.png".
     */
    public void cacheKeywordEmojisJson(String jsonString, String basePath) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            List<Emoji> emojis = new ArrayList<>();
            try {
                // A JSONException for one keyword is printed and the loop moves on; whatever list
                // was built for that key so far, even an empty one, is still stored below.
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray emojiJsonArray = jsonArray.getJSONArray(i);
                    Emoji emoji = new Emoji();
                    for (int j = 0; j < emojiJsonArray.length(); j++) {
                        switch (j) {
                            case 0:
                                emoji.setGuid(emojiJsonArray.getString(j));
                                break;
                            case 1:
                                emoji.setPackageId(emojiJsonArray.getString(j));
                                break;
                            case 2:
                                emoji.setEmoCode(emojiJsonArray.getString(j));
                                break;
                            case 3:
                                emoji.setMainImage(
                                        basePath
                                                + emoji.getPackageId()
                                                + "/mainicon/"
                                                + emojiJsonArray.getString(j));
                                break;
                        }

                    }
                    // When the guid is already known, the searcher's first match is stored instead
                    // of the parsed emoji.
                    List<Emoji> snames = EmojiSearcher.getInstance().findByGuid(emoji.getGuid());
                    Emoji emojiObj = null;
                    if(snames != null && snames.size()>0) {
                        emojiObj = snames.get(0);
                    }
                    if(emojiObj == null){//emojidb没有该表情，则保存到emoji关键词表情表
                        // Parsed-only entries take the trimmed keyword as their text and are
                        // flagged as non-emoji with the default flag "1".
                        emoji.setEmoText(key.trim());
                        emoji.setIsEmoji(false);
                        emoji.setIsDefaultEmoji("1");
                        emojis.add(emoji);
                    }else {
                        emojis.add(emojiObj);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setKeywordEmojis(key, emojis);
        }
    }

    public void setKeywordEmojis(String key, List<Emoji> emojis) {
        // Keys are lowercased here and in getKeywordEmojis, so keyword lookups ignore case; they
        // are not trimmed, unlike the emoji text.
        PreferenceUtils.putObject(
                BQMM.getInstance().getApplicationContext(),
                "emoji_keyword_file",
                key.toLowerCase(),
                emojis);
    }

    public void setEmojiKeywordExpireTime(Long ttl) {
        if (ttl != null) {
            long expireTime = ttl < 604800000 ? ttl : 86400000;
            PreferenceUtils.putLong(
                    BQMM.getInstance().getApplicationContext(),
                    "emoji_keyword_file",
                    "emoji_keyword_expiretime",
                    System.currentTimeMillis() + expireTime);
        }
    }

    public List<Emoji> getKeywordEmojis(String key) {
        return (List<Emoji>)
                PreferenceUtils.getObject(
                        BQMM.getInstance().getApplicationContext(),
                        "emoji_keyword_file",
                        key.toLowerCase());
    }

    public void addDeletedEmojiPackage(String packageId) {
        // The stored list is read, appended to without a duplicate check and written back, so
        // adding the same id twice stores it twice.
        List<String> packageIds = new ArrayList<>();
        if (getDeletedEmojiPackageIds() != null) {
            packageIds = getDeletedEmojiPackageIds();
        }
        packageIds.add(packageId);
        PreferenceUtils.putObject(
                BQMM.getInstance().getApplicationContext(),
                "deleted_emoji_package",
                "deleted_emoji_package_ids",
                packageIds);
    }

    public void clearGif(String iconId) {
        PreferenceUtils.clear(
                context,
                "bqmm_gif" + iconId);
    }

}
