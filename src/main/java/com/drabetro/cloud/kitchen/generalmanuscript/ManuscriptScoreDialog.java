/*
 * Modal dialog for entering a basic and an additional manuscript score. onCreate inflates the
 * layout, binds the views with ButterKnife, makes the window fill the screen without visible
 * dimming, and styles the fields; clicks arrive at onViewClicked through the generated binding.
 * Save validates both inputs in order and, if they pass, hands the raw strings to the registered
 * ScoreSubmitListener before closing; cancel just closes. Views are unbound when the window
 * detaches and bound again if it reattaches.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.ToastUtils;

import java.lang.ref.WeakReference;

import ynurl.com.testrong.R;

/**
 * 稿件评分
 */
public class ManuscriptScoreDialog extends Dialog {

    TextView titleView;
    EditText basicScoreEditView;
    EditText additionalScoreEditView;
    TextView cancel;
    TextView save;
    LinearLayout manuscriptScoreDialog;

    private Unbinder butterKnifeUnbinder;


    private ScoreSubmitListener scoreListener;
    /**
     * Application context used by the styling helper; toasts use getContext instead.
     */
    private Context context;

    public ManuscriptScoreDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context.getApplicationContext();
    }

    public ManuscriptScoreDialog setActionView(ManuscriptActionBottomView actionView) {
        WeakReference<ManuscriptActionBottomView> actionViewRef = new WeakReference<>(actionView);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manuscript_score_dialog);
        // Must come before applyStyles, which reads the bound fields.
        butterKnifeUnbinder = ButterKnife.bind(this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 更新window参数
        final Window window = this.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // dimAmount 0 together with FLAG_DIM_BEHIND leaves the dim flag set but with no visible
        // darkening.
        lp.dimAmount = 0;
        lp.alpha = 1;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Touches outside cannot close the dialog; cancel, save or the back key still do.
        setCanceledOnTouchOutside(false);
        applyStyles();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again after an earlier detach cleared the unbinder; on first show onCreate has
        // already bound, so this is skipped.
        if (butterKnifeUnbinder == null) {
            butterKnifeUnbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding nulls the view fields, and they stay null until the next bind.
        if (butterKnifeUnbinder != null) {
            butterKnifeUnbinder.unbind();
            butterKnifeUnbinder = null;
        }
    }

    /**
     * Any text that is not a plain int counts as over the limit: "10000" gives true and "9999"
     * false. "12a" or a value beyond int range gives true through NumberFormatException, while
     * "-5" gives false because only the upper bound is checked.
     */
    private static boolean exceedsMaxScore(String scoreStr) {
        try {
            return Integer.parseInt(scoreStr) > 9999;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Receives clicks from the binding; ids other than cancel and save are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                cancel();
                break;
            case R.id.save:
                submitScore();
                break;
        }
    }

    /**
     * Applies shaped backgrounds built from color resources to both inputs, the panel and both
     * buttons; it reads bound fields, so it runs only after bind.
     */
    private void applyStyles() {
        KitchenUtils.setShapeBackground(context, basicScoreEditView, 1, R.color.color_f7f7f7,
                R.color.color_f7f7f7, 4);
        KitchenUtils.setShapeBackground(context, additionalScoreEditView, 1, R.color.color_f7f7f7,
                R.color.color_f7f7f7, 4);
        KitchenUtils.setShapeBackground(context, manuscriptScoreDialog, 1, R.color.color_ffffff,
                R.color.color_ffffff, 6);
        KitchenUtils.setShapeBackground(context, cancel, 1, R.color.color_e4e4e4,
                R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(context, save, 1, R.color.color_45a1ff,
                R.color.color_45a1ff, 2);
    }

    /**
     * Checks run in the order basic empty, basic over 9999, additional empty, additional over
     * 9999. The first failure shows a toast and returns false, leaving the dialog open. An empty
     * additional score therefore blocks saving just like an empty basic score.
     */
    private boolean submitScore() {
        String basicScoreStr = basicScoreEditView.getText().toString();
        String additionalScoreStr = additionalScoreEditView.getText().toString();
        if (TextUtils.isEmpty(basicScoreStr)) {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.basic_score_not_null));
            return false;
        }
        if (exceedsMaxScore(basicScoreStr)) {
            ToastUtils.showToast(getContext(), String.format(getContext().getString(R.string.max_score_value), 9999));
            return false;
        }
        if (TextUtils.isEmpty(additionalScoreStr)) {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.additional_score_not_null));
            return false;
        }
        if (exceedsMaxScore(additionalScoreStr)) {
            ToastUtils.showToast(getContext(), String.format(getContext().getString(R.string.max_score_value), 9999));
            return false;
        }
        // Listener is optional; without one the scores are dropped but the dialog still closes.
        if (scoreListener != null) {
            // Strings are passed as typed, not parsed, so "007" arrives as "007".
            scoreListener.onScoreSubmitted(basicScoreStr, additionalScoreStr);
        }
        cancel();
        return true;
    }

    /**
     * Chainable setter; a later call replaces the earlier listener.
     */
    public ManuscriptScoreDialog setScoreListener(ScoreSubmitListener listener) {
        this.scoreListener = listener;
        return this;
    }

    public interface ScoreSubmitListener {
        void onScoreSubmitted(String basicScore, String additionalScore);
    }
}
