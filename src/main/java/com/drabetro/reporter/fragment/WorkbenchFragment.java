/*
 * Builds a workbench screen with a weather header above a RecyclerView of server modules, led by
 * the user's saved commonly-used module. Each pull-to-refresh runs refreshAll, which reloads the
 * module data and restarts a LocationHelper with a five-minute interval. Each location fix that
 * has an address stores latitude and longitude, then requests the weather and uploads the
 * position. The weather response is kept in the weather field and drawn into the header by
 * showWeatherHeader. Scrolling the CustomScrollView fades in a top bar and swaps it with the title
 * text.
 */
package com.drabetro.reporter.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.contacts.view.KitchenLoadingView;
import com.drabetro.cloud.kitchen.entity.Weather;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.utils.LocationHelper;
import com.cytero.librarys.utils.ScreenUtils;
import com.drabetro.cloud.kitchen.view.CustomScrollView;
import com.drabetro.cloud.kitchen.workbench.WorkbenchEntity;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.adapter.WorkbenchAdapter;
import com.drabetro.reporter.model.WorkbenchHeader;
import com.drabetro.reporter.model.WorkbenchModuleItemEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.drabetro.reporter.view.WorkbenchHeaderView;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zt.player.CTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * Serves as the loading view's retry listener, the location listener, the refresh listener and the
 * scroll listener, and registers this instance for all four.
 */
