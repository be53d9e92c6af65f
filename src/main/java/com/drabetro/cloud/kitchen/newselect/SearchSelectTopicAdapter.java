/*
 * Binds topic entities into search-result list rows and passes the current search keyword to each
 * row's holder. Each row view carries its holder as a tag keyed by the row layout id, so recycled
 * views reuse their holder. setSearchKeyword stores the keyword and pushes it to the most recently
 * bound holder, and getItemView applies the stored keyword to every row bound after that.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;

import ynurl.com.testrong.R;

/**
 * 搜索选题列表项
 **/
public class SearchSelectTopicAdapter extends BaseListAdapter<TopicItemEntity> {

    private LayoutInflater layoutInflater;
    /**
     * Holder of the item bound most recently. setSearchKeyword updates this one directly and
     * stores the keyword so that every item bound afterwards gets it too.
     */
    private SearchSelectTopicViewHolder holder;
    private String searchKeyword;
    /**
     * Set on the first setSearchKeyword call. Until then, holders keep whatever keyword they
     * already have, and a keyword explicitly set to null is still passed on.
     */
    private boolean searchKeywordSet;

    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
        searchKeywordSet = true;
        if (holder != null) {
            holder.setKeyword(keyword);
        }
    }
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context);
        }
        // The tag is keyed by the layout id, so a recycled view that lacks this tag is not reused
        // and a fresh row is inflated instead.
        if (convertView != null && convertView.getTag(R.layout.search_select_topic_list_item) != null) {
            holder = (SearchSelectTopicViewHolder) convertView.getTag(R.layout.search_select_topic_list_item);
        } else {
            convertView = layoutInflater.inflate(R.layout.search_select_topic_list_item, null);
            holder = new SearchSelectTopicViewHolder(context, convertView);
            convertView.setTag(R.layout.search_select_topic_list_item, holder);
        }
        // The keyword is applied before bind, so the holder already has it when it renders the
        // item.
        if (searchKeywordSet) {
            holder.setKeyword(searchKeyword);
        }
        holder.bind(list.get(position));
        return convertView;
    }

}
