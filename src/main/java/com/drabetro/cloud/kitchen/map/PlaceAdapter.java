/*
 * Lists POI search results for the map picker, one row per item with its title and snippet, and
 * colors the first occurrence of the current keyword in the title. The picker calls setKeyword
 * before each search and setData when results arrive.
 */
package com.drabetro.cloud.kitchen.map;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.drabetro.cloud.adapters.BaseListAdapter;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;

import ynurl.com.testrong.R;

public class PlaceAdapter extends BaseListAdapter<PoiItem> {

    private LayoutInflater inflater;

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Reuses a row only when it carries a holder tagged under the layout id; otherwise it inflates
     * a new row and tags it. The inflater is created on first use from the base adapter's context.
     */
    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        PlaceViewHolder holder;
        if (view == null || view.getTag(R.layout.kitchen_map_place_item) == null) {
            view = inflater.inflate(R.layout.kitchen_map_place_item, null);
            holder = new PlaceViewHolder(view);
            view.setTag(R.layout.kitchen_map_place_item, holder);
        } else {
            holder = (PlaceViewHolder) view.getTag(R.layout.kitchen_map_place_item);
        }
        holder.bind(list.get(i));

        return view;
    }

    class PlaceViewHolder {

        public TextView iconView, addressView, districtView;

        public PlaceViewHolder(View view) {
            iconView = (TextView) view.findViewById(com.zt.player.R.id.icon);
            addressView = (TextView) view.findViewById(R.id.address);
            districtView = (TextView) view.findViewById(R.id.district);

            IconFontUtils.setIconTextWithColor(context, iconView, R.string.new_txicon_location, R.color.color_b2b2b2);
        }

        /**
         * Colors only the first, case-sensitive match, from its index to index plus keyword
         * length. Example: the title Central Park East with keyword Park gets a span from 8 to 12.
         * An empty keyword or no match shows the plain title.
         */
        public void bind(PoiItem poiItem) {
            String text = poiItem.getTitle();
            if (!StringUtils2.isEmpty(keyword)) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                int keywordIndex = text.indexOf(keyword);
                if (keywordIndex >= 0) {
                    ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff)), keywordIndex, keyword.length() + keywordIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    addressView.setText(ssb);
                } else {
                    addressView.setText(text);
                }
            } else {
                addressView.setText(text);
            }
            districtView.setText(poiItem.getSnippet());
        }
    }

}
