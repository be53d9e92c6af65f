/*
 * Drives a rich-text editor's formatting toolbar in both directions. Taps on the style, alignment,
 * list, heading, image, line and camera controls, the font-size and line-spacing steppers, and the
 * two colour palettes become ActionType calls on the ActionCallback set through setActionListener,
 * with the step value or colour as a string argument. In the other direction, applyAction takes
 * state reported by the editor and posts view updates so highlights, heading colours, palettes and
 * size labels match the text. initViews must have run before showPanel or applyAction. The
 * listener must be set before the steppers or toolbar buttons are tapped, because those paths call
 * it directly.
 */
package com.drabetro.reporter.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.reporter.editor.ActionCallback;
import com.drabetro.reporter.view.ColorPaletteView;
import com.even.mricheditor.ActionType;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import ynurl.com.testrong.R;

public class EditorMenuFragment extends BaseFragment {
    private TextView textSizeMinus, textSizePlus, spaceMinus, spacePlus;
    private TextView fontSizeText, lineSpacingText;
    private ColorPaletteView fontColorPalette, highlightColorPalette;
    private ActionCallback actionListener;
    private View rootView2, textEditLayout, photoSelectLayout, textStyleLayout;
    /**
     * The current spacing and size start at the entries their index fields point to:
     * lineSpacings[1] is 1.2 and fontSizes[4] is 18, so the labels and the steppers agree at
     * startup.
     */
    private double lineSpacing = 1.2;
    private int fontSize = 18;
    private int lineSpacingIndex = 1;
    private int fontSizeIndex = 4;
    /**
     * Toggle state for the four inline styles only. A tap flips the stored value, and
     * updateActionState overwrites it when the editor reports the style, so the next tap sends the
     * opposite of what the text shows. Other action types have no entry here, and onClick relies
     * on that to tell non-toggle buttons apart.
     */
    private Map<ActionType, Boolean> actionStates = new HashMap<ActionType, Boolean>() {
        {
            put(ActionType.BOLD, false);
            put(ActionType.ITALIC, false);
            put(ActionType.UNDERLINE, false);
            put(ActionType.STRIKETHROUGH, false);
        }
    };
    /**
     * Maps each toolbar view id to the action it sends. updateActionState also searches it in
     * reverse to find the view for a reported action, so an ActionType with no id here, such as
     * SUBSCRIPT, SUPERSCRIPT or H6, gets no visual update.
     */
    private Map<Integer, ActionType> idToAction = new HashMap<Integer, ActionType>() {
        {
            put(R.id.iv_action_bold, ActionType.BOLD);
            put(R.id.iv_action_italic, ActionType.ITALIC);
            put(R.id.iv_action_underline, ActionType.UNDERLINE);
            put(R.id.iv_action_strikethrough, ActionType.STRIKETHROUGH);
            put(R.id.iv_action_justify_left, ActionType.JUSTIFY_LEFT);
            put(R.id.iv_action_justify_center, ActionType.JUSTIFY_CENTER);
            put(R.id.iv_action_justify_right, ActionType.JUSTIFY_RIGHT);
            put(R.id.iv_action_justify_full, ActionType.JUSTIFY_FULL);
            put(R.id.iv_action_insert_numbers, ActionType.ORDERED);
            put(R.id.iv_action_insert_bullets, ActionType.UNORDERED);
            put(R.id.iv_action_indent, ActionType.INDENT);
            put(R.id.iv_action_outdent, ActionType.OUTDENT);
            put(R.id.tv_normal, ActionType.NORMAL);
            put(R.id.tv_h1, ActionType.H1);
            put(R.id.tv_h2, ActionType.H2);
            put(R.id.tv_h3, ActionType.H3);
            put(R.id.tv_h4, ActionType.H4);
            put(R.id.tv_h5, ActionType.H5);
            put(R.id.select_photo, ActionType.IMAGE);
            put(R.id.iv_action_line_ll, ActionType.LINE);
            put(R.id.take_photo, ActionType.TAKE_PHOTO);
        }
    };
    /**
     * Stepper tables that are walked by index and clamped at both ends.
     */
    private double[] lineSpacings = {1, 1.2, 1.5, 1.8, 2, 2.3};
    private int[] fontSizes = {10, 12, 14, 16, 18, 20, 24, 36};
    /**
     * Sizes as the editor reports them, matched by position against fontSizes: a reported 15 is
     * found at index 4, so the label shows fontSizes[4], which is 18.
     */
    private int[] presetFontSizes = {8, 10, 11, 13, 15, 17, 20, 30};

