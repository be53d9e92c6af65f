/*
 * Fetches a picture set's review detail, then lets the reviewer page through its large images with
 * captions and pass or reject it. loadContent requests the detail with appId "2" and hands a
 * non-null result to showReview. showReview sets the status label, builds the caption list and
 * installs the pager adapter. Passing goes through submitReview, from the pass button, a 105
 * result or an authenticated bus event; rejecting opens the label screen and closes this one when
 * it returns. progress_layout is shared by loading, image display and submission.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.EventReviewEntity;
import com.drabetro.reporter.model.LableCommitEntity;
import com.drabetro.reporter.model.PicDescription;
import com.drabetro.reporter.model.ReviewBean;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.drabetro.reporter.view.PhotoViewPager;
import com.cytero.librarys.photoview.PhotoView;
import com.cytero.librarys.photoview.PhotoViewAttacher;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * Review screen for a picture set. It pages through thumbs_big with a caption for each image and
 * lets the user pass or reject. Its view fields are filled by DrabeTroReviewPicActivity_ViewBinding.
 */
public class DrabeTroReviewPicActivity extends BaseActivity {
    /**
     * Whether the caption area is visible. A single flag serves all pages, so hiding captions on
     * one page keeps them hidden on the next.
     */
    private boolean descriptionShown = true;
    protected TextView tv_number;
    protected PhotoViewPager vp_pic;
    LinearLayout ll_button;
    TextView reviewStatus;
    TextView tv_content;
    TextView tv_commit;
    TextView loading;
    ScrollView tv_description;
    protected RelativeLayout progress_layout;
    TextView tv_title;
    TextView tv_back;
    /**
     * Image entries from the loaded review. The adapter and page listener both read it, so it must
     * be set before the adapter is installed.
     */
    private List<PicDescription> picDescriptions;
    /**
     * Captions in the same order as picDescriptions, one per image.
     */
    private List<String> descriptions;
    private String contentId;
    private ReviewBean review;
    private boolean isReviewNotice;

