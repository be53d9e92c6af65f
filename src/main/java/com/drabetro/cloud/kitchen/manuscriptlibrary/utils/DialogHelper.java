/*
 * Builds small popup dialogs for the manuscript screens: sort order, an item menu, a content-type
 * filter, two state lists, a thumbnail type choice and a thumbnail picker grid. Each method
 * inflates a layout into a Dialog with the custom_dialog style, makes it cancelable by back press
 * or outside touch, wires its click handlers, then sizes and positions the window and shows it.
 * Most of them place the window from the location of the view that was tapped and turn off
 * background dimming. A choice goes back through OrderSelectListener or ItemSelectListener and the
 * dialog then closes; with a null listener a tap in the order, filter, state list or thumb type
 * dialogs only closes it. The two state list dialogs also change the checked flags in the caller's
 * list.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.manuscriptlibrary.adapter.ExtractThumbAdapter;
import com.drabetro.cloud.kitchen.manuscriptlibrary.adapter.ManuscriptStateAdapter;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptStateEntity;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.zt.player.CTUtils;

import java.util.List;

import ynurl.com.testrong.R;

public class DialogHelper {
    
    /**
     * isDescend picks which row starts highlighted in color_45a1ff. clickView must already be laid
     * out, because its measured height and screen position place the dialog.
     */
    public static void showOrderDialog(Context context, View clickView, boolean isDescend, final OrderSelectListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.manuscript_order_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        
        int color = context.getResources().getColor(R.color.color_45a1ff);
        TextView textDescend = (TextView) view.findViewById(R.id.descend_icon);
        TextView textAscend = (TextView) view.findViewById(R.id.ascend_icon);
        // Both order icons start with white glyphs; the highlight below then overrides the color
        // on the selected row.
        IconFontUtils.setIconTextWithColor(context, textDescend, R.string.text_icon_descend, R.color.color_ffffff);
        IconFontUtils.setIconTextWithColor(context, textAscend, R.string.text_icon_ascending, R.color.color_ffffff);
        
        TextView textAscendView = (TextView) view.findViewById(R.id.ascend_text);
        TextView textDescendView = (TextView) view.findViewById(R.id.descend_text);
        
        // One listener serves both rows and is given the caller's listener, the dialog, both icon
        // and label views and the highlight color, which are the same values onOrderClick takes
        // besides the tapped view.
        View.OnClickListener dialogClickListener = new DialogClickListener(listener, dialog, textDescendView, color, textDescend, textAscend, textAscendView);
        
        if (isDescend) {
            textDescendView.setTextColor(color);
            textDescend.setTextColor(color);
        } else {
            textAscend.setTextColor(color);
            textAscendView.setTextColor(color);
        }
        
        view.findViewById(R.id.descend_layout).setOnClickListener(dialogClickListener);
        view.findViewById(R.id.ascend_layout).setOnClickListener(dialogClickListener);
        // The status bar height is taken off the screen y so the offset lines up with the window's
        // coordinates under TOP gravity.
        int[] location = new int[2];
        clickView.getLocationOnScreen(location);
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner. Example: clickView
        // at screen (400, 200) and 48px tall, status bar 60px, 90dp = 270px and 3dp = 9px gives x
        // = 130 and y = 200 + 48 - 60 + 9 = 197.
        params.x = location[0] - context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_90DP);
        params.y = location[1] + clickView.getMeasuredHeight() - CTUtils.getStatusBarHeight(context) +
                context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_3DP);
        // A dim amount of zero leaves the page behind the popup undimmed.
        params.dimAmount = 0f;
        mWindow.setAttributes(params);
        dialog.show();
    }

    /**
     * A tap in the order dialog: highlights the tapped row in color, reports the order and
     * dismisses the dialog.
     */
    static void onOrderClick(final OrderSelectListener listener, Dialog dialog, TextView textDescendView, int color, TextView textDescend, TextView textAscend, TextView textAscendView, View v) {
        // A null listener skips highlighting and just closes the dialog. A view id other than the
        // two rows reports nothing but still dismisses.
        if (listener == null) {
            dialog.dismiss();
            return;
        }
        int id = v.getId();
        // The descending row reports true and the ascending row false.
        if (id == R.id.descend_layout) {
            textDescendView.setTextColor(color);
            textDescend.setTextColor(color);
            listener.onOrderSelected(true);
        } else if (id == R.id.ascend_layout) {
            textAscend.setTextColor(color);
            textAscendView.setTextColor(color);
            listener.onOrderSelected(false);
        }
        dialog.dismiss();
    }
    
    /**
     * The delete row reports 0 and the upload-again row reports 1. Both rows close with cancel(),
     * which runs any cancel listener before dismissing; none is set here.
     */
    public static void showMenuDialog(Context context, View clickView, final ItemSelectListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.manuscript_menu_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        
        TextView deleteIcon = (TextView) view.findViewById(R.id.delete_icon_view);
        View deleteView = view.findViewById(R.id.delete_layout);
        TextView uploadAgainIcon = (TextView) view.findViewById(R.id.upload_again_icon_view);
        View uploadAgainView = view.findViewById(R.id.upload_again_layout);
        IconFontUtils.setIconTextWithColor(context, deleteIcon, R.string.text_icon_delete_, R.color.color_ffffff);
        IconFontUtils.setIconTextWithColor(context, uploadAgainIcon, R.string.text_icon_upload, R.color.color_ffffff);
        
        deleteView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(0);
            }
            dialog.cancel();
        });
        uploadAgainView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(1);
            }
            dialog.cancel();
        });
        int[] location = new int[2];
        clickView.getLocationOnScreen(location);
        Window mWindow = dialog.getWindow();
        // RIGHT gravity makes x the gap from the right edge, so the menu sits 10dp in from the
        // right, just below clickView.
        mWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_10DP);
        params.y = location[1] - CTUtils.getStatusBarHeight(context) + clickView.getMeasuredHeight();
        params.dimAmount = 0f;
        mWindow.setAttributes(params);
        dialog.show();
    }
    
    /**
     * type is the filter currently in force. Any value other than 1 to 4, including 0, marks the
     * All row.
     */
    public static void showFilterDialog(Context context, View clickView, int type, final ItemSelectListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.manuscript_filter_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        
        int color = context.getResources().getColor(R.color.color_45a1ff);
        TextView textAll = (TextView) view.findViewById(R.id.all_icon);
        TextView textArticle = (TextView) view.findViewById(R.id.article_icon);
        TextView textAtlas = (TextView) view.findViewById(R.id.atlas_icon);
        TextView textVideo = (TextView) view.findViewById(R.id.video_icon);
        TextView textAudio = (TextView) view.findViewById(R.id.audio_icon);
        // Every row gets the same blue check glyph; the code shows the selected row's check and
        // colors its label.
        IconFontUtils.setIconTextWithColor(context, textAll, R.string.text_icon_check, R.color.color_45a1ff);
        IconFontUtils.setIconTextWithColor(context, textArticle, R.string.text_icon_check, R.color.color_45a1ff);
        IconFontUtils.setIconTextWithColor(context, textAtlas, R.string.text_icon_check, R.color.color_45a1ff);
        IconFontUtils.setIconTextWithColor(context, textVideo, R.string.text_icon_check, R.color.color_45a1ff);
        IconFontUtils.setIconTextWithColor(context, textAudio, R.string.text_icon_check, R.color.color_45a1ff);
        
        TextView textAllView = (TextView) view.findViewById(R.id.all_text);
        TextView textArticleView = (TextView) view.findViewById(R.id.article_text);
        TextView textAtlasView = (TextView) view.findViewById(R.id.atlas_text);
        TextView textVideoView = (TextView) view.findViewById(R.id.video_text);
        TextView textAudioView = (TextView) view.findViewById(R.id.audio_text);
        
        // Types: 0 all, 1 article, 2 atlas, 3 video, 4 audio
        View.OnClickListener dialogClickListener = v -> {
            if (listener == null) {
                dialog.dismiss();
                return;
            }
            // The number reported is the type code, not the row position: video sends 3 and audio
            // sends 4. all_layout has no case of its own and reaches default, which reports 0.
            switch (v.getId()) {
                case R.id.article_layout:
                    textArticle.setVisibility(View.VISIBLE);
                    textArticleView.setTextColor(color);
                    listener.onItemSelected(1);
                    break;
                case R.id.atlas_layout:
                    textAtlas.setVisibility(View.VISIBLE);
                    textAtlasView.setTextColor(color);
                    listener.onItemSelected(2);
                    break;
                case R.id.audio_layout:
                    textAudio.setVisibility(View.VISIBLE);
                    textAudioView.setTextColor(color);
                    listener.onItemSelected(4);
                    break;
                case R.id.video_layout:
                    textVideo.setVisibility(View.VISIBLE);
                    textVideoView.setTextColor(color);
                    listener.onItemSelected(3);
                    break;
                default:
                    textAll.setVisibility(View.VISIBLE);
                    textAllView.setTextColor(color);
                    listener.onItemSelected(0);
                    break;
            }
            dialog.dismiss();
        };
        // Uses the same mapping as the click handler to mark the starting choice. default is
        // listed first but still only catches values that have no case.
        switch (type) {
            default:
                textAll.setVisibility(View.VISIBLE);
                textAllView.setTextColor(color);
                break;
            case 2:
                textAtlas.setVisibility(View.VISIBLE);
                textAtlasView.setTextColor(color);
                break;
            case 3:
                textVideo.setVisibility(View.VISIBLE);
                textVideoView.setTextColor(color);
                break;
            case 4:
                textAudio.setVisibility(View.VISIBLE);
                textAudioView.setTextColor(color);
                break;
            case 1:
                textArticle.setVisibility(View.VISIBLE);
                textArticleView.setTextColor(color);
                break;
        }
        
        view.findViewById(R.id.all_layout).setOnClickListener(dialogClickListener);
        view.findViewById(R.id.article_layout).setOnClickListener(dialogClickListener);
        view.findViewById(R.id.atlas_layout).setOnClickListener(dialogClickListener);
        view.findViewById(R.id.video_layout).setOnClickListener(dialogClickListener);
        view.findViewById(R.id.audio_layout).setOnClickListener(dialogClickListener);
        
        int[] location = new int[2];
        clickView.getLocationOnScreen(location);
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_10DP);
        // This is the menu's y moved up by 5dp, so the filter overlaps the bottom edge of
        // clickView a little.
        params.y = location[1] - CTUtils.getStatusBarHeight(context) + clickView.getMeasuredHeight() -
                context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_5DP);
        params.dimAmount = 0f;
        mWindow.setAttributes(params);
        dialog.show();
    }
    
    /**
     * Full-width list drop-down under clickView. list is shared by the adapter and the caller, and
     * a tap changes its checked flags before reporting the position. dismissListener runs on every
     * close, whether it comes from a selection, an outside touch, a back press or a tap on the
     * root view.
     */
    public static void showStateListDialog(Context context, View clickView, final List<ManuscriptStateEntity> list,
                                           final ItemSelectListener listener, DialogInterface.OnDismissListener dismissListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.manuscript_type_list_view, null);
        ListView listView = (ListView) view.findViewById(R.id.state_list);
        ManuscriptStateAdapter adapter = new ManuscriptStateAdapter(context, list);
        listView.setAdapter(adapter);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(dismissListener);
        // A tap on the inflated root outside the list closes the dialog without making a choice.
        view.setOnClickListener(v -> dialog.dismiss());
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            if (listener == null) {
                dialog.dismiss();
                return;
            }
            // Every flag is cleared before the tapped entry is set, so exactly one entry is left
            // checked.
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).setChecked(false);
            }
            list.get(position).setChecked(true);
            listener.onItemSelected(position);
            dialog.dismiss();
        });

        int[] location = new int[2];
        // Unlike the popups above, this dialog uses the location within the window rather than on
        // screen.
        clickView.getLocationInWindow(location);
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = ScreenUtils.getScreenWidth(context);
        // The height is the screen height minus clickView's height, so the list reaches from below
        // clickView toward the bottom.
        params.height = ScreenUtils.getScreenHeight(context) - clickView.getMeasuredHeight();
        params.y = location[1] + clickView.getMeasuredHeight() - CTUtils.getStatusBarHeight(context);
        params.dimAmount = 0f;
        mWindow.setAttributes(params);
        dialog.show();
    }

    /**
     * Works like showStateListDialog, except that isNav decides how y and height are computed and
     * the closing tap is on state_filter_layout instead of the root view.
     */
    public static void showPositionedStateListDialog(boolean isNav, Context context, View clickView,
                                                     final List<ManuscriptStateEntity> list,
                                                     final ItemSelectListener listener,
                                                     DialogInterface.OnDismissListener dismissListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.manuscript_type_list_view, null);
        ListView listView = (ListView) view.findViewById(R.id.state_list);
        ManuscriptStateAdapter adapter = new ManuscriptStateAdapter(context, list);
        listView.setAdapter(adapter);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(dismissListener);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            if (listener == null) {
                dialog.dismiss();
                return;
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).setChecked(false);
            }
            ManuscriptStateEntity state = list.get(position);
            state.setChecked(true);
            // Puts back the same object that is already at that index; the actual change is the
            // setChecked call.
            list.set(position, state);
            listener.onItemSelected(position);
            dialog.dismiss();
        });

        // cancel() closes without a selection, and the dismiss listener still runs.
        view.findViewById(R.id.state_filter_layout).setOnClickListener(v -> dialog.cancel());

        int[] location = new int[2];
        clickView.getLocationInWindow(location);
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = ScreenUtils.getScreenWidth(context);
        // The navigation bar counts only when StatusBarHelper reports it as visible, and only the
        // branch where isNav is false uses it.
        int navigationHeight = StatusBarHelper.isNavigationBarVisible(context) ?
                StatusBarHelper.getNavigationBarHeight(context) : 0;
        // Example: screen height 2000, clickView 100px tall at window y 300, status bar 60,
        // navigation bar 120. isNav true gives y 340 and height 1900; false gives y 400 and height
        // 2000 - 100 - 60 - 120 = 1720.
        if (isNav) {
            params.y = location[1] + clickView.getMeasuredHeight() - CTUtils.getStatusBarHeight(context);
            params.height = ScreenUtils.getScreenHeight(context) - clickView.getMeasuredHeight();
        } else {
            params.y = location[1] + clickView.getMeasuredHeight();
            params.height = ScreenUtils.getScreenHeight(context) - clickView.getMeasuredHeight() -
                    CTUtils.getStatusBarHeight(context) - navigationHeight;
        }
        params.dimAmount = 0f;
        mWindow.setAttributes(params);
        dialog.show();
    }
    
    /**
     * currentType 0 highlights one_text and 1 highlights two_text; any other value highlights
     * neither. Tapping the type that is already current closes the dialog without calling the
     * listener.
     */
    public static void showThumbTypeDialog(Context context, View clickView, int currentType,
                                           final ItemSelectListener listener,
                                           DialogInterface.OnDismissListener dismissListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.manuscript_thumb_type_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(dismissListener);

        int color = context.getResources().getColor(R.color.color_45a1ff);

        TextView oneText = (TextView) view.findViewById(R.id.one_text);
        TextView twoText = (TextView) view.findViewById(R.id.two_text);

        View.OnClickListener onClickListener = v -> {
            if (listener == null) {
                dialog.dismiss();
                return;
            }

            switch (v.getId()) {
                case R.id.one_text:
                    if (currentType != 0) {
                        oneText.setTextColor(color);
                        listener.onItemSelected(0);
                    }
                    break;
                case R.id.two_text:
                    if (currentType != 1) {
                        twoText.setTextColor(color);
                        listener.onItemSelected(1);
                    }
                    break;
            }

            dialog.dismiss();
        };

        switch (currentType) {
            case 0:
                oneText.setTextColor(color);
                break;
            case 1:
                twoText.setTextColor(color);
                break;
        }

        oneText.setOnClickListener(onClickListener);
        twoText.setOnClickListener(onClickListener);

        int[] location = new int[2];
        clickView.getLocationOnScreen(location);
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The left edge sits 45dp left of clickView's horizontal center. Example: clickView at x
        // 300, 100px wide, 45dp = 135px gives x = 300 + 50 - 135 = 215.
        params.x = location[0] + clickView.getMeasuredWidth() / 2 -
                context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_45DP);
        params.y = location[1] - CTUtils.getStatusBarHeight(context) + clickView.getMeasuredHeight() +
                context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_1DP);
        params.dimAmount = 0f;
        mWindow.setAttributes(params);
        dialog.show();
    }

    /**
     * Grid of thumbnails built from bitmapList through ExtractThumbAdapter; a tap reports the
     * cell's grid position and closes the sheet. It has no anchor view and does not change the dim
     * amount.
     */
    public static void showExtractThumbDialog(Context context, List<String> bitmapList, final ItemSelectListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.manuscript_extract_thumb_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        view.findViewById(R.id.root_view).setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_top_corner_6));

        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        BaseListAdapter<String> adapter = new ExtractThumbAdapter();
        adapter.setData(context, bitmapList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            if (listener != null) {
                listener.onItemSelected(position);
            }

            dialog.dismiss();
        });

        Window win = dialog.getWindow();
        // Display.getWidth and getHeight are deprecated, which is why the warning is suppressed;
        // they give the default display's size in pixels.
        @SuppressWarnings("deprecation")
        Display display = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = win.getAttributes();
        p.width = display.getWidth();
        // The target height is the display height minus 86dp, and the gravity puts the sheet at
        // the bottom-left.
        p.height = display.getHeight() - context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_86DP);
        win.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        dialog.show();
    }
    
    /**
     * isDescend is true for the descending row and false for the ascending row.
     */
    public interface OrderSelectListener {
        void onOrderSelected(boolean isDescend);
    }
    
    /**
     * The meaning of the int depends on the dialog: a list or grid position, a filter type code,
     * or 0 or 1 in the menu and thumb type dialogs.
     */
    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
}
