/*
 * Static helpers shared across the app: empty and blank checks, network state queries, Universal
 * Image Loader setup and display, toast and Handler messaging, recursive file removal, and two
 * pieces of saved state. The account is kept as a JSON string under "account_info" through
 * XmlUtils. saveAccount writes it, getAccount parses it back into an AccountEntity, and
 * RongConnector reads the IM token from that entity. The first-launch flag is kept in its own
 * SharedPreferences file. ImageLoader needs init to run before displayImage.
 */
package com.drabetro.reporter.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drabetro.reporter.model.AccountEntity;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.XmlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

@SuppressLint("NewApi")
public class AppUtils {

    /**
     * True only for null or the exact empty string; spaces or any non-String object count as
     * non-empty. It works for null because "".equals(null) is false.
     */
    public static boolean isEmpty(Object object) {
        return "".equals(object) || object == null;
    }

    /**
     * The whole name must match: a stem of one or more characters without < > * ? | " { }, then a
     * dot, then an extension without / \ < > * ? | ". So "report.txt" and "a.b.c" pass, while
     * "report" and "report." fail. A null name throws NullPointerException.
     */
    public static boolean isValidFileName(String fileName) {
        String regex = "[^<>\\*\\?\\|\"\\{\\}]+\\." + "[^/\\\\<>*?|\"]+";
        return fileName.matches(regex);
    }

    /* 判断网络连接是否开通 */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network counts, and it must be both available and connected; no active
        // network gives false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable()) {
            return ni.isConnected();
        }
        return false;
    }

    /**
     * 判断是否存在可用的网络连接
     */
    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }

        // Any network in the CONNECTED state counts here, even one that is not the active network;
        // a null array gives false.
        NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; i++) {
                NetworkInfo networkInfo = networkInfos[i];
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }

        return false;
    }

    /* 提示信息 */
    public static void showToast(Activity context, String message) {
        ToastUtils.showToast(context, message);
    }

    /* 获取EditText文本 */
    public static String getText(EditText editText) {
        return editText.getText().toString() + "";
    }

    /* 校验EditText文本是否非空 */
    public static boolean validateEditText(EditText et) {
        // isBlank also treats the literal text "null" as blank, so a field holding just null
        // fails, while "   " passes. On failure, focus moves to the field.
        if (isBlank(getText(et))) {
            et.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    public static DisplayImageOptions createDisplayImageOptions(
            int drawableImage) {
        // One drawable stands in for both an empty URI and a failed load. Images are cached in
        // memory and on disc and decoded as RGB_565, which takes 2 bytes per pixel instead of 4
        // for ARGB_8888.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(drawableImage)
                .showImageOnFail(drawableImage)
                .resetViewBeforeLoading().cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    public static AccountEntity getAccount(Context context) {
        AccountEntity account = null;
        try {
            XmlUtils sp = XmlUtils.getInstance(context);
            // An account that was never saved reads back as the empty string and gives null
            // without parsing.
            String  accountInfo = sp.getString("account_info", "");
            if (StringUtils2.isEmpty(accountInfo)){
                return null;
            }
            // If parsing throws, the catch prints the error and null is returned; otherwise the
            // parsed account is returned, whether or not its nickname is blank.
            account = JsonUtils.parseObject(accountInfo, AccountEntity.class);
            if (!isEmpty(account) && !isBlank(account.getNickname())){
                return account;
            }
          } catch (Exception e) {
            e.printStackTrace();
        }
        return account;
    }

    public static boolean isBlank(String str) {
        // Blank means null, the empty string or the literal text "null"; whitespace-only text is
        // not blank.
        return "".equals(str) || str == null || "null".equals(str) || str == null;
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * Readies the image loader for a screen that shows pictures, once per process.
     */
    public static void init(Context context) {
        // The isInited check lets every screen call this. Passing the application context keeps
        // the loader configuration from holding an Activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static void displayImage(ImageLoader imageLoader, String url, ImageView ivImg, DisplayImageOptions options) {
        // All listener methods are empty, so success, failure and cancellation show only through
        // the ImageView and the options' fallback drawable.
        imageLoader.displayImage(url, ivImg, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 传入一个Handler,再向Handler发送消息
     */
    public static void sendMessage(android.os.Handler handler, int resId) {
        // Receivers tell messages apart by what, which carries the resource id passed in.
        Message msg = new Message();
        msg.what = resId;
        handler.sendMessage(msg);
    }

    public static boolean deleteDirectory(File folder) {
        // listFiles gives null when folder is not a directory or cannot be read, and that returns
        // false.
        File[] files = folder.listFiles();
        if (files == null)
            return false;
        // Only files are deleted: subfolders are emptied recursively, but neither they nor folder
        // itself are removed. The first failed deletion returns false at once and leaves the
        // remaining entries in place.
        for (File f : files) {
            if (f.isDirectory()) {
                if (!deleteDirectory(f))
                    return false;
            } else if (!f.delete())
                return false;
        }
        return true;
    }

    /**
     * 判断是否是第一次进入应用
     */
    public static boolean isFirstCome(Context context) {
        // Gives true until setFirstCome stores a value under the same file and key.
        return context.getSharedPreferences("is_first_come", Context.MODE_PRIVATE).getBoolean(
                "is_first_come", true);
    }

    public static void setFirstCome(Context context, boolean isFirst) {
        SharedPreferences myShared = context.getSharedPreferences("is_first_come", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = myShared.edit();
        edit.putBoolean("is_first_come", isFirst);
        // commit writes synchronously, so the flag is stored before this returns.
        edit.commit();
    }

    public static void saveAccount(Context context, String account) {
        try {
            // 保存账号信息
            XmlUtils sp = XmlUtils.getInstance(context);
            // Stores the string as given. getAccount expects JSON that parses into an
            // AccountEntity.
            sp.putString("account_info", account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 只起到形式作用，不作任何有意义的操作 */
    public static void noOp(String text) {
    }

}