    /**
     * The button row is hidden and the status label shown, except for status "3" with can_audit,
     * which shows the buttons instead. Status "2" shows the reject label, and every other case
     * shows the pass label. A null review only resets descriptions.
     */
    private void showReview() {
        descriptions = new ArrayList<>();
        if (review != null) {
            ll_button.setVisibility(View.GONE);
            reviewStatus.setVisibility(View.VISIBLE);
            if ("2".equals(review.getStatus())) {
                reviewStatus.setText(activity.getString(R.string.text_reject_label));
            } else if ("6".equals(review.getStatus())) {
                reviewStatus.setText(activity.getString(R.string.text_review_pass_label));
            } else if ("3".equals(review.getStatus())) {
                if (review.isCan_audit()) {
                    ll_button.setVisibility(View.VISIBLE);
                    reviewStatus.setVisibility(View.GONE);
                } else {
                    reviewStatus.setText(activity.getString(R.string.text_review_pass_label));
                }
            } else {
                reviewStatus.setText(activity.getString(R.string.text_review_pass_label));
            }
            // getThumbs_big must not return null here. An empty list skips the counter and caption
            // but still installs an adapter with no pages.
            picDescriptions = review.getThumbs_big();
            tv_title.setText(review.getTitle());
            if (picDescriptions.size() > 0) {
                tv_number.setText("1/" + picDescriptions.size());
                for (int i = 0; i < picDescriptions.size(); i++) {
                    // Each caption falls back from description to desc_ to an empty string, so
                    // descriptions keeps the same length as picDescriptions and can be indexed by
                    // page position.
                    String desc_ = picDescriptions.get(i).getDescription();
                    if (StringUtils2.isEmpty(desc_)) {
                        desc_ = picDescriptions.get(i).getDesc_();
                    }
                    if (StringUtils2.isEmpty(desc_)) {
                        desc_ = "";
                    }
                    descriptions.add(desc_);
                    // The first image's caption is rendered as HTML.
                    tv_content.setText(Html.fromHtml(descriptions.get(0)));
                }
            }
            PicPagerAdapter adapter = new PicPagerAdapter();
            vp_pic.setAdapter(adapter);
            vp_pic.setCurrentItem(0);
            // The listener is attached after setCurrentItem(0), so page one's counter and caption
            // come from the loop above.
            vp_pic.setOnPageChangeListener(pageChangeListener);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Position is zero-based, so selecting the third of five images shows "3/5" and
        // descriptions.get(2).
        @Override
        public void onPageSelected(int position) {
            //修改当前页码数
            tv_number.setText(position + 1 + "/" + picDescriptions.size());
            //修改图片描述
            if (descriptions.size() > 0) {
                tv_content.setText(Html.fromHtml(descriptions.get(position)));
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    /**
     * Tapping any photo toggles the caption ScrollView between visible and gone.
     */
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            if (descriptionShown) {
                descriptionShown = false;
                tv_description.setVisibility(View.GONE);
            } else {
                descriptionShown = true;
                tv_description.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Only the request code is checked. 102 comes back from the reject label screen and closes
     * this one. 105 submits the pass when the result carries istrue set to true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 102:
                //返回上一级界面
                finish();
                break;
            case 105:
                if (data != null) {
                    boolean isSuccess = data.getBooleanExtra("istrue", false);
                    if (isSuccess) {
                        submitReview();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass:
                submitReview();
                break;
            case R.id.back_text:
                finish();
                break;
            case R.id.reject:
                // Reuses the launching intent, so contentId already travels in its extras.
                Intent intent = getIntent();
                intent.setClass(this, DrabeTroAddNewsLableActivity.class);
                intent.putExtra("isReviewNotice", isReviewNotice);
                startActivityForResult(intent, 102);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        // Submits only for CMS_MANUSCRIPT_REVIEW events with passwordAuthenticated set; null
        // events and other flags are ignored.
        if (entity != null && EBOperator.CMS_MANUSCRIPT_REVIEW.equals(entity.operatorFlag)) {
            if (entity.passwordAuthenticated) submitReview();
        }
    }

    /**
     * 审核
     */
    private void submitReview() {
        // The spinner text changes to the commit message; nothing is sent until review has been
        // loaded.
        progress_layout.setVisibility(View.VISIBLE);
        loading.setText(R.string.commiting);
        if (review != null) {
            ReporterApi.passAudit(this, contentId, new ReporterApi.UploadCallback<String>() {
                @Override
                public void onSuccess(String object) {
                    progress_layout.setVisibility(View.GONE);
                    try {
                        LableCommitEntity commitEntity = JsonUtils.parseObject(object, LableCommitEntity.class);
                        // State true, non-null data and message "ok" show the success toast, post
                        // EventReviewEntity and end through finishWithCode with 1. Any other reply
                        // only leaves the spinner hidden, and a null message or parse error is
                        // caught and logged.
                        if (commitEntity.isState() && commitEntity.getData() != null) {
                            if (commitEntity.getData().getMessage().equals("ok")) {
                                ToastUtils.showToast(DrabeTroReviewPicActivity.this, activity.getString(R.string.submit_success));
                                EventBus.getDefault().post(new EventReviewEntity());
                                finishWithCode(activity, 1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    // Request failures hide the spinner and show the failure toast.
                    progress_layout.setVisibility(View.GONE);
                    ToastUtils.showToast(DrabeTroReviewPicActivity.this, activity.getString(R.string.submit_fail));
                }

                @Override
                public void onProgress(long live, long total, boolean done, String tag) {

                }
            });
        }
    }

    @Override
    protected void loadContent() {
        StatusBarHelper.setStatusBarStyle(this, 0, false);
        // Requests the detail with the fixed appId "2". progress_layout is hidden on success and
        // on failure, and only a non-null result is stored and shown.
        KitchenRequest.getInstance().reviewNewsDetail(contentId, "2", ReviewBean.class, new CmsSubscriber<ReviewBean>(this) {
            @Override
            public void onSuccess(ReviewBean reviewBean) {
                progress_layout.setVisibility(View.GONE);
                if (reviewBean != null) {
                    review = reviewBean;
                    showReview();
                }
            }

            @Override
            public void onFailure(String msg) {
                progress_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {
        // Uses progress_layout, tv_back, tv_commit and ll_button, so the view binding must have
        // filled them first. The buttons stay hidden until showReview finds auditable content.
        contentId = getIntent().getStringExtra("contentId");
        isReviewNotice = getIntent().getBooleanExtra("isReviewNotice", false);
        progress_layout.setVisibility(View.VISIBLE);
        tv_back.setTextColor(Color.WHITE);
        tv_back.setOnClickListener(this);
        IconFontUtils.setIconText(this, tv_back, R.string.new_txicon_back);
        findViewById(R.id.reject).setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        ll_button.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reviewpic;
    }

    /**
     * 图片浏览的pageradapter
     */
    class PicPagerAdapter extends PagerAdapter {

        private ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * Shows a placeholder while loading and a fallback image for an empty URI or a failure.
         * Images are cached in memory and on disk, decoded as RGB_565 at two bytes per pixel
         * instead of four, and scaled to the target size.
         */
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_top_default_bg)
                .showImageForEmptyUri(R.drawable.loadfail_more_default_bg)
                .showImageOnFail(R.drawable.loadfail_more_default_bg).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        public PicPagerAdapter() {
            super();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,

                                Object object) {
            // Removes the page view, which is the same object instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads picDescriptions on every call, so the adapter is only usable after showReview
            // has assigned the list.
            return picDescriptions.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView, and the shared ImageLoader fills it from its caches
            // when it can.
            PhotoView img_single_big = new PhotoView(DrabeTroReviewPicActivity.this);
            imageLoader.displayImage(picDescriptions.get(position).getUrl(), img_single_big, displayOptions, null,
                    (imageUri, view, current, total) -> {
                        // When any page's download reports current equal to total, the shared
                        // spinner is hidden. The null check covers a callback that arrives after
                        // unbind has cleared the field.
                        if (current == total && null != progress_layout)
                            progress_layout.setVisibility(View.GONE);
                    });
            img_single_big.setOnPhotoTapListener(photoTapListener);
            img_single_big.setAdjustViewBounds(true); // 设置WrapContent为有效
            container.addView(img_single_big);
            return img_single_big;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by its view itself, since instantiateItem returns the view as
            // the key.
            return view == object;
        }
    }

}
