/*
 * Routes numeric module ids to their screens and holds small shared UI helpers. openModule turns
 * an id into an explicit Intent and starts it on the given context, except one id that posts an
 * EventBus event and unknown ids that show a toast. The colour helpers resolve the theme and white
 * colours from resources, and configureWebView applies one fixed set of WebView settings.
 */
package com.drabetro.reporter.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptActivity;
import com.drabetro.cloud.kitchen.manurepository.ManuscriptRepositoryActivity;
import com.drabetro.cloud.kitchen.manurepository.ManuscriptReviewActivity;
import com.drabetro.cloud.kitchen.material.MaterialLibraryActivity;
import com.drabetro.cloud.kitchen.photogallery.PhotoGalleryActivity;
import com.drabetro.cloud.kitchen.quickrelease.QuickReleaseActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptActivity;
import com.drabetro.cloud.kitchen.recordingpen.activity.InterviewLibraryListActivity;
import com.drabetro.cloud.kitchen.task.KitchenTaskActivity;
import com.drabetro.cloud.kitchen.topic.ReportTopicActivity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.videoconnection.RTCListActivity;
import com.drabetro.reporter.activity.DrabeTroLivePushFlowActivity;
import com.drabetro.reporter.activity.DrabeTroSucaiActivity;
import com.drabetro.reporter.activity.DrabeTroTuWenLiveActivity;
import com.drabetro.reporter.activity.PerformanceActivity;
import com.drabetro.reporter.model.EBEntity;
import com.cytero.librarys.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * pages launcher
 *
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class ModuleLauncher {

    // Returns the resolved colour value; getThemeColorRes returns the resource id of the same
    // colour for APIs that take an id.
    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.color_45a1ff);
    }

    public static int getThemeColorRes() {
        return R.color.color_45a1ff;
    }

    public static int getWhiteColor(Context context) {
        return context.getResources().getColor(R.color.color_ffffff);
    }



    // Each recognised id leaves the switch with an intent naming one activity, which is started
    // below; for example 10106 opens ManuscriptRepositoryActivity. Id 10202 and any unmatched
    // value return early, so startActivity is never reached for them.
    public static void openModule(Context context, int pageId) {
        Intent intent = new Intent();
        switch (pageId) {
            case 10101: //快速发布
                intent.setClass(context, QuickReleaseActivity.class);
                break;
            case 10102: //图集
                intent.setClass(context, PhotoGalleryActivity.class);
                break;
            case 10103: //直播推流
                // Replacing the intent with new Intent(context, cls) has the same effect as
                // setClass on the empty intent, since nothing else was set on it.
                intent = new Intent(context, DrabeTroLivePushFlowActivity.class);
                break;
            case 10104: //图文直播
                intent = new Intent(context, DrabeTroTuWenLiveActivity.class);
                break;
            case 10105: //素材
                intent = new Intent(context, DrabeTroSucaiActivity.class);
                break;
            case 10106: //稿库
                intent.setClass(context, ManuscriptRepositoryActivity.class);
                break;
            case 10107: //稿件审核
                intent.setClass(context, ManuscriptReviewActivity.class);
                break;
            case 10108: //绩效
                intent.setClass(context, PerformanceActivity.class);
                break;

            case 10201: //选题
                intent.setClass(context, ReportTopicActivity.class);
                break;
            case 10203: //任务
                intent.setClass(context, KitchenTaskActivity.class);
                break;
            case 10204: //素材库
                intent.setClass(context, MaterialLibraryActivity.class);
                break;
            case 10305: //发布稿件
                intent.setClass(context, ReleaseManuscriptActivity.class);
                break;
            case 10208://录音笔列表
                intent.setClass(context, InterviewLibraryListActivity.class);
                break;
            case 10206://视频连线
                intent.setClass(context, RTCListActivity.class);
                break;
            case 10207: //通用稿件
                intent.setClass(context, GeneralManuscriptActivity.class);
                break;
            case 10202://切换主菜单
                // No screen opens here; whoever subscribes to CMS_CHANGE_MAIN_MENU on the default
                // EventBus performs the switch.
                EventBus.getDefault().post(new EBEntity(EBOperator.CMS_CHANGE_MAIN_MENU));
                return;
            default:
                // Unknown ids, such as 10205 which no case covers, only show the no_module
                // message.
                ToastUtils.showToast(context, context.getString(R.string.no_module));
                return;
        }
        context.startActivity(intent);
    }

    /**
     * Configure WebView
     */
    public static void configureWebView(WebView webView) {
        // JavaScript and DOM storage are on, zoom is off and layout is single column; ws and
        // webView.getSettings() refer to the same settings object.
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(false);

        ws.setAllowContentAccess(true);
        ws.setLoadsImagesAutomatically(true);
        // File access is allowed, but pages loaded from file URLs may not read other file URLs or
        // reach other origins.
        ws.setAllowFileAccess(true);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Mixed content mode and setAcceptThirdPartyCookies exist only from API 21, hence the
        // version check; below it those settings keep platform defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }
}
