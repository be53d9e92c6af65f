/*
 * Static helpers for the material screens. They map numeric types to recognition model lists and
 * display labels, file extensions to categories, and file types to MIME strings read from a
 * bundled JSON asset. Search keywords are kept as a JSON array of strings in preferences under one
 * key: add and remove both read the list through getSearchHistory, change it, and write the whole
 * array back. Other helpers format transfer speed, color a keyword in a TextView and hash a string
 * with SHA-1. Most failures are swallowed and surface as null or an unchanged value.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.material.entity.FileMimeTypeEntity;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ynurl.com.testrong.R;

/**
 * 素材工具类
 */
public class MaterialUtils {
    /**
     * 获取模型
     */
    public static String getRecognitionModels(int type) {
        // Types other than 1, 2 and 3 fall through and return the empty string.
        String models = "";
        switch (type) {
            case 1:
                models = "image_person,image_boject,image_ocr,image_censor";
                break;
            case 2:
                models = "audio_ocr";
                break;
            case 3:
                models = "figure,speech,character,entity,video_censor";
                break;
        }
        return models;
    }
    /**
     * 获取文件的 MimeType
     */
    public static String getMimeType(Context context, String type) {
        // The asset is read and parsed on every call; if parsing throws, list stays null and the
        // method returns null.
        List<FileMimeTypeEntity> list = null;
        String json = readAssetText("file_mime_type.json", context);
        try {
            list = JsonUtils.parseArray(json, FileMimeTypeEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            return null;
        }
        String mimeType = null;
        // The first entry whose type list holds an exact, case-sensitive match wins; if nothing
        // matches, null is returned.
        for (int i = 0; i < list.size(); i++) {
            if (containsString(list.get(i).getType(), type)) {
                mimeType = list.get(i).getMime();
                break;
            }
        }
        return mimeType;
    }
    /**
     * Returns false for a null list; key must be non-null whenever the list has entries, because
     * equals is called on it.
     */
    private static boolean containsString(List<String> list, String key) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据文件名后缀获取文件分类
     */
    public static String getFileCategory(String fileName) {
        // Everything after the last dot is taken as the extension, so a name with no dot is
        // compared whole. Matching is exact: "a.jpg" gives "image", while "A.JPG" or an unlisted
        // extension gives null.
        String format = fileName.substring(fileName.lastIndexOf(".") + 1);
        String fileCategory = null;
        if (Arrays.asList("jpg,jpeg,png,bmp,gif".split(",")).contains(format)) {
            //图片格式
            fileCategory = "image";
        } else if (Arrays.asList("aac,mp3,ogg,wav,flac,wma,amr".split(",")).contains(format)) {
            //音频格式
            fileCategory = "audio";
        } else if (Arrays.asList("mp4,mov,3gp,avi,flv,mpg,mkv,wmv".split(",")).contains(format)) {
            //视频格式
            fileCategory = "video";
        } else if (Arrays.asList("doc,docx,xls,xlsx,ppt,pptx,pps,ppsx,txt,csv,pdf".split(",")).contains(format)) {
            //文档格式
            fileCategory = "doc";
        }
        return fileCategory;
    }

    /**
     * 格式化传输速度
     *
     * @param rate 已传输的字节数
     * @param time 传输耗时（毫秒）
     */
    public static String formatSpeed(double rate, double time) {
        // Zero bytes gives null rather than "0.00 KB/s"; time is expected to be a non-zero number
        // of milliseconds.
        if (rate == 0) {
            return null;
        }
        double kb = 1024;
        // Bytes per millisecond times 1000 gives bytes per second, and dividing by 1024 gives
        // KB/s. For example, 2,097,152 bytes in 1000 ms gives 2048 KB/s, which passes the check
        // below and prints "2.00 MB/s". Exactly 1024 KB/s stays in KB/s because the test is
        // strictly greater.
        double speed = rate * 1000 / time / kb;
        String result = String.format(Locale.getDefault(), "%.2f KB/s", speed);
        if ((int) speed > 1024) {
            result = String.format(Locale.getDefault(), "%.2f MB/s", speed / kb);
        }
        return result;
    }


    /**
     * 添加搜索记录
     *
     * @param key 关键字
     */
    public static void addSearchHistory(Context context, String key) {
        // Null or empty keywords are ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        List<String> list = getSearchHistory(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        // An existing keyword is neither duplicated nor moved; a new one is appended at the end.
        if (!list.contains(key)) {
            list.add(key);
        }
        // A failure while serializing or saving is ignored, leaving the stored history as it was.
        try {
            PrefsUtils.putValue(context, "material_search_history", JsonUtils.toJsonString(list));
        } catch (Exception e) {

        }
    }

    /**
     * 移除搜索记录
     *
     * @param key 关键字
     */
    public static void removeSearchHistory(Context context, String key) {
        List<String> list = getSearchHistory(context);
        if (list == null || TextUtils.isEmpty(key)) {
            return;
        }

        // Only the first match is removed, which is enough because addSearchHistory never stores
        // duplicates.
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.get(i))) {
                list.remove(i);
                break;
            }
        }
        try {
            PrefsUtils.putValue(context, "material_search_history", JsonUtils.toJsonString(list));
        } catch (Exception e) {

        }
    }

    /**
     * 读取搜索记录
     *
     * @return 搜索记录
     */
    public static List<String> getSearchHistory(Context context) {
        // Returns null, not an empty list, when nothing is stored or the stored text fails to
        // parse, so callers must check for null.
        List<String> list = null;
        String json = PrefsUtils.getString(context, "material_search_history");
        try {
            if (!TextUtils.isEmpty(json)) {
                list = JsonUtils.parseArray(json, String.class);
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * 高亮关键词
     * @param tv 组件
     * @param content 组件内容
     * @param keyword 关键词
     */
    public static void highlightKeyword(Context context,TextView tv,String content,String keyword){
        // With an empty keyword or no match, the plain content is set, which also drops any
        // earlier highlight on a reused view.
        if (StringUtils2.isEmpty(keyword)) {
            tv.setText(content);
        } else {
            // The search is case-insensitive and only the first occurrence is colored. The span
            // covers keyword.length() characters from that index in the original content.
            int start = content.toLowerCase().indexOf(keyword.toLowerCase());
            if (start < 0) {
                tv.setText(content);
            } else {
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                //设置关键词的文字颜色
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff)), start, start + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(style);
            }
        }
    }

    /**
     * 获取字符串的 sha1 摘要
     */
    public static byte[] sha1Digest(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Encodes the string as UTF-8 and returns the raw 20-byte SHA-1 digest, not a hex string.
        byte[] bytes = str.getBytes("utf-8");
        MessageDigest sha1Digest = MessageDigest.getInstance("sha1");
        return sha1Digest.digest(bytes);
    }
    public static String getTypeName(Context context, int fileType) {
        // Codes 1 to 4 map to the image, audio, video and document labels; any other value gets
        // the generic other label.
        switch (fileType) {
            case 1:
                return context.getString(R.string.image);
            case 2:
                return context.getString(R.string.audio);
            case 3:
                return context.getString(R.string.video);
            case 4:
                return context.getString(R.string.document);
            default:
                return context.getString(R.string.text_type_other);
        }
    }

    /**
     * Reads a bundled asset as text in the platform default charset; lines are joined without
     * separators, so line breaks are dropped.
     */
    private static String readAssetText(String name, Context context) {
        StringBuilder builder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(assetManager.open(name)));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            // On an I/O error, the text read so far is returned, which may be empty.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether or not reading failed.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

}
