package common.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * A row of an ItemAdapter. Subclasses show an item in bindData, or in bind(item, position) when
 * the row depends on where it stands in the list.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /** A subclass's views are set by its _ViewBinding class, where it has one. */
    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /** Shows item in this row. The base shows nothing, so overrides may call super first. */
    public void bindData(T item) {
    }

    /** Shows item, which stands at position; by default the same as bindData(item). */
    public void bind(T item, int position) {
        bindData(item);
    }
}
