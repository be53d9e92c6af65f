/*
 * Lists manuscripts for review in three row layouts chosen by appid: 2 gives a picture set with up
 * to three thumbnails, 4 gives a video with a 16:9 preview and a formatted play time, and any
 * other appid gives a news row with an optional thumbnail. getItemViewType decides the layout both
 * when a row is inflated and when a recycled row's tag is cast back to its holder. Each layout
 * shows title, time and editor, plus recommend and urgent tags that are hidden only when the flag
 * is the string "0". The backing list can be appended to, replaced or cleared for paging and
 * refresh.
 */
package com.drabetro.reporter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.reporter.model.ReviewBean;
import com.drabetro.reporter.utils.AppUtils;

import java.util.List;

import ynurl.com.testrong.R;

public class ReviewAdapter extends BaseAdapter {

    /**
     * Used directly; must be non-null and modifiable for addReviews and clearReviews to work.
     */
    private List<ReviewBean> reviews;
    private Context context;

    public ReviewAdapter(Context context, List<ReviewBean> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    /**
     * Appends a page and refreshes; a null page is ignored, and an empty one only triggers a
     * refresh.
     */
    public void addReviews(List<ReviewBean> reviews) {
        if (reviews == null) {
            return;
        }
        this.reviews.addAll(reviews);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it change what the adapter shows.
     */
    public List<ReviewBean> getReviews() {
        return reviews;
    }

    @Override
    public int getCount() {
        // Both branches return the list size: 0 for an empty list, n otherwise.
        return reviews.size() == 0 ? 0 : reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * listview中条目类型的数量
     */
    @Override
    public int getViewTypeCount() {
        // Must match the three values 0, 1 and 2 that getItemViewType returns, since ListView
        // keeps one pool of recycled views per type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ReviewBean item = reviews.get(position);
        // appid 2 maps to type 1 and appid 4 to type 2; every other appid, unknown ones included,
        // is treated as type 0.
        if (item.getAppid() == 2) {
            return 1;//图集
        } else if (item.getAppid() == 4) {
            return 2;//视频
        }
        return 0;//新闻
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReviewBean item = reviews.get(position);
        // Only the holder for this position's type is assigned below; the other two stay null and
        // are not used.
        NewsViewHolder newsViewHolder = null;
        PicViewHolder picViewHolder = null;
        VideoViewHolder videoViewHolder = null;
        // New rows take their layout and holder from the type. ListView hands back a convertView
        // only from the same type's pool, so the tag cast in the else branch gets the matching
        // holder class.
        if (convertView == null) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == 0) {
                convertView = View.inflate(context, R.layout.review_news_item, null);
                newsViewHolder = new NewsViewHolder();
                newsViewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.item_news_left_layout);
                newsViewHolder.leftImage = (ImageView) convertView.findViewById(R.id.item_news_left_image);
                newsViewHolder.middleTitle = (TextView) convertView.findViewById(R.id.item_news_middle_title);
                newsViewHolder.time = (TextView) convertView.findViewById(R.id.item_news_time);
                newsViewHolder.editor = (TextView) convertView.findViewById(R.id.item_news_editor);
                newsViewHolder.recommend = (TextView) convertView.findViewById(R.id.tv_recommend);
                newsViewHolder.urgent = (TextView) convertView.findViewById(R.id.tv_urgent);
                convertView.setTag(newsViewHolder);
            } else if (itemViewType == 1) {
                convertView = View.inflate(context, R.layout.review_pic, null);
                picViewHolder = new PicViewHolder();
                picViewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
                picViewHolder.time = (TextView) convertView.findViewById(R.id.item_pic_time);
                picViewHolder.editor = (TextView) convertView.findViewById(R.id.item_pic_editor);
                picViewHolder.leftImage = (ImageView) convertView.findViewById(R.id.item_news_left_image);
                picViewHolder.middleImage = (ImageView) convertView.findViewById(R.id.item_news_middle_image);
                picViewHolder.rightImage = (ImageView) convertView.findViewById(R.id.item_news_right_image);
                picViewHolder.recommend = (TextView) convertView.findViewById(R.id.tv_recommend);
                picViewHolder.urgent = (TextView) convertView.findViewById(R.id.tv_urgent);
                convertView.setTag(picViewHolder);
            } else if (itemViewType == 2) {
                convertView = View.inflate(context, R.layout.review_video, null);
                videoViewHolder = new VideoViewHolder();
                // This id is taken from the io.rong.imkit R class, not from the app's own R.
                videoViewHolder.title = (TextView) convertView.findViewById(io.rong.imkit.R.id.tv_title);
                videoViewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                videoViewHolder.preview = (ImageView) convertView.findViewById(R.id.iv_preview);
                videoViewHolder.editor = (TextView) convertView.findViewById(R.id.item_editor);
                videoViewHolder.recommend = (TextView) convertView.findViewById(R.id.tv_recommend);
                videoViewHolder.urgent = (TextView) convertView.findViewById(R.id.tv_urgent);
                convertView.setTag(videoViewHolder);
            }
        } else {
            int itemViewType = getItemViewType(position);
            if (itemViewType == 0) {
                newsViewHolder = (NewsViewHolder) convertView.getTag();
            } else if (itemViewType == 1) {
                picViewHolder = (PicViewHolder) convertView.getTag();
            } else if (itemViewType == 2) {
                videoViewHolder = (VideoViewHolder) convertView.getTag();
            }
        }
        // Computed a third time; it gives the same value that chose the holder above.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            // A has_thumb of "0" hides the whole image container; any other value, null included,
            // shows it and loads the thumbnail.
            if ("0".equals(item.getHas_thumb())) {
                newsViewHolder.leftLayout.setVisibility(View.GONE);
            } else {
                newsViewHolder.leftLayout.setVisibility(View.VISIBLE);
                AppUtils.displayImage(AppUtils.getImageLoader(), item.getThumb(), newsViewHolder.leftImage,
                        AppUtils.createDisplayImageOptions(R.drawable.loading_default_bg));
            }
            // The urgent and recommend flags work the same way in all three layouts: only the
            // exact string "0" hides the tag.
            if ("0".equals(item.getImportance())) {
                newsViewHolder.urgent.setVisibility(View.GONE);
            } else {
                newsViewHolder.urgent.setVisibility(View.VISIBLE);
            }
            if ("0".equals(item.getRecommend())) {
                newsViewHolder.recommend.setVisibility(View.GONE);
            } else {
                newsViewHolder.recommend.setVisibility(View.VISIBLE);
            }
            newsViewHolder.middleTitle.setText(item.getTitle());
            newsViewHolder.time.setText(item.getCreated());
            newsViewHolder.editor.setText(item.getEditor());
        } else if (itemViewType == 1) {
            picViewHolder.title.setText(item.getTitle());
            picViewHolder.time.setText(item.getCreated());
            picViewHolder.editor.setText(item.getEditor());
            List<String> thumbs = item.getThumbs();
            if ("0".equals(item.getImportance())) {
                picViewHolder.urgent.setVisibility(View.GONE);
            } else {
                picViewHolder.urgent.setVisibility(View.VISIBLE);
            }
            if ("0".equals(item.getRecommend())) {
                picViewHolder.recommend.setVisibility(View.GONE);
            } else {
                picViewHolder.recommend.setVisibility(View.VISIBLE);
            }
            // Images are bound only for 1, 2 or 3 thumbnails, filled left to right. All three are
            // cleared first; a null or empty list, or one with more than three entries, loads none.
            picViewHolder.leftImage.setImageDrawable(null);
            picViewHolder.middleImage.setImageDrawable(null);
            picViewHolder.rightImage.setImageDrawable(null);
            if (thumbs != null) {
                if (thumbs.size() == 1) {
                    AppUtils.displayImage(AppUtils.getImageLoader(), thumbs.get(0), picViewHolder.leftImage,
                            AppUtils.createDisplayImageOptions(R.drawable.loading_default_bg));
                } else if (thumbs.size() == 2) {
                    AppUtils.displayImage(AppUtils.getImageLoader(), thumbs.get(0), picViewHolder.leftImage,
                            AppUtils.createDisplayImageOptions(R.drawable.loading_default_bg));
                    AppUtils.displayImage(AppUtils.getImageLoader(), thumbs.get(1), picViewHolder.middleImage,
                            AppUtils.createDisplayImageOptions(R.drawable.loading_default_bg));
                } else if (thumbs.size() == 3) {
                    AppUtils.displayImage(AppUtils.getImageLoader(), thumbs.get(0), picViewHolder.leftImage,
                            AppUtils.createDisplayImageOptions(R.drawable.loading_default_bg));
                    AppUtils.displayImage(AppUtils.getImageLoader(), thumbs.get(1), picViewHolder.middleImage,
                            AppUtils.createDisplayImageOptions(R.drawable.loading_default_bg));
                    AppUtils.displayImage(AppUtils.getImageLoader(), thumbs.get(2), picViewHolder.rightImage,
                            AppUtils.createDisplayImageOptions(R.drawable.loading_default_bg));
                }
            }
        } else if (itemViewType == 2) {
            Resources resources = context.getResources();
            //得到屏幕的宽度
            float screenWidth1 = com.github.lzyzsd.circleprogress.Utils.dp2px(resources, 20.0f);
            // The preview width is the screen width in pixels minus 20dp; for example, 1080 px at
            // density 3 gives 1080 - 60 = 1020.
            int screenWidth = (int) (resources.getDisplayMetrics().widthPixels - screenWidth1);
            // The division runs before the multiplication, so the height is a multiple of 9: 1020
            // / 16 = 63, and 63 * 9 = 567, slightly under the exact 573.75.
            int screenHeight = screenWidth / 16 * 9;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            videoViewHolder.preview.setLayoutParams(params);
            videoViewHolder.title.setText(item.getTitle());
            // Playtime holds a count of seconds as a string, which formatDuration turns into
            // hh:mm:ss.
            videoViewHolder.time.setText(formatDuration(item.getPlaytime()));
            AppUtils.displayImage(AppUtils.getImageLoader(), item.getThumb(), videoViewHolder.preview,
                    AppUtils.createDisplayImageOptions(R.drawable.loading_default_bg));
            videoViewHolder.editor.setText(item.getEditor());
            if ("0".equals(item.getImportance())) {
                videoViewHolder.urgent.setVisibility(View.GONE);
            } else {
                videoViewHolder.urgent.setVisibility(View.VISIBLE);
            }
            if ("0".equals(item.getRecommend())) {
                videoViewHolder.recommend.setVisibility(View.GONE);
            } else {
                videoViewHolder.recommend.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    class NewsViewHolder {
        private RelativeLayout leftLayout;
        private ImageView leftImage;
        private TextView middleTitle;
        private TextView time;
        private TextView editor;
        private TextView urgent;
        private TextView recommend;
    }

    class PicViewHolder {
        TextView title;
        TextView time;
        TextView editor;
        ImageView leftImage;
        ImageView middleImage;
        ImageView rightImage;
        TextView urgent;
        TextView recommend;
    }

    class VideoViewHolder {
        private ImageView preview;
        private TextView title;
        private TextView time;
        private TextView editor;
        private TextView urgent;
        private TextView recommend;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must refresh the
     * view.
     */
    public void setReviews(List<ReviewBean> reviews) {
        this.reviews = reviews;
    }

    /**
     * Empties the current list in place, so a list obtained earlier from getReviews is emptied
     * too.
     */
    public void clearReviews(){
        reviews.clear();
        notifyDataSetChanged();
    }

    /**
     * Turns a seconds string into hh:mm:ss, padding each part below 10 with a leading zero.
     * Example: "3725" gives hour 1, remainder 125, minute 2 and second 5, so "01:02:05"; "125"
     * skips the hour branch and gives "00:02:05". A non-numeric string makes parseInt throw
     * NumberFormatException, and hours above 99 print in full, as in "100:00:00".
     */
    private String formatDuration(String duration) {
        int durationInt = Integer.parseInt(duration);
        StringBuilder stringBuilder = new StringBuilder();

        int hour = 0;
        int minute = 0;
        int second = 0;
        // The seconds left after whole hours, used only when the duration reaches 3600.
        int minuteRemainder = durationInt % 3600;
        if (durationInt >= 3600) {
            hour = durationInt / 3600;

            if (minuteRemainder != 0) {
                if (minuteRemainder >= 60) {
                    minute = minuteRemainder / 60;
                    if (minuteRemainder % 60 != 0) {
                        second = minuteRemainder % 60;
                    }
                } else {
                    second = minuteRemainder;
                }
            }
        } else {
            minute = durationInt / 60;
            if (durationInt % 60 != 0) {
                second = durationInt % 60;
            }

        }
        // Each ternary mixes an int and a String, so either result is appended as an Object: 5
        // becomes "05", and 12 stays "12".
        stringBuilder.append(hour > 9 ? hour : "0" + hour).append(":")
                .append(minute > 9 ? minute : "0" + minute).append(":")
                .append(second > 9 ? second : "0" + second);
        return stringBuilder.toString();
    }
}
