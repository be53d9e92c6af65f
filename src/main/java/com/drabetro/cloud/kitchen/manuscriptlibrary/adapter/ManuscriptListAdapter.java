/*
 * Lists manuscripts in one of three row layouts, chosen by how many thumbnails each entity has.
 * Every row gets the current search keyword before the entity is bound. Each layout stores its
 * holder in the row view under a tag keyed by that layout's id. A recycled view is therefore
 * reused only when it already holds a holder for the layout the row needs. All three holders are
 * ItemHolders, so the bind calls after the switch work for any of them.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ItemHolder;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ManuscriptSingleImageHolder;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ManuscriptTextHolder;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ManuscriptThreeImageHolder;

import java.util.List;

import ynurl.com.testrong.R;

public class ManuscriptListAdapter extends BaseListAdapter<ManuscriptEntity> {

    /**
     * 关键字
     */
    private String keyword;

    /**
     * Only stores the keyword and does not refresh the list. Visible rows pick it up only when
     * getItemView builds them again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        switch (resolveItemType(list.get(position))) {
            case MULTI_IMAGE:
                // A row first inflated for another layout has no tag under this key, so getTag
                // returns null. A new view is then inflated instead of casting the wrong holder.
                if (convertView == null || convertView.getTag(R.layout.three_image_item_view) == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.three_image_item_view, null);
                    holder = new ManuscriptThreeImageHolder(convertView);
                    convertView.setTag(R.layout.three_image_item_view, holder);
                } else {
                    holder = (ManuscriptThreeImageHolder) convertView.getTag(R.layout.three_image_item_view);
                }
                break;
            case SINGLE_IMAGE:
                if (convertView == null || convertView.getTag(R.layout.right_image_item_view) == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.right_image_item_view, null);
                    holder = new ManuscriptSingleImageHolder(convertView);
                    convertView.setTag(R.layout.right_image_item_view, holder);
                } else {
                    holder = (ManuscriptSingleImageHolder) convertView.getTag(R.layout.right_image_item_view);
                }
                break;
            case NO_IMAGE:
            default:
                if (convertView == null || convertView.getTag(R.layout.no_image_item_view) == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.no_image_item_view, null);
                    holder = new ManuscriptTextHolder(convertView);
                    convertView.setTag(R.layout.no_image_item_view, holder);
                } else {
                    holder = (ManuscriptTextHolder) convertView.getTag(R.layout.no_image_item_view);
                }
                break;
        }
        // keyword is null until setKeyword has been called.
        holder.bindText(keyword);
        holder.bind(list.get(position));
        return convertView;
    }

    /**
     * Two thumbnails give SINGLE_IMAGE, three or more give MULTI_IMAGE, and a null or empty list
     * gives NO_IMAGE.
     */
    private ManuscriptItemType resolveItemType(ManuscriptEntity obj) {
        List<ManuscriptEntity.Thumb> images = obj.getThumb();
        if (images == null || images.size() == 0) {
            return ManuscriptItemType.NO_IMAGE;
        } else if (images.size() >= 3) {
            return ManuscriptItemType.MULTI_IMAGE;
        } else {
            return ManuscriptItemType.SINGLE_IMAGE;
        }
    }


    public enum ManuscriptItemType {
        MULTI_IMAGE,
        SINGLE_IMAGE,
        NO_IMAGE
    }


}
