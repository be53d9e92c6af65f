/*
 * Adapts the add menu of ManuscriptCreateDialogView for materials. initView relabels the four menu
 * rows as folder, audio, video and image, with matching icons and a common text color.
 * onViewClicked toggles or closes the menu and reports a numeric type code for the chosen row to a
 * single MaterialCreateCallback.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.view.ManuscriptCreateDialogView;

import ynurl.com.testrong.R;

public class MaterialCreateDialog extends ManuscriptCreateDialogView {
    private MaterialCreateCallback createCallback;
    public MaterialCreateDialog(Context context) {
        super(context);
    }

    public MaterialCreateDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialCreateDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        menuOneView.setText(R.string.folder);
        menuOneView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        menuTwoView.setText(R.string.audio);
        menuTwoView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        menuThreeView.setText(R.string.video);
        menuThreeView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        menuFourView.setText(R.string.image);
        menuFourView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        menuOneIconView.setImageResource(R.drawable.icon_add_file);
        menuTwoIconView.setImageResource(R.drawable.icon_add_audio);
        menuThreeIconView.setImageResource(R.drawable.icon_add_vedio);
        menuFourIconView.setImageResource(R.drawable.icon_add_pic);
    }

    @Override
    public void onViewClicked(View v) {
        Intent it = new Intent();
        TopicItemEntity topicItemEntity = this.topicItemEntity;
        if (null != topicItemEntity) {
            it.putExtra("TopicItemEntity", topicItemEntity);
        }
        switch (v.getId()) {
            case R.id.create_manuscript_text_view:
                // The argument is true when the backdrop is hidden, so one tap opens a closed menu
                // and the next tap closes it.
                toggleAddMenu(addBg.getVisibility() != View.VISIBLE);
                break;
            // Type codes sent to the callback are folder 5, audio 2, video 3 and image 1.
            // Listeners must branch on these numbers, not on the order of the rows.
            case R.id.one_layout:
                toggleAddMenu(false);
                notifyMenuSelected(5);
                break;
            case R.id.two_layout:
                toggleAddMenu(false);
                notifyMenuSelected(2);
                break;
            case R.id.three_layout:
                toggleAddMenu(false);
                notifyMenuSelected(3);
                break;
            case R.id.four_layout:
                toggleAddMenu(false);
                notifyMenuSelected(1);
                break;
            // Tapping the backdrop only closes the menu and reports no type.
            case R.id.add_bg:
                toggleAddMenu(false);
                break;
        }
    }

    /**
     * Receives the type code of the chosen row. Only one callback is held, so a later setter call
     * replaces the earlier one.
     */
    public interface MaterialCreateCallback {
        void onMenuSelected(int type);
    }

    public void setMaterialCreateCallback(MaterialCreateCallback callback) {
        this.createCallback = callback;
    }

    /**
     * With no callback set, a selection just closes the menu.
     */
    private void notifyMenuSelected(int type) {
        if (createCallback != null) {
            createCallback.onMenuSelected(type);
        }
    }
}
