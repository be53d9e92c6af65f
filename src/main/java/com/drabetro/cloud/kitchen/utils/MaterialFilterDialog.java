/*
 * Drops down a full-width filter panel just under an anchor view and passes the material type code
 * the user picks to a listener. Construct it with the anchor, set the current filter type and the
 * listener, then show it. onCreate binds the views through the generated binding, sizes the window
 * to fill the space from the anchor's bottom edge to the navigation bar, and highlights the
 * current type. Views are unbound in onStop and bound again in onStart when needed.
 */
package com.drabetro.cloud.kitchen.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.reporter.utils.StatusBarHelper;
import com.cytero.librarys.utils.ScreenUtils;
import com.zt.player.CTUtils;

import ynurl.com.testrong.R;

public class MaterialFilterDialog extends Dialog {
    LinearLayout typeAllLayout;
    LinearLayout typeVideoLayout;
    LinearLayout typeAudioLayout;
    LinearLayout typeImageLayout;
    LinearLayout typeFileLayout;
    LinearLayout typeLayout;
    TextView typeAllTextView;
    TextView typeVideoTextView;
    TextView typeAudioTextView;
    TextView typeImageTextView;
    TextView typeFileTextView;
    RelativeLayout materialFilterLayout;
    /**
     * Set only by the two-argument constructor, which must be used because onCreate reads this
     * field and anchorView.
     */
    private Context context;
    private View anchorView;
    private Unbinder unbinder;
    private MaterialFilterDialogListener listener;
    /**
     * Code of the type shown as selected: -1 all, 1 image, 2 audio, 3 video, 4 file; any other
     * value highlights nothing.
     */
    private int filterType;

    public MaterialFilterDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    public MaterialFilterDialog(Context context, View anchorView) {
        this(context);
        this.anchorView = anchorView;
        this.context = context;
    }

    public MaterialFilterDialog setFilterType(int filterType) {
        this.filterType = filterType;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_filter_dialog);
        unbinder = ButterKnife.bind(this);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.ExpandAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        int navBarHeight = 0;
        if (StatusBarHelper.isNavigationBarVisible(context)) {
            navBarHeight = StatusBarHelper.getNavigationBarHeight(context);
        }
        params.width = ScreenUtils.getScreenWidth(context);
        // Example: screen height 1920, anchor top 200, anchor height 100 and navigation bar 120
        // give 1920 - 100 - 200 - 120 = 1500 px.
        params.height = ScreenUtils.getScreenHeight(context) - anchorView.getMeasuredHeight() - location[1] - navBarHeight;
        // The offset from the top is the anchor's bottom edge minus the status bar height, for
        // example 200 + 100 - 60 = 240.
        params.y = location[1] + anchorView.getMeasuredHeight() - CTUtils.getStatusBarHeight(getContext());
        params.dimAmount = 0f;
        window.setAttributes(params);
        highlightSelectedType();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already bound the views on first show, so this binds again only after
        // onStop has cleared the binder.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void onViewClicked(View view) {
        // Without a listener a click does nothing, and the dialog does not close.
        if (listener == null) {
            return;
        }

        switch (view.getId()) {
            // Layout ids map to the same type codes that highlightSelectedType reads: audio 2,
            // file 4, image 1, video 3, all -1.
            case R.id.type_audio_layout:
                listener.onTypeSelected(2);
                break;
            case R.id.type_file_layout:
                listener.onTypeSelected(4);
                break;
            case R.id.type_image_layout:
                listener.onTypeSelected(1);
                break;
            case R.id.type_video_layout:
                listener.onTypeSelected(3);
                break;
            case R.id.type_all_layout:
                listener.onTypeSelected(-1);
                break;
            // Tapping the background area selects nothing and only closes the dialog.
            case R.id.material_filter_layout:
                cancel();
                break;
            default:
        }
        // After a type is reported, the dialog closes.
        cancel();
    }

    private void highlightSelectedType() {
        switch (filterType) {
            case -1:
                highlightText(typeAllTextView);
                break;
            case 1:
                highlightText(typeImageTextView);
                break;
            case 2:
                highlightText(typeAudioTextView);
                break;
            case 3:
                highlightText(typeVideoTextView);
                break;
            case 4:
                highlightText(typeFileTextView);
                break;
            default:
                break;
        }
    }

    private void highlightText(TextView filterText) {
        filterText.getPaint().setFakeBoldText(true);
        filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_45a1ff));
        filterText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
    }

    public MaterialFilterDialog setListener(MaterialFilterDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface MaterialFilterDialogListener {
        void onTypeSelected(int type);
    }
}