    @Override
    protected void initViews(View rootView) {
        // Kept so later calls can find views and post work to the UI thread; applyAction and
        // showPanel depend on it being set here.
        rootView2 = rootView;
        textEditLayout = rootView2.findViewById(R.id.text_edit_ll);
        photoSelectLayout = rootView2.findViewById(R.id.photo_select_ll);
        textStyleLayout = rootView2.findViewById(R.id.text_style_ll);

        fontSizeText = rootView2.findViewById(R.id.tv_font_size);
        lineSpacingText = rootView2.findViewById(R.id.tv_font_spacing);
        spaceMinus = rootView2.findViewById(R.id.space_minus);
        spacePlus = rootView2.findViewById(R.id.space_plus);
        textSizeMinus = rootView2.findViewById(R.id.text_size_minus);
        textSizePlus = rootView2.findViewById(R.id.text_size_plus);

        // The first labels use plain concatenation, giving "18" and "1.2"; later spacing updates
        // go through DecimalFormat.
        fontSizeText.setText(fontSize + "");
        lineSpacingText.setText(lineSpacing + "");

        spaceMinus.setOnClickListener(this);
        spacePlus.setOnClickListener(this);
        textSizeMinus.setOnClickListener(this);
        textSizePlus.setOnClickListener(this);

        fontColorPalette = rootView2.findViewById(R.id.cpv_font_text_color);
        highlightColorPalette = rootView2.findViewById(R.id.cpv_highlight_color);

        // Palette changes go straight to the listener as FORE_COLOR or BACK_COLOR with the colour
        // value, and are skipped while no listener is set.
        fontColorPalette.setOnColorChangeListener(color -> {
            if (actionListener != null) {
                actionListener.onAction(ActionType.FORE_COLOR, color);
            }
        });
        highlightColorPalette.setOnColorChangeListener(color -> {
            if (actionListener != null) {
                actionListener.onAction(ActionType.BACK_COLOR, color);
            }
        });
        // Each id wired here besides the steppers must also be a key in idToAction, because
        // onClick(int) resolves the action from that map.
        rootView2.findViewById(R.id.iv_action_bold).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_italic).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_underline).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_strikethrough).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_justify_left).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_justify_center).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_justify_right).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_justify_full).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_insert_numbers).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_insert_bullets).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_indent).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_outdent).setOnClickListener(this);
        rootView2.findViewById(R.id.tv_normal).setOnClickListener(this);
        rootView2.findViewById(R.id.tv_h1).setOnClickListener(this);
        rootView2.findViewById(R.id.tv_h2).setOnClickListener(this);
        rootView2.findViewById(R.id.tv_h3).setOnClickListener(this);
        rootView2.findViewById(R.id.tv_h4).setOnClickListener(this);
        rootView2.findViewById(R.id.tv_h5).setOnClickListener(this);
        rootView2.findViewById(R.id.select_photo).setOnClickListener(this);
        rootView2.findViewById(R.id.take_photo).setOnClickListener(this);
        rootView2.findViewById(R.id.iv_action_line_ll).setOnClickListener(this);
    }

    /**
     * Shows at most one of the three sub-panels: 0 is text editing, 1 is text style and 2 is photo
     * selection. Any other value hides all three.
     */
    public void showPanel(int panel) {
        if (panel == 0) {
            textEditLayout.setVisibility(View.VISIBLE);
            photoSelectLayout.setVisibility(View.GONE);
            textStyleLayout.setVisibility(View.GONE);
        } else if (panel == 1) {
            textStyleLayout.setVisibility(View.VISIBLE);
            textEditLayout.setVisibility(View.GONE);
            photoSelectLayout.setVisibility(View.GONE);
        } else if (panel == 2) {
            textEditLayout.setVisibility(View.GONE);
            photoSelectLayout.setVisibility(View.VISIBLE);
            textStyleLayout.setVisibility(View.GONE);
        } else {
            textEditLayout.setVisibility(View.GONE);
            photoSelectLayout.setVisibility(View.GONE);
            textStyleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_menu;
    }

    /**
     * Delegates to the id-based overload so the same dispatch can also be driven by an id without
     * a view.
     */
    @Override
    public void onClick(View view) {
        onClick(view.getId());
    }

    /**
     * Stepper ids adjust spacing or size; every other id is looked up in idToAction and sent to
     * the listener.
     */
    public void onClick(int i) {
        if (i == R.id.space_minus) {
            changeLineSpacing(true);
        } else if (i == R.id.space_plus) {
            changeLineSpacing(false);
        } else if (i == R.id.text_size_minus) {
            changeFontSize(true);
        } else if (i == R.id.text_size_plus) {
            changeFontSize(false);
        } else {
            // For ids outside the four style toggles, actionStates has no entry and state stays
            // null, so the argument sent is the string "null". For a toggle, the flipped value is
            // shown by swapping the background and is stored before "true" or "false" is sent.
            ActionType actionType = idToAction.get(i);
            Boolean state = actionStates.get(actionType);
            if (state != null) {
                state = !state;
                View view = findView(i);
                if (state) {
                    view.setBackgroundResource(R.drawable.richer_edit_bg_two);
                } else {
                    view.setBackgroundResource(R.drawable.richer_edit_bg_three);
                }
                actionStates.put(actionType, state);
            }
            actionListener.onAction(actionType, state + "");
        }
    }


    /**
     * Moves one step through lineSpacings, clamped to indexes 0 to 5, shows the result and sends
     * it as LINE_HEIGHT. From 1.2, a plus gives index 2 and "1.5"; at 2.3, another plus stays at
     * index 5.
     */
    private void changeLineSpacing(boolean reduce) {
        if (reduce) {
            lineSpacingIndex--;
            lineSpacingIndex = lineSpacingIndex < 0 ? 0 : lineSpacingIndex;
        } else {
            lineSpacingIndex++;
            lineSpacingIndex = lineSpacingIndex >= lineSpacings.length ? lineSpacings.length - 1 : lineSpacingIndex;
        }
        lineSpacing = lineSpacings[lineSpacingIndex];
        // The #.0 pattern keeps one fraction digit, so 1 shows as "1.0" and 2 as "2.0".
        DecimalFormat df = new DecimalFormat("#.0");
        lineSpacingText.setText(df.format(lineSpacing));
        actionListener.onAction(ActionType.LINE_HEIGHT, lineSpacing + "");
    }

    /**
     * Steps through fontSizes the same way, clamped to indexes 0 to 7. From the initial 18 (index
     * 4), a plus gives 20 and a minus gives 16; setFontSize then updates the label and notifies
     * the listener.
     */
    private void changeFontSize(boolean reduce) {
        if (reduce) {
            fontSizeIndex--;
            fontSizeIndex = fontSizeIndex <= 0 ? 0 : fontSizeIndex;
        } else {
            fontSizeIndex++;
            fontSizeIndex = fontSizeIndex >= fontSizes.length ? fontSizes.length - 1 : fontSizeIndex;
        }
        fontSize = fontSizes[fontSizeIndex];
        setFontSize(fontSize);
    }


    /**
     * Updates the label and sends SIZE, so calling it from outside the stepper also changes the
     * editor, but it leaves fontSizeIndex untouched.
     */
    public void setFontSize(int fontSize) {
        fontSizeText.setText(fontSize + "");
        actionListener.onAction(ActionType.SIZE, fontSize + "");

    }

    public void setActionListener(ActionCallback actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * Routes editor-reported state by type and ignores any other type, such as IMAGE or LINE.
     * Toggle arguments go through Boolean.valueOf, so anything other than "true" in any letter
     * case counts as false.
     */
    public void applyAction(ActionType actionType, String argument) {
        switch (actionType) {
            case SIZE:
                handleSizeAction(ActionType.SIZE, argument);
                break;
            case LINE_HEIGHT:
                handleSizeAction(ActionType.LINE_HEIGHT, argument);
                break;
            case BOLD:
            case ITALIC:
            case UNDERLINE:
            case SUBSCRIPT:
            case SUPERSCRIPT:
            case STRIKETHROUGH:
            case JUSTIFY_LEFT:
            case JUSTIFY_CENTER:
            case JUSTIFY_RIGHT:
            case JUSTIFY_FULL:
            case NORMAL:
            case H1:
            case H2:
            case H3:
            case H4:
            case H5:
            case H6:
            case ORDERED:
            case UNORDERED:
                updateActionState(actionType, Boolean.valueOf(argument));
                break;
            case FORE_COLOR:
            case BACK_COLOR:
                updateColor(actionType, argument);
                break;
        }
    }

    /**
     * Posted to the root view so the palette change runs on the UI thread.
     */
    private void updateColor(ActionType actionType, String colorHex) {
        rootView2.post(() -> {
            if (actionType == ActionType.FORE_COLOR) {
                fontColorPalette.setSelectedColor(colorHex);
            } else if (actionType == ActionType.BACK_COLOR) {
                highlightColorPalette.setSelectedColor(colorHex);
            }
        });
    }

    /**
     * SIZE expects a decimal integer string; failures to parse LINE_HEIGHT are handled inside
     * setLineSpacingValue.
     */
    private void handleSizeAction(ActionType actionType, String s) {
        rootView2.post(() -> {
            switch (actionType) {
                case SIZE:
                    setFontSizeValue(Integer.valueOf(s));
                    break;
                case LINE_HEIGHT:
                    setLineSpacingValue(s);
                    break;
            }
        });
    }

    /**
     * Looks for the table entry exactly equal to the reported spacing. A value with no match keeps
     * the previous index, and a value that cannot be parsed leaves both index and label unchanged.
     * For example, "1.5" selects index 2, while "1.4" leaves the old step. The listener is not
     * called, so reported state is not sent back to the editor.
     */
    private void setLineSpacingValue(String s) {
        try {
            double spacing = Double.parseDouble(s);
            for (int i = 0; i < lineSpacings.length; i++) {
                if (spacing == lineSpacings[i]) {
                    lineSpacingIndex = i;
                }
            }
        } catch (NumberFormatException e) {
            return;
        }
        lineSpacing = lineSpacings[lineSpacingIndex];
        lineSpacingText.setText(new DecimalFormat("#.0").format(lineSpacing));
    }

    /**
     * Translates a reported size through presetFontSizes into the fontSizes step at the same
     * position: 20 gives index 6, so the label shows "24". A size missing from the preset table
     * keeps the current step. Only the index and label change, not the listener.
     */
    private void setFontSizeValue(int size) {
        for (int i = 0; i < presetFontSizes.length; i++) {
            if (size == presetFontSizes[i]) {
                fontSizeIndex = i;
            }
        }
        fontSize = fontSizes[fontSizeIndex];
        fontSizeText.setText(fontSize + "");
    }

    /**
     * Runs on the UI thread, finds the view by reverse lookup in idToAction and returns early for
     * types that have no view.
     */
    public void updateActionState(ActionType actionType, boolean state) {
        rootView2.post(() -> {
            View view = null;
            for (Map.Entry<Integer, ActionType> entry : idToAction.entrySet()) {
                Integer key = entry.getKey();
                if (entry.getValue() == actionType) {
                    view = rootView2.findViewById(key);
                    break;
                }
            }
            if (view == null) return;

            // Only the four inline styles write actionStates, which keeps onClick's toggles in
            // step with the editor. Alignment and list buttons switch between the active and
            // inactive backgrounds, while heading labels switch text colour instead.
            switch (actionType) {
                case BOLD:
                case ITALIC:
                case UNDERLINE:
                case STRIKETHROUGH:
                    actionStates.put(actionType, state);
                    if (state) {
                        view.setBackgroundResource(R.drawable.richer_edit_bg_two);
                    } else {
                        view.setBackgroundResource(R.drawable.richer_edit_bg_three);
                    }
                    break;
                case SUBSCRIPT:
                case SUPERSCRIPT:
                case JUSTIFY_LEFT:
                case JUSTIFY_CENTER:
                case JUSTIFY_RIGHT:
                case JUSTIFY_FULL:
                case ORDERED:
                case UNORDERED:
                    if (state) {
                        view.setBackgroundResource(R.drawable.richer_edit_bg_two);
                    } else {
                        view.setBackgroundResource(R.drawable.richer_edit_bg_three);
                    }
                    break;
                case NORMAL:
                case H1:
                case H2:
                case H3:
                case H4:
                case H5:
                case H6:
                    if (state) {
                        ((TextView) view).setTextColor(ContextCompat.getColor(getActivity(), com.zt.player.R.color.color_999999));
                    } else {
                        ((TextView) view).setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                    }
                    break;
            }

        });
    }
}
