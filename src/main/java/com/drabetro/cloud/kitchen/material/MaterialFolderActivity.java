/*
 * Lets the user pick a target folder for moving or sharing a set of materials. The intent supplies
 * the action (0 move, 1 share), the list of materials to act on and a category. loadContent passes
 * the list and the category to a MaterialFolderListFragment, and initView labels the title and the
 * confirm button from the action, adding the item count. The left button delegates to the
 * fragment's action dialog, the right one starts the move or share in the fragment, and the
 * title's right icon closes the screen.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import java.io.Serializable;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 素材分享
 */
public class MaterialFolderActivity extends BaseFragmentActivity {
    protected DetailTitleView materialFolderTitleView;
    protected TextView leftButtonView;
    protected TextView rightButtonView;
    protected MaterialFolderListFragment listFragment;
    //转移，分享
    protected int action;
    //业务设置
    protected int materialCategory;
    //需要操作的素材
    protected List<String> materialList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_folder;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            action = intent.getIntExtra("action", 0);
            // Unchecked cast: the extra must be a Serializable List of strings or absent; initView
            // later needs this list to be non-null for its count.
            materialList = (List<String>) intent.getSerializableExtra("MaterialList");
            materialCategory = intent.getIntExtra("materialCategory", 0);
        }
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.left_button_view:
                // Both buttons use listFragment, so loadContent must have created it before any
                // click.
                listFragment.showActionDialog(5);
                break;
            case R.id.right_button_view:
                // The right button passes the action, so the fragment moves for 0 and shares for
                // 1.
                listFragment.updateUploadBadge(action);
                break;
            case com.zt.player.R.id.right_icon:
                finish();
                break;
        }
    }

    @Override
    protected void loadContent() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        listFragment = MaterialFolderListFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MaterialList", (Serializable) materialList);
        bundle.putInt("materialCategory", materialCategory);
        listFragment.setArguments(bundle);
        ft.add(R.id.material_folder_container, listFragment);
        // commitAllowingStateLoss lets the add go through even after the state has been saved,
        // though such a change can then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initView() {
        // Any action other than 0 or 1 keeps this move label.
        String rightText = activity.getString(R.string.text_move);
        if (action == 0) {
            rightText = activity.getString(R.string.text_move);
        } else if (action == 1) {
            rightText = activity.getString(R.string.text_share);
        }
        materialFolderTitleView.setTitle(rightText);
        materialFolderTitleView.setTextSizes(16, 16);
        materialFolderTitleView.setTitleTexts(activity.getString(R.string.cancel), null);
        materialFolderTitleView.setRightTextColor(R.color.color_45a1ff);
        /**左右按钮控制*/
        leftButtonView.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
        KitchenUtils.setShapeBackground(activity, leftButtonView, 1, R.color.color_dee2e5, R.color.color_ffffff, 2);
        rightButtonView.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
        KitchenUtils.setShapeBackground(activity, rightButtonView, 1, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        // The button text is the label followed by the count, so three materials give the label
        // plus "(3)".
        int size = materialList.size();
        StringBuffer buffer = new StringBuffer(rightText);
        buffer.append("(");
        buffer.append(size);
        buffer.append(")");
        rightButtonView.setText(buffer.toString());
    }
}
