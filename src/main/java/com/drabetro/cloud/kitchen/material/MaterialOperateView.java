/*
 * A bar with background color_45a1ff and six actions: delete, rename, move, recognize, share and
 * download. It inflates its layout into itself, binds its child views with ButterKnife and paints
 * white icon-font glyphs. updateActionStates dims and disables actions or hides share. Clicks on
 * the action layouts arrive at onViewClicked, which forwards them to the OperateListener set by
 * the owner.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

/**
 * 素材库
 */
public class MaterialOperateView extends RelativeLayout {

    TextView deleteIconView;
    LinearLayout deleteLayout;
    TextView renameIconView;
    LinearLayout renameLayout;
    TextView moveIconView;
    LinearLayout moveLayout;
    TextView recognizeIconView;
    LinearLayout recognizeLayout;
    TextView shareIconView;
    LinearLayout shareLayout;
    TextView downloadIconView;
    LinearLayout downloadLayout;
    TextView renameTextView;
    TextView recognizeTextView;
    TextView shareTextView;
    TextView downloadTextView;

    private OperateListener listener;

    public MaterialOperateView(Context context) {
        // Passing null attrs keeps a single path through the two-argument constructor, so initView
        // runs once either way.
        this(context, null);
    }

    public MaterialOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_45a1ff));
        // Inflating must come before ButterKnife.bind, which looks up the inflated children, and
        // initIcons must come after it, since it writes to the bound fields.
        inflate(getContext(), R.layout.material_operate_view, this);
        ButterKnife.bind(this);
        initIcons();
    }

    private void initIcons() {
        IconFontUtils.setIconTextWithColor(getContext(), deleteIconView, R.string
                .text_icon_delete_, R.color.color_ffffff);
        IconFontUtils.setIconTextWithColor(getContext(), renameIconView, R.string
                .text_icon_edit, R.color.color_ffffff);
        IconFontUtils.setIconTextWithColor(getContext(), moveIconView, R.string
                .text_icon_move, R.color.color_ffffff);
        IconFontUtils.setIconTextWithColor(getContext(), recognizeIconView, R.string
                .text_icon_recognize, R.color.color_ffffff);
        IconFontUtils.setIconTextWithColor(getContext(), shareIconView, R.string
                .text_icon_shared, R.color.color_ffffff);
        IconFontUtils.setIconTextWithColor(getContext(), downloadIconView, R.string
                .text_icon_download, R.color.color_ffffff);
    }

    /**
     * A disabled rename also disables recognize, whatever disableRecognize says. For example,
     * (false, true, true) dims both to 0.35 and disables them, and (true, false, false) enables
     * both and hides share. Delete, move and download are never changed here.
     */
    public void updateActionStates(boolean hideShare, boolean disableRecognize,
                                   boolean disableRename) {
        if (disableRename) {
            renameIconView.setAlpha(0.35f);
            renameTextView.setAlpha(0.35f);
            recognizeIconView.setAlpha(0.35f);
            recognizeTextView.setAlpha(0.35f);
            // setEnabled(false) keeps the layout from performing its click, so the listener is not
            // called for it.
            renameLayout.setEnabled(false);
            recognizeLayout.setEnabled(false);
        } else {
            renameIconView.setAlpha(1f);
            renameTextView.setAlpha(1f);
            renameLayout.setEnabled(true);
            if (disableRecognize) {
                recognizeIconView.setAlpha(0.35f);
                recognizeTextView.setAlpha(0.35f);
                recognizeLayout.setEnabled(false);
            } else {
                recognizeIconView.setAlpha(1f);
                recognizeTextView.setAlpha(1f);
                recognizeLayout.setEnabled(true);
            }
        }
        if (hideShare) {
            // GONE rather than INVISIBLE, so the share slot takes no room in the bar.
            shareLayout.setVisibility(GONE);
        } else {
            shareLayout.setVisibility(VISIBLE);
        }
    }

    public void onViewClicked(View view) {
        // Without a listener every click is dropped, and ids outside the six cases do nothing.
        if (listener == null)
            return;
        switch (view.getId()) {
            case R.id.delete_layout:
                listener.onDeleteClick();
                break;
            case R.id.rename_layout:
                listener.onRenameClick();
                break;
            case R.id.move_layout:
                listener.onMoveClick();
                break;
            case R.id.recognize_layout:
                listener.onRecognizeClick();
                break;
            case R.id.share_layout:
                listener.onShareClick();
                break;
            case R.id.download_layout:
                listener.onDownloadClick();
                break;
        }
    }

    public void setOperateListener(OperateListener listener) {
        this.listener = listener;
    }

    public interface OperateListener {
        void onDeleteClick();

        void onRenameClick();

        void onMoveClick();

        void onRecognizeClick();

        void onShareClick();

        void onDownloadClick();
    }

}
