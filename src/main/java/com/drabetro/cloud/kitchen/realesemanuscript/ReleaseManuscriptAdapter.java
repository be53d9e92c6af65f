/*
 * Turns manuscript list items into rows, using one layout for items without thumbnails and a
 * right-image layout for the rest. Each row's holder is cached on its view under the layout id.
 * The search keyword is handed to the holder before the item, so matching title text can be
 * highlighted.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity;

import java.util.List;

import ynurl.com.testrong.R;

public class ReleaseManuscriptAdapter extends BaseListAdapter<ReleaseManuscriptListItemEntity> {
    protected LayoutInflater inflater;
    protected String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected View getItemView(int position, View contentView, ViewGroup parent) {
        ReleaseManuscriptBaseViewHolder holder;
        // The inflater is built once, when the first row is requested.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        if (getItemViewType(list.get(position)) == 0) {
            // A recycled view is reused only if it holds a holder under this layout's key. A view
            // of the other layout has none there, so a fresh one is inflated.
            if (contentView == null || contentView.getTag(R.layout.release_manuscript_item_style_one) == null) {
                contentView = inflater.inflate(R.layout.release_manuscript_item_style_one, null);
                holder = new ReleaseManuscriptNoImageViewHolder(contentView);
                contentView.setTag(R.layout.release_manuscript_item_style_one, holder);
            } else {
                holder = (ReleaseManuscriptNoImageViewHolder) contentView.getTag(R.layout.release_manuscript_item_style_one);
            }

        } else {
            if (contentView == null || contentView.getTag(R.layout.release_manuscript_item_style_two) == null) {
                contentView = inflater.inflate(R.layout.release_manuscript_item_style_two, null);
                holder = new ReleaseManuscriptRightImageViewHolder(contentView);
                contentView.setTag(R.layout.release_manuscript_item_style_two, holder);
            } else {
                holder = (ReleaseManuscriptRightImageViewHolder) contentView.getTag(R.layout.release_manuscript_item_style_two);
            }
        }
        // The keyword is set first so bind can use it when styling the title.
        holder.bindText(keyword);
        holder.bind(list.get(position));
        return contentView;
    }


    /**
     * This private overload takes an entity, not a position. Example: a null or empty thumb list
     * gives 0 (style one); one or more thumbs give 1 (style two).
     */
    private int getItemViewType(ReleaseManuscriptListItemEntity entity) {
        List<ReleaseManuscriptListItemEntity.ThumbBean> pictures = entity.getThumb();
        if (pictures == null || pictures.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
