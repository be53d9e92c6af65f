/*
 * Full-screen dialog for editing an interview's title and linking it to a task that the user finds
 * by searching as they type. Callers set the original title, the task id, the linked task text and
 * the save listener through chained setters before showing it, because onCreate reads
 * originalTitle and relativeTask to fill the fields. Typing in the focused search field clears the
 * results, and a non-empty keyword loads the first page of matching tasks. Picking a result
 * records its id and fills the field without starting another search. Save rejects an empty title
 * or an unchanged form, then hands the title, task id and task text to the listener and closes.
 */
package com.drabetro.cloud.kitchen.recordingpen.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.adapters.TaskSearchAdapter;
import com.drabetro.cloud.kitchen.task.KitchenTaskEntity;
import com.drabetro.cloud.kitchen.task.KitchenTaskItemEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.view.DynamicListView;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import java.util.List;

import ynurl.com.testrong.R;

public class InterviewSettingDialog extends Dialog implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnTouchListener {


    private EditText titleView, taskSearchView;
    private String originalTitle;
    private Context context;
    /**
     * Set while the search field is filled programmatically after a pick, so that text change does
     * not start a new search. Cleared again right after that fill.
     */
    private boolean suppressSearch = false;
    private DynamicListView taskList;
    /**
     * selectedTaskId starts equal to originalTaskId and changes when a result is picked; pageIndex
     * is only ever set to 1 here, so showTaskList always replaces the list.
     */
    private int selectedTaskId, pageIndex = 1;
    private OnSaveListener saveListener;
    private View dialogView, taskListLayout;
    private TextView cancelView, saveView;
    private TextView noResultView;
    private TaskSearchAdapter adapter;
    /**
     * Compared with selectedTaskId in submit to detect an unchanged task link.
     */
    private int originalTaskId;
    private String relativeTask, keyword;
    /**
     * When true, submit allows a save even if the title and task are unchanged.
     */
    private boolean titleModified;

    public interface OnSaveListener {
        void onSave(String title, int originalTaskId, String relativeTask);
    }

