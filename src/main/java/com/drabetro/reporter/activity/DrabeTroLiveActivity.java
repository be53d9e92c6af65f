/*
 * Sets up a live stream before shooting. The user enters a title and a short description, chooses
 * start and end times, and gets a location from AMap updates or the map picker. Location updates
 * and picker results both write the shared address, longitude and latitude, and the later one
 * wins. The iv_delete view acts as the submit button. It validates the form, computes second
 * timestamps and calls createLiveStream, which opens DrabeTroLiveRecordActivity with the returned
 * LiveEntity.
 */
package com.drabetro.reporter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.activities.MapDetailPreActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.utils.LocationHelper;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.DataContentBean;
import com.drabetro.reporter.model.LiveEntity;
import com.drabetro.reporter.model.LiveListEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.jakewharton.rxbinding.widget.RxTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * 直播编辑
 */
public class DrabeTroLiveActivity extends BaseActivity implements AMapLocationListener {
    private TextView backButton;
    private TextView titleText;
    private TextView submitButton;

    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;

    private TextView endTimeText;
    /**
     * Seconds since the epoch, set in onClick just before createLiveStream.
     */
    private long startTimestamp;
    private long endTimestamp;

    private EditText titleInput;
    private EditText contentInput;
    private AccountEntity account;

    private TextView locationText;
    private LocationHelper locationHelper;
    /**
     * Stays null until a location update or the picker supplies a value. It is sent to the server
     * as it stands.
     */
    private String longitude;

    private String latitude;

    /**
     * Comes from the "task_taskid" intent extra, 0 when absent, and is passed to
     * requestCreateLiveStream.
     */
    private int taskId;
    private String address;