public class WorkbenchFragment extends BaseFragment implements KitchenLoadingView.OnRetryListener, AMapLocationListener, OnRefreshListener, CustomScrollView.OnScrollChangeListener {
    /**
     * These protected view fields are assigned by WorkbenchFragment_ViewBinding and set to null by
     * its unbind.
     */
    protected KitchenLoadingView loadingView;
    protected RecyclerView workbenchView;
    protected RefreshLayout refreshLayout;
    protected WorkbenchHeaderView workbenchHeaderView;
    protected CustomScrollView mScrollView;
    protected RelativeLayout relativeLayout;
    protected TextView titleView;
    /**
     * Rows shown by the adapter; created in initData and reused across refreshes.
     */
    private List<WorkbenchModuleItemEntity> moduleList;
    private WorkbenchAdapter adapter;
    /**
     * Last weather received; it is null until a weather request succeeds, and onRetry restarts
     * location only while it is null.
     */
    private Weather weather;
    private LocationHelper locationHelper;
    /**
     * Last located position, 0.0 until the first fix with an address; sent with the weather and
     * upload requests.
     */
    private double latitude, longitude;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workbench;
    }

    @Override
    protected void initViews(View view) {
        // Pads the top bar by the status bar height so its content sits below the status bar.
        relativeLayout.setPadding(0,CTUtils.getStatusBarHeight(hostActivity),0,0);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        loadingView.setFailedClickListener(this);
        mScrollView.setOnScrollChangeListener(this);
        workbenchView.setLayoutManager(new LinearLayoutManager(hostActivity));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)workbenchView.getLayoutParams();
        // Places the list below the status bar plus the DIMEN_110DP dimension.
        layoutParams.topMargin = StatusBarHelper.getStatusBarHeight(hostActivity) + hostActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_110DP);
        workbenchView.setLayoutParams(layoutParams);
        // Binds the header once with a null weather, before any request returns.
        showWeatherHeader();
        // Shows the dialog only when KitchenUtils reports location as disabled.
        showLocationSwitchDialog();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarStyle(getContext(), 0, false);
        moduleList = new ArrayList<>();
    }

    @Override
    protected void initListeners() {
        // Starts the first refresh after 500 ms; it reaches refreshAll through onRefresh.
        refreshLayout.autoRefresh(500);
    }

    private void showLocationSwitchDialog() {
        if (!KitchenUtils.isLocationEnabled(hostActivity)) {
            // The positive button only dismisses the dialog, while the negative button opens the
            // system location settings and then dismisses it.
            DialogUtils.getInstance().createAlertDialog(hostActivity, hostActivity.getString(R.string.ts), hostActivity.getString(R.string.location_switch),
                    hostActivity.getString(R.string.sure), hostActivity.getString(R.string.cancel), new DialogUtils.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            openLocationSettings();
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    private void requestWeather() {
        // Failures are ignored, so the header keeps its previous weather.
        KitchenRequest.getInstance().requestHomeWeatherData(latitude, longitude, Weather.class, new CmsSubscriber<Weather>(hostActivity) {
            @Override
            public void onSuccess(Weather weather) {
                if (weather != null) {
                    // Qualified with the outer class because the callback parameter shadows the
                    // field.
                    WorkbenchFragment.this.weather = weather;
                    showWeatherHeader();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Stops and destroys the current helper and nulls the field, then reloads the modules and
     * starts a new helper.
     */
    private void refreshAll() {
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper.destroy();
            locationHelper = null;
        }
        loadWorkbenchData();
        startLocation();
    }

    private void loadWorkbenchData() {
        // Ignores the call while the loading view reports a load in progress, and marks it as
        // loading otherwise.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        KitchenRequest.getInstance().requestWorkbenchData(WorkbenchEntity.class, new CmsSubscriber<WorkbenchEntity>(hostActivity) {
            @Override
            public void onSuccess(WorkbenchEntity workbenchEntity) {
                // Earlier modules are dropped only once the response carries a header.
                if (workbenchEntity != null && workbenchEntity.getHeader() != null) {
                    moduleList.clear();
                    loadingView.hideLoading();
                    refreshLayout.finishRefresh();
                    workbenchHeaderView.setVisibility(View.VISIBLE);
                    workbenchHeaderView.bindData(new WorkbenchModuleItemEntity(workbenchEntity.getHeader()));
                    PrefsUtils.putValue(hostActivity, "m_template", workbenchEntity.getM_template());
                    addCommonlyUsed();
                    // A null or empty module list adds nothing, leaving only the commonly-used
                    // module, if there is one.
                    if (workbenchEntity.getAca() == null || workbenchEntity.getAca().size() == 0) {
                    } else {
                        moduleList.addAll(workbenchEntity.getAca());
                    }
                    // A new adapter is created and attached on every successful load.
                    adapter = new WorkbenchAdapter(hostActivity);
                    workbenchView.setAdapter(adapter);
                    adapter.setData(moduleList);
                } else {
                    refreshLayout.finishRefresh();
                    // A response without a header keeps the earlier modules. With none, it shows
                    // the no-data state; otherwise it rebinds the existing list.
                    if (moduleList.size() == 0) {
                        loadingView.showNoData();
                    } else {
                        loadingView.hideLoading();
                        adapter.setData(moduleList);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure, both the refresh indicator and the loading view are ended, and the
                // list stays as it was.
                refreshLayout.finishRefresh();
                loadingView.hideLoading();
            }
        });
    }

    /** The user's "commonly used" modules that WorkbenchModuleView keeps, first in the list. */
    private void addCommonlyUsed() {
        try {
            // Reads a stored map keyed by user id. An exception from the load, the cast or the
            // account lookup is caught below, and the list is then left without the module.
            HashMap<String, WorkbenchModuleItemEntity> saved = (HashMap<String, WorkbenchModuleItemEntity>) StorageUtils.loadObject(hostActivity, "kitchen_common_module");
            WorkbenchModuleItemEntity commonlyUsed = saved == null ? null : saved.get(AppUtils.getAccount(hostActivity).getUser_info().getId());
            if (commonlyUsed != null) {
                moduleList.add(commonlyUsed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The same request code is matched in onActivityResult, which restarts location on return.
        startActivityForResult(intent, 10010);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts location whatever the result code is.
        if (requestCode == 10010) {
            startLocation();
        }
    }

    private void uploadLocationInfo() {
        // The response and any failure are both ignored.
        KitchenRequest.getInstance().uploadInfoRequest(latitude, longitude, String.class, new CmsSubscriber<String>(hostActivity) {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void startLocation() {
        // Stops and destroys any previous helper before replacing the field.
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper.destroy();
        }
        locationHelper = new LocationHelper(hostActivity, this);
        // 5 * 60 * 1000 ms, that is, five minutes between fixes.
        locationHelper.setInterval(5 * 60 * 1000);
        locationHelper.applyOption();
        locationHelper.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes without an address are skipped, so the coordinates, weather and upload change only
        // for fixes that have one.
        if (aMapLocation != null && !StringUtils2.isEmpty(aMapLocation.getAddress())) {
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            requestWeather();
            uploadLocationInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRetry() {
        // Retry reloads the modules, and restarts location only when no weather has arrived yet.
        loadWorkbenchData();
        if (weather == null) {
            startLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and destroys the helper held at this point, if any.
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper.destroy();
        }
    }

    /**
     * Wraps the current weather, which may be null, in a new WorkbenchHeader and rebinds the
     * header view.
     */
    private void showWeatherHeader() {
        WorkbenchHeader header = new WorkbenchHeader();
        header.setWeather(weather);
        WorkbenchModuleItemEntity entity = new WorkbenchModuleItemEntity(header);
        workbenchHeaderView.bindData(entity);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshAll();
    }

    @Override
    public void onScrolled(View view, int left, int top, int oldLeft, int oldTop) {
        if (view.getId() == R.id.scroll_view) {
            // The offset is converted to dp first. From 1 to 29 dp the alpha is linear, e.g. 15 dp
            // gives 0.5; at 0 dp it keeps its previous value.
            int currentY = ScreenUtils.px2dip(hostActivity, top);
            if (currentY >= 30) {
                relativeLayout.setAlpha(1f);
            } else if (currentY > 0 && currentY < 30) {
                relativeLayout.setAlpha(1f * currentY / 30);
            }
            // Visibility uses the raw pixel offset: at top 0 or less the title shows and the bar
            // is removed, and any scroll reveals the bar.
            if (top <= 0) {
                titleView.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.INVISIBLE);
                relativeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }
}
