/*
 * Provides a floating add button that opens a four-item menu for creating an article, gallery,
 * video or audio manuscript over a blurred, translucent backdrop. Construction goes through the
 * three-argument constructor, which stores the context and calls initView; the ButterKnife binding
 * there fills the protected view fields and sends their clicks to onViewClicked. toggleAddMenu
 * drives two animations: the button rotation, whose end restyles the button, and the menu slide,
 * whose end sets the final visibility. The release flag and the optional topic, set by the two
 * setters, decide which activity is launched and what it receives, and a permission string that
 * differs between the two modes guards each launch.
 */
package com.drabetro.cloud.kitchen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateArticleActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateAudioActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateGalleryActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateVideoActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptCreateArticleActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptCreateAudioActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptCreateGalleryActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptCreateVideoActivity;
import com.drabetro.cloud.kitchen.utils.EasyBlur;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.ToastUtils;

import ynurl.com.testrong.R;

public class ManuscriptCreateDialogView extends RelativeLayout {
    protected Context context;
    protected View addBg;
    protected LinearLayout oneLayout;
    protected LinearLayout twoLayout;
    protected LinearLayout threeLayout;
    protected LinearLayout fourLayout;
    protected LinearLayout addTypeLayout;
    protected TextView createManuscriptTextView;
    protected RelativeLayout addLayout;
    protected TextView menuOneView;
    protected TextView menuTwoView;
    protected TextView menuThreeView;
    protected TextView menuFourView;
    protected ImageView menuOneIconView;
    protected ImageView menuTwoIconView;
    protected ImageView menuThreeIconView;
    protected ImageView menuFourIconView;
    protected boolean release;
    protected TopicItemEntity topicItemEntity;

    /**
     * Chains to the three-argument constructor, where context is stored before initView runs.
     */
    public ManuscriptCreateDialogView(Context context) {
        this(context, null);
    }

    /**
     * Order matters here: inflate first, then bind, because the binding looks up the inflated
     * children and throws if any is missing; the icon and background lines need the bound fields
     * to be non-null.
     */
    protected void initView() {
        RelativeLayout.inflate(context, R.layout.manuscript_add_layout, this);
        ButterKnife.bind(this, this);
        IconFontUtils.setIconText(context, createManuscriptTextView, R.string.txicon_add);
        // The blurred background is built once, at construction, not each time the menu opens.
        addBg.setBackground(new BitmapDrawable(context.getResources(), getBackgroundBitmap()));
    }

    /**
     * Rotates the centre button about its own centre: showing turns it from 0 to 135 degrees and
     * hiding turns it from 135 back to 0, over 200 ms. setFillAfter keeps the end angle after the
     * animation, and the button's colours change only once the rotation finishes.
     */
    protected void startCenterButtonRotation(final boolean show) {
        Animation animation = new RotateAnimation(show ? 0 : 135, show ? 135 : 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setFillAfter(true);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setCenterButtonStyle(show);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        createManuscriptTextView.startAnimation(animation);
    }

    // Blurred, screen-sized translucent overlay used as the menu background
    protected Bitmap getBackgroundBitmap() {
        // A full-screen ARGB_8888 bitmap takes 4 bytes per pixel, for example about 8.3 MB on a
        // 1080×1920 screen.
        Bitmap overlay = Bitmap.createBitmap(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), Bitmap.Config.ARGB_8888);
        overlay.eraseColor(ContextCompat.getColor(context, R.color.color_e6ffffff));
        EasyBlur easyBlur = EasyBlur.with(context);
        easyBlur.bitmap(overlay);
        easyBlur.policy(EasyBlur.BlurPolicy.FAST_BLUR);
        easyBlur.radius(20);
        easyBlur.scale(25);
        // EasyBlur blurs the single-colour overlay filled from color_e6ffffff, and the method
        // returns its result rather than overlay.
        return easyBlur.blur();
    }

