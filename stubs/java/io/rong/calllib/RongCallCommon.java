// Stands in for the RongCloud call SDK (io.rong.calllib): call settings.
package io.rong.calllib;

public class RongCallCommon {
    public enum CallVideoProfile {
        VIDEO_PROFILE_720P
    }
}
