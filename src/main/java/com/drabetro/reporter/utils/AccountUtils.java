/*
 * Reads and writes the signed-in account, stored as one JSON string under the key account_info
 * through XmlUtils. saveAccount serialises an AccountEntity into that key, and every getter
 * re-reads and re-parses it through getAccount on each call, so a getter sees whatever was last
 * saved. The string getters return "" rather than null when the account, its nested site or user
 * info, or the field is missing. getUserCloudId is the exception: it passes the stored cloud id
 * through unchecked.
 */
package com.drabetro.reporter.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.reporter.model.AccountEntity;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.XmlUtils;

public class AccountUtils {

    /**
     * Returns null when reading or parsing throws; the exception is printed and swallowed, so
     * callers must handle a null account.
     */
    public static AccountEntity getAccount(Context context) {
        AccountEntity entity = null;
        try {
            String accountStr = XmlUtils.getInstance(context).getString("account_info", "");
            entity = JsonUtils.parseObject(accountStr, AccountEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 获取 cloudapp_id，APP身份唯一标识
     */
    public static String getCloudAppId(Context context) {
        String ret = "";
        AccountEntity entity = getAccount(context);
        // Appending to "" yields exactly the stored id; any missing link in entity, site_info or
        // cloud_app_id leaves the result as "".
        if (entity != null && entity.getSite_info() != null && !TextUtils.isEmpty(entity.getSite_info().getCloud_app_id())) {
            ret += entity.getSite_info().getCloud_app_id();
        }
        return ret;
    }

    public static String getCloudAppSecret(Context context) {
        String ret = "";
        AccountEntity entity = getAccount(context);
        if (entity != null && entity.getSite_info() != null && !TextUtils.isEmpty(entity.getSite_info().getCloud_app_secret())) {
            ret += entity.getSite_info().getCloud_app_secret();
        }
        return ret;
    }

    /**
     * 获取用户cloud_id，用户身份唯一标识
     */
    public static String getUserCloudId(Context context) {
        String ret = "";
        AccountEntity entity = getAccount(context);
        if (entity != null && entity.getUser_info() != null) {
            // Unlike getValidUserCloudId, the stored value is returned as is, so an empty or null
            // cloud id comes back unchanged.
            ret = entity.getUser_info().getCloud_id();
        }
        return ret;
    }

    public static String getValidUserCloudId(Context context) {
        String ret = "";
        AccountEntity entity = getAccount(context);
        if (entity != null && entity.getUser_info() != null
                && !TextUtils.isEmpty(entity.getUser_info().getCloud_id())) {
            ret = entity.getUser_info().getCloud_id();
        }
        return ret;
    }

    /**
     * 获取站点cloud_id，采用字符串格式，站点ID目前数据结构为返回int类型，这里做一次兼容
     */
    public static String getSiteCloudId(Context context) {
        String ret = "";
        AccountEntity entity = getAccount(context);
        // A site cloud id of 0 counts as absent: 0 gives "", while 42 gives "42".
        if (entity != null && entity.getSite_info() != null && entity.getSite_info().getCloud_id() != 0) {
            ret = entity.getSite_info().getCloud_id() + "";
        }
        return ret;
    }

    public static String getMemberId(Context context) {
        String ret = "";
        AccountEntity accountEntity = getAccount(context);
        if (accountEntity != null && !TextUtils.isEmpty(accountEntity.getMemberid())) {
            ret = accountEntity.getMemberid();
        }
        return ret;
    }

    /**
     * The member's id in the organisation (custom_id); "" when none is stored.
     */
    public static String getCustomId(Context context) {
        String ret = "";
        AccountEntity accountEntity = getAccount(context);
        if (accountEntity != null && !TextUtils.isEmpty(accountEntity.getCustom_id())) {
            ret = accountEntity.getCustom_id();
        }
        return ret;
    }

    public static String getRealSiteId(Context context) {
        String ret = "";
        AccountEntity accountEntity = getAccount(context);
        if (accountEntity != null && !TextUtils.isEmpty(accountEntity.getRealsiteid())) {
            ret = accountEntity.getRealsiteid();
        }
        return ret;
    }


    /**
     * 保存用户信息
     */
    public static void saveAccount(Context context, AccountEntity enity) {
        // Failures in serialising or writing are printed and swallowed, so the caller gets no
        // signal that the save did not happen.
        try {
            XmlUtils.getInstance(context).putString("account_info", JsonUtils.toJsonString(enity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
