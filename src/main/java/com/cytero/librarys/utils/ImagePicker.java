package com.cytero.librarys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.drabetro.reporter.KitchenConfig;

import java.io.File;

/**
 * Starts the camera and the gallery for a result, and makes saved pictures known to the gallery.
 * Photos are taken into KitchenConfig.kitchenRootPath under the name the caller chose, which is
 * where the callers read them back in onActivityResult.
 */
public class ImagePicker {

    /**
     * Opens the camera; the photo is written to kitchenRootPath + fileName. The file is handed to
     * the camera app through the app's FileProvider ("<package>.fileprovider"); without that
     * provider a plain file URI is used, which platforms from Android 7 refuse.
     */
    public static void takePhoto(Activity activity, int requestCode, String fileName) {
        File dir = new File(KitchenConfig.kitchenRootPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photo = new File(dir, fileName);
        Uri output;
        try {
            output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        } catch (RuntimeException noProvider) {
            output = Uri.fromFile(photo);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the gallery to pick one image; the result's data is its content URI. */
    public static void pickFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Asks the media scanner to add the file at path, so it shows in the gallery. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
