/*
 * Shows a received location read-only, using the picker's layout with the search bar, locate
 * button, confirm button and district line hidden. initData reads longitude, latitude and poi text
 * from the LocationMessage extra and gets the map. initView configures the map and views, and
 * loadContent animates to the point and shows the poi text. That order is required, since initView
 * uses aMap and loadContent uses detailView. Each finished camera move replays the center marker
 * animation, and the back view finishes the screen.
 */
package com.drabetro.cloud.kitchen.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.cytero.librarys.utils.IconFontUtils;

import io.rong.message.LocationMessage;

import ynurl.com.testrong.R;

public class KitchenAMapPreActivity extends BaseActivity implements AMap.OnCameraChangeListener {

    private MapView mapView;
    private AMap aMap;

    private TextView backView, confirmView, iconView, districtView, detailView;


    private Animation markerAnimation;
    private RelativeLayout centerMarkerLayout;

    private double latitude, longitude; // 中心位置 经纬度
    /**
     * Place text taken from the message and shown in the detail view by loadContent.
     */
    private String poi;

    private float zoom = 18;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_amap;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            LocationMessage message = intent.getParcelableExtra("locationMessage");
            longitude = message.getLng();
            latitude = message.getLat();
            poi = message.getPoi();
        }
        mapView = (MapView) findView(R.id.kitchen_map);
        // MapView needs onCreate with the saved state before getMap and later map calls; the
        // lifecycle overrides forward the remaining calls.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
    }

    @Override
    protected void loadContent() {
        // Animates from the zoom-only position set in initView to the message point at zoom 18.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        detailView.setText(poi);
    }

    @Override
    protected void initView() {

        // Keeps the device location mark hidden while the location layer is enabled.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setMyLocationEnabled(true);
        aMap.setOnCameraChangeListener(this);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));

        UiSettings uiSettings = aMap.getUiSettings();

        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        centerMarkerLayout = (RelativeLayout) findView(R.id.center_marker_layout);
        backView = (TextView) findView(R.id.kitchen_map_back);
        backView.setOnClickListener(this);
        iconView = (TextView) findView(R.id.map_icon);
        confirmView = (TextView) findView(R.id.map_location_confirm);
        districtView = (TextView) findView(R.id.address_district);
        detailView = (TextView) findView(R.id.address_detail);
        TextView locationIcon = (TextView) findView(R.id.location_icon);
        // Hides the picker-only controls so the shared layout shows only the map, the center
        // marker and the detail line.
        View searchLayout = findView(R.id.search_layout);
        locationIcon.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        confirmView.setVisibility(View.GONE);
        districtView.setVisibility(View.GONE);

        IconFontUtils.setIconTextWithColor(activity, backView, R.string.new_txicon_back, R.color.color_333333);
        IconFontUtils.setIconTextWithColor(activity, iconView, R.string.text_icon_location_one, R.color.color_b2b2b2);
    }

    @Override
    protected void showReporterDialog() {
        StatusBarHelper.setTransparentStatusBar(activity, ContextCompat.getColor(activity,
                R.color.color_4c000000), false, false);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Only animates the marker; no address lookup is made, so the detail text stays the message's
     * poi.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                centerMarkerLayout.clearAnimation();
                markerAnimation = AnimationUtils.loadAnimation(activity, R.anim.kitche_map_marker_animation);
                centerMarkerLayout.startAnimation(markerAnimation);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kitchen_map_back:
                finishWithCode(activity, 1);
                break;
        }
    }
}
