/*
 * Dialog that lets the user pick one of three task priorities and confirm it. Callers set the
 * title, height, listener and preselected priority through chained setters before the dialog is
 * shown. onCreate then wires the views, applies the height and backgrounds, and builds the low,
 * middle and high entries, marking the one whose level matches the preselected priority. Tapping a
 * row makes it the only selected one, or clears every selection if it was already selected.
 * Confirm passes the current choice to the listener and closes the dialog.
 */
package com.drabetro.cloud.kitchen.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * @ClassName TaskPriorityDialog
 * @Description:任务优先级选择对话框
 */
public class TaskPriorityDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected Context context;
    /**
     * Pixel height for the dialog layout; zero or less keeps the height from the layout file.
     */
    protected int height;
    protected String title;
    protected View layoutView;
    protected TextView titleView;
    protected TextView cancelView;
    protected TextView sureView;
    protected ListView listView;
    protected TaskPriorityAdapter adapter;
    protected List<TaskPriorityEntity> priorities;
    /**
     * Current choice; null when nothing is selected, for example after the selected row is tapped
     * again.
     */
    protected TaskPriorityEntity selectedPriority;
    protected OnPrioritySelectedListener listener;

    public TaskPriorityDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    public TaskPriorityDialog setHeight(int value) {
        this.height = value;
        return this;
    }

    public TaskPriorityDialog setOnPrioritySelectedListener(OnPrioritySelectedListener l) {
        listener = l;
        return this;
    }

    public TaskPriorityDialog setSelectedPriority(TaskPriorityEntity selectedPriority) {
        this.selectedPriority = selectedPriority;
        return this;
    }

    /**
     * Can be called before or after onCreate: the text is stored for setupList and, once the view
     * exists, applied at once.
     */
    public TaskPriorityDialog setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report_type_cancel:
                cancel();
                break;
            case R.id.report_type_sure:
                // With no choice or no listener, confirm does nothing and the dialog stays open.
                if (selectedPriority == null || listener == null) {
                    return;
                }
                // If the user never touched the list, this is the object given to
                // setSelectedPriority, not the matching list entry.
                listener.onSelected(selectedPriority);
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
        // The height override is applied only when a positive height was set before the dialog was
        // created.
        if (height > 0) {
            ViewGroup.LayoutParams params = layoutView.getLayoutParams();
            params.height = height;
            layoutView.setLayoutParams(params);
        }

        KitchenUtils.setShapeBackground(context, layoutView, 2,
                R.color.color_ffffff, R.color.color_ffffff, 6);
        KitchenUtils.setShapeBackground(context, sureView, 2,
                R.color.color_45a1ff, R.color.color_45a1ff, 2);
        KitchenUtils.setShapeBackground(context, cancelView, 2,
                R.color.color_e4e4e4, R.color.color_ffffff, 2);

        setupList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPriority = null;
        // Read before the loop below clears every flag, otherwise a second tap on the same row
        // could not be told apart.
        boolean isSelect = priorities.get(position).isSelect();
        for (int i = 0; i < priorities.size(); i++) {
            TaskPriorityEntity priority = priorities.get(i);
            priority.setSelect(false);
            priorities.set(i, priority);
        }
        if (!isSelect) {
            TaskPriorityEntity priority = priorities.get(position);
            priority.setSelect(true);
            selectedPriority = priority;
            priorities.set(position, priority);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from string resources each time it runs, so selection flags from an
     * earlier run are not kept.
     */
    protected void setupList() {
        if (!StringUtils2.isEmpty(title)) {
            titleView.setText(title);
        }
        priorities = new ArrayList<>();
        priorities.add(new TaskPriorityEntity(context.getString(R.string.text_task_priority_low), 1, false));
        priorities.add(new TaskPriorityEntity(context.getString(R.string.text_task_priority_middle), 2, false));
        priorities.add(new TaskPriorityEntity(context.getString(R.string.text_task_priority_high), 3, false));
        // Matches by level rather than by object, so any entity with level 1, 2 or 3 preselects
        // the right row; the loop stops at the first match.
        for (int i = 0; i < priorities.size(); i++) {
            TaskPriorityEntity type = priorities.get(i);
            if (selectedPriority != null &&
                    selectedPriority.getPriorityLevel() == type.getPriorityLevel()) {
                type.setSelect(true);
                break;
            }
        }
        adapter = new TaskPriorityAdapter();
        adapter.setData(context, priorities);
        listView.setAdapter(adapter);
    }

    public interface OnPrioritySelectedListener {
        void onSelected(TaskPriorityEntity priority);
    }
}
