/*
 * Same top-left icon dialog as the failure variant, but with its own layout and colour list, and
 * it also fills the text view with the upload-success message. The glyph is set through
 * IconFontUtils from a string resource and then tinted with a ColorStateList. All views are looked
 * up in onCreate after setContentView.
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

public class SuCaiSuccDialog extends Dialog {


	private Context context;

	public SuCaiSuccDialog(Context context) {
		super(context, R.style.StyleDialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_succ_sucai);
		TextView icon = (TextView) findViewById(R.id.tv_icon);
		TextView descText = (TextView)findViewById(R.id.tv_text);
		descText.setText(context.getString(R.string.material_upload_success));
		ColorStateList textColors = context.getResources().getColorStateList(
				R.color.color_sucai);
		IconFontUtils.setIcomoonText(context, icon, R.string.txicon_sucaihuichuan);
		icon.setTextColor(textColors);

		Window window = getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.LEFT | Gravity.TOP;
	}
}
