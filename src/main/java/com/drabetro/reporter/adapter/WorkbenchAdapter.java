/*
 * Shows workbench module entities in a RecyclerView through ItemAdapter, from which the context
 * and items fields come. onCreateItemViewHolder inflates a header layout for view type 1 and a
 * module list layout for any other type. Each holder passes the bound entity on to its own custom
 * view. getItemType returns the module type for every position.
 */
package com.drabetro.reporter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.reporter.model.WorkbenchModuleItemEntity;
import com.drabetro.reporter.view.WorkbenchHeaderView;
import com.drabetro.reporter.view.WorkbenchModuleView;

import common.recycler.adapter.ItemAdapter;
import common.recycler.adapter.BaseViewHolder;

import ynurl.com.testrong.R;

public class WorkbenchAdapter extends ItemAdapter<WorkbenchModuleItemEntity> {

    /**
     * View type values handed to onCreateItemViewHolder; only VIEW_TYPE_HEADER is compared there,
     * so any other value gives a module row.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_MODULE = 2;


    public WorkbenchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workbench_item_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workbench_list_layout, parent, false);
            return new ModuleViewHolder(view);
        }
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Binds the entity at the same position in the inherited items list; the holder's bindData
        // forwards it to its custom view.
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemType(int position) {
        return VIEW_TYPE_MODULE;
    }




    public class HeaderViewHolder extends BaseViewHolder<WorkbenchModuleItemEntity> {
        private WorkbenchHeaderView headerView;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerView = (WorkbenchHeaderView) itemView.findViewById(R.id.workbench_header_view);
        }

        @Override
        public void bindData(WorkbenchModuleItemEntity item) {
            super.bindData(item);
            headerView.bindData(item);
        }
    }


    public class ModuleViewHolder extends BaseViewHolder<WorkbenchModuleItemEntity> {

        private WorkbenchModuleView moduleView;

        public ModuleViewHolder(View view) {
            super(view);
            moduleView = (WorkbenchModuleView) view.findViewById(R.id.workbench_module_view);
            // Makes the module view's background transparent so the list's own background shows
            // behind each module.
            moduleView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_transparent));
        }

        @Override
        public void bindData(WorkbenchModuleItemEntity item) {
            super.bindData(item);
            moduleView.bindData(item);
        }
    }
}
