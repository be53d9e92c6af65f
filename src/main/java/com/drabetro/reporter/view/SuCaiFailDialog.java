/*
 * Dialog pinned to the window's top-left that shows an icon-font glyph. The glyph is set through
 * IconFontUtils from a string resource and coloured with a ColorStateList, so its colour can
 * follow the view's state. Everything is built in onCreate from the stored context, so the icon
 * appears only once the dialog is shown.
 */
package com.drabetro.reporter.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class SuCaiFailDialog extends Dialog {

	private Context context;

	public SuCaiFailDialog(Context context) {
		super(context, R.style.StyleDialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fail_sucai);
		TextView icon = (TextView) findViewById(R.id.tv_icon);
		ColorStateList textColors = context.getResources().getColorStateList(
				R.color.color_upload_sucai_fail);
		IconFontUtils.setIcomoonText(context, icon, R.string.txicon_sucaihuichuan);
		icon.setTextColor(textColors);

		Window window = getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.LEFT | Gravity.TOP;
	}
}
