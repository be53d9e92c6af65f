/*
 * Turns the task search screen into a single-choice picker for a task to hand back to the calling
 * screen. Tapping a result selects it and clears every other selection, and tapping the selected
 * row again deselects it. onItemClick, selectItem and updateConfirmState keep three things in
 * step: the entities' selected flags, selectedEntity and the confirm button's state. Pressing
 * confirm sets RESULT_OK on the host activity with the chosen entity under the key
 * "KitchenTaskItemEntity" and then exits.
 */
package com.drabetro.cloud.kitchen.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import java.util.List;

import ynurl.com.testrong.R;

public class KitchenSearchRelativeTaskFragment extends KitchenSearchTaskFragment {

    protected View bottomLayout;
    protected TextView confirmButton;
    /**
     * Holds the row chosen for return. It is set when a row is selected and set back to null when
     * that row is tapped again, and the confirm button is enabled only while it is set.
     */
    protected KitchenTaskItemEntity selectedEntity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KitchenTaskItemEntity entity = taskAdapter.getList().get(position);
        boolean isSelected = entity.isSelected();
        // A tap on the row that is already selected toggles it off. The flag is cleared, the
        // stored choice is dropped and confirm is disabled before the list redraws.
        if (isSelected) {
            entity.setSelected(false);
            selectedEntity = null;
            updateConfirmState(false);
            taskAdapter.notifyDataSetChanged();
        } else {
            // selectItem clears every other row's flag, so at most one row carries it.
            selectedEntity =entity;
            selectItem(entity, position);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm puts the selected entity into the result intent and closes the screen. Every
        // other id, such as the back button, is passed to the search fragment's onClick.
        if (id==R.id.task_confirm){
            Intent intent = new Intent();
            intent.putExtra("KitchenTaskItemEntity",selectedEntity);
            hostActivity.setResult(Activity.RESULT_OK,intent);
            exitActivity();
        }else {
            super.onClick(v);
        }
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        bottomLayout = findView(R.id.bottom_layout);
        // Shows the bottom bar that holds the confirm button.
        bottomLayout.setVisibility(View.VISIBLE);
        confirmButton =(TextView) findView(R.id.task_confirm);
        confirmButton.setOnClickListener(this);
        // Starts disabled and greyed out, because nothing is selected yet.
        updateConfirmState(false);
        confirmButton.setEnabled(false);
    }

    /**
     * Switches confirm between enabled, with white text on a color_45a1ff shape, and disabled,
     * with color_bcbcbc text on a color_f7f7f7 shape. Each background uses the same colour for
     * both colour arguments.
     */
    protected void updateConfirmState(boolean enable){
        if (enable){
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(ContextCompat.getColor(hostActivity,R.color.color_ffffff));
            KitchenUtils.setShapeBackground(hostActivity,confirmButton,2, R.color.color_45a1ff, R.color.color_45a1ff,2);
        }else {
            confirmButton.setEnabled(false);
            KitchenUtils.setShapeBackground(hostActivity,confirmButton,2,R.color.color_f7f7f7,R.color.color_f7f7f7,2);
            confirmButton.setTextColor(ContextCompat.getColor(hostActivity,R.color.color_bcbcbc));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kitchen_search_task;
    }

    @Override
    protected void initListeners() {
        // Unlike the plain search fragment, whose initListeners is empty, this fragment calls
        // loadTasks during setup.
        loadTasks();
    }

    // Only one item can be selected at a time
    protected void selectItem(KitchenTaskItemEntity entity, int position) {
        List<KitchenTaskItemEntity> entities = taskAdapter.getList();
        // Every flag is cleared first and the tapped entity's flag is set afterwards, so exactly
        // one entity ends up selected. The set call writes the same object back into its slot.
        for (int i = 0; i < entities.size(); i++) {
            KitchenTaskItemEntity itemEntity = entities.get(i);
            itemEntity.setSelected(false);
        }
        entity.setSelected(true);
        entities.set(position,entity);
        updateConfirmState(true);
        taskAdapter.notifyDataSetChanged();
    }

}
