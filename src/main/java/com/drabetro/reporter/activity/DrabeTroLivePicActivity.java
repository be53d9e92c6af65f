/*
 * Shows the images passed in the launching intent as swipeable pages, opening at a chosen index;
 * tapping any image closes the screen. initView reads the image list and start index, builds one
 * ImageView per image and starts its load through the shared image loader, then hands those views
 * to ImagePagerAdapter. The adapter adds and removes those same views as the pager pages.
 * loadContent only sets the status bar colour from the color_transparent resource.
 */
package com.drabetro.reporter.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.model.LiveinCommentInfoEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class DrabeTroLivePicActivity extends BaseActivity {

    /**
     * One listener is shared by every page, so a tap on any image finishes the activity.
     */
    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void loadContent() {
        StatusBarHelper.setStatusBarStyle(this, ContextCompat.getColor(activity, R.color.color_transparent), true);
    }

    @Override
    public void initView() {
        // The image list comes from the "live_big_pic" extra and the start index from
        // "pic_number", which defaults to 0, the first page.
        List<LiveinCommentInfoEntity.Image> bigUrlList = (List<LiveinCommentInfoEntity.Image>) getIntent().getSerializableExtra("live_big_pic");
        int position = getIntent().getIntExtra("pic_number", 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_pic);
        final ProgressBar pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        ImageLoader imageLoader = AppUtils.getImageLoader();
        // Options: show the load-fail drawable for an empty URI or a failed load, cache in memory
        // and on disk, and decode as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) scaled
        // exactly to the target size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loadfail_more_default_bg)
                .showImageOnFail(R.drawable.loadfail_more_default_bg).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // Every view is built here, one per list entry, so loads start for all images at once
        // rather than only for the pages the pager shows.
        List<ImageView> imgViews = new ArrayList<>();
        for (int i = 0; i < bigUrlList.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageLoader.displayImage(bigUrlList.get(i).getUrl(), imageView, options, null,
                    new ImageLoadingProgressListener() {

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current,
                                                     int total) {

                        }
                    });
            // Width is MATCH_PARENT and height WRAP_CONTENT, so adjustViewBounds lets the height
            // follow the bitmap's aspect ratio.
            imageView.setAdjustViewBounds(true);
            imgViews.add(imageView);
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(imgViews);
        viewPager.setAdapter(adapter);
        // For example, pic_number 2 opens on the third image; ViewPager clamps an index outside
        // the list to its first or last page.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_pic;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Serves the prebuilt views instead of inflating new ones; each page object is the view
     * itself, which is why isViewFromObject is an identity check.
     */
    class ImagePagerAdapter extends PagerAdapter {
        List<ImageView> images;

        public ImagePagerAdapter(List<ImageView> images) {
            this.images = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the pager but stays in the list, so instantiateItem can add
            // the same view, with its loaded bitmap, back when the page returns.
            container.removeView(images.get(position));
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = images.get(position);
            imageView.setOnClickListener(finishListener);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
