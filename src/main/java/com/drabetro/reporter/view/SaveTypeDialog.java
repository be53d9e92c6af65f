/*
 * Bottom-anchored dialog offering two save choices plus cancel. Picking a choice writes its
 * localized label under the "autosave_info" key through XmlUtils, passes the same label to the
 * optional listener and dismisses; cancel only dismisses. The click handlers are wired in
 * onCreate, so they exist only once the dialog has been created.
 */
package com.drabetro.reporter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.cytero.librarys.utils.XmlUtils;

import ynurl.com.testrong.R;

public class SaveTypeDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private OnSaveTypeSelectedListener resultListener;

	public interface OnSaveTypeSelectedListener {
		public void onSaveTypeSelected(String saveType);
	}

	public SaveTypeDialog(Context context) {
		super(context, R.style.CallDialogStyle);
		this.context = context;
	}

	public void setOnSaveTypeSelectedListener(
			OnSaveTypeSelectedListener listener) {
		this.resultListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// The stored value is the displayed string resource text, not a separate code.
			XmlUtils.getInstance(context).putString("autosave_info",
					context.getString(R.string.save_immediately));
			// With no listener set the choice is still saved; only the callback is skipped.
			if (resultListener != null) {
				resultListener.onSaveTypeSelected(context
						.getString(R.string.save_immediately));
			}
			dismiss();
			break;
		case R.id.not_save:
			XmlUtils.getInstance(context).putString("autosave_info",
					context.getString(R.string.not_saved));
			if (resultListener != null) {
				resultListener.onSaveTypeSelected(context
						.getString(R.string.not_saved));
			}
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_type_dialog);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.not_save).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		Window window = getWindow();
		LayoutParams layoutParams = window.getAttributes();
		// Edits the window's attribute object so the dialog sits at the bottom of the screen.
		layoutParams.gravity = Gravity.BOTTOM;
	}
}
