package com.drabetro.cloud.kitchen.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap, for the frosted backdrops behind dialogs and the incoming-call screen. The
 * bitmap is first shrunk by the scale factor, then blurred with the radius (in pixels of the
 * shrunk bitmap); the result is the shrunk, blurred copy, which views stretch back to size.
 */
public class EasyBlur {

    /**
     * How the blur is computed. FAST_BLUR runs in Java on the pixels: three box blurs in a row,
     * which come close to a Gaussian blur.
     */
    public enum BlurPolicy {
        FAST_BLUR
    }

    private Bitmap bitmap;
    private int radius = 10;
    private int scale = 1;
    private BlurPolicy policy = BlurPolicy.FAST_BLUR;

    public static EasyBlur with(Context context) {
        return new EasyBlur();
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public EasyBlur radius(int radius) {
        this.radius = radius;
        return this;
    }

    public EasyBlur scale(int scale) {
        this.scale = scale;
        return this;
    }

    public EasyBlur policy(BlurPolicy policy) {
        this.policy = policy;
        return this;
    }

    /**
     * The blurred copy, or null when no bitmap was given. The given bitmap is left as it is.
     */
    public Bitmap blur() {
        if (bitmap == null) {
            return null;
        }
        int factor = Math.max(1, scale);
        int width = Math.max(1, bitmap.getWidth() / factor);
        int height = Math.max(1, bitmap.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap out = small.copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        if (policy == BlurPolicy.FAST_BLUR && radius > 0) {
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, radius, true);
                boxBlur(buffer, pixels, width, height, radius, false);
            }
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * One box blur along rows (horizontal) or columns: each output pixel is the mean of the 2r+1
     * pixels around it, the edge pixel standing in for those beyond the edge.
     */
    static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                int leaving = in[start + clamp(i - r, length) * step];
                int entering = in[start + clamp(i + r + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
