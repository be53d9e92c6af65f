/*
 * Adapter for the search history rows, one keyword string per row. getItemView inflates a row or
 * reuses a recycled one. The row's holder is stored under a tag keyed by the layout id, and each
 * call re-binds the holder to the current position. Tapping a row's delete view reports that
 * position to the registered OnDeleteListener, which in this package is MaterialSearchActivity;
 * the adapter does not change its own list.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class MaterialSearchHistoryAdapter extends BaseListAdapter<String> {

	private OnDeleteListener deleteListener;
	private LayoutInflater inflater;

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		// The inflater is created lazily from the context supplied by BaseListAdapter and then
		// kept for later rows.
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}

		MaterialSearchHistoryViewHolder holder;
		// A recycled view without the holder tag is inflated again rather than reused, so a view
		// from another layout is never treated as a history row.
		if (convertView == null || convertView.getTag(R.layout.material_search_history_item) == null) {
			convertView = inflater.inflate(R.layout.material_search_history_item, null);
			holder = new MaterialSearchHistoryViewHolder(convertView);
			convertView.setTag(R.layout.material_search_history_item, holder);
		} else {
			holder = (MaterialSearchHistoryViewHolder) convertView.getTag(R.layout.material_search_history_item);
		}
		holder.bind(position);
		return convertView;
	}

	interface OnDeleteListener {
		void onDeleteItem(int position);
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		this.deleteListener = listener;
	}

	class MaterialSearchHistoryViewHolder {
		protected TextView searchHistoryIcon;
		protected TextView searchKeywordView;
		protected TextView materialSearchHistoryDeleteView;


		public MaterialSearchHistoryViewHolder(View view) {
			ButterKnife.bind(this, view);

			// Both icons are set once when the holder is created, because they are the same for
			// every row.
			IconFontUtils.setIconTextWithColor(context, searchHistoryIcon, R.string.text_icon_clock, R.color.color_b2b2b2);
			IconFontUtils.setIconTextWithColor(context, materialSearchHistoryDeleteView, R.string.text_icon_close, R.color.color_b2b2b2);
		}

		public void bind(final int position) {
			String keyword = list.get(position);
			searchKeywordView.setText(keyword);
			// A new listener is set on every bind, so a reused row reports its current position,
			// not the one it first showed.
			materialSearchHistoryDeleteView.setOnClickListener(v -> {
				if (deleteListener != null)
					deleteListener.onDeleteItem(position);
			});

		}
	}
}
