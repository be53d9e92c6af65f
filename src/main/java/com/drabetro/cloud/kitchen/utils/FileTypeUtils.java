package com.drabetro.cloud.kitchen.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells the kind of a file from its extension, in the numbering the backend uses for file_type:
 * 1 image, 2 audio, 3 video.
 */
public class FileTypeUtils {
    public static final int IMAGE = 1;
    public static final int AUDIO = 2;
    public static final int VIDEO = 3;

    private static final Map<String, FileTypeInfo> TYPES = new HashMap<>();

    static {
        add(IMAGE, "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
        add(AUDIO, "mp3", "wav", "aac", "amr", "m4a", "ogg", "flac", "wma");
        add(VIDEO, "mp4", "3gp", "mov", "avi", "mkv", "flv", "wmv", "m4v", "rmvb", "ts", "webm", "mpg", "mpeg");
    }

    private static void add(int type, String... extensions) {
        for (String extension : extensions) {
            TYPES.put(extension, new FileTypeInfo(type));
        }
    }

    /**
     * The kind of file an extension ("mp3", ".MP3") or a file name ("a.mp3") names, or null when
     * it is empty or not known.
     */
    public static FileTypeInfo getFileType(String extension) {
        if (extension == null) {
            return null;
        }
        String ext = extension.substring(extension.lastIndexOf('.') + 1).trim().toLowerCase(Locale.ROOT);
        return TYPES.get(ext);
    }

    public static boolean isImage(int type) {
        return type == IMAGE;
    }

    public static boolean isAudio(int type) {
        return type == AUDIO;
    }

    public static boolean isVideo(int type) {
        return type == VIDEO;
    }

    public static class FileTypeInfo {
        public final int type;

        FileTypeInfo(int type) {
            this.type = type;
        }
    }
}
