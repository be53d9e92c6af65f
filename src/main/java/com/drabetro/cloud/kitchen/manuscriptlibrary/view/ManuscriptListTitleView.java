/*
 * Title bar for the manuscript list that adds a state picker under the title, a filter menu and a
 * search shortcut on top of DetailTitleView. onClick routes taps on the center layout to the state
 * dialog, taps on the right icon to the filter dialog, and taps on the second right icon to
 * ManuscriptsSearchActivity. The chosen state and filter codes are kept in stateIndex and
 * filterIndex. They are pushed to a TitleStateListener that is held only through a weak reference.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.ManuscriptsSearchActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptStateEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.DialogHelper;
import com.cytero.librarys.utils.IconFontUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class ManuscriptListTitleView extends DetailTitleView {

    protected View centerLayout;
    protected TextView centerIcon;

    /**
     * Weak reference, so this view does not keep the listener alive. If no listener was ever set,
     * picks are ignored entirely; once the listener is collected, picks are still stored here but
     * no longer reported.
     */
    protected WeakReference<ManuscriptListTitleView.TitleStateListener> listenerRef;
    protected ManuscriptListTitleView.TopMenuListener topMenuListener;

    protected List<ManuscriptStateEntity> stateList;

    /**
     * Both start at -1, the code of the all-items state entry and of the default filter.
     */
    protected int filterIndex = -1;
    protected int stateIndex = -1;

    public ManuscriptListTitleView(Context context) {
        super(context);
    }

    private void showStateDialog() {
        // The arrow turns to 180 while the dialog is open; the dismiss callback turns it back to
        // 0.
        centerIcon.setRotation(180);
        DialogHelper.showStateListDialog(getContext(), this, stateList, position -> {
            if (listenerRef == null) {
                return;
            }
            // The picked entry's state code becomes stateIndex, not its list position: choosing
            // position 2 gives code 3.
            ManuscriptStateEntity manuscriptState = stateList.get(position);
            stateIndex = manuscriptState.getState();
            titleView.setText(manuscriptState.getStateName());
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onStateChanged(stateIndex);
            }
        }, dialog -> centerIcon.setRotation(0));
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        centerLayout = findViewById(R.id.center_layout);
        centerIcon = findViewById(R.id.center_icon);

        titleView.setText(R.string.all_task);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.color_222222));

        centerLayout.setOnClickListener(this);

        searchIconView.setVisibility(VISIBLE);


        IconFontUtils.setIconTextWithColor(getContext(), searchIconView, R.string.text_icon_contacts_search, R.color.color_333333);

        IconFontUtils.setIconTextWithColor(getContext(), filterIconView, R.string.text_icon_filter, R.color.color_333333);

        IconFontUtils.setIconTextWithColor(getContext(), centerIcon, R.string.text_icon_drop_down_arrow, R.color.color_333333);

        // stateList must exist before showStateDialog runs, so it is built during initView.
        initStateList();
    }

    /**
     * Each entry pairs a state code with its label, and the codes do not follow list order (-1, 1,
     * 3, 2, 5, 0, 9). Only the first entry passes true as its third argument.
     */
    protected void initStateList() {
        stateList = new ArrayList<>();
        stateList.add(new ManuscriptStateEntity(-1, getContext().getString(R.string.all_task), true));
        stateList.add(new ManuscriptStateEntity(1, getContext().getString(R.string.text_manuscript_pending)));// 待审核
        stateList.add(new ManuscriptStateEntity(3, getContext().getString(R.string.text_already_passed)));// 已通过
        stateList.add(new ManuscriptStateEntity(2, getContext().getString(R.string.dismissed)));// 已驳回
        stateList.add(new ManuscriptStateEntity(5, getContext().getString(R.string.retracted)));// 已撤回
        stateList.add(new ManuscriptStateEntity(0, getContext().getString(R.string.text_draft)));// 草稿箱
        stateList.add(new ManuscriptStateEntity(9, getContext().getString(R.string.text_recycle_bin)));// 回收站
    }

    protected void showFilterDialog() {
        // The current filterIndex is passed in. The dialog replies with a menu position, which the
        // switch converts to a filter code.
        DialogHelper.showFilterDialog(getContext(), filterIconView, filterIndex, position -> {
            if (listenerRef == null) {
                return;
            }
            // Map the selected menu position to its filter value
            switch (position) {
                // Positions 3 and 4 swap codes: position 3 yields filter 4 and position 4 yields
                // filter 3. Any other position, including 0, yields -1.
                case 1:
                    filterIndex = 1;
                    break;
                case 2:
                    filterIndex = 2;
                    break;
                case 3:
                    filterIndex = 4;
                    break;
                case 4:
                    filterIndex = 3;
                    break;
                default:
                    filterIndex = -1;
                    break;
            }
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onFilterChanged(filterIndex);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.manuscript_list_title_view;
    }


    @Override
    public void onClick(View v) {
        // The superclass handles the click first, then this switch handles the ids added here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.center_layout:
                showStateDialog();
                break;
            case R.id.right_icon:
                showFilterDialog();
                break;
            case R.id.right_icon_two:
                // Started from the inherited context field with no extras.
                Intent intent = new Intent(context, ManuscriptsSearchActivity.class);
                context.startActivity(intent);
            default:
                break;
        }
    }

    public void setManuscriptListTitleViewListener(ManuscriptListTitleView.TitleStateListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public void setManuscriptTopMenuOnclick(ManuscriptListTitleView.TopMenuListener topMenuListener) {
        this.topMenuListener = topMenuListener;
    }

    public ManuscriptListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManuscriptListTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface TitleStateListener {
        void onStateChanged(int state);

        void onFilterChanged(int filter);
    }

    public interface TopMenuListener {
        void onSearchToggle(boolean searchOpened);

        void onMenuClick();
    }

}