    public InterviewSettingDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    private void initViews() {
        titleView = (EditText) findViewById(R.id.interview_title_view);
        titleView.setText(originalTitle);
        // originalTitle must be set before the dialog is shown, or this line throws.
        titleView.setSelection(originalTitle.length());
        taskSearchView = (EditText) findViewById(R.id.relative_task);
        taskSearchView.addTextChangedListener(this);
        taskSearchView.setOnFocusChangeListener(this);
        // The field has no focus yet, so afterTextChanged clears the results and returns without
        // searching for this initial value.
        if (!StringUtils2.isEmpty(relativeTask))
            taskSearchView.setText(relativeTask);
        taskList = (DynamicListView) findViewById(R.id.task_list);
        // Caps the result list at 160dp of height.
        taskList.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_160DP));
        taskList.setOnItemClickListener(this);
        // Starts with an empty list; onCreate creates the adapter before calling initViews.
        adapter.setData(context, null);
        taskList.setAdapter(adapter);
        taskList.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.color_f5f5f5)));
        taskList.setDividerHeight(2);
        KitchenUtils.setShapeBackground(context, titleView, 1, R.color.color_f7f7f7, R.color.color_f7f7f7, 4);
        KitchenUtils.setShapeBackground(context, taskSearchView, 1, R.color.color_f7f7f7, R.color.color_f7f7f7, 4);
        dialogView = findViewById(R.id.interview_setting_dialog);
        // Touching the dialog body pulls focus away from the text fields; see onTouch.
        dialogView.setOnTouchListener(this);
        KitchenUtils.setShapeBackground(context, dialogView, 1, R.color.color_ffffff, R.color.color_ffffff, 6);
        cancelView = (TextView) findViewById(R.id.cancel);
        saveView = (TextView) findViewById(R.id.save);
        KitchenUtils.setShapeBackground(context, cancelView, 1, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(context, saveView, 1, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        noResultView = (TextView) findViewById(R.id.no_result);
        taskListLayout = findViewById(R.id.task_list_layout);

        KitchenUtils.setShapeBackground(context, taskListLayout, 1, R.color.color_ffffff, R.color.color_ffffff, 0, 0, 6, 6, 0);
    }

    private void showNoResult() {
        // Puts the keyword into the no-result message, then colours from one character before the
        // keyword to one after it. For example, a keyword found at index 5 with length 3 gets the
        // span 4 to 9, end exclusive.
        String text = String.format(context.getString(R.string.text_search_task_no_result), keyword);
        int start = text.indexOf(keyword);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff)),
                start - 1, start + keyword.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        noResultView.setText(builder);
        noResultView.setVisibility(View.VISIBLE);
        taskListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skips the programmatic fill made in onItemClick while suppressSearch is set.
        if (suppressSearch)
            return;
        // Any edit, focused or not, clears the current results before the focus check.
        adapter.clearData();
        adapter.notifyDataSetChanged();
        // Only edits in the focused field search, so text set from code while the field lacks
        // focus sends no request.
        if (!taskSearchView.hasFocus())
            return;
        keyword = taskSearchView.getText().toString();
        adapter.setKeyword(keyword);
        if (StringUtils2.isEmpty(keyword)) {
            // taskListLayout is assigned at the end of initViews, after the initial setText, so it
            // can still be null here.
            if (taskListLayout != null)
                taskListLayout.setVisibility(View.GONE);
            return;
        }
        // A new keyword always restarts at page 1, so the results replace the list rather than
        // append to it.
        pageIndex = 1;
        loadTaskList();
    }

    public InterviewSettingDialog setRelativeTask(String relativeTask) {
        this.relativeTask = relativeTask;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                submit();
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interview_setting_dialog);
        // Pan mode keeps the focused field visible above the keyboard without resizing the
        // full-screen window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dim flag is set, but with a dim amount of zero, so the content behind the dialog is
        // not darkened.
        lp.dimAmount = 0f;
        lp.alpha = 1f;
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Touches outside the content do not close the dialog.
        setCanceledOnTouchOutside(false);
        adapter = new TaskSearchAdapter();
        initViews();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears any leftover suppression, so typing searches again.
        if (hasFocus)
            suppressSearch = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KitchenTaskItemEntity entity = adapter.getList().get(position);
        selectedTaskId = entity.getId();
        // With suppressSearch set, afterTextChanged returns at once for the picked title, neither
        // clearing nor reloading.
        suppressSearch = true;
        taskSearchView.setText(entity.getTitle());
        suppressSearch = false;
        taskSearchView.setSelection(entity.getTitle().length());
        // Clears and hides the results here, because the suppressed text change did not.
        adapter.clearData();
        pageIndex = 1;
        taskListLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.interview_setting_dialog:
                // Once the container is focusable it takes focus from the text fields; returning
                // true consumes the touch.
                dialogView.setFocusable(true);
                dialogView.setFocusableInTouchMode(true);
                dialogView.requestFocus();
                return true;
            default:
                return false;
        }
    }

    private void submit() {
        String inputTitle = titleView.getText().toString();
        if (StringUtils2.isEmpty(inputTitle)) {
            ToastUtils.showToast(context, context.getString(R.string.text_topic_title_not_null));
            return;
        }
        // Without titleModified, an unchanged title and task id count as no change; e.g. keeping
        // title "A" with task 12 still selected shows the no-change toast.
        if (!titleModified && originalTitle.equals(inputTitle) && originalTaskId == selectedTaskId) {
            ToastUtils.showToast(context, context.getString(R.string.text_no_change));
            return;
        }
        relativeTask = taskSearchView.getText().toString();
        // An emptied search field sends task id 0 even if a task was picked earlier; text typed
        // without picking a result keeps the previous selectedTaskId.
        if (StringUtils2.isEmpty(relativeTask)) {
            selectedTaskId = 0;
        }
        // saveListener must be set before saving; the listener's parameter named originalTaskId
        // receives selectedTaskId.
        saveListener.onSave(titleView.getText().toString(), selectedTaskId, relativeTask);
        cancel();
    }

    public InterviewSettingDialog setOriginalTaskId(int originalTaskId) {
        this.originalTaskId = originalTaskId;
        // Also seeds selectedTaskId, so an untouched dialog compares as equal in submit.
        this.selectedTaskId = originalTaskId;
        return this;
    }

    public InterviewSettingDialog setTitleModified(boolean titleModified) {
        this.titleModified = titleModified;
        return this;
    }

    public InterviewSettingDialog setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
        return this;
    }

    protected void loadTaskList() {
        KitchenRequest.getInstance().requestTaskListRequest(
                keyword,
                4
                , null
                , pageIndex
                , 100
                , 1
                , KitchenTaskEntity.class, new CmsSubscriber<KitchenTaskEntity>(context) {
                    @Override
                    public void onSuccess(KitchenTaskEntity data) {
                        // Results that arrive after the dialog has closed are dropped; failures
                        // are ignored, leaving the list as the last edit left it.
                        if (InterviewSettingDialog.this.isShowing())
                            showTaskList(data);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    private void showTaskList(KitchenTaskEntity data) {
        List<KitchenTaskItemEntity> pendingDisplays = data.getData();
        // A null or empty page shows the no-result message instead of the list.
        if (pendingDisplays == null || pendingDisplays.size() == 0) {
            showNoResult();
            return;
        }
        noResultView.setVisibility(View.GONE);
        // Page 1 replaces the adapter data, and any later page is appended.
        if (pageIndex == 1) {
            adapter.setData(context, pendingDisplays);
        } else {
            adapter.addData(pendingDisplays);
        }
        taskListLayout.setVisibility(View.VISIBLE);
    }

    public InterviewSettingDialog setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
        return this;
    }

}
