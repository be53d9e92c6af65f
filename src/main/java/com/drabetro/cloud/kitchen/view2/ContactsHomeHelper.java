/*
 * Builds and binds the rows of the contacts home list for HomeAdapter. getItemType picks one of
 * four row kinds from whichever field of a ContactsHomeItem is non-null. createViewHolder inflates
 * the matching layout and holder, and bindViewHolder recomputes the type and casts the holder to
 * the class made for it. Company and department rows share DepartmentHolder, which must be told
 * its type before bind. Category rows toggle their own expanded flag and post an expand event on
 * the default EventBus for listeners to update the list.
 */
package com.drabetro.cloud.kitchen.view2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.contacts.entity.CategoryEntity;
import com.drabetro.cloud.kitchen.contacts.entity.ContactsHomeItem;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import common.recycler.adapter.BaseViewHolder;
import ynurl.com.testrong.R;

public class ContactsHomeHelper {
    /**
     * Label colors for group chat rows, chosen by colorIndex modulo 4, so the array must keep four
     * entries.
     */
    private static final int[] colors = {R.color.color_ffc449, R.color.color_45a1ff, R.color.color_ff8e66, R.color.color_3ed78c};

    /**
     * Company rows and category rows can't be selected; only department and group chat rows can.
     */
    public static boolean isSelectable(ContactsHomeItem item) {
        return getItemType(item) != 1 && getItemType(item) != 4;
    }

    // 1: company, 2: department, 3: group chat, 4: category
    public static int getItemType(ContactsHomeItem item) {
        // The checks run in this order, so an item with both a company and a department counts as
        // a company.
        if (item.getCompany() != null) {
            return 1;
        }

        if (item.getDepartment() != null) {
            return 2;
        }

        if (item.getGroup_chat() != null) {
            return 3;
        }

        return 4;
    }

    public static BaseViewHolder createViewHolder(ViewGroup root, int viewType) {
        switch (viewType) {
            case 1: {
                View contentView = LayoutInflater.from(root.getContext()).inflate(R.layout.constacts_home_company_item_view, root, false);
                return new DepartmentHolder(root.getContext(), contentView);
            }
            case 2: {
                View contentView = LayoutInflater.from(root.getContext()).inflate(R.layout.constacts_home_department_item_view, root, false);
                return new DepartmentHolder(root.getContext(), contentView);
            }
            case 3: {
                View contentView = LayoutInflater.from(root.getContext()).inflate(R.layout.constacts_home_group_chat_item_view, root, false);
                return new GroupHolder(root.getContext(), contentView);
            }
        }

        // Type 4 and any unknown type fall through to the category layout.
        View contentView = LayoutInflater.from(root.getContext()).inflate(R.layout.constacts_home_category_item_view, root, false);
        return new CategoryHolder(root.getContext(), contentView);
    }

    public static void bindViewHolder(BaseViewHolder holder, ContactsHomeItem item) {
        // The type is recomputed from the item, and the casts below assume the holder was built by
        // createViewHolder for that same type. A mismatch throws ClassCastException.
        int viewType = getItemType(item);
        // setType must run before bind, because DepartmentHolder.bind switches on the stored type.
        if (holder instanceof DepartmentHolder) {
            ((DepartmentHolder) holder).setType(viewType);
        }
        switch (viewType) {
            case 1: {
                ((DepartmentHolder) holder).bind(item.getCompany());
                break;
            }
            case 2: {
                ((DepartmentHolder) holder).bind(item.getDepartment());
                break;
            }
            case 3: {
                ((GroupHolder) holder).bindData(item.getGroup_chat());
                break;
            }
            default: {
                ((CategoryHolder) holder).bind(item.getCategory());
                break;
            }
        }
    }

    /**
     * Category header row. The expand icon reflects and toggles the CategoryEntity's expanded
     * flag.
     */
    public static class CategoryHolder extends BaseViewHolder {
        private TextView nameView;
        private TextView expandView;
        private Context context;

        public CategoryHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            nameView = itemView.findViewById(R.id.name);
            expandView = itemView.findViewById(R.id.group_unfold_icon);
        }

