/*
 * Builds GradientDrawable backgrounds. The public helper passes one color twice, so the
 * left-to-right gradient becomes a solid fill, then goes through two private overloads that spread
 * one radius to all corners and apply the colors, stroke, shape, radii and size.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.utils;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

public class GradientDrawableUtils {

    /**
     * cornerRadius is in pixels, and the size is MATCH_PARENT in both directions.
     */
    public static GradientDrawable createRoundedGradient(float cornerRadius, int color) {
        return createGradientDrawable(GradientDrawable.RECTANGLE, cornerRadius, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, color});
    }

    private static GradientDrawable createGradientDrawable(int shape, float cornerRadius, int width, int height,
                                                           GradientDrawable.Orientation orientation, @Nullable int[] colors) {
        // The eight values are x and y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners in that order, all equal here.
        return createGradientDrawable(shape, new float[]{cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius},
                width, height, orientation, colors, null);
    }


    /**
     * A null colors, cornerRadius or storks leaves that property unset. When storks is given,
     * index 0 is the stroke width and index 1 its color, so it needs at least two entries.
     */
    private static GradientDrawable createGradientDrawable(int shape, @Nullable float[] cornerRadius, int width, int height,
                                                           GradientDrawable.Orientation orientation, @Nullable int[] colors,
                                                           @Nullable int[] storks) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(orientation);
        if (colors != null) {
            gradientDrawable.setColors(colors);
        }
        if (storks != null) {
            gradientDrawable.setStroke(storks[0], storks[1]);
        }
        gradientDrawable.setShape(shape);
        if (cornerRadius != null) {
            gradientDrawable.setCornerRadii(cornerRadius);
        }
        gradientDrawable.setSize(width, height);
        return gradientDrawable;
    }
}
