/*
 * Draws material list rows. Each row shows an icon chosen from the item's file type and extension,
 * the name with the keyword highlighted, the size, the creation date, a duration for types 2 and
 * 3, a share label, labels and a check button. getItemView inflates a row or reuses one and calls
 * the holder's bind, which reads the adapter's list and the flags set through the setters. Because
 * the flags are read at bind time, changes show the next time rows are bound. Taps on the check
 * area are passed on by row position to OnCheckClickListener.
 */
package com.drabetro.cloud.kitchen.material;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.MaterialLabelView;
import com.drabetro.reporter.view.FilletImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class KitchenMaterialListAdapter extends BaseListAdapter<MaterialListEntity.MaterialListItemEntity> {
    private LayoutInflater inflater;
    private boolean hideLabels;
    private String keyword;
    private boolean showKeywords;
    private OnCheckClickListener checkListener;
    private boolean checkable;

    /**
     * Read by updateCheckButton, which sets the button INVISIBLE when this is false and otherwise
     * leaves its visibility as it is.
     */
    private boolean checkVisible;

    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
    }


    class MaterialViewHolder {
        FilletImageView materialIcon;
        TextView materialDuration;
        TextView achievementName;
        TextView materialUploadTime;
        TextView materialSize;
        MaterialLabelView materialLabels;
        ImageView checkButton;
        View checkButtonLayout;
        TextView shareLabelView;
        View materialItemDot;

        /**
         * Runs once per inflated row. It rounds the icon corners by 2dp and gives the duration and
         * share label their shape backgrounds, so bind does not repeat this work.
         */
        public MaterialViewHolder(View item) {
            ButterKnife.bind(this, item);
            materialIcon.setRectAdius(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
            KitchenUtils.setShapeBackground(context, materialDuration, 1, R.color.color_4d000000, R.color.color_4d000000, 2);
            KitchenUtils.setShapeBackground(context, shareLabelView, 1, R.color.color_ff8e66, R.color.color_ff8e66,
                    0, 0, 0, 6, 0);
        }

        public void bind(int position) {
            // Each visible property is set in both branches of its check, so a reused row keeps
            // nothing from the item it showed before.
            MaterialListEntity.MaterialListItemEntity entity = list.get(position);
            updateCheckButton(checkButton, entity);
            if (entity.getIs_share() == 1) {
                shareLabelView.setVisibility(View.VISIBLE);
            } else {
                shareLabelView.setVisibility(View.GONE);
            }

            if (hideLabels) {
                // INVISIBLE rather than GONE keeps the space the labels take, so rows stay the
                // same height.
                materialLabels.setVisibility(View.INVISIBLE);
            } else {
                materialLabels.setVisibility(View.VISIBLE);
            }
            achievementName.setText(entity.getFile_name());
            MaterialUtils.highlightKeyword(context, achievementName, entity.getFile_name(), keyword);
            String file_ext = entity.getFile_ext();
            // Clearing the drawable and the resource first stops a reused row from showing its old
            // icon while a cover image loads.
            materialIcon.setImageDrawable(null);
            materialIcon.setImageResource(0);
            // Types 0 and 2 are tested before any extension. The extension checks use
            // String.contains on comma lists, so they match substrings and earlier branches win.
            // An empty or null extension gets the generic icon.
            if (entity.getFile_type() == 0) {
                materialIcon.setImageResource(R.drawable.image_folder);
            } else if (2 == entity.getFile_type()) {
                materialIcon.setImageResource(R.drawable.image_yinpin);
            } else if (TextUtils.isEmpty(file_ext)) {
                materialIcon.setImageResource(R.drawable.image_non);
            } else if ("mp4,mov,3gp,avi,flv,mpg,mkv,wmv".contains(file_ext)) {
                // A video with no cover falls back to the video icon. Otherwise the cover is
                // loaded, with a placeholder shown meanwhile.
                if (TextUtils.isEmpty(entity.getCover())) {
                    materialIcon.setImageResource(R.drawable.image_video);
                } else {
                    ImageLoader.getInstance().displayImage(entity.getCover(), materialIcon
                            , DisplayOptions.buildOptionsForType(R.drawable.placeholder));
                }
            } else if ("doc,docx".contains(file_ext)) {
                materialIcon.setImageResource(R.drawable.image_word);
            } else if ("txt".contains(file_ext)) {
                materialIcon.setImageResource(R.drawable.image_txt);
            } else if ("ppt,pptx".contains(file_ext)) {
                materialIcon.setImageResource(R.drawable.image_ppt);
            } else if ("xls,xlsx".contains(file_ext)) {
                materialIcon.setImageResource(R.drawable.image_excel);
            } else if ("pdf".contains(file_ext)) {
                materialIcon.setImageResource(R.drawable.image_pdf);
            } else if ("zip".contains(file_ext)) {
                materialIcon.setImageResource(R.drawable.image_zip);
            } else if ("jpg,jpeg,png,bmp,gif".contains(file_ext)) {
                // Images are loaded from getCover, the same field used for video thumbnails.
                ImageLoader.getInstance().displayImage(entity.getCover(), materialIcon
                        , DisplayOptions.buildOptionsForType(R.drawable.placeholder));
            } else {
                materialIcon.setImageResource(R.drawable.image_non);
            }

            // A size of zero hides the size text instead of showing a formatted zero.
            if (entity.getFile_size() == 0) {
                materialSize.setVisibility(View.GONE);
            } else {
                materialSize.setVisibility(View.VISIBLE);
                materialSize.setText(KitchenUtils.formatFileSize(0.1f, entity.getFile_size()));
            }
            // The dot and the upload time are hidden and shown together, so the dot never appears
            // without a date.
            if (TextUtils.isEmpty(entity.getCreated_at())) {
                materialItemDot.setVisibility(View.GONE);
                materialUploadTime.setVisibility(View.GONE);
            } else {
                materialItemDot.setVisibility(View.VISIBLE);
                materialUploadTime.setVisibility(View.VISIBLE);
                materialUploadTime.setText(KitchenUtils.formatDate(entity.getCreated_at(),
                        context.getString(R.string.text_date_second_style_one)));
            }

            // 音频、视频显示时长
            if (entity.getFile_type() == 2 || entity.getFile_type() == 3) {
                materialDuration.setText(KitchenUtils.formatDuration(entity.getDuration()));
                materialDuration.setVisibility(View.VISIBLE);
            } else {
                materialDuration.setVisibility(View.GONE);
            }

            // Pretrials go first in the label list, and their count is passed as the second
            // argument. Keywords are appended only when showKeywords is set. For example, 2
            // pretrials and 3 keywords with showKeywords give 5 labels and a count of 2.
            List<String> pretrials = entity.getPretrials();
            List<String> keyswords = entity.getKeyswords();
            List<String> labels = new ArrayList<>();
            if (pretrials != null)
                labels.addAll(pretrials);
            if (showKeywords && keyswords != null)
                labels.addAll(keyswords);
            materialLabels.setLabels(labels, pretrials == null ? 0 : pretrials.size());
            // The listener is replaced on every bind, so the captured position always matches the
            // item the reused row now shows.
            checkButtonLayout.setOnClickListener(v -> {
                if (checkListener != null) {
                    checkListener.onClick(position);
                }
            });
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Created from the adapter's context the first time it is needed, then reused.
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        MaterialViewHolder holder = null;
        // The holder is stored under the layout id as its tag key. A recycled view without that
        // tag is dropped and a fresh row is inflated.
        if (convertView == null || convertView.getTag(R.layout.topic_selection_material_item) == null) {
            convertView = inflater.inflate(R.layout.topic_selection_material_item, null);
            holder = new MaterialViewHolder(convertView);
            convertView.setTag(R.layout.topic_selection_material_item, holder);
        } else {
            holder = (MaterialViewHolder) convertView.getTag(R.layout.topic_selection_material_item);
        }
        holder.bind(position);
        return convertView;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setShowKeywords(boolean showKeywords) {
        this.showKeywords = showKeywords;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * In check mode the button is 18dp and shows selected or unselected from entity.isSelected.
     * Otherwise it is 8dp and always unselected. The size is written into the layout params, which
     * must be RelativeLayout.LayoutParams or the cast throws.
     */
    private void updateCheckButton(ImageView checkButton, MaterialListEntity.MaterialListItemEntity entity) {
        int size;
        if (checkable) {
            size = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_18DP);
            if (entity.isSelected()) {
                checkButton.setImageResource(R.drawable.pic_btn_selected);
            } else {
                checkButton.setImageResource(R.drawable.pic_btn_unselected);
            }
        } else {
            checkButton.setImageResource(R.drawable.pic_btn_unselected);
            size = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP);
        }

        if (!checkVisible) {
            checkButton.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) checkButton.getLayoutParams();
        lp.width = size;
        lp.height = size;
        checkButton.setLayoutParams(lp);
    }

    public void setCheckListener(OnCheckClickListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Receives the adapter position of the row whose check area was tapped.
     */
    public static interface OnCheckClickListener {
        void onClick(int position);
    }
}
