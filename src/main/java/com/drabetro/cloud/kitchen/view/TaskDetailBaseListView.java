/*
 * Provides the layout and shared wiring for a task-detail section: an empty-state block, a create
 * row, a header with a total and a view-all link, and a short list. The constructor inflates the
 * layout through initViews. It routes the empty block, the create row and the header to onClick,
 * and list rows to onItemClick; both are empty here and filled in by subclasses. Callers set the
 * task id and detail through chained setters, then call loadData, which each subclass implements.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.task.KitchenTaskDetailEntity;
import com.drabetro.cloud.kitchen.task.OnStateChangedListener;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public abstract class TaskDetailBaseListView<T> extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener
{
    protected Context context;
    protected View nullLayout, createLayout, viewAllManuscriptLayout;
    protected TextView noManuscriptTextView, manuscriptSumView, textCreateManuscriptView;
    protected TextView buildButton, buildNextIcon, viewAllNextIcon, viewAllText, newCreateViewIcon;
    protected ListView manuscriptListView;
    /**
     * Assigned by subclasses when data arrives and null until then.
     */
    protected BaseListAdapter adapter;

    protected int taskId;
    /**
     * Null until setTaskDetail is called. Its getState() decides whether the create and empty rows
     * may show.
     */
    protected KitchenTaskDetailEntity taskDetail;
    /**
     * Subclasses tell it true or false after each load succeeds or fails.
     */
    protected OnStateChangedListener harvestCallback;
    /**
     * These views and the two material text views below are not assigned here.
     * TaskDetailMaterialView assigns them in its initViews.
     */
    protected RelativeLayout taskContentView;
    protected TextView materialAttachmentsNext, materialAttachmentsSum;

    public TaskDetailBaseListView(Context context)
    {
        this(context, null);
    }

    public TaskDetailBaseListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * initViews runs from this constructor, so a subclass override executes before that subclass's
     * own constructor body. It may rely only on the views, not on state set there.
     */
    public TaskDetailBaseListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    protected void initViews(Context context)
    {
        this.context = context;
        // Inflating with this as the root attaches the layout, so the findViewById calls below
        // search this view.
        inflate(context, R.layout.task_detail_manuscript_view, this);

        nullLayout = findViewById(R.id.null_layout);
        buildButton = (TextView) findViewById(R.id.build);
        nullLayout.setOnClickListener(this);
        findViewById(R.id.create_layout).setOnClickListener(this);

        buildNextIcon = (TextView) findViewById(R.id.build_next_icon);
        newCreateViewIcon = (TextView) findViewById(R.id.new_create_view_icon);
        viewAllNextIcon = (TextView) findViewById(R.id.view_all_next_icon);
        viewAllText = (TextView) findViewById(R.id.view_all_text);
        IconFontUtils.setIconTextWithColor(context, buildNextIcon, R.string.text_icon_arrow_right, R.color.color_45a1ff);
        IconFontUtils.setIconTextWithColor(context, viewAllNextIcon, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(context, newCreateViewIcon, R.string.txicon_add, R.color.color_45a1ff);

        createLayout = findViewById(R.id.create_layout);

        viewAllManuscriptLayout = findViewById(R.id.view_all_manuscript_layout);
        viewAllManuscriptLayout.setOnClickListener(this);
        noManuscriptTextView = (TextView) findViewById(R.id.no_manuscript_text_view);
        manuscriptSumView = (TextView) findViewById(R.id.manuscript_sum_view);
        textCreateManuscriptView = (TextView) findViewById(R.id.text_create_manuscript_view);
        manuscriptListView = (ListView) findViewById(R.id.manuscript_list_view);
        // The list is made non-focusable so it does not take focus from the surrounding layout.
        manuscriptListView.setFocusable(false);
        manuscriptListView.setFocusableInTouchMode(false);
        manuscriptListView.requestFocus();
        manuscriptListView.setOnItemClickListener(this);
    }

    /**
     * Returns this without storing the title. TaskDetailMaterialView keeps its own copy.
     */
    public TaskDetailBaseListView setTitle(String title)
    {

        return this;
    }

    public TaskDetailBaseListView setTaskDetail(KitchenTaskDetailEntity taskDetail)
    {
        this.taskDetail = taskDetail;
        return this;
    }

    public TaskDetailBaseListView setTaskId(int taskId)
    {
        this.taskId = taskId;
        return this;
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    /**
     * Does nothing without a detail. State 1 shows the empty block and hides the create row and
     * header. Any other state also hides the empty block and the list, leaving the section blank.
     */
    public void updateVisibility()
    {
        if (taskDetail == null) return;
        if (taskDetail.getState() == 1)
        {
            createLayout.setVisibility(GONE);
            viewAllManuscriptLayout.setVisibility(GONE);
            nullLayout.setVisibility(VISIBLE);
        }
        else
        {
            createLayout.setVisibility(GONE);
            viewAllManuscriptLayout.setVisibility(GONE);
            nullLayout.setVisibility(GONE);
            manuscriptListView.setVisibility(GONE);
        }
    }


    public void setTaskDetailHarvestCallback(OnStateChangedListener harvestCallback)
    {
        this.harvestCallback = harvestCallback;
    }

    /**
     * Also drops the header's click listener, so a tap on it no longer reaches onClick.
     */
    protected void hideViewAll()
    {
        viewAllNextIcon.setVisibility(TextView.GONE);
        viewAllText.setVisibility(TextView.GONE);
        viewAllManuscriptLayout.setOnClickListener(null);
    }

    /**
     * Undoes hideViewAll, for a reload whose total no longer fits the rows shown.
     */
    protected void showViewAll()
    {
        viewAllNextIcon.setVisibility(TextView.VISIBLE);
        viewAllText.setVisibility(TextView.VISIBLE);
        viewAllManuscriptLayout.setOnClickListener(this);
    }

    /**
     * Implementations issue their request with the current task id and update the views on
     * success.
     */
    public abstract void loadData();
}
