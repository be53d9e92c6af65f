/*
 * Shows friends in an alphabetical list with a letter header on the first friend of each letter,
 * an optional checkbox and an avatar. A section is the first character of a friend's letters
 * string, and SectionIndexer maps between sections and positions with it; getSections returns an
 * empty array. Checkbox taps are passed by position to the listener set with setListener.
 * setFriends replaces the whole list and redraws.
 */
package com.drabetro.reporter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ynurl.com.testrong.R;

public class FriendAdapter extends BaseAdapter implements
        SectionIndexer
{
    private List<Friend> friends;
    private Context context;
    /**
     * When false the checkbox is hidden, but its checked state is still bound.
     */
    private boolean showCheckBox;

    /**
     * Must be set before any checkbox is tapped, since the click handler calls it directly.
     */
    private OnFriendCheckListener listener;

    public FriendAdapter(Context context, List<Friend> friends, boolean showCheckBox)
    {
        this.context = context;
        this.friends = friends;
        this.showCheckBox = showCheckBox;
    }

    @Override
    public int getCount()
    {
        if (friends != null)
        {
            return friends.size();
        } else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for a null list or a position past the end instead of throwing.
        if (friends == null)
        {
            return null;
        } else if (position >= friends.size())
        {
            return null;
        } else
        {
            return friends.get(position);

        }

    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getPositionForSection(int section)
    {

        // Linear scan for the first friend whose letters start with the section character,
        // compared by char code (section 65 matches 'A'); -1 when none matches.
        for (int i = 0; i < getCount(); i++)
        {
            String sortStr = friends.get(i).getLetters();
            // Each friend's letters must be non-empty, or charAt(0) throws.
            char firstChar = sortStr.charAt(0);
            if (firstChar == section)
            {
                return i;
            }
        }
        return -1;

    }

    @Override
    public int getSectionForPosition(int position)
    {

        // The section is the raw char code, so letters "Bai" gives 66.
        return friends.get(position).getLetters().charAt(0);
    }

    @Override
    public Object[] getSections()
    {
        return new Object[0];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        FriendViewHolder holder;
        Friend friendInfo = friends.get(position);
        if (convertView == null)
        {
            holder = new FriendViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.friend_item,
                    parent,
                    false);
            holder.name = (TextView) convertView.findViewById(R.id.friendname);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.frienduri);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.friend_select);
            convertView.setTag(holder);
        } else
        {
            holder = (FriendViewHolder) convertView.getTag();
        }

        int section = getSectionForPosition(position);
        // 获取要显示的字母在数据中的位置，然后根据位置显示相应的字母
        if (position == getPositionForSection(section))
        {
            holder.catalog.setVisibility(View.VISIBLE);
            // 得到相应字母
            String catalog = friendInfo.getLetters();
            // Only the first letter is shown, upper-cased, so "zhang" shows "Z".
            if (!TextUtils.isEmpty(catalog))
            {
                // 将相应的字母显示
                catalog = String.valueOf(catalog.toUpperCase().charAt(0));
            }
            holder.catalog.setText(catalog);
        } else
        {
            holder.catalog.setVisibility(View.GONE);
        }
        // Display name is preferred when present, otherwise the nickname.
        if (friendInfo.isExitsDisplayName())
        {
            holder.name.setText(friends.get(position).getDisplayName());
        } else
        {
            holder.name.setText(friends.get(position).getNickname());
        }

        if (showCheckBox)
        {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else
        {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Checked state is set on every bind so a recycled row does not keep another friend's
        // state.
        if (friends.get(position).isSelect())
        {
            holder.checkBox.setChecked(true);
        } else
        {
            holder.checkBox.setChecked(false);
        }

        // A new listener per bind captures this row's position.
        holder.checkBox.setOnClickListener(new View.OnClickListener()
        {


            @Override
            public void onClick(View v)
            {
                listener.onItemCheck(position);
            }
        });

        String avatar = friends.get(position).getAvatar();
        // Without an avatar URL, a letter avatar is made from the nickname and customid, which
        // must parse as an int or a NumberFormatException is thrown.
        if (StringUtils2.isEmpty(avatar))
        {
            avatar = LetterAvatar.createAvatar(friends.get(position).getNickname(), Integer.parseInt(friends.get(position).getCustomid()));
        }
        // The same loader call serves both remote avatars and the generated letter avatar.
        ImageLoader.getInstance().displayImage(avatar, holder.avatar, DisplayOptions.buildOptionsForType(12));
        return convertView;
    }

    public void setFriends(List<Friend> newFriends)
    {
        this.friends = newFriends;
        notifyDataSetChanged();
    }

    static final class FriendViewHolder
    {
        CircleImageView avatar;
        TextView name;
        TextView catalog;
        CheckBox checkBox;
    }

    public interface OnFriendCheckListener
    {
        void onItemCheck(int position);
    }

    public void setListener(OnFriendCheckListener listener)
    {
        this.listener = listener;
    }
}
