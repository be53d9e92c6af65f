package com.cytero.librarys.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

	/**
	 * dp to pixels, unrounded: 18 dp at density 2.0 gives 36.0.
	 */
	public static float dpToPx(Resources resources, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

	/**
	 * Pixels to dp, rounded to the nearest whole dp: 75 px at density 2.0 gives 38.
	 */
	public static int px2dip(Context con, int px) {
		float density = con.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}
}
