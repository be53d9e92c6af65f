/*
 * Shows a swipeable gallery of image URLs taken from a serialized "photoPreview" extra and opens
 * it at the entity's id, used as a zero-based page index. initView reads the entity, sets the
 * "current/total" title, builds the pager adapter and jumps to the start page, then attaches a
 * page listener that keeps the title in step. Each page is a zoomable PhotoView filled by
 * Universal Image Loader, and the shared loadingBar is hidden from that loader's callbacks.
 * Tapping the back text or any photo ends the activity with code 1 through finishWithCode.
 */
package com.drabetro.cloud.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.reporter.model.PhotoPreviewEntity;
import com.drabetro.reporter.view.PhotoViewPager;
import com.cytero.librarys.photoview.PhotoView;
import com.cytero.librarys.photoview.PhotoViewAttacher;
import com.cytero.librarys.utils.IconFontUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import ynurl.com.testrong.R;

public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener, PhotoViewAttacher.OnPhotoTapListener{

    private PhotoViewPager viewPager;

    private List<String> imageUrls;

    private TextView titleText;
    private ProgressBar loadingBar;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void initView() {
        TextView backText = (TextView) findViewById(R.id.back_text);
        backText.setTextColor(Color.WHITE);
        backText.setOnClickListener(this);
        IconFontUtils.setIconText(this, backText, R.string.new_txicon_back);

        titleText = (TextView) findViewById(R.id.title_text);
        // The launching intent is expected to carry a PhotoPreviewEntity under "photoPreview"; its
        // id is the index of the image to show first and its imgs list is the whole gallery.
        PhotoPreviewEntity previewEntity = (PhotoPreviewEntity) getIntent().getSerializableExtra("photoPreview");
        imageUrls = previewEntity.getImgs();
        // The title is one-based, so an id of 2 in a list of 5 URLs shows "3/5".
        titleText.setText((previewEntity.getId() + 1) + "/" + imageUrls.size());
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        viewPager = (PhotoViewPager) findViewById(R.id.vp_pic);
        ImagePagerAdapter adapter = new ImagePagerAdapter(imageUrls);
        viewPager.setAdapter(adapter);
        // The jump comes after setAdapter so the pager already knows the item count and the index
        // can be honoured.
        viewPager.setCurrentItem(previewEntity.getId());
        // The listener is attached after the jump, so the starting title is the one set above and
        // the listener only updates it for later swipes.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // The back text is the only view registered with this listener, so any click here leaves
        // with code 1.
        finishWithCode(activity, 1);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Called by each page's PhotoView, so a single tap on a photo closes the preview the same
        // way as the back button.
        finishWithCode(activity, 1);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The pager position is zero-based, so position 0 of four images reads "1/4".
            titleText.setText((position + 1) + "/" + imageUrls.size());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Builds a new PhotoView for each page it is asked for and keeps no pool of views, so pages
     * are discarded when the pager removes them.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions displayOptions;

        /**
         * Holds the same list object that the activity passed in, so the page count follows that
         * list.
         */
        List<String> imageUrls;

        public ImagePagerAdapter(List<String> imageUrls) {
            // Empty URIs and failed loads both show the same fallback drawable; results are cached
            // in memory and on disc, EXIF rotation is applied, and RGB_565 uses two bytes per
            // pixel instead of four.
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.loadfail_more_default_bg)
                    .showImageOnFail(R.drawable.loadfail_more_default_bg)
                    .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).resetViewBeforeLoading(false)
                    .displayer(new SimpleBitmapDisplayer());
            displayOptions = optionsBuilder.build();
            this.imageUrls = imageUrls;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the PhotoView that instantiateItem returned, so removing it from the
            // container drops the page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The activity is set as tap listener so a tap on any page reaches onPhotoTap.
            PhotoView photoView = new PhotoView(PhotoPreviewActivity.this);
            photoView.setOnPhotoTapListener(PhotoPreviewActivity.this);
            // One loadingBar is shared by every page, so the first page that finishes or fails to
            // load hides it for all pages.
            imageLoader.displayImage(imageUrls.get(position), photoView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadingBar.setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Hides the spinner as soon as every byte has arrived, which can be before the
                    // bitmap is decoded and shown.
                    if (current == total) {
                        loadingBar.setVisibility(View.GONE);
                    }
                }
            });
            photoView.setAdjustViewBounds(true);
            // The view is both added to the pager and returned as the page key, which is why
            // isViewFromObject compares them by identity.
            view.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE for every object makes the pager rebuild all pages whenever
            // the adapter is told its data changed.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
