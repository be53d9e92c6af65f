/*
 * Manages the app's storage directories and small file helpers. initDirs must run before the paths
 * are relied on: it switches rootDir to internal storage when no SD card is mounted and then
 * creates the directory tree. saveObject and loadObject serialise one object to and from a private
 * app file with Java serialisation, and formatSize renders a byte count with a unit.
 */
package com.cytero.librarys.utils;

import android.content.Context;
import android.os.Environment;

import com.drabetro.reporter.KitchenConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;

import ynurl.com.testrong.R;

/**
 * 文件缓存工具
 */

public class StorageUtils {

    // Sdcard根目录
    public static String rootDir = Environment.getExternalStorageDirectory().getPath();

    // 图片缓存根目录
    public static String imageDir = "Image/";

    // 音频缓存目录
    public static String audioDir = "Audio/";
    // 压缩包缓存目录
    public static String zipDir = "Zip/";

    // 异常捕获缓存目录
    public static String crashDir = "crash/";
    public static String downloadCrashDir = "downloadCrash/";
    // 临时目录
    public static String temporaryDir = "temporary/";

    public static void initDirs(Context context) {
        // rootDir is computed from external storage when the class loads; this overwrites it with
        // the app's internal files directory, so paths built from rootDir differ depending on
        // mount state at this call.
        if (!isSdCardMounted()) {
            rootDir = context.getFilesDir().getPath().toString();
        }
        // createDir only creates missing directories, so calling initDirs again is harmless.
        createDir(rootDir + KitchenConfig.kitchenDir);
        createDir(KitchenConfig.kitchenRootPath);
        createDir(KitchenConfig.cachePath);
        createDir(KitchenConfig.imagePath);
        createDir(KitchenConfig.kitchenRootPath + "manuscript/");

        createDir(rootDir + KitchenConfig.kitchenDir + crashDir);
        createDir(rootDir + KitchenConfig.kitchenDir + temporaryDir);
    }

    // 删除文件
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public static void createDir(String path) {
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;

        return false;
    }

    // 保存对象
    public static String saveObject(Context context, String fileName, Object o) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        String result = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE: the file is private to the app and replaced on each
            // save.
            fos = context.openFileOutput(fileName, 0);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(o);
            result = context.getString(R.string.save_success);
        } catch (FileNotFoundException e) {
            result = context.getString(R.string.not_find_file);
            e.printStackTrace();
        } catch (IOException e) {
            result = context.getString(R.string.no_data);
            e.printStackTrace();
        } finally {
            // If closing fails, the result is replaced with no_data even when writing succeeded.
            try {
                if (oos != null) oos.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                result = context.getString(R.string.no_data);
                e.printStackTrace();
            }
        }
        return result;
    }

    //读取对象
    public static Object loadObject(Context context, String fileName) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;

        Object o = null;
        try {
            // Any failure, including a missing file or a class that can't be deserialised, ends
            // with null being returned.
            fis = context.openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            o = ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) ois.close();
                if (fis != null) fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    // 格式化文件大小
    public static String formatSize(long size) {
        // The "#.00" pattern always shows two decimals: 512 gives "512.00B", 1536 gives "1.50KB",
        // and 0 returns "0B" directly.
        DecimalFormat df = new DecimalFormat("#.00");

        final int oneKb = 1024;
        final int oneM = 1024 * 1024;
        final int oneG = 1024 * 1024 * 1024;
        if (size == 0)
            return "0B";
        if (size < oneKb)
            return df.format((double) size) + "B";
        if (size < oneM)
            return df.format(size / (double) oneKb) + "KB";
        // Sizes of 1024³ bytes and above are shown in GB, e.g. 1,610,612,736 gives "1.50GB".
        if (size < oneG)
            return df.format(size / (double) oneM) + "MB";
        else
            return df.format(size / (double) oneG) + "GB";
    }

}
