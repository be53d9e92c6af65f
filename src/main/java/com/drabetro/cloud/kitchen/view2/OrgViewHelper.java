/*
 * Picks, builds and binds the row views of the organization tree for DepartmentAdapter. It keeps a
 * single lazily created instance whose mode flags decide each row's type. It also holds an
 * application context captured in createViewHolder and a weak reference to a click listener. The
 * inner holders are non-static and read that context and those flags at bind time, so holders must
 * come from createViewHolder, which sets the context before any holder is constructed. Tapping a
 * row's next button sends its Department to the listener, if that is still alive. Gap rows are
 * never bound.
 */
package com.drabetro.cloud.kitchen.view2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

import common.recycler.adapter.BaseViewHolder;
import ynurl.com.testrong.R;

public class OrgViewHelper {
    /**
     * Built on first use with no locking, and shared by all callers, so flags set for one screen
     * persist into the next until reset.
     */
    private static OrgViewHelper instance;
    private boolean checkable;
    private boolean radioMode;
    private boolean executeMode;
    private boolean filterMode;
    private boolean customSelect;
    /**
     * Null until the first createViewHolder; holder constructors and binds dereference it.
     */
    private Context context;
    /**
     * Held weakly, so the caller must keep its own strong reference or taps are silently dropped.
     */
    private WeakReference<OnDepartmentClickListener> listener;

    public static OrgViewHelper getInstance() {
        if (instance == null) {
            instance = new OrgViewHelper();
        }
        return instance;
    }

    public void setFilterMode(boolean filter) {
        this.filterMode = filter;
    }

    public void setCustomSelect(boolean custom) {
        this.customSelect = custom;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setRadioMode(boolean radioMode) {
        this.radioMode = radioMode;
    }

    public void setExecuteMode(boolean executeMode) {
        this.executeMode = executeMode;
    }

    public void setListener(OnDepartmentClickListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    // 8: filter, 7: execute, 5: person, 4: gap, 6: checkable department, 2: plain department
    public int getItemType(Department object) {
        // The checks run in priority order. With filterMode on, even a "user" item returns 8, and
        // executeMode outranks person and gap rows.
        if (filterMode) {
            return 8;
        }

        if (executeMode) {
            return 7;
        }

        if ("user".equals(object.getType())) {
            return 5;
        }
        if (object.isGap()) {
            return 4;
        }

        // Radio mode reuses the checkable department layout; SelectableDepartmentHolder changes
        // behaviour on radioMode.
        if (checkable || radioMode) {
            return 6;
        }
        return 2;
    }

    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Reset on every call to the application context, which outlives any one screen.
        context = parent.getContext().getApplicationContext();
        switch (viewType) {
            case 2: {
                View itemView = LayoutInflater.from(context).inflate(R.layout.constacts_org_department_item_view, parent, false);
                return new OrgDepartmentHolder(itemView);
            }
            case 5: {
                View itemView = LayoutInflater.from(context).inflate(R.layout.constacts_org_person_item_view, parent, false);
                return new OrgPersonHolder(itemView);
            }
            case 6: {
                View itemView = LayoutInflater.from(context).inflate(R.layout.constacts_org_department_checked_item_view, parent, false);
                return new SelectableDepartmentHolder(itemView);
            }
            case 7: {
                View itemView = LayoutInflater.from(context).inflate(R.layout.execute_department_checked_item_view, parent, false);
                return new RadioDepartmentHolder(itemView);
            }
            case 8: {
                View itemView = LayoutInflater.from(context).inflate(R.layout.filter_department_checked_item_view, parent, false);
                return new FilterDepartmentHolder(itemView);
            }
        }

        // Type 4 and any unknown type get the plain category holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.constacts_org_category_item_view, parent, false);
        return new OrgCategoryHolder(itemView);
    }

    public void bindViewHolder(BaseViewHolder holder, Department department) {
        int type = getItemType(department);
        // Gap rows (4) and unknown types are left unbound, so their views show only the layout's
        // defaults.
        switch (type) {
            case 8:
            case 7:
            case 5:
            case 6:
            case 2:
                holder.bindData(department);
                break;
            default:
                break;
        }
    }

    public interface OnDepartmentClickListener {
        void onDepartmentClick(Department object);
    }

    /**
     * Row for filter mode (type 8): a check mark for selected departments and a next button to
     * drill down.
     */
    public class FilterDepartmentHolder extends BaseViewHolder<Department> {
        private TextView nameView;
        private TextView selectView;
        private TextView nextView;

        public FilterDepartmentHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            nextView = itemView.findViewById(R.id.next_organize);
            selectView = itemView.findViewById(R.id.organize_select);
            // Uses the helper's context, which createViewHolder set just before this constructor
            // runs.
            IconFontUtils.setIconTextWithColor(context, selectView,
                    R.string.text_icon_check, R.color.color_45a1ff);
        }

        @Override
        public void bindData(Department department) {
            super.bindData(department);
            // A new listener is set on each bind, so a tap always reports the department currently
            // bound.
            nextView.setOnClickListener(v -> {
                if (listener != null && listener.get() != null) {
                    listener.get().onDepartmentClick(department);
                }
            });
            nameView.setText(department.getName());
            // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned.
            if (department.getChildren() != null && department.getChildren().size() != 0) {
                nextView.setVisibility(View.VISIBLE);
            } else {
                nextView.setVisibility(View.INVISIBLE);
            }

            // isCanLoadNext forces the button visible even when no children are loaded yet.
            if (department.isCanLoadNext()) {
                nextView.setVisibility(View.VISIBLE);
            }

            if (department.isSelected()) {
                selectView.setVisibility(View.VISIBLE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
                nextView.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
            } else {
                selectView.setVisibility(View.GONE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_222222));
            }
        }
    }

