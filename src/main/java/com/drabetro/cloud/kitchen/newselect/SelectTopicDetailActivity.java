/*
 * Shows one topic's detail screen: a ViewPager with four tabs (topic detail, materials, general
 * manuscripts, release manuscripts), a tab indicator, an arc menu for adding materials, and a
 * manuscript-create view. initData reads the topic id from the intent, builds the column and
 * fragment lists, and starts a background blur. initView then hands those same lists to the
 * indicator and the pager adapter. The topic fragment calls back onTopicLoaded, which stores the
 * detail entity that onPageSelected checks when it decides whether the manuscript-create view is
 * shown. The arc menu toggle, the mask click and the menu item click together keep the mask's
 * visibility in step with the menu.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptListFragment;
import com.drabetro.cloud.kitchen.material.MaterialListFragment;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListFragment;
import com.drabetro.cloud.kitchen.select.SelectTopicDetailPagerAdapter;
import com.drabetro.cloud.kitchen.utils.EasyBlur;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.ArcMenu;
import com.drabetro.cloud.kitchen.view.ManuscriptCreateDialogView;
import com.drabetro.cloud.kitchen.view.TabMagicIndicator;
import com.drabetro.reporter.model.Column;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class SelectTopicDetailActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, TopicSelectionDetailFragment.DetailLoadListener, ArcMenu.OnMenuItemClickListener {

    protected ViewPager viewPager;
    protected TabMagicIndicator tabPageIndicator;

    protected DetailTitleView titleView;
    protected TextView editIcon;
    protected LoadingView loadingView;

    protected SelectTopicDetailPagerAdapter pagerAdapter;


    protected TopicSelectionDetailFragment topicSelectionFragment;
    protected MaterialListFragment materialListFragment;
    protected RelativeLayout tabLayout;


    /**
     * The page on screen. It starts as the topic fragment, is replaced in onPageSelected, and
     * onMenuItemClick casts it to MaterialListFragment.
     */
    private BaseFragment currentFragment;
    protected View materialMaskView;
    protected ArcMenu materialArcMenuView;
    protected TextView addMaterialIcon;

    protected ImageView menuButtonImage;
    protected ImageView menuButtonVideo;
    protected ImageView menuButtonAudio;
    protected View materialAddLayout;

    /**
     * Comes from the intent, or is built from the id alone. onTopicLoaded fills in its title and
     * passes it to manuscriptCreateDialogView again.
     */
    private TopicItemEntity topicItemEntity;
    protected ManuscriptCreateDialogView manuscriptCreateDialogView;
    /**
     * Stays null until onTopicLoaded receives a non-null entity, and onPageSelected treats null
     * the same as any state other than 1.
     */
    private SelectTopicDetailEntity topicDetailEntity;
    private BlurHandler blurHandler;

    /**
     * Parallel lists: the column at index i labels the fragment at index i in both the indicator
     * and the adapter.
     */
    private List<Column> columns;
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Becomes 0 when the intent has neither the entity extra nor the id extra.
     */
    private int topicId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_topic_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // The serialized TopicItemEntity takes precedence, and the plain id extra is read only
            // when that entity is absent.
            topicItemEntity = (TopicItemEntity) intent.getSerializableExtra("TopicItemEntity");
            if (topicItemEntity != null) {
                topicId = topicItemEntity.getId();
            } else {
                // Notices and the report topic search hand on only the id.
                topicId = intent.getIntExtra("id", 0);
                // Builds a bare entity that carries only the id, so initView and onTopicLoaded can
                // use topicItemEntity in both intent cases.
                topicItemEntity = new TopicItemEntity();
                topicItemEntity.setId(topicId);
            }
        }
        // Each column pairs a numeric id with a localized label. Their order must match the order
        // in which initFragments adds fragments, because both are paired by position.
        columns = new ArrayList<>();
        columns.add(new Column(10202, getString(R.string.topic)));
        columns.add(new Column(10204, getString(R.string.source_material)));
        columns.add(new Column(10209, getString(R.string.general_manuscript)));
        columns.add(new Column(10305, getString(R.string.release_manuscript)));
        initFragments();
        // The handler is created on the main thread, so handleMessage runs there, where setting a
        // view's background is allowed.
        blurHandler = new BlurHandler(this);
        // Builds the blurred mask background off the main thread
        new Thread(() -> {
            Bitmap blurredBackground = createBlurredBackground();
            Message msg = blurHandler.obtainMessage();
            msg.obj = blurredBackground;
            blurHandler.sendMessage(msg);
        }).start();
    }

    /**
     * Holds the context weakly and returns without doing anything once it has been collected.
     * Otherwise it sets the bitmap from msg.obj as the mask view's background.
     */
    class BlurHandler extends Handler {
        WeakReference<Context> contextRef;

        public BlurHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            Bitmap blurredBitmap = (Bitmap) msg.obj;
            SelectTopicDetailActivity activity = SelectTopicDetailActivity.this;
            activity.materialMaskView.setBackground(new BitmapDrawable(activity.getResources(), blurredBitmap));
        }
    }

    /**
     * Fills a screen-sized ARGB_8888 bitmap with one color and then blurs it with the fast policy.
     * At 4 bytes per pixel, a 1080 × 1920 screen needs 1080 × 1920 × 4 = 8,294,400 bytes before
     * blurring.
     */
    private Bitmap createBlurredBackground() {
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(activity),
                ScreenUtils.getScreenHeight(activity), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ContextCompat.getColor(activity, R.color.color_e6ffffff));
        EasyBlur easyBlur = EasyBlur.with(activity);
        easyBlur.bitmap(bitmap);
        easyBlur.policy(EasyBlur.BlurPolicy.FAST_BLUR);
        easyBlur.radius(20);
        easyBlur.scale(25);
        return easyBlur.blur();
    }

    private void initFragments() {
        // All four fragments share this one Bundle, which holds the topic id and materialCategory
        // 2.
        Bundle args = new Bundle();
        args.putInt("selectTopicId", topicId);
        args.putInt("materialCategory", 2);
        topicSelectionFragment = new TopicSelectionDetailFragment();
        topicSelectionFragment.setArguments(args);
        // Only the topic fragment gets the detail listener, so onTopicLoaded is driven by that
        // fragment alone.
        topicSelectionFragment.setDetailListener(this);
        currentFragment = topicSelectionFragment;
        fragments.add(topicSelectionFragment);
        // The materials tab uses SelectTopicMaterialListFragment. It is kept in a field so
        // onTopicLoaded can later give it the topic's folder id.
        materialListFragment = new SelectTopicMaterialListFragment();
        materialListFragment.setArguments(args);
        fragments.add(materialListFragment);
        GeneralManuscriptListFragment generalManuscriptListFragment = new GeneralManuscriptListFragment();
        generalManuscriptListFragment.setArguments(args);
        // Both manuscript lists start on their "all" tab.
        generalManuscriptListFragment.switchTab("all");
        fragments.add(generalManuscriptListFragment);
        ReleaseManuscriptListFragment releaseManuscriptListFragment = new ReleaseManuscriptListFragment();
        releaseManuscriptListFragment.switchTab("all");
        releaseManuscriptListFragment.setArguments(args);
        fragments.add(releaseManuscriptListFragment);
    }

    @Override
    protected void loadContent() {
        IconFontUtils.setIconText(activity, addMaterialIcon, R.string.txicon_add);
        // The page listener is added only here. The visibility of the add layout and the create
        // view on the first page therefore comes from earlier calls and the layout until
        // onPageSelected runs.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initView() {
        titleView.setTitleLineVisible(View.INVISIBLE);

        titleView.setTitleText(R.string.text_select_topic_detail);
        titleView.setTitleTextSize(22, 22);
        titleView.setTitleIcons(R.string.text_icon_edit_another, 0);

        // editIcon is the title view's right icon. It is wired to the empty onClick and hidden, so
        // tapping it does nothing.
        editIcon.setOnClickListener(this);
        editIcon.setVisibility(View.GONE);

        materialArcMenuView.setOnMenuItemClickListener(this);
        materialArcMenuView.setDuration(200);

        tabPageIndicator.setAdjustMode(true);
        // The indicator and the adapter take the same columns list, so tab labels and pages stay
        // aligned by index.
        tabPageIndicator.bindViewPager(activity, columns, viewPager);
        pagerAdapter = new SelectTopicDetailPagerAdapter(getSupportFragmentManager(), columns, fragments);
        viewPager.setAdapter(pagerAdapter);
        manuscriptCreateDialogView.setTopicItemEntity(topicItemEntity);
        // The loading state stays until onTopicLoaded either hides it or switches it to
        // no-network.
        loadingView.showLoading();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The fragment at this position in the adapter becomes the one that onMenuItemClick acts
        // on.
        currentFragment = pagerAdapter.getItem(position);
        // The add-material layout appears only on pages that are MaterialListFragment instances,
        // and this instanceof check also covers the SelectTopicMaterialListFragment subclass.
        if (currentFragment instanceof MaterialListFragment) {
            materialAddLayout.setVisibility(View.VISIBLE);
        } else {
            materialAddLayout.setVisibility(View.GONE);
        }
        // When the topic's state is 1, the create view stays hidden on every page. Otherwise it
        // shows on the two manuscript tabs with the matching release flag. For example, at
        // position 3 before the detail has loaded (the entity is null), it is visible with release
        // set to true.
        if ((topicDetailEntity == null || topicDetailEntity.getState() != 1)) {
            if (currentFragment instanceof GeneralManuscriptListFragment) {
                manuscriptCreateDialogView.setVisibility(View.VISIBLE);
                manuscriptCreateDialogView.setRelease(false);

            } else if (currentFragment instanceof ReleaseManuscriptListFragment) {
                manuscriptCreateDialogView.setVisibility(View.VISIBLE);
                manuscriptCreateDialogView.setRelease(true);
            } else {
                manuscriptCreateDialogView.setVisibility(View.GONE);
            }
        } else {
            manuscriptCreateDialogView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTopicLoaded(SelectTopicDetailEntity detailEntity) {
        if (detailEntity == null) {
            loadingView.showNoNetwork();
        } else {
            topicDetailEntity = detailEntity;
            // This only hides the create view. For any other state, visibility is left to
            // onPageSelected.
            if (detailEntity.getState() == 1) {
                manuscriptCreateDialogView.setVisibility(View.GONE);
            }
            materialListFragment.setParentId(detailEntity.getFolder_id());
            topicItemEntity.setTitle(detailEntity.getTitle());
            manuscriptCreateDialogView.setTopicItemEntity(topicItemEntity);
            loadingView.hideView();
        }
    }

    public void onViewClicked(View view) {
        // Only the mask view is bound to this method. Any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.material_mask_view:
                materialMaskView.setVisibility(View.GONE);
                materialArcMenuView.collapse();
                materialArcMenuView.toggle();
                break;
        }
    }

    @Override
    public void onArcMenuToggled() {
        if (materialArcMenuView.isOpen()) {
            materialMaskView.setVisibility(View.VISIBLE);
            addMaterialIcon.setTextColor(ContextCompat.getColor(activity, R.color.color_b2b2b2));
            KitchenUtils.setShapeBackground(activity, addMaterialIcon, 1, R.color.color_f2f2f2, R.color.color_f2f2f2, 100, 1);
        } else {
            materialMaskView.setVisibility(View.GONE);
            addMaterialIcon.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
            KitchenUtils.setShapeBackground(activity, addMaterialIcon, 1, R.color.color_45a1ff, R.color.color_45a1ff, 100, 1);
        }
    }

    @Override
    public void onMenuItemClick(View view, int position) {
        MaterialListFragment fragment = (MaterialListFragment) currentFragment;
        int category = 1;
        switch (view.getId()) {
            case R.id.menu_button_image:
                category = 1;
                break;
            case R.id.menu_button_audio:
                category = 2;
                break;
            case R.id.menu_button_video:
                category = 3;
                break;
        }
        materialMaskView.setVisibility(View.GONE);
        materialArcMenuView.collapse();
        fragment.setMaterialCategory(category);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
