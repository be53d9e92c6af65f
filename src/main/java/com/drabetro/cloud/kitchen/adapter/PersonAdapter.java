/*
 * Renders person rows for a list-view adapter from Department entries. getItemView reuses a row
 * only when it carries a PersonHolder tagged under the row layout's id, and otherwise inflates a
 * new one. The holder shows an avatar, with a letter avatar as a fallback, the nickname and the
 * role name. When a keyword is set, it colors the first match in each text. The check mark appears
 * for selected entries and for the signed-in account's own entry.
 */
package com.drabetro.cloud.kitchen.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import ynurl.com.testrong.R;

public class PersonAdapter extends BaseListAdapter<Department> {
    /**
     * Search text for highlighting. Null or empty turns highlighting off, and it is read on the
     * next bind, so callers must refresh the list after changing it.
     */
    private String keyword;
    private LayoutInflater inflater;
    private AccountEntity account;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The inflater and account are loaded together on the first row only, so the account stays
        // the one read at that moment for this adapter's life.
        if (null == inflater) {
            inflater = LayoutInflater.from(context);
            account = AppUtils.getAccount(context);
        }

        PersonHolder holder;
        // The tag is keyed by the layout id, so a recycled view without this holder is never cast;
        // it is inflated anew instead.
        if (convertView == null || convertView.getTag(R.layout.constacts_org_person_item_view) == null) {
            convertView = inflater.inflate(R.layout.constacts_org_person_item_view, null);
            holder = new PersonHolder(convertView);
            convertView.setTag(R.layout.constacts_org_person_item_view, holder);
        } else {
            holder = (PersonHolder) convertView.getTag(R.layout.constacts_org_person_item_view);
        }
        holder.bind(list.get(position));
        return convertView;
    }

    class PersonHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView positionView;
        private TextView selectView;

        public PersonHolder(View parent) {
            avatarView = parent.findViewById(R.id.avatar);
            nameView = parent.findViewById(R.id.name);
            positionView = parent.findViewById(R.id.position_name);
            selectView = parent.findViewById(R.id.person_select);
        }

        public void bind(Department department) {
            String avatar = department.getAvatar();
            // Without an avatar URL, a letter avatar built from the nickname and id is passed to
            // the image loader in its place.
            if (StringUtils2.isEmpty(avatar)) {
                String letterAvatar = LetterAvatar.createAvatar(department.getNickname(), department.getId());
                avatar = letterAvatar;
            }
            ImageLoader.getInstance().displayImage(avatar, avatarView, DisplayOptions.buildOptionsForType(12));
            String nickname = department.getNickname();
            // indexOf is case-sensitive and finds only the first hit. For example, nickname "Ann
            // Lee" with keyword "Lee" gives start 4, and characters 4 to 7 are colored.
            if (!StringUtils2.isEmpty(keyword)) {
                int start = nickname.indexOf(keyword);
                if (start < 0) {
                    nameView.setText(nickname);
                } else {
                    SpannableStringBuilder spannable = new SpannableStringBuilder(nickname);
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff)), start, start + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    nameView.setText(spannable);
                }
            } else {
                nameView.setText(nickname);
            }

            selectView.setVisibility(View.VISIBLE);
            // The box shows as checked when the entry is selected or when its id, turned to text
            // (id 42 becomes "42"), equals the current account's custom id.
            if (!department.isSelected() && !account.getCustomid().equals(department.getId() + "")) {
                selectView.setBackgroundResource(R.drawable.pic_btn_unselected);
            } else {
                selectView.setBackgroundResource(R.drawable.pic_btn_selected);
            }

            // The role name gets the same first-match highlighting as the nickname.
            String position = KitchenUtils.getRoleName(department.getRole());
            if (!StringUtils2.isEmpty(keyword)) {
                int start = position.indexOf(keyword);
                if (start < 0) {
                    positionView.setText(position);
                } else {
                    SpannableStringBuilder spannable = new SpannableStringBuilder(position);
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff)), start, start + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    positionView.setText(spannable);
                }
            } else {
                positionView.setText(position);
            }
        }
    }
}
