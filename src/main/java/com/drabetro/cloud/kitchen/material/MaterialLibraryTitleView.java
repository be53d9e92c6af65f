/*
 * Adapts the manuscript list title bar for the material library. It hides the side views, shows
 * the personal-material title and offers two states, personal and platform. It also holds a top
 * selection bar, whose cancel, select-all and centre title views the activity drives through the
 * public methods here.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptStateEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ManuscriptListTitleView;
import com.cytero.librarys.utils.AnimUtils;

import java.util.ArrayList;

import ynurl.com.testrong.R;

/**
 * 素材库
 */
public class MaterialLibraryTitleView extends ManuscriptListTitleView {

    protected View topLayout;
    protected TextView cancelView;
    protected TextView centerTitleView;
    protected TextView selectAllView;

    public MaterialLibraryTitleView(Context context) {
        super(context);
    }

    public MaterialLibraryTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialLibraryTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        leftView.setVisibility(INVISIBLE);
        rightView.setVisibility(INVISIBLE);
        titleTextView.setText(R.string.text_personal_material);
        // These lookups search this view's own children, so the layout it inflates must contain
        // all four ids.
        topLayout = findViewById(R.id.top_layout);
        cancelView = (TextView) findViewById(R.id.cancel_text_view);
        centerTitleView = (TextView) findViewById(R.id.center_title_text_view);
        selectAllView = (TextView) findViewById(R.id.all_select_text_view);
    }

    @Override
    protected void initStateList() {
        stateList = new ArrayList<>();
        // The entry ids are 1 and 2; only the first is built with the extra true argument.
        stateList.add(new ManuscriptStateEntity(1, getContext().getString(R.string.text_personal_material), true));
        stateList.add(new ManuscriptStateEntity(2, getContext().getString(R.string.text_platform_material)));
        stateIndex = 1;
    }

    /**
     * Both branches make the bar visible before animating, so the slide in or out runs on a shown
     * view. isTopLayoutVisible reads only the visibility flag, so it reports whatever the
     * animation leaves behind.
     */
    public void toggleTopLayout(boolean visible) {
        if (visible) {
            topLayout.setVisibility(View.VISIBLE);
            AnimUtils.showFromTop(getContext(), topLayout, null);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            AnimUtils.hideToTop(getContext(), topLayout, null);
        }
    }

    public boolean isTopLayoutVisible() {
        return topLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * One listener serves both views, so it must tell them apart by view id, as the activity's
     * onClick does.
     */
    public void setButtonOnClickListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
        selectAllView.setOnClickListener(listener);
    }

    public void setSelectButtonText(String content) {
        selectAllView.setText(content);
    }

    public void setTitleCenterViewText(String content) {
        centerTitleView.setText(content);
    }

}
