/*
 * Hosts the report topic screen, where a segment button switches between a "mine" and an "all"
 * ReportTopicMainFragment. Both fragments live in one container under the tags "true" and "false"
 * and are shown and hidden rather than replaced, so each keeps its tabs and scroll state.
 * Permission checks decide whether the segment appears ("topic/report/do_audit") and whether a
 * create button may appear ("topic/report/create"). The create button is visible only on the mine
 * side, with create permission, while that side's fragment reports an enabled page. initView reads
 * canCreate set in initData, and showFragment needs the fragment manager that loadContent assigns
 * before its first call.
 */
package com.drabetro.cloud.kitchen.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.task.SearchTopicActivity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.editor.BooleanCallback;
import com.drabetro.reporter.view.SegmentButton;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class ReportTopicActivity extends BaseFragmentActivity implements BooleanCallback, ReportTopicMainFragment.OnRefreshEnabledListener {
    private TextView backView;
    private TextView titleView;
    private RelativeLayout createLayout;
    private TextView createText;
    private TextView searchButton;

    private SegmentButton segmentButton;
    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;
    /**
     * Which side is currently shown; setRefreshEnabled uses it to decide whether a page report
     * concerns the mine side.
     */
    private boolean isMine;
    private boolean canCreate;
    /**
     * Last enabled flag reported by the mine side, kept so switching back from the all side
     * restores the create button correctly; starts true.
     */
    private boolean mineEnabled = true;


    /**
     * Finds the fragment for this side by its tag, creating it with the IS_MINE argument and this
     * activity as listener only on first use.
     */
    private void showFragment(boolean isMine) {
        this.isMine = isMine;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ReportTopicMainFragment fragment = (ReportTopicMainFragment) fragmentManager.findFragmentByTag(isMine + "");
        if (fragment == null) {
            Bundle bundle = new Bundle();
            if (isMine) {
                bundle.putBoolean("IS_MINE", true);
                fragment = new ReportTopicMainFragment();
            } else {
                bundle.putBoolean("IS_MINE", false);
                fragment = new ReportTopicMainFragment();
            }
            fragment.setArguments(bundle);
            fragment.setListener(this);
        }
        // Adds the fragment to the container only once; later calls just toggle visibility.
        if (!fragment.isAdded()) {
            ft.add(R.id.report_topic_frame, fragment, isMine + "");
        }
        // On the first call there is no fragment to hide.
        if (currentFragment == null) {
            ft.show(fragment);
        } else {
            ft.hide(currentFragment).show(fragment);
        }
        // Commits even after the activity state has been saved, accepting that this transaction
        // may not survive a restore.
        ft.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read once here; initView and the visibility checks below all use this cached value.
        canCreate = KitchenUtils.hasPermission(activity, "topic/report/create");
    }

    @Override
    public void onStateChanged(boolean mine) {
        showFragment(mine);
        if (mine && canCreate && mineEnabled) {
            createLayout.setVisibility(View.VISIBLE);
        } else {
            createLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (isMine) {
            mineEnabled = enabled;
        }
        if (isMine && canCreate && enabled) {
            createLayout.setVisibility(View.VISIBLE);
        } else {
            createLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_text:
                finishWithCode(this, 1);
                break;
            case R.id.create_layout:
                startActivity(new Intent(this, ReportTopicCreateActivity.class));
                break;
            case com.zt.player.R.id.search_button:
                Intent intent = new Intent(this, SearchTopicActivity.class);
                // Tells the search screen to run in report mode.
                intent.putExtra("search_type", "report");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void loadContent() {
        // Users with audit permission get the segment instead of the title; others see only the
        // title and stay on the mine side.
        if (KitchenUtils.hasPermission(activity, "topic/report/do_audit")) {
            titleView.setVisibility(View.GONE);
            segmentButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            segmentButton.setVisibility(View.GONE);
        }

        fragmentManager = getSupportFragmentManager();
        // The screen always opens on the mine side.
        showFragment(true);
    }

    @Override
    protected void initView() {
        backView = (TextView) findView(R.id.back_text);
        titleView = (TextView) findView(R.id.center_title);
        searchButton = (TextView) findView(com.zt.player.R.id.search_button);

        titleView.setText(getString(R.string.text_report_topic));
        backView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(this, backView, R.string.new_txicon_back, R.color.color_333333);
        IconFontUtils.setIconTextWithColor(this, searchButton, R.string.text_icon_contacts_search, R.color.color_333333);

        segmentButton = (SegmentButton) findView(R.id.segment_button);
        segmentButton.setOnSegmentSelectedListener(this);

        TextView addText = (TextView) findView(R.id.create_report_topic_plus);
        IconFontUtils.setIconTextWithColor(this, addText, R.string.txicon_add, R.color.color_45a1ff);

        createLayout = (RelativeLayout) findView(R.id.create_layout);
        createLayout.setOnClickListener(this);
        KitchenUtils.setShapeBackground(activity, createLayout, 0, R.color.color_45a1ff, R.color.color_45a1ff, 1, 1);
        createText = (TextView) findView(R.id.kitchen_create_text_view);
        IconFontUtils.setIconText(this, createText, R.string.txicon_add);

        // Initial visibility from permission alone; onStateChanged and setRefreshEnabled refine it
        // later.
        if (canCreate) {
            createLayout.setVisibility(View.VISIBLE);
        } else {
            createLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_topic;
    }

}
