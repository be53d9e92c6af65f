/*
 * Renders a list of attachment entities as two kinds of rows. An entity whose id is -1 becomes a
 * date separator showing its update time. Any other entity becomes a file row with an icon, name,
 * creator nickname and formatted size. Each row kind stores its holder under its own layout-keyed
 * view tag, so a recycled view is reused only when it already carries a holder of the needed kind.
 * File rows choose a fallback icon from the file extension: it is used alone when there is no URL,
 * and passed to the image loader's options otherwise.
 */
package com.drabetro.cloud.kitchen.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.entity.AttachmentEntity;
import com.drabetro.cloud.kitchen.utils.FileTypeUtils;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ynurl.com.testrong.R;

public class AchievementAdapter extends BaseListAdapter<AttachmentEntity> {
    /**
     * Created from the base class's context on the first getItemView call and reused for every
     * later row.
     */
    private LayoutInflater inflater;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        AttachmentEntity entity = list.get(position);
        // An id of -1 marks a date-gap entry rather than a file, and such entries contribute only
        // their update time.
        if (entity.getId() == -1) {
            DateGapHolder holder;
            // The tag key is the layout id, so a view inflated for the other row kind has nothing
            // stored under this key; a fresh view is inflated instead of being reused.
            if (convertView != null && convertView.getTag(R.layout.kitchen_achievement_date_gap) != null) {
                holder = (DateGapHolder) convertView.getTag(R.layout.kitchen_achievement_date_gap);
            } else {
                convertView = inflater.inflate(R.layout.kitchen_achievement_date_gap, parent, false);
                holder = new DateGapHolder(convertView);
                convertView.setTag(R.layout.kitchen_achievement_date_gap, holder);
            }
            holder.bind(entity);
        } else {
            ItemHolder holder;
            if (convertView != null && convertView.getTag(R.layout.kitchen_achievement_item) != null) {
                holder = (ItemHolder) convertView.getTag(R.layout.kitchen_achievement_item);
            } else {
                convertView = inflater.inflate(R.layout.kitchen_achievement_item, parent, false);
                holder = new ItemHolder(convertView);
                convertView.setTag(R.layout.kitchen_achievement_item, holder);
            }
            holder.bind(entity);
        }


        return convertView;
    }

    class DateGapHolder {
        private TextView dateText;

        public DateGapHolder(View view) {
            dateText = (TextView) view.findViewById(R.id.achievement_date);
        }

        public void bind(AttachmentEntity entity) {
            dateText.setText(entity.getUpdated_at());
        }
    }

    class ItemHolder {
        private ImageView icon;
        private TextView name;
        private TextView person;
        private TextView size;

        public ItemHolder(View view) {
            this.icon = (ImageView) view.findViewById(R.id.achievement_icon);
            this.name = (TextView) view.findViewById(R.id.achievement_name);
            this.person = (TextView) view.findViewById(R.id.achievement_person);
            this.size = (TextView) view.findViewById(R.id.achievement_size);
        }

        public void bind(AttachmentEntity entity) {
            if (!StringUtils2.isEmpty(entity.getUrl())) {
                // With a URL the image is loaded by the image loader, whose display options are
                // built from the extension-based icon resource.
                ImageLoader.getInstance().displayImage(entity.getUrl(), icon, DisplayOptions.buildOptionsForType(getFileIcon(entity.getFile_ext())));
            } else {
                icon.setImageResource(getFileIcon(entity.getFile_ext()));
            }

            name.setText(entity.getFile_name());
            // A null created_by_arr clears the person text.
            if (entity.getCreated_by_arr() != null) {
                person.setText(entity.getCreated_by_arr().getNickname());
            } else {
                person.setText("");
            }
            // Only numeric sizes are converted, and they are treated as bytes. Above 1048576 the
            // value is shown in MB, otherwise in KB, so exactly 1048576 shows as 1024.0KB. For
            // example, 2621440 gives 2.5MB and 1536 gives 1.5KB.
            if (KitchenUtils.isNumeric(entity.getFile_size())) {
                float floatValue = Float.parseFloat(entity.getFile_size());
                float f = 0;
                String unit = null;
                if (floatValue > 1024 * 1024) {
                    f = Float.valueOf(floatValue / 1024 / 1024);
                    unit = "MB";
                } else {
                    f = Float.valueOf(floatValue / 1024);
                    unit = "KB";
                }
                // round to two decimal places
                float rounded = Math.round(f * 100) / 100f;
                // Traced example: 1.2345 becomes 123.45, rounds to 123 and is divided back to
                // 1.23, so the text is 1.23 plus the unit with no space.
                size.setText(rounded + unit);
            } else {
                // A non-numeric size, including an empty one, is shown exactly as received.
                size.setText(entity.getFile_size());
            }
        }
    }

    /**
     * Audio, image and video types get their own placeholders. An empty extension, an unknown one
     * or any other type falls back to the default workbench drawable.
     */
    private int getFileIcon(String fileExt) {
        int res = R.drawable.workbench_default;
        if (StringUtils2.isEmpty(fileExt)) {
            return res;
        }

        FileTypeUtils.FileTypeInfo sufType = FileTypeUtils.getFileType(fileExt);
        if (sufType == null) {
            return res;
        }
        if (FileTypeUtils.isAudio(sufType.type)) {
            res = R.drawable.placeholder_audio;
        } else if (FileTypeUtils.isImage(sufType.type)) {
            res = R.drawable.placeholder_pic;
        } else if (FileTypeUtils.isVideo(sufType.type)) {
            res = R.drawable.placeholder_video;
        }
        return res;
    }

}
