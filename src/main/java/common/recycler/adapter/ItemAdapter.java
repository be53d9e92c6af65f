package common.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over one list of items, with BaseViewHolder rows.
 * <p>
 * Subclasses make their rows in onCreateItemViewHolder and, if they need more than
 * holder.bind(item, position), bind them in onBindItemViewHolder; getItemType gives the row type. A
 * subclass may instead override RecyclerView's own onCreateViewHolder / onBindViewHolder /
 * getItemViewType. A tap on a row reaches the OnItemClickListener when isItemSelectable allows
 * it for that position.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    protected Context context;
    protected List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /** Shows the given items instead of the current ones (the list is kept, not copied); null shows none. */
    public void setData(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Whether a tap on the row at position is passed on; every row by default. */
    public boolean isItemSelectable(int position) {
        return true;
    }

    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName()
                + " must override onCreateItemViewHolder or onCreateViewHolder");
    }

    @SuppressWarnings("unchecked")
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    protected int getItemType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position, which stays right after rows move.
                int current = holder.getAdapterPosition();
                if (onItemClickListener != null && current != RecyclerView.NO_POSITION && isItemSelectable(current)) {
                    onItemClickListener.onItemClick(current, view);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
