/*
 * A title bar for the review list that reuses the list title bar: it sets a fixed title, hides the
 * centre icon, drops the centre layout's click handler and shows a sort icon. The left icon
 * finishes the hosting Activity with a transition, the right icon goes to the menu listener, and
 * the second right icon opens an order dialog. The choice made in the dialog updates `descend`,
 * notifies `topMenuListener` and switches the icon between ascending and descending glyphs.
 */
package com.drabetro.cloud.kitchen.manurepository;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.DialogHelper;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ManuscriptListTitleView;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class ManuscriptReviewTitleView extends ManuscriptListTitleView {
    /**
     * This is the current order handed to the dialog as its preselected choice; `initView` sets it
     * to true so that it matches the descending glyph it draws.
     */
    private boolean descend = false;

    public ManuscriptReviewTitleView(Context context) {
        super(context);
    }

    public ManuscriptReviewTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManuscriptReviewTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void toggleSort() {
        // The lambda parameter shadows the field. The dialog's choice is stored and applied only
        // when a listener is set, so with no listener the order and the icon stay as they were.
        DialogHelper.showOrderDialog(getContext(), sortIcon, descend, descend -> {
            if (topMenuListener != null) {
                this.descend = descend;
                topMenuListener.onSearchToggle(descend);
                if (descend)
                    IconFontUtils.setIconTextWithColor(getContext(), sortIcon, R.string.text_icon_descend, R.color.color_333333);
                else
                    IconFontUtils.setIconTextWithColor(getContext(), sortIcon, R.string.text_icon_ascending, R.color.color_333333);
            }
        });
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        titleText.setText(R.string.peer_review_centre);
        centerIcon.setVisibility(GONE);
        IconFontUtils.setIconTextWithColor(getContext(), sortIcon, R.string.text_icon_descend, R.color.color_333333);
        centerLayout.setOnClickListener(null);
        descend = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_icon:
                ((Activity) getContext()).finish();
                AnimUtils.overridePendingTransition(getContext(), 1);
                break;
            // This id comes from another module's R class, not from the app's own resources.
            case com.zt.player.R.id.right_icon:
                topMenuListener.onMenuClick();
                break;
            case R.id.right_icon_two:
                toggleSort();
                break;
        }
    }
}
