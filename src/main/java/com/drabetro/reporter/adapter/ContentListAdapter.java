/*
 * Binds content beans to rows of two layouts: items with model id 2 get a three-image row, and all
 * others get a title and thumbnail row. getView inflates or reuses a row by type, fills it through
 * the matching holder, then attaches click and long-click handlers that depend on the catId given
 * at construction. A click opens a detail, picture or review page, or for catId 3 the
 * quick-release page with a manuscript made by buildManuscript. A long click under catId 3 offers
 * deletion through DeleteConfirmListener, which reads and edits this adapter's activity and items
 * fields.
 */
package com.drabetro.reporter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.entity.ThumbEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.quickrelease.QuickReleaseActivity;
import com.drabetro.reporter.activity.DrabeTroContentDetailActivity;
import com.drabetro.reporter.activity.DrabeTroPicActivity;
import com.drabetro.reporter.activity.DrabeTroPicBoHuiActivity;
import com.drabetro.reporter.model.DataContentBean;
import com.drabetro.reporter.model.ThumEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.PrefsUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class ContentListAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Category chosen by the caller; it selects the page a click opens, and whether long-press
     * deletion is offered (only for 3).
     */
    private int catId;

    public ContentListAdapter(List<DataContentBean> items, Activity activity, int catId) {

        this.items = items;
        this.activity = activity;
        this.catId = catId;
    }

    /**
     * Layout for type-1 rows; type-0 rows inflate list_pic_item directly.
     */
    private int layoutId = R.layout.list_content_item;


    @Override
    public int getViewTypeCount() {

        // Two row types, 0 for picture rows and 1 for everything else, matching getItemViewType so
        // ListView recycles a view only into rows of the same type.
        return 2;
    }

    @Override
    public int getCount() {
        // items must not be null here, unlike the base adapter's null-tolerant count.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Model id 2 maps to type 0; any other id, including 0, maps to type 1.
        if (items.get(position).getModelid() == 2) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Shared with DeleteConfirmListener, which removes entries from this list directly.
     */
    List<DataContentBean> items;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DataContentBean mContentEntity = items.get(position);
        PicViewHolder viewHolder = null;
        NewsViewHolder newsViewHolder = null;
        // A recycled view's tag can be cast to the holder of the current type because ListView
        // only passes back views whose type matches getItemViewType for this position.
        if (convertView == null) {
            int type = getItemViewType(position);
            if (type == 0) {
                convertView = View.inflate(activity, R.layout.list_pic_item, null);
                viewHolder = new PicViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);

                viewHolder.leftImage = (ImageView) convertView
                        .findViewById(R.id.item_news_left_image);
                viewHolder.middleImage = (ImageView) convertView
                        .findViewById(R.id.item_news_middle_image);
                viewHolder.rightImage = (ImageView) convertView
                        .findViewById(R.id.item_news_right_image);

                convertView.setTag(viewHolder);
            } else if (type == 1) {
                // Text row: title, body text, and a thumbnail inside a container that can be
                // hidden as a whole.
                convertView = View.inflate(activity, layoutId, null);
                newsViewHolder = new NewsViewHolder();
                newsViewHolder.layout = convertView.findViewById(R.id.item_news_left_layout);
                newsViewHolder.content = (TextView) convertView.findViewById(R.id.item_news_middle_content);
                newsViewHolder.image = (ImageView) convertView.findViewById(R.id.item_news_left_image);
                newsViewHolder.title = (TextView) convertView.findViewById(R.id.item_news_middle_title);
                convertView.setTag(newsViewHolder);
            }
        } else {
            int type = getItemViewType(position);
            if (type == 0) {
                viewHolder = (PicViewHolder) convertView.getTag();
            } else if (type == 1) {
                newsViewHolder = (NewsViewHolder) convertView.getTag();
            }
        }

        // Exactly one of viewHolder and newsViewHolder was set above, and it matches this type.
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                viewHolder.title.setText(mContentEntity.getTitle());
                String thumb = mContentEntity.getThumb();
                Gson pic = new Gson();
                // thumb holds a JSON array of image entries; Gson gives null for null input, which
                // becomes an empty array so the last branch shows placeholders.
                ThumEntity[] thumEntity = pic.fromJson(thumb, ThumEntity[].class);
                if (thumEntity == null) {
                    thumEntity = new ThumEntity[0];
                }
                // Up to three images are shown, and each slot without an image is reset to the
                // placeholder so a recycled row never keeps a previous item's picture. For
                // example, two entries fill left and middle and reset right, while five entries
                // show only the first three.
                if (thumEntity.length == 1) {
                    //设置image
                    ImageLoader.getInstance().displayImage(thumEntity[0].getUrl(),
                            viewHolder.leftImage, DisplayOptions.buildOptionsForType(1));
                    viewHolder.middleImage.setImageResource(R.drawable.loading_default_bg);
                    viewHolder.rightImage.setImageResource(R.drawable.loading_default_bg);
                } else if (thumEntity.length == 2) {
                    //设置image
                    ImageLoader.getInstance().displayImage(thumEntity[0].getUrl(),
                            viewHolder.leftImage, DisplayOptions.buildOptionsForType(1));
                    ImageLoader.getInstance().displayImage(thumEntity[1].getUrl(),
                            viewHolder.middleImage, DisplayOptions.buildOptionsForType(1));
                    viewHolder.rightImage.setImageResource(R.drawable.loading_default_bg);
                } else if (thumEntity.length >= 3) {
                    //设置image
                    ImageLoader.getInstance().displayImage(thumEntity[0].getUrl(),
                            viewHolder.leftImage, DisplayOptions.buildOptionsForType(1));
                    ImageLoader.getInstance().displayImage(thumEntity[1].getUrl(),
                            viewHolder.middleImage, DisplayOptions.buildOptionsForType(1));
                    ImageLoader.getInstance().displayImage(thumEntity[2].getUrl(),
                            viewHolder.rightImage, DisplayOptions.buildOptionsForType(1));
                } else {
                    viewHolder.leftImage.setImageResource(R.drawable.loading_default_bg);
                    viewHolder.middleImage.setImageResource(R.drawable.loading_default_bg);
                    viewHolder.rightImage.setImageResource(R.drawable.loading_default_bg);
                }

                break;
            case 1:

                if (mContentEntity.getModelid() == 0) {
                    newsViewHolder.content.setText("");
                } else {
                    newsViewHolder.content.setText("");
                }
                newsViewHolder.title.setText(mContentEntity.getTitle());
                // With no thumbnail, the image container and content text are hidden. Otherwise
                // both are made visible again, which a recycled row needs after an earlier GONE.
                if (AppUtils.isEmpty(mContentEntity.getThumb())) {
                    newsViewHolder.layout.setVisibility(View.GONE);
                    newsViewHolder.content.setVisibility(View.GONE);
                } else {
                    newsViewHolder.layout.setVisibility(View.VISIBLE);
                    newsViewHolder.content.setVisibility(View.VISIBLE);
                    // A thumb containing "http" is loaded as a remote URL with the placeholder
                    // option; any other value is taken as a local file path and prefixed with
                    // "file:/" for the image loader.
                    if (mContentEntity.getThumb().contains("http")) {
                        AppUtils.displayImage(AppUtils.getImageLoader(),
                                mContentEntity.getThumb(),
                                newsViewHolder.image, AppUtils.createDisplayImageOptions(R.drawable.loading_default_bg));
                    } else {
                        // 本地图片
                        AppUtils.getImageLoader().displayImage("file:/" + mContentEntity.getThumb(),
                                newsViewHolder.image);
                    }
                }
                break;
        }
        // Handlers are set on every bind so they capture this row's entity and position, not those
        // of the row the view was recycled from.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent();
            // putExtra accepts the bean only because DataContentBean is Serializable or
            // Parcelable.
            intent.putExtra("mContentEntity", mContentEntity);
            // catId 1 and 2 send text rows to the content detail page and picture rows to the
            // picture page. catId 4 does the same for text rows but sends picture rows to the
            // review page. catId 3 opens the item in quick release.
            switch (catId) {
                case 1:
                case 2:
                    if (getItemViewType(position) == 1) {
                        intent.putExtra("mCatid", catId);
                        intent.setClass(activity, DrabeTroContentDetailActivity.class);
                    } else {
                        intent.putExtra("mCatid", catId);
                        intent.setClass(activity, DrabeTroPicActivity.class);
                    }
                    break;
                case 4:
                    if (getItemViewType(position) == 1) {
                        intent.putExtra("mCatid", catId);
                        intent.setClass(activity, DrabeTroContentDetailActivity.class);
                    } else {
                        intent.putExtra("mCatid", catId);
                        // Besides the intent extras, the review page's content id is also stored
                        // through PrefsUtils under "contentid" before launch.
                        PrefsUtils.putValue(activity, "contentid", mContentEntity.getContentid());
                        intent.setClass(activity, DrabeTroPicBoHuiActivity.class);
                    }
                    break;
                case 3:
                    // 本地稿件，在快速发布页中打开
                    intent.putExtra("isFromLocal", true);
                    intent.putExtra("ManuscriptDetailEntity", buildManuscript(mContentEntity));
                    intent.setClass(activity, QuickReleaseActivity.class);
                    break;

            }
            activity.startActivity(intent);
        });
        convertView.setOnLongClickListener(v -> {
            // Only catId 3 offers deletion. Returning true consumes the long press so no click
            // follows; false lets normal handling go on.
            if (catId == 3) {
                // The listener captures the position bound here, so the row deleted is the one
                // that was long-pressed.
                DialogUtils.getInstance().createAlertDialog(activity,
                        activity.getString(R.string.ts),
                        activity.getString(R.string.delete_manuscript_or_not),
                        null,
                        null,
                        new DeleteConfirmListener(this, position)).show();
                return true;
            }
            return false;
        });
        return convertView;
    }

    /**
     * Copies category, title, content and content id into a manuscript entity for the
     * quick-release page, plus a one-entry thumb list pairing thumbid with thumb.
     */
    private ManuscriptDetailEntity buildManuscript(DataContentBean bean) {
        ManuscriptDetailEntity entity = new ManuscriptDetailEntity();
        entity.setCategory(bean.getCategory());
        entity.setTitle(bean.getTitle());
        entity.setContent(bean.getContent());
        entity.setContent_id(bean.getContentid());
        try {
            // An empty contentid gives id 0 and "57" gives 57; a non-numeric value such as "a12"
            // throws, which leaves the entity's default id.
            entity.setId(TextUtils.isEmpty(bean.getContentid()) ? 0 : Integer.parseInt(bean.getContentid()));
        } catch (NumberFormatException e) {
            // contentid 不是数字时不设置 id
        }
        List<ThumbEntity> list = new ArrayList<>();
        // The list always holds exactly one entry, even when thumb is empty; a missing thumbid
        // becomes "".
        list.add(new ThumbEntity(TextUtils.isEmpty(bean.getThumbid()) ? "" : bean.getThumbid(), bean.getThumb()));
        entity.setThumb(list);
        return entity;
    }

    /**
     * Holder for type-0 rows: title and the three image slots filled in order.
     */
    class PicViewHolder {
        TextView title;
        ImageView leftImage;
        ImageView middleImage;
        ImageView rightImage;
    }

    /**
     * Holder for type-1 rows; layout is the thumbnail container shown or hidden together with
     * content.
     */
    class NewsViewHolder {
        TextView title;

        View layout;
        ImageView image;
        TextView content;


    }


    @Override
    public DataContentBean getItem(int position) {
        // No bounds check; position must be within items.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
