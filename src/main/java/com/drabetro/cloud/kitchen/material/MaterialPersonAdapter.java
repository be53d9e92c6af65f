/*
 * Renders each face-recognition entry of the adapter's list as a row with an avatar, a name and an
 * expanded or collapsed look. Rows are recycled. The holder is stored on the row with the row
 * layout's id as tag key, and bindData redraws the row from the item at the given position.
 */
package com.drabetro.cloud.kitchen.material;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.material.entity.MaterialVcaEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import ynurl.com.testrong.R;

/**
 * 素材库
 */
public class MaterialPersonAdapter extends BaseListAdapter<MaterialVcaEntity.FaceRecognitionBean> {

    private LayoutInflater inflater;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The inflater is created on first use from the base class context.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        PersonViewHolder viewHolder;
        // A recycled view without this keyed tag is not a person row, so a fresh row is inflated
        // instead.
        if (convertView != null && convertView.getTag(R.layout.material_person_view_item) != null) {
            viewHolder = (PersonViewHolder) convertView.getTag(R.layout.material_person_view_item);
        } else {
            // With a null parent, the root layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.material_person_view_item, null);
            viewHolder = new PersonViewHolder(convertView);
            convertView.setTag(R.layout.material_person_view_item, viewHolder);
        }
        viewHolder.bindData(position);
        return convertView;
    }

    public class PersonViewHolder {
        protected CircleImageView personImage;
        protected TextView personName;
        protected TextView expandView;
        protected LinearLayout materialCharacterLayout;

        public PersonViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        public void bindData(int position) {
            MaterialVcaEntity.FaceRecognitionBean item = list.get(position);
            ImageLoader.getInstance().displayImage(item.getImageUrl(), personImage, DisplayOptions.buildOptionsForType(11));
            personName.setText(item.getName());
            // Both branches set the name colour, the expand icon and the background, so a recycled
            // row never keeps the other state's look. Expanded rows get the color_45a1ff name, the
            // pull icon and a shape background. Collapsed rows get the color_666666 name, the
            // drop-down icon and the material_character_bg drawable.
            if (item.isExpand()) {
                personName.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
                IconFontUtils.setIconTextWithColor(context, expandView,
                        R.string.text_icon_pull, R.color.color_dbdbdb);
                KitchenUtils.setShapeBackground(context, materialCharacterLayout, 2, R.color.color_45a1ff, R.color.color_ffffff, 2);
            } else {
                personName.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                IconFontUtils.setIconTextWithColor(context, expandView,
                        R.string.text_icon_drop_down, R.color.color_dbdbdb);
                materialCharacterLayout.setBackgroundResource(R.drawable.material_character_bg);
            }
        }
    }
}
