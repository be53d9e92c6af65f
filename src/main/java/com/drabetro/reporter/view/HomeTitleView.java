package com.drabetro.reporter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.StatusBarHelper;

import ynurl.com.testrong.R;

/**
 * The title bar of the app's screens: a back icon on the left (left_icon), the title in the
 * middle (title), two icon-or-text buttons on the right (right_icon, then right_icon_two) and a
 * line under it (title_line).
 * <p>
 * Subclasses give their own layout through getLayoutId(), with the same ids, and finish their
 * set-up in initView(Context), which runs once the layout is inflated and the fields below are
 * bound. adjustStatusBarPadding() runs once the bar is attached, when it has layout params.
 * <p>
 * The screens and subclasses were written against several names for the same few views; each
 * field's comment says which view it is.
 */
public class HomeTitleView extends RelativeLayout implements View.OnClickListener {

    /** left_icon, the back icon. */
    protected TextView leftView;

    /** title, the text in the middle. titleText, titleTextView, contentView and stateButton are the same view. */
    protected TextView titleView;
    protected TextView titleText;
    protected TextView titleTextView;
    protected TextView contentView;
    protected TextView stateButton;

    /** right_icon, the outer right button. filterIconView, rightIconView and rightView are the same view. */
    protected TextView titleLeftView;
    protected TextView filterIconView;
    protected TextView rightIconView;
    protected TextView rightView;

    /** right_icon_two, the inner right button. searchIconView, sortIcon and syncIconView are the same view. */
    protected TextView titleRightView;
    protected TextView searchIconView;
    protected TextView sortIcon;
    protected TextView syncIconView;

    /** The lines above (top_div) and under (title_line) the bar; absent from some layouts. */
    protected View topDiv;
    protected View bottomDiv;

    private boolean statusBarAdjusted;

    public HomeTitleView(Context context) {
        this(context, null);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        bindViews();
        initView(context);
    }

    private void bindViews() {
        leftView = (TextView) findViewById(R.id.left_icon);
        titleView = (TextView) findViewById(R.id.title);
        titleText = titleView;
        titleTextView = titleView;
        contentView = titleView;
        stateButton = titleView;
        titleLeftView = (TextView) findViewById(R.id.right_icon);
        filterIconView = titleLeftView;
        rightIconView = titleLeftView;
        rightView = titleLeftView;
        titleRightView = (TextView) findViewById(R.id.right_icon_two);
        searchIconView = titleRightView;
        sortIcon = titleRightView;
        syncIconView = titleRightView;
        topDiv = findViewById(R.id.top_div);
        bottomDiv = findViewById(R.id.title_line);
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.home_title_view;
    }

    /**
     * The bar of the main tabs: theme colour, white back icon that closes the screen.
     */
    protected void initView(Context context) {
        setBackgroundColor(ModuleLauncher.getThemeColor(context));
        IconFontUtils.setIconText(context, leftView, R.string.new_txicon_back);
        leftView.setOnClickListener(this);
    }

    /**
     * Puts the bar under a transparent status bar: it grows by the status bar's height and moves
     * its content below it.
     */
    protected void adjustStatusBarPadding() {
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_44DP) + statusBarHeight;
        setLayoutParams(layoutParams);
        setPadding(0, statusBarHeight, 0, 0);
        StatusBarHelper.setTransparentStatusBar(getContext(), ModuleLauncher.getThemeColor(getContext()), false, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!statusBarAdjusted && getLayoutParams() != null) {
            statusBarAdjusted = true;
            adjustStatusBarPadding();
        }
    }

    /**
     * The back icon closes the hosting screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_icon && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
            AnimUtils.overridePendingTransition(getContext(), 1);
        }
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(@StringRes int title) {
        setTitle(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleRes(@StringRes int title) {
        setTitle(title);
    }

    /**
     * Icon-font glyphs on the two right buttons, in white; an id of zero or below hides that
     * button.
     */
    public void setTitleIcons(@StringRes int titleIconLeft, @StringRes int titleIconRight) {
        showIcon(titleLeftView, titleIconLeft, false);
        showIcon(titleRightView, titleIconRight, false);
    }

    /**
     * Icon-font glyphs on the two right buttons; an id of zero or below leaves that button as it is.
     */
    public void setRightIcons(@StringRes int rightIcon, @StringRes int rightIconTwo) {
        showIcon(titleLeftView, rightIcon, true);
        showIcon(titleRightView, rightIconTwo, true);
    }

    /**
     * The outer right button shows the string: an icon-font glyph when the string is one of the
     * icon strings, else the text. Zero hides the button.
     */
    public void setRightTextView(@StringRes int text) {
        if (text <= 0) {
            titleLeftView.setVisibility(GONE);
            return;
        }
        titleLeftView.setVisibility(VISIBLE);
        if (isIconString(text)) {
            IconFontUtils.setIconTextWithColor(getContext(), titleLeftView, text, R.color.color_333333);
        } else {
            setPlainText(titleLeftView, getContext().getString(text));
        }
    }

    /**
     * Plain texts on the two right buttons; a null or empty text leaves that button as it is.
     */
    public void setRightTexts(String rightText, String rightTextTwo) {
        if (!TextUtils.isEmpty(rightText)) {
            setPlainText(titleLeftView, rightText);
        }
        if (!TextUtils.isEmpty(rightTextTwo)) {
            setPlainText(titleRightView, rightTextTwo);
        }
    }

    public void setRightText(String rightText, String rightTextTwo) {
        setRightTexts(rightText, rightTextTwo);
    }

    /**
     * The colour (a colour resource) of both right buttons.
     */
    public void setRightTextColor(@ColorRes int color) {
        int value = ContextCompat.getColor(getContext(), color);
        titleLeftView.setTextColor(value);
        titleRightView.setTextColor(value);
    }

    /**
     * Text sizes in dp of the back icon and of the outer right button.
     */
    public void setIconSize(int leftSize, int rightSize) {
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftSize);
        titleLeftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightSize);
    }

    /**
     * Text sizes in dp of the two right buttons.
     */
    public void setRightIconSize(int rightSize, int rightTwoSize) {
        titleLeftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightSize);
        titleRightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightTwoSize);
    }

    public void setRightViewSize(int rightSize, int rightTwoSize) {
        setRightIconSize(rightSize, rightTwoSize);
    }

    /**
     * Text sizes in dp of the title and of the outer right button.
     */
    public void setTextSizes(int titleSize, int rightSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        titleLeftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightSize);
    }

    private void showIcon(TextView view, int icon, boolean keepWhenNone) {
        if (icon > 0) {
            view.setVisibility(VISIBLE);
            IconFontUtils.setIconText(getContext(), view, icon);
        } else if (!keepWhenNone) {
            view.setVisibility(GONE);
        }
    }

    private void setPlainText(TextView view, String text) {
        view.setVisibility(VISIBLE);
        view.setTypeface(Typeface.DEFAULT);
        view.setText(text);
    }

    /**
     * The icon-font glyphs are the strings named text_icon_* and new_txicon_*.
     */
    private boolean isIconString(int res) {
        String name = getResources().getResourceEntryName(res);
        return name.startsWith("text_icon") || name.startsWith("new_txicon");
    }
}
