/*
 * Shows a full-screen, swipeable gallery of a manuscript's pictures, with a page counter and a
 * caption for each picture. initData takes the DataContentBean extra and parses two JSON arrays
 * from it: thumbs from getThumb and descriptions from getContent. initView then reads all three,
 * so it needs initData to have filled them first. PhotoPagerAdapter builds one PhotoView per page
 * and loads each picture's URL from descriptions, while the page-change listener keeps the counter
 * and caption in step with the selected page. Tapping a photo shows or hides the caption panel,
 * and the back text closes the screen.
 */
package com.drabetro.reporter.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.model.DataContentBean;
import com.drabetro.reporter.model.PicDescription;
import com.drabetro.reporter.model.ThumEntity;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.drabetro.reporter.view.PhotoViewPager;
import com.cytero.librarys.photoview.PhotoView;
import com.cytero.librarys.photoview.PhotoViewAttacher;
import com.cytero.librarys.utils.IconFontUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import ynurl.com.testrong.R;

public class DrabeTroPicActivity extends BaseActivity {
    private PhotoViewPager viewPager;
    /**
     * Mirrors whether scrollDescription is shown; only the photo tap listener changes it, together
     * with the panel's visibility.
     */
    private boolean controlsVisible = true;
    private DataContentBean content;
    private TextView tvTitle;
    private TextView tvNumber;
    private TextView tvContent;
    /**
     * Used only for its length, which sets the total in the counter and bounds the page count.
     */
    private ThumEntity[] thumbs;
    /**
     * One entry per page, supplying both the image URL loaded by the adapter and the caption text.
     */
    private PicDescription[] descriptions;
    private ProgressBar loadingBar;
    private ScrollView scrollDescription;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_text){
            finish();
        }
    }

    @Override
    protected void loadContent() {
        StatusBarHelper.setStatusBarStyle(this, Color.TRANSPARENT, false);
    }

    @Override
    public void initView() {
        TextView backText = (TextView) findViewById(R.id.back_text);
        backText.setTextColor(Color.WHITE);
        backText.setOnClickListener(this);
        IconFontUtils.setIconText(this, backText, R.string.new_txicon_back);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvContent = (TextView) findViewById(R.id.tv_content);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        // The bar stays visible until an image reports a finished download in instantiateItem.
        loadingBar.setVisibility(View.VISIBLE);
        scrollDescription = (ScrollView) findViewById(R.id.tv_description);
        tvTitle = (TextView) findView(io.rong.imkit.R.id.tv_title);
        tvTitle.setText(content.getTitle());
        // The counter starts at page one of thumbs.length; with 3 thumbs it reads "1/3".
        tvNumber.setText("1/"+thumbs.length);
        // descriptions must hold at least one entry here, or indexing 0 throws.
        tvContent.setText(descriptions[0].getDescription());
        viewPager = (PhotoViewPager) findViewById(R.id.vp_pic);
        viewPager.setOnClickListener(this);
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Attached after setCurrentItem(0), so the counter and caption for page 0 come from the
        // lines above rather than from onPageSelected.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }
        @Override
        public void onPageSelected(int selectPosition) {
            // Positions are zero-based, so selecting position 2 with 5 thumbs shows "3/5".
            tvNumber.setText((selectPosition+1) + "/"+ thumbs.length);
            // Indexes descriptions by the same position, which getCount keeps within range.
            tvContent.setText(descriptions[selectPosition].getDescription());
        }
        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };


    @Override
    protected void initData(Bundle savedInstanceState) {
         // The extra key "mContentEntity" must match the sender. DrabeTroPicBoHuiActivity forwards
         // its own intent, which carries it.
         content = (DataContentBean) getIntent().getSerializableExtra("mContentEntity");
         // Without the extra, content, thumbs and descriptions all stay null.
         if (content == null) return;
         String thumbsJson = content.getThumb();
         String descriptionJson = content.getContent();
         Gson descriptionGson = new Gson();
         descriptions = descriptionGson.fromJson(descriptionJson,PicDescription[].class);
         Gson thumbsGson = new Gson();
         thumbs  = thumbsGson.fromJson(thumbsJson,ThumEntity[].class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic;
    }

    class PhotoPagerAdapter extends PagerAdapter {

        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions displayOptions;

        {
            // Built once per adapter and shared by all pages. An empty or failed URL shows the
            // same fallback drawable, and RGB_565 stores two bytes per pixel instead of the four
            // used by ARGB_8888.
            displayOptions =  new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.loadfail_more_default_bg)
                    .showImageOnFail(R.drawable.loadfail_more_default_bg)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(false)
                    .displayer(new SimpleBitmapDisplayer()).build();
        }


        @Override
        public int getCount() {
            // Each page needs an entry in both thumbs and descriptions, so the shorter array sets
            // the page count.
            return Math.min(thumbs.length, descriptions.length);
        }


        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            PhotoView photoView = new PhotoView(DrabeTroPicActivity.this);
            // The URL comes from descriptions, not thumbs. No loading listener is passed; only
            // progress is observed.
            imageLoader.displayImage((descriptions[i]).getUrl(), photoView, displayOptions, null, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // current equal to total means the download has finished, for example 2048 of
                    // 2048 bytes. The shared bar is hidden by whichever page finishes first.
                    if (current==total){
                        loadingBar.setVisibility(View.GONE);
                    }
                }
            });
            photoView.setOnPhotoTapListener(photoTapListener);
            photoView.setAdjustViewBounds(true);
            // The page is added to the container here and removed in destroyItem, so each
            // PhotoView sits in the pager only while its page is kept.
            viewGroup.addView(photoView);
            return photoView;
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity check
            // is the match.
            return view == object;
        }
    }


    // Tapping a photo toggles the description panel
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener= new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
           // INVISIBLE rather than GONE keeps the panel's space reserved in the layout while the
           // caption is hidden.
           if (controlsVisible){
               controlsVisible = false;
               scrollDescription.setVisibility(View.INVISIBLE);
           }else {
               controlsVisible = true;
               scrollDescription.setVisibility(View.VISIBLE);
           }
        }
    };
}
