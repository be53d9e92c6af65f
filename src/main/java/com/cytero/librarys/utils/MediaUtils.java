/*
 * Static helpers for media files: the app's external storage path, file and folder sizes in
 * megabytes, downscaled bitmap decoding, video thumbnails from the MediaStore and detection of
 * image types from file headers. decodeSampledBitmap first checks isSupportedImage, then reads the
 * image bounds and picks a power-of-two sample size. getFileSizeMb uses getFolderSize for
 * directories and rounds the result with the same half-up rule as roundToOneDecimal.
 */
package com.cytero.librarys.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;

public class MediaUtils {

    // 获取存储卡路径
    public static String getExternalStoragePath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString()
                    + KitchenConfig.kitchenDir;
        }
        // Callers get an empty string rather than null when external storage isn't mounted.
        return "";
    }

    public static float getFileSizeMb(String filePath) {
        float fileLen = 0L;
        File files = new File(filePath);
        if (files.isDirectory()) {
            try {
                // getFolderSize throws when a directory can't be listed, because listFiles then
                // gives null; the catch below turns that into a size of 0.
                fileLen = getFolderSize(new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
                fileLen = 0L;
            }
        } else {
            fileLen = (float) files.length();
        }
        // Bytes become megabytes rounded half-up (mode 4) to one decimal: 1,600,000 bytes /
        // 1,048,576 ≈ 1.526, which gives 1.5.
        return new BigDecimal((double) (fileLen / 1024.0F / 1024.0F)).setScale(1, 4).floatValue();
    }

    // 返回压缩后的bitmap
    public static Bitmap decodeSampledBitmap(File file) {

        // Returns null straight away when AppUtils rejects the path, and also when
        // isSupportedImage does not recognise the header.
        if (!AppUtils.isValidFileName(file.getAbsolutePath()))
            return null;
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        if (isSupportedImage(file.getPath())) {
            BitmapFactory.decodeFile(file.getPath(), options);
            int scale = 0;
            // 逐步增大采样率，直到解码成功
            while (true) {
                // Example: a 3000×2000 image fails at scale 0 (3000) and 1 (1500), then passes at
                // scale 2 (750×500), so inSampleSize is 4.
                if ((options.outWidth >> scale <= 1024)
                        && (options.outHeight >> scale <= 1024)) {
                    options.inSampleSize = (int) Math.pow(2.0D, (double) scale);
                    options.inJustDecodeBounds = false;
                    bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    } catch (Exception ex) {

                    }
                    if (bitmap != null)
                        return bitmap;
                    // The loop ends only by success or once both shifted dimensions reach 1 or
                    // less. If the bounds decode failed, outWidth and outHeight stay -1, so one
                    // decode is tried at scale 0 and then null is returned.
                    if ((options.outWidth >> scale) <= 1 && (options.outHeight >> scale) <= 1)
                        return null;
                }
                scale++;
            }
        }
        return bitmap;
    }

    public static float getFolderSize(File file) throws Exception {
        float size = 0.0F;
        File[] fileList = file.listFiles();
        // Sizes of nested directories are summed recursively into a float.
        int i = fileList.length;

        for (int j = 0; j < i; ++j) {
            File aFileList = fileList[j];
            if (aFileList.isDirectory()) {
                size += getFolderSize(aFileList);
            } else {
                size += aFileList.length();
            }
        }
        return size;
    }

    public static Bitmap getVideoThumbnail(Context ctx, String localPath) {
        ContentResolver contentResolver = ctx.getContentResolver();
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        String where = MediaStore.Video.Media.DATA + " = ?";

        // Finds the MediaStore video row whose DATA column equals localPath, so only indexed files
        // on external storage are found.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, where, new String[]{localPath}, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            if (id == null) {
                cursor.close();
                return null;
            }
            cursor.close();
            // The cursor is closed before the thumbnail is fetched; MICRO_KIND asks for the
            // smallest thumbnail size.
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, Long.parseLong(id),
                    MediaStore.Video.Thumbnails.MICRO_KIND, options);
        } else {
            if (cursor != null)
                cursor.close();
            return null;
        }
        return bitmap;
    }


    public static float roundToOneDecimal(float number){
        // Rounds half-up to one decimal, e.g. 2.46 becomes 2.5.
        return   new BigDecimal((double)number).setScale(1, 4).floatValue();
    }


    /**
     * 判断是否是图片
     */

    public static boolean isSupportedImage(String path) {

        boolean isSupportedImage = false;

        try {
            // Read the first 2 bytes

            FileInputStream fis = new FileInputStream(path);
            byte[] b = new byte[2];

            String filetype = "";

            int read;
            try {
                // At most two bytes are read; an empty file returns -1 and is reported as not an
                // image.
                read = fis.read(b);
            } finally {
                fis.close();
            }
            if (read != -1) {

                for (int i = 0; i < b.length; i++) {
                    // Each byte is appended in unsigned decimal: 0xFF, 0xD8 gives "255" + "216" =
                    // "255216". A one-byte file leaves b[1] at 0 and appends "0".
                    filetype += Integer.toString(b[i] & 0xFF);
                }

                int ft = Integer.parseInt(filetype);

                switch (ft) {

                    case 255216: // jpg
                        isSupportedImage = true;
                        break;
                    case 6677: // bmp
                    case 7173: // gif
                        isSupportedImage = true;
                        break;
                    case 7784: // avi
                    case 7790: // exe
                    case 8075: // zip, docx, xslx, pptx, jar, xpi
                    case 8297: // rar
                        break;
                    case 13780: // png
                        isSupportedImage = true;
                        break;
                    // Unrecognised headers leave the result false.
                    default:
                        String info = "unknown type: " + filetype;

                        break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSupportedImage;
    }
}
