package com.drabetro.cloud.kitchen.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import io.rong.message.LocationMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ynurl.com.testrong.R;

/**
 * Picking a place on the map for a new task, from the workbench's "Tasks" module. The map
 * SDK is the real one and its servers cannot be reached here, so the test plays what the device
 * and the SDK's services would answer: a location fix, the map settling where the user moved it,
 * and the reverse geocode of that point.
 */
public class MapPickerJobTest extends JobTest {

    public static void pick(KitchenAMapActivity map, double lat, double lng, String district, String detail) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        map.onLocationChanged(fix);
        map.onCameraChangeFinish(CameraPosition.fromLatLngZoom(new LatLng(lat, lng), 18));
        RegeocodeAddress address = new RegeocodeAddress();
        address.setProvince("");
        address.setCity("Kunming");
        address.setDistrict(district);
        address.setFormatAddress("Kunming" + district + detail);
        address.setCityCode("0871");
        map.onRegeocodeSearched(new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(lat, lng), 50, GeocodeSearch.AMAP), address), 1000);
    }

    @Test
    public void pickAPlaceForANewTask() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        d.openModule("Tasks");
        d.current.findViewById(R.id.create_layout).performClick();
        Activity create = d.follow();
        create.findViewById(R.id.task_address_layout).performClick();
        KitchenAMapActivity map = (KitchenAMapActivity) d.follow();

        // No address found for the point yet: confirming returns nothing.
        map.findViewById(R.id.map_location_confirm).performClick();
        assertFalse(map.isFinishing());

        pick(map, 25.04, 102.71, "Wuhua", "Dongfeng Road 1");
        assertEquals("Dongfeng Road 1", ((TextView) map.findViewById(R.id.address_detail)).getText().toString());
        d.save();
        map.findViewById(R.id.map_location_confirm).performClick();
        ShadowActivity picked = shadowOf(map);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        Intent result = picked.getResultIntent();
        assertEquals("KunmingWuhuaDongfeng Road 1", result.getStringExtra("poi"));
        assertEquals(25.04, result.getDoubleExtra("lat", 0), 1e-9);
        assertTrue(result.getStringExtra("thumb").contains("location=102.71,25.04"));

        // The task screen gets the place back and shows it.
        shadowOf(create).receiveResult(map.getIntent(), Activity.RESULT_OK, result);
        assertEquals("Dongfeng Road 1", ((TextView) create.findViewById(R.id.select_task_address)).getText().toString());
    }

    @Test
    public void aSentLocationOpensOnTheMap() {
        LocationMessage sent = LocationMessage.obtain(25.04, 102.71, "Dongfeng Road 1", Uri.parse("http://restapi.amap.com/v3/staticmap?location=102.71,25.04"));
        // As the conversation screen opens a tapped location message.
        KitchenAMapPreActivity pre = Robolectric.buildActivity(KitchenAMapPreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KitchenAMapPreActivity.class).putExtra("locationMessage", sent)).setup().get();
        TextView detail = pre.findViewById(R.id.address_detail);
        assertTrue(detail.isShown());
        assertEquals("Dongfeng Road 1", detail.getText().toString());
    }
}
