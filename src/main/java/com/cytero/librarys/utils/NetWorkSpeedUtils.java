/*
 * Estimates download speed from traffic counters: each getSpeedText call compares received
 * kilobytes and wall-clock time with the previous call and stores the new values for the next.
 */
package com.cytero.librarys.utils;

import android.content.Context;
import android.net.TrafficStats;

import java.util.TimerTask;

public class NetWorkSpeedUtils {
    private Context context;
    private long lastTimeMillis = 0;
    private long lastRxKb=0;
    public NetWorkSpeedUtils(Context context) {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                getSpeedText();
            }

        };
        this.context = context;
    }

    //获取设备下载的总流量(KB)，不支持统计时返回0
    private long getRxKb() {
        // Returns 0 when per-app traffic stats report -1, meaning unsupported; otherwise the
        // device-wide received total in KB.
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == -1 ? 0
                : TrafficStats.getTotalRxBytes() / 1024;
    }
    //计算两次调用之间的下载速度
    public String getSpeedText(){
        long currentRxKb=getRxKb();
        long currentTimeMillis=System.currentTimeMillis();
        // Integer kilobytes per second: 300 KB over 1500 ms gives 300*1000/1500 = 200; the first
        // call measures from counters and time of 0.
        long speed=(currentRxKb-lastRxKb)*1000/(currentTimeMillis-lastTimeMillis);
        long speedPoint=((currentRxKb-lastRxKb)*1000)%(currentTimeMillis-lastTimeMillis);
        lastTimeMillis=currentTimeMillis;
        lastRxKb=currentRxKb;
        return String.valueOf(speed) + " kb/s";
    }

}
