/*
 * Shows a rejected picture manuscript: the rejection text, title, creation time, location, the
 * first picture and a picture count. All of these are read from the DataContentBean passed in as
 * "mContentEntity". The three clickable views all go through onClick, which reuses the incoming
 * intent so the same extras reach the next screen. The edit action rebuilds a
 * ManuscriptDetailEntity from the JSON in getDescription, opens PhotoGalleryActivity with it and
 * closes this screen. Tapping the picture opens DrabeTroPicActivity on the same data, and back
 * calls finishWithCode with 1.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptImageDetailEntity;
import com.drabetro.cloud.kitchen.photogallery.PhotoGalleryActivity;
import com.drabetro.cloud.kitchen.utils.FileUploadStatus;
import com.drabetro.reporter.model.DataContentBean;
import com.drabetro.reporter.model.PicDescription;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.TimeUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class DrabeTroPicBoHuiActivity extends BaseActivity {
    /**
     * Set in initView rather than initData, and read again by buildManuscriptEntity when the edit
     * action runs.
     */
    private DataContentBean content;


    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadContent() {

    }

    @Override
    public void initView() {

        TextView backText = (TextView) findView(R.id.back_text);
        backText.setOnClickListener(this);
        TextView editText = (TextView) findView(R.id.edit_text);
        editText.setOnClickListener(this);
        editText.setVisibility(View.VISIBLE);
        IconFontUtils.setIconText(this, backText, R.string.new_txicon_back);
        ((TextView) findView(R.id.title_text)).setText(activity.getString(R.string.trun));
        TextView tvBohui = (TextView) findView(R.id.tv_bohui);
        TextView tvTitle = (TextView) findView(io.rong.imkit.R.id.tv_title);
        TextView tvNumber = (TextView) findView(R.id.tv_bohui_number);
        TextView tvTime = (TextView) findView(R.id.tv_time);
        TextView tvAddress = (TextView) findView(R.id.tv_address);
        ImageView bohuiImage = (ImageView) findView(R.id.iv_bohui);
        bohuiImage.setOnClickListener(this);
        // The extra is required here, since the next line dereferences the entity.
        content = (DataContentBean) getIntent().getSerializableExtra("mContentEntity");
        tvBohui.setText(content.getReject());
        tvTitle.setText(content.getTitle());
        tvTime.setText(TimeUtils.formatDate(content.getCreated()));
        tvAddress.setText(content.getLocation());
        String pictureInfo = content.getContent();
        // Parsed from getContent for display; pictureInfos must contain at least one entry for the
        // image loaded below.
        PicDescription[] pictureInfos = new Gson().fromJson(pictureInfo, PicDescription[].class);
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loadfail_more_default_bg)
                .showImageOnFail(R.drawable.loading_more_default_bg)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer()).build();
        imageLoader.displayImage(pictureInfos[0].getUrl(), bohuiImage, displayImageOptions);
        // The count is the array length followed by a localized suffix; for example, 4 pictures
        // give "4" joined to that string.
        tvNumber.setText(pictureInfos.length + activity.getString(R.string.picture));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pic_bohui_acyivity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The intent that started this screen still carries mContentEntity, so each branch that
        // starts an activity forwards it.
        Intent intent = getIntent();
        if (id == R.id.back_text) {
            finishWithCode(activity, 1);
        } else if (id == R.id.edit_text) {
            ManuscriptDetailEntity manuscriptDetailEntity = buildManuscriptEntity();
            if (manuscriptDetailEntity == null) {
                showToastById(R.string.parsefail);
                return;
            }
            // Switching the target class on the same intent keeps its original extras alongside
            // the two added here.
            intent.setClass(activity, PhotoGalleryActivity.class);
            intent.putExtra("isReject", true);
            intent.putExtra("ManuscriptDetailEntity", manuscriptDetailEntity);
            startActivity(intent);
            // This screen closes once the gallery is started, so leaving the gallery does not come
            // back here.
            finish();
        } else if (id == R.id.iv_bohui) {
            // DrabeTroPicActivity reads mContentEntity from this forwarded intent and parses the
            // same content JSON for its pages.
            intent.setClass(this, DrabeTroPicActivity.class);
            startActivity(intent);
            AnimUtils.overridePendingTransition(this,0);
        }
    }

    /**
     * Pictures for the entity are parsed from getDescription, not from getContent as used for
     * display. If parsing throws, null is returned and the gallery is not opened.
     */
    private ManuscriptDetailEntity buildManuscriptEntity() {
        ManuscriptDetailEntity manuscriptDetailEntity = new ManuscriptDetailEntity();
        manuscriptDetailEntity.setTitle(content.getTitle());
        manuscriptDetailEntity.setCategory(content.getCategory());
        manuscriptDetailEntity.setContent_id(content.getContentid());
        String descriptionJson = content.getDescription();
        List<PicDescription> descriptions;
        try {
            descriptions = JsonUtils.parseArray(descriptionJson, PicDescription.class);
        }catch (Exception e){
            return null;
        }

        // Entries keep their parsed order, so the gallery receives pictures in the order of the
        // description JSON. An empty array gives an empty list.
        int size = descriptions.size();
        List<ManuscriptImageDetailEntity> imageDetailEntities = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PicDescription picDescription = descriptions.get(i);
            ManuscriptImageDetailEntity detailEntity = new ManuscriptImageDetailEntity(picDescription.getUrl(), picDescription.getDescription(), FileUploadStatus.UPLOAD_SUCCESS);
            imageDetailEntities.add(detailEntity);
        }
        manuscriptDetailEntity.setPic_data(imageDetailEntities);
        return manuscriptDetailEntity;
    }


}
