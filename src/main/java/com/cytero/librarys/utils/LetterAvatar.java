package com.cytero.librarys.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;

import com.drabetro.reporter.KitchenConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LetterAvatar {

    /**
     * 生成图片的缓存目录
     */
    private static String tempDir = KitchenConfig.kitchenRootPath + "temp";

    /**
     * The 24 ascending bounds delimit 23 half-open intervals [bounds[i], bounds[i+1]), and
     * interval i maps to pinyinLetters[i], so the two arrays must stay aligned in length and
     * order.
     */
    private final static int[] pinyinBounds = new int[]{1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

    private final static String[] pinyinLetters = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "j", "k", "l", "m", "n", "o", "p", "q",
            "r", "s", "t", "w", "x", "y", "z"};


    /**
     * The drawn character and the cache key come from different places: the letter is the
     * nickname's last character, while the file name is the converted nickname joined to the uid,
     * so one nickname and uid always reuse one file.
     */
    public static String createAvatar(String nickname, int uid) {
        String letter = null;
        if (!TextUtils.isEmpty(nickname)) {
            letter = String.valueOf(nickname.charAt(nickname.length() - 1));
        }
        if (letter == null) {
            // A null or empty nickname draws "a"; toPinyin then returns "", so the file name
            // becomes "_" + uid.
            letter = "a";//默认字母
        }

        String color = pickColor(uid);
        nickname = toPinyin(nickname);

        ensureDir(tempDir);//检测目录不存在则创建目录

        File file = new File(tempDir, nickname + "_" + uid);
        // Cache hit: a file from an earlier call is returned without redrawing, so a change in
        // drawing code or colour won't show for names already cached.
        if (file.exists()) {
            return "file://" + file.getPath();
        }

        Paint textpaint = new Paint();
        textpaint.setColor(Color.WHITE);
        textpaint.setTextSize(220);
        textpaint.setAntiAlias(true);

        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor(color));

        Rect bounds = new Rect();
        textpaint.getTextBounds(letter, 0, letter.length(), bounds);
        Paint.FontMetrics fm = textpaint.getFontMetrics();
        // The text is centred horizontally by its measured width; vertically it sits at 240 plus
        // half the ascent, raised a further 25 px to offset the descent.
        int x = (int) ((480 - textpaint.measureText(letter)) / 2);
        int y = (int) (480 / 2 + Math.abs(fm.ascent) / 2 - 25);
        canvas.drawText(letter, x, y, textpaint);

        return saveBitmap(bitmap, nickname + "_" + uid);
    }

    /**
     * 获取文字首字母，先转拼音
     *
     * @param str
     * @return
     */
    private static String toPinyin(String str) {
        String tempStr = "";
        if (str == null || str.trim().length() == 0) {
            return tempStr;
        }

        for (int i = 0; i < str.length(); ++i) {
            // Each character is converted on its own and the results are concatenated, so a
            // character firstLetter can't map stays in the output as it was.
            tempStr += firstLetter(str.substring(i, i + 1));
        }

        return tempStr;
    }

    /**
     * 获取汉字字符第一个首字母
     *
     * @param zh 汉字字符串
     * @return 汉字字符串首字母(拉丁字母)
     */
    private static String firstLetter(String zh) {
        if (zh == null || zh.trim().length() == 0) {
            return "";
        }

        // Encoding to GB2312 and decoding as ISO8859-1 turns each GB2312 byte into one char of
        // value 0–255; a two-byte character therefore gives length 2, while ASCII stays a single
        // unchanged char.
        String encoded = convertCharset(zh, "GB2312", "ISO8859-1");

        if (encoded.length() > 1) {
            int row = encoded.charAt(0);
            int column = encoded.charAt(1);
            row -= 160;
            column -= 160;
            // Example: bytes 0xB0 and 0xA1 give row 176-160=16 and column 161-160=1, so code 1601,
            // which falls in [1601, 1637) and returns "a".
            int code = (row * 100) + column;

            if ((code > 1600) && (code < 5590)) {
                for (int i = 0; i < (pinyinBounds.length - 1); ++i) {
                    if (code >= pinyinBounds[i] && code < pinyinBounds[i + 1])
                        return pinyinLetters[i];
                }
            } else {
                // Outside the table's range the bytes are decoded back through GB2312 and the
                // first character is kept, which returns the original character.
                encoded = convertCharset(encoded, "ISO8859-1", "GB2312")
                        .substring(0, 1);
            }
        }

        return encoded;
    }

    /**
     * 检测目录不存在则创建目录
     *
     * @param dir 文件目录
     */
    private static void ensureDir(String dir) {
        // The directory is created only while external storage is mounted; otherwise nothing is
        // created and later file writes can fail.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File avatardir = new File(dir);
            if (!avatardir.exists()) {
                avatardir.mkdirs();
            }
        }
    }

    /**
     * 保存bitmap到磁盘
     *
     * @param bitmap 图像
     * @param name   用name生成文件
     * @return 返回file://开头的文件地址
     */
    private static String saveBitmap(Bitmap bitmap, String name) {
        File file = new File(tempDir, name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        return "file://" + file.getPath();
    }

    private static String pickColor(int uid) {
        String[] colors = new String[]{
                "#ffc449",
                "#45a1ff",
                "#ff8e66",
                "#3ed78c"
        };
        if (TextUtils.isEmpty("" + uid)) {
            return colors[0];
        }
        // The uid picks one of four colours by remainder: uid 7 gives 7 % 4 = 3, "#3ed78c".
        return colors[uid % 4];
    }

    private static String convertCharset(String str, String formCharset, String toCharset) {
        try {
            // If either charset name is unsupported, the input string comes back unchanged.
            str = new String(str.getBytes(formCharset), toCharset);
        } catch (UnsupportedEncodingException e) {
        }

        return str;
    }
}
