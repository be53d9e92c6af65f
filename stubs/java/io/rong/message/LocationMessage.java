// Stands in for the RongCloud IM SDK (io.rong.message): a location message (point, place name, map image).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag("RC:LBSMsg")
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    public LocationMessage(byte[] data) {
        JSONObject json = ContentJson.read(data);
        lat = json.optDouble("latitude", 0);
        lng = json.optDouble("longitude", 0);
        poi = json.optString("poi", "");
        String img = json.optString("imgUri", "");
        imgUri = img.isEmpty() ? null : Uri.parse(img);
    }

    private LocationMessage(double lat, double lng, String poi, Uri imgUri) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
        this.imgUri = imgUri;
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        return new LocationMessage(lat, lng, poi, imgUri);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * The map image uri is kept, but unlike the SDK's LocationMessage this stub has no getImgUri
     * or setters, so the uri is reachable only through encode.
     */
    public String getPoi() {
        return poi;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        ContentJson.put(json, "latitude", lat);
        ContentJson.put(json, "longitude", lng);
        ContentJson.put(json, "poi", poi);
        ContentJson.put(json, "imgUri", imgUri == null ? "" : imgUri.toString());
        return ContentJson.write(json);
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            return new LocationMessage(in.createByteArray());
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
