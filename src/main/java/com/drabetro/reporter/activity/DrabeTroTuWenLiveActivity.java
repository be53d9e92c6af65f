/*
 * Hosts two fragments in one container and switches between them from a segmented control: true
 * shows the compere fragment and false shows the participation fragment. initView creates both
 * fragments and calls showFragment(true) so the first one is visible at start. Each later segment
 * change goes through segmentListener to showFragment. showFragment adds a fragment only the first
 * time it is needed and then hides the other one, so both stay attached instead of being replaced.
 * The back text finishes the screen with code 1, and the edit text opens the new-build screen.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.reporter.fragment.CompereFragment;
import com.drabetro.reporter.fragment.ParticipationFragment;
import com.drabetro.reporter.editor.BooleanCallback;
import com.drabetro.reporter.view.SegmentButton;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

/**
 * Description: 图文直播
 */

public class DrabeTroTuWenLiveActivity extends BaseFragmentActivity {
    private CompereFragment compereFragment;
    private ParticipationFragment participationFragment;
    /**
     * Fragment shown last. It is null until the first showFragment call and after that always
     * holds one of the two fragments above.
     */
    private Fragment currentFragment;
    private TextView backText;
    private TextView editText;
    private BooleanCallback segmentListener = new BooleanCallback() {
        @Override
        public void onStateChanged(boolean flag) {
            showFragment(flag);
        }
    };

    private void showFragment(boolean flag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = flag ? compereFragment : participationFragment;
        // Adding only when the fragment is not yet added keeps each instance in the container
        // once. Adding the same instance twice would fail.
        if(!fragment.isAdded()) {
            transaction.add(R.id.ll_tuwen_live, fragment);
        }

        // On the first call there is nothing to hide yet.
        if(currentFragment == null) {
            transaction.show(fragment);
        } else {
            transaction.hide(currentFragment).show(fragment);
        }

        transaction.commit();
        // Recorded so the next switch knows which fragment to hide.
        currentFragment = fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tuwenlive;
    }

    @Override
    protected void initView() {
        backText = (TextView) findViewById(R.id.back_text);
        editText = (TextView) findViewById(R.id.edit_text);
        SegmentButton segmentButton = (SegmentButton) findViewById(R.id.segment_butten);

        IconFontUtils.setIconTextWithColor(this, backText, R.string.new_txicon_back,
                R.color.color_333333);
        backText.setOnClickListener(this);
        editText.setOnClickListener(this);
        segmentButton.setOnSegmentSelectedListener(segmentListener);

        compereFragment = new CompereFragment();
        participationFragment = new ParticipationFragment();

        // The fragments must exist before showFragment runs, so this call comes after they are
        // created. true makes the compere fragment the initial view.
        showFragment(true);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    public void onClick(View v) {
        // Both text views registered this activity as their listener in initView, so the view id
        // tells them apart.
        switch (v.getId()) {
            case R.id.back_text:
                finishWithCode(DrabeTroTuWenLiveActivity.this, 1);
                break;

            case R.id.edit_text:
                startActivity(new Intent(this, DrabeTroNewBuildActivity.class));
                break;

            default:
                break;
        }
    }
}
