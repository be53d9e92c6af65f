/*
 * Header panel for the workbench. It shows today's date and weekday, the weather and three task
 * counters, and links to the notice list and the task screen. initView inflates the layout once
 * and wires the clicks. bindData fills the texts from a WorkbenchModuleItemEntity each time new
 * data arrives. Task links are gated by a permission check; the notice link is not.
 */
package com.drabetro.reporter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.entity.NoticeEntity;
import com.drabetro.cloud.kitchen.entity.TaskCountEntity;
import com.drabetro.cloud.kitchen.entity.Weather;
import com.drabetro.cloud.kitchen.notice.KitchenAnnouncementActivity;
import com.drabetro.cloud.kitchen.task.KitchenTaskActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.WorkbenchHeader;
import com.drabetro.reporter.model.WorkbenchModuleItemEntity;
import com.cytero.librarys.utils.AppHelper;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.zt.player.CTUtils;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class WorkbenchHeaderView extends RelativeLayout implements View.OnClickListener {

    private TextView weatherText;
    private TextView temperatureText;
    private TextView areaText;
    private TextView dateText;
    private TextView weekText;

    private TextView taskToDealSumText;//待处理任务
    private TextView taskDoingSumText;//进行中任务
    private TextView finishedTaskNumText;//已完成

    private Context context;
    private TextView moreNoticeText;


    public WorkbenchHeaderView(Context context) {
        this(context,null);
    }

    public WorkbenchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WorkbenchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates straight into this layout, so later findViewById calls on this find the same
        // children as calls on headerView.
        View headerView = View.inflate(context, R.layout.workbench_header, this);

        RelativeLayout headerTitleLayout = (RelativeLayout) headerView.findViewById(R.id.header_view_title_layout);
        // Top padding equal to the status bar height keeps the title row clear of the status bar.
        headerTitleLayout.setPadding(0, CTUtils.getStatusBarHeight(getContext()), 0, 0);

        weatherText = (TextView) headerView.findViewById(R.id.tv_weather);
        temperatureText = (TextView) headerView.findViewById(R.id.tv_temperature);
        areaText = (TextView) headerView.findViewById(R.id.tv_area);
        dateText = (TextView) headerView.findViewById(R.id.tv_date);
        weekText = (TextView) headerView.findViewById(R.id.tv_week);
        taskToDealSumText = (TextView) findViewById(R.id.task_to_deal_sum);
        taskDoingSumText = (TextView) findViewById(R.id.task_doing_sum);
        finishedTaskNumText = (TextView) findViewById(R.id.finished_task_num);

        moreNoticeText = (TextView) findViewById(R.id.more_notice);
        moreNoticeText.setOnClickListener(this);

        findViewById(R.id.task_to_confirm_view).setOnClickListener(this);//待确认
        findViewById(R.id.task_doing_view).setOnClickListener(this);//处理中
        findViewById(R.id.task_finished_view).setOnClickListener(this);//已完成
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Notices open with no permission check. This case launches directly, leaves intent
            // null and returns below.
            case R.id.more_notice:
                Intent intent1 = new Intent(context, KitchenAnnouncementActivity.class);
                intent1.putExtra("title", context.getString(R.string.text_notice_message));
                context.startActivity(intent1);
                break;
            case R.id.task_to_confirm_view:
                // The index extra tells KitchenTaskActivity which tab to open: 0 for to-confirm, 1
                // for in-progress, 2 for finished.
                intent = new Intent(context, KitchenTaskActivity.class);
                intent.putExtra("index", 0);
                break;
            case R.id.task_doing_view:
                intent = new Intent(context, KitchenTaskActivity.class);
                intent.putExtra("index", 1);
                break;
            case R.id.task_finished_view:
                intent = new Intent(context, KitchenTaskActivity.class);
                intent.putExtra("index", 2);
                break;
        }
        // Clicks on any view outside the three task tiles end here without a permission check.
        if(intent == null){
            return;
        }
        // The cast requires the view to be created with an Activity context; any other context
        // would throw on a task tile tap. Without the "topic/task/index" permission, a toast is
        // shown instead of the screen.
        if (!KitchenUtils.hasPermission((Activity) context, "topic/task/index")) {
            ToastUtils.showToast(context, context.getString(R.string.text_no_jurisdiction));
            return;
        }
        context.startActivity(intent);

    }


    /**
     * The entity's header is read without a null check, so the caller must supply an entity that
     * has one. Date and weekday are always refreshed. Weather, notices and task counts keep their
     * previous text when their part of the header is missing.
     */
    public void bindData(WorkbenchModuleItemEntity itemEntity) {
        WorkbenchHeader workbenchHeader = itemEntity.getHeader();
        // The date pattern "MM/dd" gives month and day only, for example 03/07.
        dateText.setText(AppHelper.getFormattedDate("MM/dd"));
        weekText.setText(AppHelper.getWeekdayName(context));
        Weather weatherEntity = workbenchHeader.getWeather();
        // Weather is shown only when a city name is present, so a record with an empty city leaves
        // the old weather text in place.
        if (weatherEntity != null && !StringUtils2.isEmpty(weatherEntity.getCity())) {
            showWeather(weatherEntity);
        }

        List<NoticeEntity> noticeEntities = workbenchHeader.getNoticeEntities();
        if (noticeEntities != null) {
            setNoticeData(noticeEntities);
        }
        TaskCountEntity taskCountEntity = workbenchHeader.getTaskCount();
        if(taskCountEntity != null){
            // Appending "" makes each count text. A bare int passed to setText would be read as a
            // string resource id.
            taskToDealSumText.setText(taskCountEntity.getTask_wait_num() + "");
            taskDoingSumText.setText(taskCountEntity.getTask_normal_num() + "");
            finishedTaskNumText.setText(taskCountEntity.getTask_finish_num() + "");
        }

    }


    public void showWeather(Weather weatherEntity) {
        weatherText.setText(weatherEntity.getWeather());
        temperatureText.setText(weatherEntity.getTemperature());
        areaText.setText(weatherEntity.getCity());
    }

    public void setNoticeData(List<NoticeEntity> noticeEntities) {
        List<String> data =new ArrayList<>();
        for (int i=0;i<noticeEntities.size();i++) {
            data.add(noticeEntities.get(i).getTitle());
        }
    }

    /**
     * Sends a read request for the notice's id. Both callbacks ignore the result, so the view does
     * not change either way.
     */
    protected void setReadStatus(NoticeEntity noticeEntitie) {
        int id = noticeEntitie.getId();
        KitchenRequest.getInstance().requestNoticeRead(id, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