    /**
     * Row for execute mode (type 7): a radio button instead of a check box, and the person count
     * always hidden.
     */
    public class RadioDepartmentHolder extends BaseViewHolder<Department> {
        private TextView nameView, numView, selectView, nextView;

        public RadioDepartmentHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.name);
            this.numView = itemView.findViewById(R.id.person_num);
            this.nextView = itemView.findViewById(R.id.next_organize);
            this.selectView = itemView.findViewById(R.id.organize_select);
        }

        @Override
        public void bindData(Department department) {
            super.bindData(department);
            nextView.setOnClickListener(v -> {
                if (listener != null && listener.get() != null) {
                    listener.get().onDepartmentClick(department);
                }
            });
            nameView.setText(department.getName());
            numView.setVisibility(View.INVISIBLE);
            if (department.getChildren() != null && department.getChildren().size() != 0) {
                nextView.setVisibility(View.VISIBLE);
            } else {
                nextView.setVisibility(View.INVISIBLE);
            }
            if (department.isSelected()) {
                selectView.setBackgroundResource(R.drawable.image_radio_button_pre);
            } else {
                selectView.setBackgroundResource(R.drawable.image_radio_button_normal);
                nextView.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
            }
        }
    }

    /**
     * Gap rows: no data is bound, so the layout is shown as inflated.
     */
    public class OrgCategoryHolder extends BaseViewHolder {
        public OrgCategoryHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Person row (type 5): avatar, nickname, role and a selection marker whose style depends on
     * radioMode and customSelect.
     */
    public class OrgPersonHolder extends BaseViewHolder<Department> {
        private ImageView avatarView;
        private TextView nameView;
        private TextView positionView;
        private TextView selectView;

        public OrgPersonHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            positionView = itemView.findViewById(R.id.position_name);
            selectView = itemView.findViewById(R.id.person_select);
        }

        @Override
        public void bindData(Department department) {
            super.bindData(department);
            // The account is fetched on every bind, unlike PersonAdapter, which caches it.
            AccountEntity account = AppUtils.getAccount(context);
            String avatar = department.getAvatar();
            if (StringUtils2.isEmpty(avatar)) {
                String letterAvatar = LetterAvatar.createAvatar(department.getNickname(), department.getId());
                avatar = letterAvatar;
            }
            ImageLoader.getInstance().displayImage(avatar, avatarView,
                    DisplayOptions.buildOptionsForType(12));
            nameView.setText(department.getNickname());
            // The marker is visible only when checkable is on; radio mode alone leaves it hidden.
            if (checkable) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.GONE);
            }
            if (department.isSelected()) {
                if (radioMode) {
                    selectView.setBackgroundResource(R.drawable.image_radio_button_pre);
                } else {
                    selectView.setBackgroundResource(R.drawable.pic_btn_selected);
                }
            } else {
                if (radioMode) {
                    selectView.setBackgroundResource(R.drawable.image_radio_button_normal);
                } else if (customSelect && (department.getId() + "").equals(account.getCustom_id())) {
                    selectView.setBackgroundResource(R.drawable.pic_btn_selected);
                } else {
                    selectView.setBackgroundResource(R.drawable.pic_btn_unselected);
                }
            }
            String position = KitchenUtils.getRoleName(department.getRole());
            // An empty role name shows as "--".
            if (StringUtils2.isEmpty(position)) {
                positionView.setText("--");
            } else {
                positionView.setText(position);
            }
        }
    }

    /**
     * Department row for checkable or radio mode (type 6): a selected-count label, a check box
     * outside radio mode, and a next button.
     */
    public class SelectableDepartmentHolder extends BaseViewHolder<Department> {
        private TextView nameView, countView, nextView;
        private TextView selectView;

        public SelectableDepartmentHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            countView = itemView.findViewById(R.id.person_num);
            nextView = itemView.findViewById(R.id.next_organize);
            selectView = itemView.findViewById(R.id.organize_select);
        }

        @Override
        public void bindData(Department department) {
            super.bindData(department);
            nextView.setOnClickListener(v -> {
                if (listener != null && listener.get() != null) {
                    listener.get().onDepartmentClick(department);
                }
            });
            nameView.setText(department.getName());
            // In radio mode, the selected-person list after removing duplicate friends replaces
            // the plain selected count.
            int count = KitchenUtils.getSelectedCount(department);
            if (radioMode) {
                count = KitchenUtils.removeDuplicateFriends(KitchenUtils.getSelectedPersons(department)).size();
            }
            countView.setVisibility(View.VISIBLE);
            // The format gets the selected count and the department's total person count, in that
            // order.
            String personText = String.format(context.getString(R.string.select_contacts_num_per_org_text),
                    count, KitchenUtils.getPersonCount(department));
            SpannableStringBuilder spannable = new SpannableStringBuilder(personText);
            int colorId = count > 0 ? R.color.color_45a1ff : R.color.color_333333;
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)),
                    1, ("" + count).length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            countView.setText(spannable);
            // A selected department disables its next button and dims it to 0.3 alpha; an
            // unselected one re-enables it at full alpha.
            if (!radioMode) {
                selectView.setVisibility(View.VISIBLE);
                if (department.isSelected()) {
                    selectView.setBackgroundResource(R.drawable.pic_btn_selected);
                    nextView.setEnabled(false);
                    nextView.setAlpha(0.3f);
                } else {
                    selectView.setBackgroundResource(R.drawable.pic_btn_unselected);
                    nextView.setEnabled(true);
                    nextView.setAlpha(1f);
                    nextView.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
                }
            } else {
                selectView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plain department row (type 2): name, total person count as text, and a right arrow icon.
     */
    public class OrgDepartmentHolder extends BaseViewHolder<Department> {
        private TextView nameView;
        private TextView arrowView;
        private TextView countView;

        public OrgDepartmentHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            countView = itemView.findViewById(R.id.person_num);
            arrowView = itemView.findViewById(R.id.right_icon);
        }

        @Override
        public void bindData(Department department) {
            super.bindData(department);
            nameView.setText(department.getName());
            countView.setText(KitchenUtils.getPersonCount(department) + "");
            IconFontUtils.setIconTextWithColor(context, arrowView, R.string.text_icon_arrow_right,
                    R.color.color_d8d8d8);
        }
    }
}
