package com.drabetro.cloud.kitchen.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file on the device behind a Uri that a picker returned: a file:// Uri, a media or
 * downloads document, or a content Uri whose provider knows the file's path.
 */
public class FilePathResolver {

    /**
     * The file's path, or null when the Uri names no file that can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // A document id is "type:rest", as with "image:37" or "primary:DCIM/a.jpg"; an id with no
        // colon gives a single part.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String[] parts = documentId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is handled: "primary:DCIM/a.jpg" becomes the
                    // external storage folder plus "/DCIM/a.jpg", and another volume gives null.
                    return "primary".equalsIgnoreCase(parts[0]) && parts.length > 1
                            ? Environment.getExternalStorageDirectory() + "/" + parts[1] : null;
                case "com.android.providers.downloads.documents":
                    // An id such as "raw:/storage/emulated/0/Download/a.pdf" already holds the
                    // path, which is the text after the four-character prefix.
                    if (documentId.startsWith("raw:")) {
                        return documentId.substring(4);
                    }
                    try {
                        // A numeric id such as "42" is appended to the public downloads table; an
                        // id that is not a number ends in null.
                        Uri downloads = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                        return queryData(context, downloads, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    Uri table = mediaTable(parts[0]);
                    // For "image:37", the Images table is searched for the row whose _ID is "37";
                    // an unknown type or a missing id part gives null.
                    return table == null || parts.length < 2 ? null
                            : queryData(context, table, MediaStore.MediaColumns._ID + "=?", new String[]{parts[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static Uri mediaTable(String type) {
        switch (type) {
            case "image":
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case "video":
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            case "audio":
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            default:
                return null;
        }
    }

    /**
     * Reads the data column of the first row only; the cursor is closed by try-with-resources, and
     * a missing column or a refused query is caught here and gives null.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
