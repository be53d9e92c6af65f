/*
 * Lets the user pick a location on a map and returns it to the caller as an activity result. The
 * map center is the selection. It starts at the lat/lng extras when latitude is positive, and
 * otherwise at a one-shot device fix. Each finished camera move stores the center and
 * reverse-geocodes it into the district and detail text views. Typing in the search box runs a POI
 * search limited to the last known city code, and picking a result animates the camera there,
 * which runs the same reverse-geocode path. The ignoreCameraChange flag holds back address updates
 * while a device fix is pending, and confirming returns the address, poi text, coordinates and a
 * static map image URL.
 */
package com.drabetro.cloud.kitchen.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.keyboard.KeyboardUtils;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;

import java.util.ArrayList;

import ynurl.com.testrong.R;

public class KitchenAMapActivity extends BaseActivity implements TextView.OnEditorActionListener, AMapLocationListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, AdapterView.OnItemClickListener, PoiSearch
                .OnPoiSearchListener, TextWatcher {

    private MapView mapView;
    private AMap aMap;

    private TextView backView, confirmView, mapIcon, districtView, detailView;
    private EditText searchEdit;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * Updated on each handled camera stop, device fix, POI pick and forward-geocode result, and
     * sent back by confirmSelection and buildStaticMapUrl.
     */
    private double latitude, longitude; // 中心位置 经纬度

    private ListView placeList;
    private PlaceAdapter placeAdapter;

    private PoiSearch poiSearch;
    /**
     * City code from the latest device fix or reverse-geocode reply, used to limit POI searches;
     * it stays null until one of them arrives, so an early search passes null as the city.
     */
    private String cityCode;

    private Animation markerAnimation;
    private RelativeLayout centerMarkerLayout;

    // 为 true 时不处理地图移动结束回调，也不更新地址
    private boolean ignoreCameraChange;
    /**
     * Shared by every reverse-geocode query; its only listener is this activity, so
     * onRegeocodeSearched handles every reply.
     */
    private GeocodeSearch geocodeSearch;
    private View addressLayout;

    /**
     * Zoom level used for every camera move in this activity.
     */
    private float zoom = 18;
    /**
     * Starts a device fix on the main thread once the delay set in initMap has passed; setting the
     * flag first keeps the address fields unchanged until onLocationChanged clears it. The message
     * code is not read.
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ignoreCameraChange = true;
            locationClient.startLocation();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_amap;
    }

    @Override
    protected void initView() {
        centerMarkerLayout = (RelativeLayout) findView(R.id.center_marker_layout);
        searchEdit = (EditText) findView(R.id.search_text);
        backView = (TextView) findView(R.id.kitchen_map_back);
        mapIcon = (TextView) findView(R.id.map_icon);
        confirmView = (TextView) findView(R.id.map_location_confirm);
        districtView = (TextView) findView(R.id.address_district);
        detailView = (TextView) findView(R.id.address_detail);
        addressLayout = findView(R.id.address_layout);
        TextView locationIcon = (TextView) findView(R.id.location_icon);
        TextView textClear = (TextView) findView(R.id.text_clear);
        textClear.setOnClickListener(this);
        findView(R.id.go_search).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);
        locationIcon.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        IconFontUtils.setIconTextWithColor(activity, locationIcon, R.string.text_icon_location, R.color.color_666666);
        IconFontUtils.setIconTextWithColor(activity, backView, R.string.new_txicon_back, R.color.color_333333);
        IconFontUtils.setIconTextWithColor(activity, mapIcon, R.string.text_icon_location_one, R.color.color_b2b2b2);
        IconFontUtils.setIconTextWithColor(activity, textClear, R.string.txicon_task_close, R.color.color_b2b2b2);

        backView.setOnClickListener(this);

        // Result list shown by onPoiSearched and hidden by searchPlaces, onItemClick and
        // onKeyDown, always toggled opposite to addressLayout.
        placeList = (ListView) findView(R.id.search_place_list);
        KitchenUtils.setShapeBackground(activity, placeList, 1, R.color.color_ffffff, R.color.color_ffffff, 4);
        placeList.setOnItemClickListener(this);
        placeAdapter = new PlaceAdapter();
        placeList.setAdapter(placeAdapter);
    }

    /**
     * Reads the start coordinates (a missing extra reads as 0), creates the map view with the
     * saved state, and holds the flag on so nothing is geocoded before initMap picks the start
     * point. Must run before loadContent, whose initMap uses aMap.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            latitude = intent.getDoubleExtra("lat", 0);
            longitude = intent.getDoubleExtra("lng", 0);
        }
        mapView = (MapView) findView(R.id.kitchen_map);
        // MapView needs onCreate with the saved state before its map is used; the other lifecycle
        // overrides forward the remaining calls to it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        ignoreCameraChange = true;
    }

    @Override
    protected void loadContent() {
        initMap();
    }

    @Override
    protected void showReporterDialog() {
        StatusBarHelper.setTransparentStatusBar(activity, ContextCompat.getColor(activity,
                R.color.color_4c000000), false, false);
    }

    /**
     * Configures the location layer, camera listener, geocoder and location client, then chooses
     * between the passed coordinates and a device fix as the starting center.
     */
    private void initMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(ContextCompat.getColor(activity, R.color.transparent));
        myLocationStyle.radiusFillColor(ContextCompat.getColor(activity, R.color.transparent));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.image_real_time_position));
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(6);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnCameraChangeListener(this);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With a 2000 ms interval the client would keep reporting, but onLocationChanged stops it
        // after the first callback, so each startLocation yields one fix.
        locationOption.setInterval(2000);
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
        // 存在经纬度 定位到该位置
        if (latitude > 0) {
            ignoreCameraChange = false;
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        } else {
            // The delayed message is removed in onDestroy if the activity closes within the 300
            // ms.
            locationHandler.sendEmptyMessageDelayed(1, 300);
        }
    }

    /**
     * Builds a static map image URL centered on and marked at the current center, with coordinates
     * in longitude,latitude order, zoom 16, scale 2 and size 408*240. The key comes from the
     * account's map settings and falls back to a fixed literal when that is null or empty.
     * Example: latitude 30.5 and longitude 114.3 give location=114.3,30.5 and
     * markers=mid,,A:114.3,30.5.
     */
    private String buildStaticMapUrl() {
        AccountEntity accountEntity = AccountUtils.getAccount(activity);
        String key = null;
        if (accountEntity != null && accountEntity.getAmap() != null) {
            key = accountEntity.getAmap().getBackend_key();
        }
        if (TextUtils.isEmpty(key)) {
            key = "YOUR_AMAP_WEB_KEY";
        }
        return "http://restapi.amap.com/v3/staticmap?location=" + longitude + "," + latitude + "&zoom=16&scale=2&size=408*240&markers=mid,,A:" + longitude + "," + latitude + "&key=" + key;
    }

    /**
     * Returns a result only when the detail text is non-empty, which needs at least one reverse
     * geocode to have filled it. poi joins the district and detail text, and thumb is the static
     * map URL for the same coordinates.
     */
    private void confirmSelection() {
        if (StringUtils2.isEmpty("" + detailView.getText())) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("address", detailView.getText() + "");
        intent.putExtra("poi", districtView.getText() + "" + detailView.getText());
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        intent.putExtra("thumb", buildStaticMapUrl());
        setResult(Activity.RESULT_OK, intent);
        finishWithCode(activity, 1);
    }


    /**
     * Runs on every text change and on the search button. Empty text hides the result list and
     * keyboard and restores the address panel. Otherwise it stores the keyword for highlighting
     * and starts a new async POI query for the text in cityCode, asking for the first page of up
     * to 50. Each call replaces poiSearch, and onPoiSearched drops replies for older text.
     */
    private void searchPlaces() {
        if (searchEdit.getText() == null || StringUtils2.isEmpty(searchEdit.getText().toString())) {
            placeList.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            KeyboardUtils.hideSoftInput(activity);
            return;
        }
        placeAdapter.setKeyword(searchEdit.getText().toString());
        String key = searchEdit.getText().toString();
        PoiSearch.Query query = new PoiSearch.Query(key, null, cityCode);
        query.setPageSize(50);
        query.setPageNum(1);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Handles the end of each camera move unless the flag is set. It stores the new center and
     * stops any pending fix so that fix cannot move the camera back. It then replays the center
     * marker animation and reverse-geocodes the center within 50 m.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (ignoreCameraChange) return;
        LatLng target = cameraPosition.target;
        LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        latitude = target.latitude;
        longitude = target.longitude;
        locationClient.stopLocation();
        // Posting moves the animation restart to a later main-loop pass; clearAnimation first
        // stops any running bounce so quick successive moves restart it from the beginning.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                centerMarkerLayout.clearAnimation();
                markerAnimation = AnimationUtils.loadAnimation(activity, R.anim.kitche_map_marker_animation);
                centerMarkerLayout.startAnimation(markerAnimation);
            }
        });

        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Removes the pending delayed start so the handler cannot call the location client after
        // it is destroyed.
        locationHandler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Takes the first forward-geocode match, stores it as the center, stops location and
     * reverse-geocodes it within 200 m; the camera is not moved. An empty match list is ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (geocodeResult == null || geocodeResult.getGeocodeAddressList().size() == 0) {
            return;
        }
        LatLonPoint latLonPoint = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint();
        latitude = latLonPoint.getLatitude();
        longitude = latLonPoint.getLongitude();
        locationClient.stopLocation();
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Fills the address panel from a reverse-geocode reply and ignores replies without a district.
     * The city code is kept even while the flag is set, but the text views are written only when
     * it is clear. Example: province P, city C, district D and formatted address PCDX give the
     * district PCD and the detail X.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (regeocodeResult == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        if (StringUtils2.isEmpty(regeocodeAddress.getDistrict())) {
            return;
        }
        cityCode = regeocodeAddress.getCityCode();
        String district = regeocodeAddress.getProvince() + regeocodeAddress.getCity() + regeocodeAddress.getDistrict();
        String formatAddress = regeocodeAddress.getFormatAddress();
        if (formatAddress.startsWith(district)) {
            formatAddress = formatAddress.replaceFirst(district, "");
        }
        if (ignoreCameraChange) return;
        districtView.setText(district);
        detailView.setText(formatAddress);
    }

    /**
     * Shows POI results only for code 1000, only when the reply's query string equals the current
     * search text, and only when there is at least one POI. Example: typing ab then abc sends two
     * queries, and if the ab reply arrives last it is dropped because ab differs from abc. An
     * empty result leaves the list as it was.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (i != 1000) return;
        String current = searchEdit.getText() == null ? "" : searchEdit.getText().toString();
        if (poiResult.getQuery() == null || !current.equals(poiResult.getQuery().getQueryString())) {
            return;
        }
        if (poiResult.getPois() == null || poiResult.getPois().size() == 0) {
            return;
        }
        ArrayList<PoiItem> pois = poiResult.getPois();
        placeList.setVisibility(View.VISIBLE);
        placeAdapter.setData(this, pois);
        addressLayout.setVisibility(View.GONE);
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    /**
     * Hides the list and stores the chosen POI's coordinates, taking position i from the adapter's
     * current list. The flag is cleared before animating so the camera stop that follows
     * reverse-geocodes and fills the address.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        placeList.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);
        PoiItem item = placeAdapter.getList().get(i);
        LatLonPoint point = item.getLatLonPoint();
        latitude = point.getLatitude();
        longitude = point.getLongitude();
        ignoreCameraChange = false;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), zoom));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kitchen_map_back:
                finishWithCode(activity, 1);
                break;
            // Setting empty text fires afterTextChanged, so searchPlaces hides the list and
            // keyboard.
            case R.id.text_clear:
                searchEdit.setText("");
                break;
            // Setting the flag keeps the address unchanged until the fix arrives;
            // onLocationChanged then clears it and moves the camera, and that camera stop updates
            // the address.
            case R.id.location_icon:
                ignoreCameraChange = true;
                locationClient.startLocation();
                break;
            case R.id.map_location_confirm:
                confirmSelection();
                break;
            case R.id.go_search:
                searchPlaces();
                break;
        }
    }

    /**
     * Returning false leaves the editor action to its default handling; searches start from text
     * changes and the search button instead.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        searchPlaces();
    }

    /**
     * While the result list is shown, any key, not only back, closes it, hides the keyboard, shows
     * the address panel and is consumed; otherwise keys go to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (placeList.getVisibility() == View.VISIBLE) {
            placeList.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this);
            addressLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handles the single fix started by the handler or the locate button. A failed fix stops the
     * client and clears the flag without moving the camera, so later pans still update the
     * address. A successful one keeps the city code for POI searches and moves to the fix; the
     * flag is cleared first so that camera stop reverse-geocodes.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }
        if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            locationClient.stopLocation();
            ignoreCameraChange = false;
            return;
        }
        locationClient.stopLocation();
        cityCode = aMapLocation.getCityCode();
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        ignoreCameraChange = false;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation
                .getLongitude()), zoom));
    }
}
