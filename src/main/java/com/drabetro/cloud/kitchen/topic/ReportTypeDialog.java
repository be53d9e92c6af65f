/*
 * Shows a single-choice list of topic types and, on confirm, passes the caller's position value
 * and the chosen type to an OnTypeSelectedListener. The list comes from one of three sources: the
 * task state array with ids from 0 when isTaskStateMode is set, three fixed attachment types with
 * ids 2, 3 and 4 in attachment mode, or the report type array with ids from 1. Callers chain
 * setters for the preselected type, height, mode, title, position and listener before show, since
 * onCreate and populateList read them once. A preselected type is matched to the list by name, and
 * each tap toggles the single checked entry.
 */
package com.drabetro.cloud.kitchen.topic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.entity.ReportTopicTypeEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class ReportTypeDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected TextView titleView;
    protected View layoutView;
    protected ListView listView;
    protected TextView cancelView;
    protected TextView sureView;
    protected OnTypeSelectedListener listener;
    protected Context context;
    /**
     * The checked type, or null when nothing is checked; confirm does nothing while it is null.
     */
    protected ReportTopicTypeEntity selectedType;
    protected List<ReportTopicTypeEntity> entities;
    protected ReportTypeAdapter adapter;
    protected String title;
    protected boolean isAttachmentMode;
    protected boolean isTaskStateMode;
    /**
     * Opaque value from setPosition, returned unchanged to the listener; it is not the tapped list
     * index.
     */
    protected int position;
    /**
     * Height for the content area in pixels; 0 or less keeps the layout's own height.
     */
    protected int height;

    public ReportTypeDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    public ReportTypeDialog setSelectedType(ReportTopicTypeEntity selectedType) {
        this.selectedType = selectedType;
        return this;
    }

    public ReportTypeDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_type_cancel:
                cancel();
                break;
            case R.id.report_type_sure:
                // With no type checked the dialog stays open.
                if (selectedType == null) {
                    return;
                }
                listener.onTypeSelected(position, selectedType);
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_type);
        layoutView = findViewById(R.id.report_type_layout);
        titleView = (TextView) findViewById(R.id.report_type_title);
        cancelView = (TextView) findViewById(R.id.report_type_cancel);
        sureView = (TextView) findViewById(R.id.report_type_sure);
        listView = (ListView) findViewById(R.id.report_type_list);

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Overrides the content area height only when a positive height was set.
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
            layoutParams.height = height;
            layoutView.setLayoutParams(layoutParams);
        }
        KitchenUtils.setShapeBackground(context, layoutView, 2, R.color.color_ffffff, R.color.color_ffffff, 6);
        KitchenUtils.setShapeBackground(context, sureView, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        KitchenUtils.setShapeBackground(context, cancelView, 2, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        populateList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps toggle: tapping the checked row unchecks everything and leaves selectedType null,
        // and tapping another row moves the check there. Example: row 1 checked, tap row 1 gives
        // none; tap row 2 gives only row 2.
        selectedType = null;
        ReportTopicTypeEntity typeEntity;
        // Read before the loop below clears every flag.
        boolean chcked = entities.get(position).isChecked();
        for (int i = 0; i < entities.size(); i++) {
            typeEntity = entities.get(i);
            typeEntity.setChecked(false);
            entities.set(i, typeEntity);
        }
        if (!chcked) {
            typeEntity = entities.get(position);
            typeEntity.setChecked(true);
            selectedType = typeEntity;
            entities.set(position, typeEntity);
        }

        adapter.notifyDataSetChanged();
    }

    public ReportTypeDialog setAttachmentMode(boolean attachmentMode) {
        isAttachmentMode = attachmentMode;
        return this;
    }

    public ReportTypeDialog setPosition(int position) {
        this.position = position;
        return this;
    }

    protected void populateList() {
        // A title set before creation is applied here; after creation setTitleText writes to the
        // view directly.
        if (!StringUtils2.isEmpty(title)) {
            titleView.setText(title);
        }
        // A new list is built on each call, so flags left from an earlier showing are dropped.
        entities = new ArrayList<>();
        if (isTaskStateMode) {
            String[] state = context.getResources().getStringArray(R.array.task_state);
            for (int i = 0; i < state.length; i++) {
                ReportTopicTypeEntity reportTopicTypeEntity = new ReportTopicTypeEntity(i, state[i], false);
                entities.add(reportTopicTypeEntity);
            }
        } else {
            if (isAttachmentMode) {
                entities.add(new ReportTopicTypeEntity(2, context.getString(R.string.text_type_attachment), false));
                entities.add(new ReportTopicTypeEntity(3, context.getString(R.string.text_type_live), false));
                entities.add(new ReportTopicTypeEntity(4, context.getString(R.string.text_type_live_interview), false));
            } else {
                String[] types = context.getResources().getStringArray(R.array.report_type);
                for (int i = 0; i < types.length; i++) {
                    // Ids start at 1 here, so the first array entry gets id 1.
                    ReportTopicTypeEntity typeEntity = new ReportTopicTypeEntity(i + 1, types[i], false);
                    entities.add(typeEntity);
                }
            }
        }

        // mark the preselected type as checked
        for (int i = 0; i < entities.size(); i++) {
            ReportTopicTypeEntity typeEntity = entities.get(i);
            // Matches by name and checks only the first match; selectedType stays the caller's
            // object, so confirming without a tap returns that object rather than the list entry.
            if (selectedType != null && selectedType.getTypeName().equals(typeEntity.getTypeName())) {
                typeEntity.setChecked(true);
                break;
            }
        }

        adapter = new ReportTypeAdapter();
        adapter.setData(context, entities);
        listView.setAdapter(adapter);
    }

    /**
     * Works before and after creation, because a null title view defers the text to populateList.
     */
    public ReportTypeDialog setTitleText(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public ReportTypeDialog setListener(ReportTypeDialog.OnTypeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int position, ReportTopicTypeEntity typeEntity);
    }

}
