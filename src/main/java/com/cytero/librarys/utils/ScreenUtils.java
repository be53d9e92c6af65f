package com.cytero.librarys.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

	/**
	 * 获取屏幕高度
	 * 
	 * @param con
	 * @return
	 */
	public static int getScreenHeight(Context con) {
		// Height comes from getRealMetrics and includes system bars. Width below comes from
		// getMetrics, which reports only the app's display area.
		WindowManager windowManager = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param con
	 * @return
	 */
	public static int getScreenWidth(Context con) {
		WindowManager windowManager = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
}
