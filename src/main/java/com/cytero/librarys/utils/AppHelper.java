package com.cytero.librarys.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabetro.reporter.model.AtlasUpLoadingEntity;
import com.drabetro.reporter.model.SuCaiServiceEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.utils.UploadingDbHelper;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.eventbus.EventBus;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import ynurl.com.testrong.R;

/**
 * 操作帮助类
 */
public class AppHelper {

    /**
     * 判断一个对象是否为""或null
     *
     * @return
     */
    public static boolean isEmpty(Object obj) {
        // equals is called on the literal, so a null obj reaches the null test instead of
        // throwing. Any non-String object, such as an array, gives false unless it is null.
        if ("".equals(obj) || obj == null) {
            return true;
        }
        return false;
    }

    /**
     * 获得当前app的版本号
     *
     * @param cxt
     * @return
     */
    public static String getVersionName(Context cxt) {
        String version = "";
        try {
            // The method returns "" when the package lookup fails, because version keeps its
            // initial value.
            version = cxt.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(cxt.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 返回当前手机Ip
     * <p/>
     * 如：5.5.5.5
     *
     * @return
     */
    public static String getLocalIpAddress() {
        try {
            // Walks every interface and every address on it, and returns the first address that is
            // neither loopback nor link-local. Depending on enumeration order, the result may be
            // IPv4 or IPv6.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            // A SocketException yields the same fallback that getValidIpAddress uses, while
            // finding no suitable address yields null.
            return "100.100.100.100";
        }
        return null;
    }

    /**
     * 判断网络是否可用
     *
     * @param cxt
     * @return
     */
    public static boolean isNetworkAvailable(Context cxt) {
        ConnectivityManager connectivity = (ConnectivityManager) cxt
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // The result depends only on whether an active network is present and available; the Wi‑Fi
        // lookup below does not change the return value.
        if (info != null && info.isAvailable()) {
            NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断wifi是否连接
     *
     * @param cxt
     * @return
     */
    public static boolean isWifiConnected(Context cxt) {
        ConnectivityManager connectivity = (ConnectivityManager) cxt
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // True only if an active network is available and the Wi‑Fi network is connected or
        // connecting; false in every other case.
        if (info != null && info.isAvailable()) {
            NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            if (isConnected) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 判断两个字符串值是否相等
     *
     * @param v1
     * @param v2
     * @return
     */
    public static boolean isEqual(String v1, String v2) {
        // v1 must be non-null, because equals is called on it.
        if (v1.equals(v2)) {
            return true;
        } else if (v2 == v1) {
            return true;
        }
        return false;
    }

    /**
     * 格式化当前时间为指定格式
     *
     * @return
     */
    public static String getFormattedDate(String format) {
        // format follows SimpleDateFormat patterns; for example, "yyyy-MM-dd" gives the current
        // day in the default time zone and locale. An invalid pattern makes the constructor throw
        // IllegalArgumentException.
        SimpleDateFormat df = new SimpleDateFormat(format);
        Date curDate = new Date(System.currentTimeMillis());
        return df.format(curDate);
    }

    /**
     * 清理APP缓存
     */
    public static void clearAppCache(Context context) {
        // Clears both image caches and resets stored preference values. Deletes atlas upload
        // records in the background and notifies upload receivers through broadcasts carrying
        // is_clear=true. Posts a stop request on the event bus and empties the in-memory material
        // list.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        PrefsUtils.putValue(context, "data_info", "");
        PrefsUtils.putValue(context, "atlas_number", 0);
        PrefsUtils.putValue(context, "sucai_number", 0);
        PrefsUtils.putValue(context, "onLoading", false);
        PrefsUtils.putValue(context, "sucai_list", "");
        PrefsUtils.putValue(context, "video_success_inform", "");
        // Returns at once because the deletion runs on its own thread, so the broadcasts below may
        // arrive before the records are gone.
        uploadPendingAtlasEntities();
        //发送清空广播
        Intent intent = new Intent();
        intent.setAction("android.intent.action.UPLOAD_RECEIVER");
        intent.putExtra("is_clear", true);
        context.sendBroadcast(intent);

        Intent intent1 = new Intent();
        intent1.setAction("android.intent.action.FTJ_UPLOAD_RECEIVER");
        intent1.putExtra("is_clear", true);
        context.sendBroadcast(intent1);

        // The entity, with stop set to true, is posted on the default EventBus and reaches the
        // subscribers registered for this type.
        SuCaiServiceEntity suCaiServiceEntity = new SuCaiServiceEntity();
        suCaiServiceEntity.setStop(true);
        //清除素材上传的缓存
        PrefsUtils.putValue(context, "sucaihuichuan", "");
        PrefsUtils.putValue(context, "material_upload", "");
        EventBus.getDefault().post(suCaiServiceEntity);
        Intent intent2 = new Intent();
        intent2.setAction("android.intent.action.FTJ_RECEIVER");
        // This broadcast carries the extra "end" with the value -1.
        intent2.putExtra("end", -1);
        context.sendBroadcast(intent2);

        SuCaiUpload.suCaiEntities.clear();
    }

    /**
     * 获取合法的Ip
     *
     * @return
     */
    public static String getValidIpAddress() {
        String ip = AppHelper.getLocalIpAddress();
        if (StringUtils2.isEmpty(ip)) {
            ip = "100.100.100.100";
        } else {
            try {
                String[] ipNums = ip.split("\\.");
                if (AppHelper.isEmpty(ipNums)) {
                    ip = "100.100.100.100";
                } else {
                    // Only exactly four dot-separated parts are accepted. The parts are not
                    // checked for being numbers in range, apart from the all-zero case.
                    if (ipNums.length != 4) {
                        ip = "100.100.100.100";
                    } else {
                        if (AppHelper.isEqual("0", ipNums[0]) && AppHelper.isEqual("0", ipNums[1]) && AppHelper.isEqual("0", ipNums[2]) && AppHelper.isEqual("0", ipNums[3])) {
                            ip = "100.100.100.100";
                        }
                    }
                }
            } catch (Exception ex) {
                ip = "100.100.100.100";
            }
        }
        return ip;
    }

    /**
     * 获取当前是周几
     *
     * @return
     */
    public static String getWeekdayName(Context context) {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index from 0
        // to 6. On Monday the value 2 selects index 1. The weekends array must therefore hold at
        // least seven entries in that order.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        return context.getResources().getStringArray(R.array.weekends)[dayOfWeek - 1];
    }

    /**
     * 在后台线程中删除数据库里所有图集上传记录
     */
    private static void uploadPendingAtlasEntities() {
        // A new thread keeps the database read and the deletions off the caller's thread. A
        // DbException ends the loop and is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Each record is removed by its number, with one delete per record found.
                    for (AtlasUpLoadingEntity entity : UploadingDbHelper.findAllUploads()) {
                        UploadingDbHelper.deleteUpload(entity.getNumber());
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