    /**
     * One handler serves every bound click target. The optional topic is attached before the
     * switch, so each creation screen launched receives it when it is set.
     */
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        if (topicItemEntity != null) {
            intent.putExtra("TopicItemEntity", topicItemEntity);
        }
        switch (view.getId()) {
            case R.id.add_bg:
                toggleAddMenu(false);
                break;
            case R.id.one_layout:
                // Each menu choice first starts the close animation and then checks permission;
                // when permission is denied a toast appears and no activity starts, but the menu
                // still closes.
                toggleAddMenu(false);

                if (release) {

                    // The (Activity) cast requires this view to have an Activity as its context;
                    // any other context type throws ClassCastException.
                    if (!KitchenUtils.hasPermission((Activity) getContext(), "content/releases/article_add")) {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.text_no_jurisdiction));
                        return;
                    }
                    intent.setClass(context, ReleaseManuscriptCreateArticleActivity.class);
                } else {
                    if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/article_add")) {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.text_no_jurisdiction));
                        return;
                    }
                    intent.setClass(context, GeneralManuscriptCreateArticleActivity.class);
                }
                // Reached only after the permission check passes, with the target class chosen by
                // the release flag.
                context.startActivity(intent);
                break;
            // Same pattern as one_layout, using the picture_add permission and the gallery
            // screens.
            case R.id.two_layout:
                toggleAddMenu(false);
                if (release) {

                    if (!KitchenUtils.hasPermission((Activity) getContext(), "content/releases/picture_add")) {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.text_no_jurisdiction));
                        return;
                    }

                    intent.setClass(context, ReleaseManuscriptCreateGalleryActivity.class);
                } else {
                    if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/picture_add")) {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.text_no_jurisdiction));
                        return;
                    }
                    intent.setClass(context, GeneralManuscriptCreateGalleryActivity.class);
                }
                context.startActivity(intent);
                break;
            // Same pattern, using the video_add permission and the video screens.
            case R.id.three_layout:
                toggleAddMenu(false);
                if (release) {

                    if (!KitchenUtils.hasPermission((Activity) getContext(), "content/releases/video_add")) {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.text_no_jurisdiction));
                        return;
                    }

                    intent.setClass(context, ReleaseManuscriptCreateVideoActivity.class);
                } else {
                    if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/video_add")) {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.text_no_jurisdiction));
                        return;
                    }
                    intent.setClass(context, GeneralManuscriptCreateVideoActivity.class);
                }
                context.startActivity(intent);
                break;
            // Same pattern, using the audio_add permission and the audio screens.
            case R.id.four_layout:
                toggleAddMenu(false);
                if (release) {

                    if (!KitchenUtils.hasPermission((Activity) getContext(), "content/releases/audio_add")) {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.text_no_jurisdiction));
                        return;
                    }
                    intent.setClass(context, ReleaseManuscriptCreateAudioActivity.class);
                } else {
                    if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/audio_add")) {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.text_no_jurisdiction));
                        return;
                    }
                    intent.setClass(context, GeneralManuscriptCreateAudioActivity.class);
                }
                context.startActivity(intent);
                break;
            case R.id.create_manuscript_text_view:
                // The backdrop's visibility stands for the menu state: hidden means open, visible
                // means close. During a close animation the backdrop stays VISIBLE until the
                // animation ends.
                toggleAddMenu(addBg.getVisibility() != VISIBLE);
                break;

        }
    }

    /**
     * The open state uses a light grey fill with grey text, and the closed state uses the blue
     * fill with white text.
     */
    protected void setCenterButtonStyle(boolean show) {
        if (show) {
            KitchenUtils.setShapeBackground(context, createManuscriptTextView, 1, R.color.color_f2f2f2, R.color.color_f2f2f2, 100, 1);
            createManuscriptTextView.setTextColor(ContextCompat.getColor(context, R.color.color_b2b2b2));
        } else {
            KitchenUtils.setShapeBackground(context, createManuscriptTextView, 1, R.color.color_45a1ff, R.color.color_45a1ff, 100, 1);
            createManuscriptTextView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        }
    }

    /**
     * Read at click time, so it can change between menu openings.
     */
    public void setRelease(boolean release) {
        this.release = release;
    }

    public void setTopicItemEntity(TopicItemEntity topicItemEntity) {
        this.topicItemEntity = topicItemEntity;
    }

    public ManuscriptCreateDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManuscriptCreateDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Both layouts are made visible before the animation starts so the exit animation can be seen,
     * and the final visibility is set only in onAnimationEnd. For example, toggleAddMenu(false)
     * keeps addLayout and addBg VISIBLE for the whole exit animation and then sets both to GONE.
     */
    public void toggleAddMenu(final boolean show) {
        startCenterButtonRotation(show);
        Animation animation = AnimationUtils.loadAnimation(context, show ? R.anim.dialog_entry_from_bottom : R.anim.dialog_exit_from_top_self);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addLayout.setVisibility(show ? VISIBLE : GONE);
                addBg.setVisibility(show ? VISIBLE : GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        addLayout.setVisibility(VISIBLE);
        addBg.setVisibility(VISIBLE);
        addTypeLayout.startAnimation(animation);
    }
}