        public void bind(CategoryEntity category) {
            if (category.isExpanded()) {
                IconFontUtils.setIconTextWithColor(context, expandView, R.string.text_icon_pull, R.color.color_c6c6c6);
            } else {
                IconFontUtils.setIconTextWithColor(context, expandView, R.string.text_icon_drop_down, R.color.color_c6c6c6);
            }
            // A new listener is set on each bind, replacing the one for whatever category the
            // recycled row showed before.
            expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the entity itself before the event is posted, so
                    // subscribers see the new state.
                    boolean expand = category.isExpanded();
                    category.setExpanded(!expand);
                    postExpand(category);
                }
            });
            nameView.setText(category.getName());

            if (category.isCanExpand()) {
                expandView.setVisibility(View.VISIBLE);
            } else {
                expandView.setVisibility(View.GONE);
            }
        }

        /**
         * Redraws the arrow from the current flag, then posts CMS_EXPAND_GROUP carrying the
         * category on the default EventBus. The row does not change the list itself.
         */
        public void postExpand(CategoryEntity object) {
            if (object.isExpanded()) {
                IconFontUtils.setIconTextWithColor(context, expandView, R.string.text_icon_pull, R.color.color_c6c6c6);
            } else {
                IconFontUtils.setIconTextWithColor(context, expandView, R.string.text_icon_drop_down, R.color.color_c6c6c6);
            }
            EBEntity message = new EBEntity(EBOperator.CMS_EXPAND_GROUP);
            message.object = object;
            EventBus.getDefault().post(message);
        }
    }

    public static class GroupHolder extends BaseViewHolder<UserGroup> {
        private TextView nameView, labelView;
        private Context context;

        public GroupHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            nameView = itemView.findViewById(R.id.name);
            labelView = itemView.findViewById(R.id.tv_structure_label);
        }

        @Override
        public void bindData(UserGroup group) {
            super.bindData(group);
            nameView.setText(group.getGroup_name());
            // colorIndex must return a non-negative value, because Java's % keeps the sign. For
            // example, index 6 gives colors[2].
            int position = KitchenUtils.colorIndex(group.getGroup_id());
            IconFontUtils.setIconTextWithColor(context, labelView, R.string.text_icon_group, colors[position % 4]);
        }
    }

    /**
     * Shared by company and department rows; the type from setType picks the branch in bind.
     */
    public static class DepartmentHolder extends BaseViewHolder<Department> {
        private Context context;
        private TextView iconView;
        private TextView nameView;
        private TextView arrowView;
        private ImageView avatarView;
        private View bottomLine;
        private int type;

        public DepartmentHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            iconView = itemView.findViewById(R.id.tv_structure_label);
            nameView = itemView.findViewById(R.id.name);
            avatarView = itemView.findViewById(R.id.avatar);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            arrowView = itemView.findViewById(R.id.right_icon);
        }

        public void setType(int type) {
            this.type = type;
        }

        public void bind(Department department) {
            nameView.setText(department.getName());
            // The divider follows the entity's flag, so the data decides which row ends a block.
            bottomLine.setVisibility(department.isBottomVisible() ? View.VISIBLE : View.GONE);
            IconFontUtils.setIconTextWithColor(context, arrowView, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
            switch (type) {
                // Company row: the built-in company image when the icon is empty, otherwise the
                // loaded icon. A circular view also gets a thin border.
                case 1: {
                    boolean isSend = StringUtils2.isEmpty(department.getIcon());
                    if (isSend) {
                        this.avatarView.setImageResource(R.drawable.image_bitmap_company);
                    } else {
                        ImageLoader.getInstance().displayImage(department.getIcon(), this.avatarView,
                                DisplayOptions.buildOptionsForType(R.drawable.image_bitmap_company));
                    }
                    if (avatarView instanceof CircleImageView) {
                        int colorId = R.color.color_eeeeee;
                        ((CircleImageView) avatarView).setBorderColor(ContextCompat.getColor(context, colorId));
                        ((CircleImageView) avatarView).setBorderWidth((int) (context.getResources().getDimension(R.dimen.DIMEN_1DP)));
                    }
                    arrowView.setVisibility(View.GONE);
                    break;
                }
                // Department row: the icon glyph and color depend on isArchitecture, both at 22dp,
                // and the arrow is shown for navigation.
                case 2: {
                    if (department.isArchitecture()) {
                        iconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                        IconFontUtils.setIconTextWithColor(context, iconView, R.string.text_icon_organizational_structure, R.color.color_59acff);
                    } else {
                        iconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                        IconFontUtils.setIconTextWithColor(context, iconView, R.string.text_icon_contacts_department, R.color.color_ffcb5a);
                    }
                    arrowView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
}