    public DrabeTroLiveActivity() {
        ImageLoader.getInstance();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_text:
                finishWithCode(activity, 1);

                break;

            // The web map picker answers with the lng, lat and address that onActivityResult reads.
            case R.id.newsbrokeedit_location_layout:
                // Request code 107 matches the case in onActivityResult that reads lng, lat and
                // address.
                startActivityForResult(new Intent(activity, MapDetailPreActivity.class), 107);
                break;

            case R.id.rl_start_time:
                // The submit step reads these views' text to check that a time was chosen. It
                // parses their tag with the text_date_second_style pattern.
                KitchenUtils.showDatePicker(activity, startTimeText,
                        activity.getString(R.string.text_date_second_style));
                break;
            case R.id.rl_over_time:
                KitchenUtils.showDatePicker(activity, endTimeText,
                        activity.getString(R.string.text_date_second_style));

                break;

            // Checks in order: network, title at most 28 chars, description at most 16, both times
            // chosen, start before end. The first failing check shows a toast and stops.
            case R.id.iv_delete:
                if (!AppUtils.isNetworkConnected(activity.getApplication())) {
                    //网络未连接
                    ToastUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
                    return;
                }

                // length() counts UTF-16 units, so a 29-character title is rejected.
                if (titleInput.getText().toString().length() > 28) {

                    showToastById(R.string.title_not_gt_36);//标题不能超过28个字符
                    return;
                }

                if (contentInput.getText().toString().length() > 16) {
                    showToastById(R.string.describe_not_gt_16);//描述不能超过16个字符
                    return;
                }

                if (StringUtils2.isEmpty(startTimeText.getText().toString())) {
                    ToastUtils.showToast(this, getString(R.string.text_select_live_start_please));
                    return;
                }

                if (StringUtils2.isEmpty(endTimeText.getText().toString())) {
                    ToastUtils.showToast(this, getString(R.string.text_select_live_over_please));
                    return;
                }

                // parseTime returns milliseconds and integer division drops the remainder; for
                // example, 5,000,999 ms becomes 5,000 s.
                startTimestamp = parseTime(startTimeText.getTag().toString().trim()) / 1000;
                endTimestamp = parseTime(endTimeText.getTag().toString().trim()) / 1000;

                // Equal times are also rejected, so the stream needs an end strictly after its
                // start.
                if (startTimestamp >= endTimestamp) {
                    ToastUtils.showToast(this, getString(R.string.text_push_flow_time_error));
                    return;
                }

                createLiveStream();
                break;
        }
    }

    /**
     * The button is enabled and fully opaque only when both title and content are non-empty;
     * otherwise it is disabled at half alpha. The text is untrimmed, so spaces alone count.
     */
    private void updateSubmitState() {

        if (!StringUtils2.isEmpty(titleInput.getText().toString()) && !StringUtils2.isEmpty(contentInput.getText().toString())) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1.0f);
        } else {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.5f);
        }
    }

    /**
     * Sends the trimmed title and content, the address, the coordinates, a fixed 1 and both
     * timestamps as decimal strings.
     */
    private void createLiveStream() {
        LoadingDialog.show(this);
        KitchenRequest.getInstance().requestCreateLiveStream(taskId, titleInput.getText().toString().trim(),
                contentInput.getText().toString().trim(), address, longitude, latitude,
                1, startTimestamp + "", endTimestamp + "", LiveEntity.class, new CmsSubscriber<LiveEntity>(this) {
                    @Override
                    public void onSuccess(LiveEntity liveEntity) {

                        LoadingDialog.dismiss(DrabeTroLiveActivity.this);
                        // An empty result shows build_fail and keeps the form.
                        if (AppUtils.isEmpty(liveEntity)) {

                            ToastUtils.showToast(activity, activity.getString(R.string.build_fail));
                            return;
                        }


                        // On success, other screens are notified: a LiveListEntity is posted, then
                        // a DataContentBean with the untrimmed title and the current time in
                        // seconds. The trimmed texts are also saved under live_title and
                        // live_content.
                        EventBus.getDefault().post(new LiveListEntity());
                        DataContentBean dataContentBean = new DataContentBean();
                        dataContentBean.setTitle(titleInput.getText().toString());
                        dataContentBean.setCreated(System.currentTimeMillis() / 1000);
                        EventBus.getDefault().post(dataContentBean);

                        PrefsUtils.putValue(DrabeTroLiveActivity.this, "live_title", titleInput.getText().toString().trim());
                        PrefsUtils.putValue(DrabeTroLiveActivity.this, "live_content", contentInput.getText().toString().trim());

                        Intent intent = new Intent(activity, DrabeTroLiveRecordActivity.class);
                        intent.putExtra("LiveEntity", liveEntity);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String err_msg) {
                        LoadingDialog.dismiss(DrabeTroLiveActivity.this);
                        showToast(err_msg);
                    }
                });
    }

    @Override
    public void initView() {
        taskId = getIntent().getIntExtra("task_taskid", 0);

        ((RelativeLayout) findView(R.id.title_layout)).setBackgroundColor(ModuleLauncher.getWhiteColor(this));
        // INVISIBLE hides the share text but keeps its space in the title bar.
        findView(R.id.share_text).setVisibility(View.INVISIBLE);
        backButton = (TextView) findView(R.id.back_text);
        backButton.setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(this, backButton,R.string.new_txicon_back, R.color.color_333333);

        titleText = (TextView) findView(R.id.title_text);
        titleText.setText(R.string.publish_live);

        // The iv_delete view is reused as the "start shooting" submit button.
        submitButton = (TextView) findView(R.id.iv_delete);
        submitButton.setTextColor(ContextCompat.getColor(activity, R.color.color_222222));
        submitButton.setOnClickListener(this);

        submitButton.setText(R.string.start_shooting);
        submitButton.setVisibility(View.VISIBLE);
        titleInput = (EditText) findView(R.id.newsbrokeedit_title);

        contentInput = (EditText) findView(R.id.newsbrokeedit_content);
        locationText = (TextView) findView(R.id.newsbrokeedit_location);
        findView(R.id.newsbrokeedit_location_layout).setOnClickListener(this);
        startTimeText = (TextView) findViewById(R.id.tv_choose_start_time);
        endTimeText = (TextView) findViewById(R.id.tv_choose_over_time);
        startTimeLayout = (RelativeLayout) findViewById(R.id.rl_start_time);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_over_time);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);

        TextView startIcon = (TextView) findView(R.id.start_arrow);
        TextView overIcon = (TextView) findView(R.id.over_arrow);
        IconFontUtils.setIconTextWithColor(this, startIcon, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(this, overIcon, R.string.text_icon_arrow_right, R.color.color_d8d8d8);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker keeps the previous location.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 107:
                    String lng = data.getStringExtra("lng");
                    // A missing coordinate is stored as "0".
                    longitude = StringUtils2.isEmpty(lng) ? "0" : lng;
                    String lat = data.getStringExtra("lat");
                    latitude = StringUtils2.isEmpty(lat) ? "0" : lat;
                    String addr = data.getStringExtra("address");
                    // A missing address keeps the text currently shown in locationText.
                    addr = StringUtils2.isEmpty(addr) ? locationText
                            .getText().toString() : addr;

                    locationText.setText(addr);
                    address = addr;

                    break;

                case 108:

                    // Request code 108 writes the returned mobile into the account and saves it as
                    // JSON; a failure is only printed.
                    account.setMobile(data.getStringExtra("mobile"));
                    try {
                        AppUtils.saveAccount((Context) activity, JsonUtils.toJsonString(account));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is created in loadContent, so the null check covers a screen destroyed before
        // then.
        if (locationHelper != null) {
            //销毁定位客户端
            locationHelper.destroy();

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }


    /**
     * Loads the account, ties the button state to both inputs and starts location updates. A
     * failure to load the account is only printed.
     */
    @Override
    protected void loadContent() {
        try {
            account = AppUtils.getAccount(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both title and content edits refresh the button.
        RxTextView.textChanges(contentInput)
                .subscribe(charSequence -> updateSubmitState());
        RxTextView.textChanges(titleInput)
                .subscribe(charSequence -> updateSubmitState());
        // Sets the button state for the current text before the user types anything.
        updateSubmitState();


        locationHelper = new LocationHelper(activity, this);
        // Updates are requested every 5000 ms until the first usable fix stops them.
        locationHelper.setInterval(5000);
        locationHelper.applyOption();
        locationHelper.startLocation();


    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a fix with a non-empty address is used. It fills the shared location fields and
        // stops further updates.
        if (null != aMapLocation && !StringUtils2.isEmpty(aMapLocation.getAddress())) {
            locationText.setText(aMapLocation.getAddress());
            address = aMapLocation.getAddress();
            longitude = aMapLocation.getLongitude() + "";
            latitude = aMapLocation.getLatitude() + "";
            locationHelper.stopLocation();

        }
    }

    /**
     * Parses with the same text_date_second_style pattern and returns epoch milliseconds.
     */
    public long parseTime(String data) {
        SimpleDateFormat formatter = new SimpleDateFormat(activity.getString(R.string.text_date_second_style)
        );
        Date date = null;
        try {
            date = formatter.parse(data);
        } catch (ParseException e) {
        }
        return date.getTime();
    }

}
