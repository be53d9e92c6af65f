/*
 * Shows members as swipeable rows with avatar, nickname and role name; the delete panel inside
 * each row is visible only while showDelete is set. Holders, the swipe status listener, the scroll
 * listener and row taps all share one set of open swipe layouts. Opening a row closes the others,
 * starting a finger drag closes the open ones, and a tap while any row is open closes rows instead
 * of clicking. A delete tap closes its row and reports the position to the registered listener. A
 * plain tap is forwarded to the ListView's own item click handling.
 */
package com.drabetro.cloud.kitchen.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.SwipeListLayout;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import ynurl.com.testrong.R;

public class MemberListAdapter extends BaseListAdapter<Friend> {
    private LayoutInflater inflater;
    private OnMemberActionListener listener;
    private boolean showDelete;
    /**
     * Swipe layouts currently open. SwipeStatusListener adds to this set, and each close path
     * removes from it.
     */
    private Set<SwipeListLayout> openLayouts = new HashSet<>();
    private ListView listView;

    /**
     * setOnScrollListener replaces any scroll listener set earlier on this ListView. A listener
     * set on it later replaces this one and with it the close-on-scroll behaviour.
     */
    public MemberListAdapter(ListView listView) {
        this.listView = listView;
        setupScrollListener();
    }

    private void setupScrollListener() {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the start of a finger drag closes open rows; fling and idle states leave
                // them as they are.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && openLayouts.size() > 0) {
                    Iterator<SwipeListLayout> it = openLayouts.iterator();
                    while (it.hasNext()) {
                        SwipeListLayout swipeListLayout = it.next();
                        swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                        openLayouts.remove(swipeListLayout);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Nothing is rebound here; bind reads the flag, so the change shows as rows are next bound.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        MemberHolder holder;
        if (convertView != null && convertView.getTag(R.layout.kitchen_member_item) != null) {
            holder = (MemberHolder) convertView.getTag(R.layout.kitchen_member_item);
        } else {
            convertView = inflater.inflate(R.layout.kitchen_member_item, parent, false);
            holder = new MemberHolder(convertView);
            convertView.setTag(R.layout.kitchen_member_item, holder);
        }
        holder.bind(position);
        return convertView;
    }

    class MemberHolder {
        private CircleImageView avatar;
        private TextView name;
        private TextView position;
        private RelativeLayout itemLayout;
        private TextView deleteText;
        private LinearLayout deleteLayout;
        private SwipeListLayout swipeLayout;

        public MemberHolder(View view) {
            this.avatar = (CircleImageView) view.findViewById(R.id.user_img);
            this.name = (TextView) view.findViewById(R.id.user_name);
            this.position = (TextView) view.findViewById(R.id.user_position);
            this.deleteText = (TextView) view.findViewById(R.id.delete_textview);
            this.deleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            this.swipeLayout = (SwipeListLayout) view.findViewById(R.id.swipe_delete_layout);
            // The status listener is attached once, when the holder is created, and stays with
            // this swipe layout as the view is recycled for other positions.
            swipeLayout.setOnSwipeStatusListener(new SwipeStatusListener(swipeLayout));
        }

        /**
         * Inside bind, the parameter position is the row index, while this.position is the role
         * TextView.
         */
        public void bind(int position) {
            if (showDelete) {
                this.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                this.deleteLayout.setVisibility(View.GONE);
            }
            Friend f = list.get(position);
            this.name.setText(f.getNickname());
            this.position.setText(KitchenUtils.getRoleName(f.getRole()));
            String avaUrl = f.getAvatar();
            if (StringUtils2.isEmpty(avaUrl)) {
                // Without an avatar URL a letter avatar is built from the nickname and customid.
                // Integer.parseInt throws NumberFormatException when customid is null or not a
                // whole number.
                avaUrl = LetterAvatar.createAvatar(f.getNickname(), Integer.parseInt(f.getCustomid()));
            }
            ImageLoader.getInstance().displayImage(avaUrl, avatar, DisplayOptions.buildOptionsForType(12));
            // Both click listeners are replaced on every bind, so a recycled view always reports
            // its current position. With no listener registered, a delete tap does nothing, and
            // the row is not closed either.
            deleteText.setOnClickListener(v -> {
                if (listener != null) {
                    swipeLayout.setStatus(SwipeListLayout.Status.Close, true);
                    listener.onMemberDelete(position);
                }
            });
            itemLayout.setOnClickListener(v -> {

                // A tap while any row is open only closes rows and is not passed on as an item
                // click.
                if (openLayouts.size() > 0) {
                    Iterator<SwipeListLayout> it = openLayouts.iterator();
                    while (it.hasNext()) {
                        SwipeListLayout swipeListLayout = it.next();
                        swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                        openLayouts.remove(swipeListLayout);
                    }
                } else {
                    // The view id item_layout is passed as the id argument, in place of an adapter
                    // item id.
                    listView.performItemClick(itemLayout, position, R.id.item_layout);
                }

            });
        }
    }

    public void setOnMemberActionListener(OnMemberActionListener listener) {
        this.listener = listener;
    }

    public interface OnMemberActionListener {
        void onMemberDelete(int position);
    }

    public class SwipeStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout layout;

        public SwipeStatusListener(SwipeListLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // An Open status first closes the rows already recorded and then records this one. Any
            // other status removes this layout from the set.
            if (status == SwipeListLayout.Status.Open) {
                if (openLayouts.size() > 0) {
                    Iterator<SwipeListLayout> it = openLayouts.iterator();
                    while (it.hasNext()) {
                        SwipeListLayout swipeListLayout = it.next();
                        swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                        openLayouts.remove(swipeListLayout);
                    }
                }
                openLayouts.add(layout);
            } else {
                if (openLayouts.contains(layout)) {
                    openLayouts.remove(layout);
                }
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }

}
