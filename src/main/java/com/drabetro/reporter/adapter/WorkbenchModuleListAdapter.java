/*
 * Shows workbench items as list rows or as cards, chosen by the viewMode string: "list" selects
 * the list layout, and any other value, null included, selects the card layout. getItemType
 * applies the mode to every position. onBindItemViewHolder passes the position on so list rows can
 * hide the divider below the last item. The context and items fields come from ItemAdapter.
 */
package com.drabetro.reporter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.reporter.model.WorkbenchItem;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.recycler.adapter.ItemAdapter;
import common.recycler.adapter.BaseViewHolder;

import ynurl.com.testrong.R;

public class WorkbenchModuleListAdapter extends ItemAdapter<WorkbenchItem> {

    private String viewMode;

    private static final int VIEW_TYPE_LIST = 0;
    private static final int VIEW_TYPE_CARD = 1;

    public WorkbenchModuleListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The list type inflates the list-row layout into a CardWorkbenchItemViewHolder; every
        // other type gets the card layout in a CardItemViewHolder.
        if (viewType == VIEW_TYPE_LIST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workbench_module_item_list_view, parent, false);
            return new CardWorkbenchItemViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workbench_module_item_card_view, parent, false);
            return new CardItemViewHolder(view);
        }
    }

    /**
     * Read by getItemType on each call, so a changed mode applies to rows whose type is asked for
     * after the change.
     */
    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public int getItemType(int position) {
        if ("list".equals(viewMode)) {
            return VIEW_TYPE_LIST;
        }
        return VIEW_TYPE_CARD;
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    public class CardWorkbenchItemViewHolder extends BaseViewHolder<WorkbenchItem> {

        protected ImageView icon;
        protected TextView name;
        protected TextView menuNextIcon;
        protected View partitionLine;

        public CardWorkbenchItemViewHolder(View view) {
            super(view);
            IconFontUtils.setIconTextWithColor(context, menuNextIcon, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        }

        @Override
        public void bind(WorkbenchItem entity, int position) {
            name.setText(entity.getName());
            ImageLoader.getInstance().displayImage(entity.getIcon(), icon, DisplayOptions.buildOptionsForType(12));
            // The last row hides its divider with INVISIBLE, which keeps the line's space: with
            // four items, position 3 hides it. Other rows set VISIBLE explicitly because a
            // recycled holder may have last shown the final row.
            if(position == items.size() - 1) {
                partitionLine.setVisibility(View.INVISIBLE);
            }else {
                partitionLine.setVisibility(View.VISIBLE);
            }
        }
    }

    public class CardItemViewHolder extends BaseViewHolder<WorkbenchItem> {

        private TextView nameView;
        private ImageView iconView;

        public CardItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(io.rong.callkit.R.id.name);
            iconView = (ImageView) itemView.findViewById(com.zt.player.R.id.icon);
        }

        @Override
        public void bind(WorkbenchItem entity, int position) {
            nameView.setText(entity.getName());
            ImageLoader.getInstance().displayImage(entity.getIcon(), iconView, DisplayOptions.buildOptionsForType(12));
        }
    }

}
