/*
 * Builds each cell of an attachment list as a square tile with a cover picture on top and the file
 * name below, sized so three tiles plus fixed gaps fill the screen width. getItemView reuses a
 * holder stored on the recycled view, and the holder's bind method resizes the tile and picks the
 * cover from the attachment's numeric file type. Only file type 1 loads a remote image. The
 * inflater is created on first use from the context inherited from BaseListAdapter.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.entity.AttachmentEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import ynurl.com.testrong.R;

public class AttachmentAdapter extends BaseListAdapter<AttachmentEntity> {
    private LayoutInflater inflater;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (null == inflater) {
            inflater = LayoutInflater.from(context);
        }
        AttachmentViewHolder attachmentViewHolder;
        // The holder is stored with the layout id as the tag key, so a view that has no holder
        // under that key is inflated afresh rather than cast wrongly.
        if (convertView != null && convertView.getTag(R.layout.task_material_item) != null) {
            attachmentViewHolder = (AttachmentViewHolder) convertView.getTag(R.layout.task_material_item);
        } else {
            convertView = inflater.inflate(R.layout.task_material_item, null);
            attachmentViewHolder = new AttachmentViewHolder(convertView);
            convertView.setTag(R.layout.task_material_item, attachmentViewHolder);
        }
        attachmentViewHolder.bind(list.get(position));
        return convertView;
    }

    class AttachmentViewHolder {
        private LinearLayout layout;
        private ImageView coverView;
        private TextView nameView;

        /**
         * Looks up the three child views once per inflated view and gives the tile its bordered
         * background, so bind only has to update sizes and content.
         */
        public AttachmentViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.material_layout);
            coverView = (ImageView) view.findViewById(R.id.material_cover);
            nameView = (TextView) view.findViewById(R.id.material_name);
            KitchenUtils.setShapeBackground(context, layout, 1, R.color.color_e3eaf2, R.color.color_ffffff, 0);
        }

        public void bind(AttachmentEntity attachment) {


            // Side of a tile: screen width minus the 15dp dimension twice and the 7dp and 8dp
            // dimensions, divided by three. For example, a 1080 px screen with those resolving to
            // 45, 21 and 24 px gives (1080-90-21-24)/3 = 315 px. The cover is then 236 px (315*3/4
            // with integer division) and the name strip 79 px, which keeps the tile square.
            int screenWidth = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP) * 2 - context.getResources().getDimensionPixelSize(R.dimen.DIMEN_7DP)-context.getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP)) / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth;
            layout.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams coverLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            coverLayoutParams.width = screenWidth;
            coverLayoutParams.height = screenWidth * 3 / 4;
            coverView.setLayoutParams(coverLayoutParams);
            LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameLayoutParams.width = screenWidth;
            nameLayoutParams.height = screenWidth - coverLayoutParams.height;
            nameView.setLayoutParams(nameLayoutParams);

            nameView.setText(attachment.getFile_name());
            // Cancelling any pending load first stops an image requested for an earlier position
            // from landing in a recycled cover after the new content is set.
            ImageLoader.getInstance().cancelDisplayTask(coverView);
            coverView.setImageResource(R.drawable.image_video);
            int fileType = attachment.getFile_type();
            // Type 1 loads the URL into the cover, types 2 and 3 get fixed drawables, and any
            // other value gets the default icon.
            if (1 == fileType) {
                ImageLoader.getInstance().displayImage(attachment.getUrl(), coverView, DisplayOptions.buildOptionsForType(13));
            } else if (2 == fileType) {
                coverView.setImageResource(R.drawable.image_yinpin);
            } else if (3 == fileType) {
                coverView.setImageResource(R.drawable.image_video);
            } else {
                coverView.setImageResource(R.drawable.icon_default);
            }

        }
    }
}
