/*
 * Shows a row of color swatches from one of two fixed hex palettes, picked by a boolean styled
 * attribute. Each swatch is inflated, tagged with its hex string and separated from the next by a
 * thin line. Clicking one highlights it through setSelectedColor and then reports the hex string
 * to the listener. setSelectedColor finds swatches again by tag, so tags and palette entries must
 * stay identical strings.
 */
package com.drabetro.reporter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.reporter.AttrStyleables;

import java.util.Arrays;
import java.util.List;

import ynurl.com.testrong.R;

public class ColorPaletteView extends LinearLayout {

    /**
     * Entries are uppercase hex strings; setSelectedColor uppercases its input to match them.
     */
    public static List<String> darkPalette = Arrays.asList("#000000", "#42454A", "#FFFFFF", "#FF2C24",
            "#FD9507", "#A2DF44", "#4DA8EE", "#A917D0");

    /**
     * Holds the swatches and separators added in init.
     */
    LinearLayout container;

    private List<String> colors = null;

    private boolean darkTheme;

    private List<String> lightPalette = Arrays.asList("#FFFFFF", "#949494", "#42454A", "#FF2C24",
            "#FD9507", "#A2DF44", "#4DA8EE", "#A917D0");

    private ColorChangeListener colorChangeListener;

    public ColorPaletteView(Context context) {
        this(context, null);
    }

    public ColorPaletteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPaletteView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, AttrStyleables.colorPaletteView);
        // Index 0 of the styleable array; when it is unset the light palette is used.
        darkTheme = a.getBoolean(0, false);
        a.recycle();

        if (darkTheme) {
            colors = darkPalette;
        } else {
            colors = lightPalette;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the returned view is this layout itself, so the lookup below
        // searches the inflated children.
        final View view = inflater.inflate(R.layout.view_color_palette, this, true);


        container = (LinearLayout) view.findViewById(R.id.ll_color_container);

        // Swatch size of 20 dp and side margin of 10 dp, converted to pixels once for the loop.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        int count = colors.size();
        for (int i = 0; i < count; i++) {

            View view1 = inflater.inflate(R.layout.color_palette_view, null);

            View button = view1.findViewById(R.id.tv_bg_color);

            final String color = colors.get(i);
            // The first light-palette entry gets a drawable instead of a flat color; every other
            // entry, and every dark entry, gets its parsed color.
            if (darkTheme || !color.equals(lightPalette.get(0))) {
                button.setBackgroundColor(Color.parseColor(color));
            } else {
                button.setBackgroundResource(R.drawable.ic_nobj);
            }

            // The tag is the exact palette string, which is how setSelectedColor finds this swatch
            // later.
            view1.setTag(color);

            LayoutParams layoutParams = new LayoutParams(width, width);
            layoutParams.setMargins(margin, 0, margin, 0);
            view1.setOnClickListener(v -> {

                // Highlights first, then notifies, so the listener sees the row already updated.
                setSelectedColor(color);

                if (colorChangeListener != null) {
                    colorChangeListener.onColorSelected(color);
                }
            });

            container.addView(view1, layoutParams);

            // Separators go only between swatches: 8 colors give 7 separators of 1 dp by 40 dp.
            if (i != count - 1) {
                View view2 = new View(context);
                view2.setBackgroundColor(ContextCompat.getColor(context, R.color.color_DEDEDE));

                LayoutParams layoutParams1 = new LayoutParams(width, width);
                layoutParams1.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                layoutParams1.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                view2.setLayoutParams(layoutParams1);
                container.addView(view2);
            }

        }

    }

    public void setOnColorChangeListener(ColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    /**
     * Resets every swatch to the unselected background, then marks the one whose tag equals the
     * uppercased color. Null or empty input changes nothing, and an unknown color leaves every
     * swatch unselected.
     */
    public void setSelectedColor(String color) {


        if (TextUtils.isEmpty(color)) {
            return;
        }

        String colorString = color.toUpperCase();

        for (int i = 0; i < colors.size(); i++) {
            container.findViewWithTag(colors.get(i)).setBackgroundResource(R.drawable.richer_edit_bg_three);
        }
        View view = container.findViewWithTag(colorString);
        if (view != null) {
            view.setBackgroundResource(R.drawable.richer_edit_bg_two);
        }
    }

    public interface ColorChangeListener {
        void onColorSelected(String color);
    }

}
