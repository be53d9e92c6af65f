/*
 * Builds dialogs from inflated layouts: progress, loading, two-button alert, edit-with-text-field,
 * system confirm, two-option picker and sized alert. Each builder fills in a text only when the
 * given string is non-blank; otherwise the layout's default stays. It then wraps the layout in a
 * Dialog with a custom style. Most builders return the dialog unshown, so the caller must call
 * show(); showConfirmDialog and showTwoOptionDialog show it themselves. Button clicks go to the
 * listener interfaces declared at the end; with no listener, the alert and edit dialogs dismiss on
 * click instead.
 */
package com.cytero.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import ynurl.com.testrong.R;

public class DialogUtils {

	/**
	 * Singleton instance; the class holds no other state.
	 */
	private static DialogUtils instance;

	private DialogUtils() {
	}

	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static DialogUtils getInstance() {
		if (instance == null) {
			instance = new DialogUtils();
		}
		return instance;
	}

	/**
	 * 创建进度框
	 *
	 * @param context
	 * @param text
	 * @return
	 */
	public Dialog createProgressDialog(Context context, String text) {
		// A null or blank text, such as "  ", hides the message view, so only the progress layout
		// shows.
		View layout = LayoutInflater.from(context).inflate(R.layout.view_progressdialog, null);
		TextView tvMsg = (TextView) layout.findViewById(R.id.progressdialog_message);
		if (text != null && !text.trim().equals("")) {
			tvMsg.setVisibility(View.VISIBLE);
			tvMsg.setText(text);
		} else {
			tvMsg.setVisibility(View.GONE);
		}

		final Dialog dialog = new Dialog(context, R.style.custom_dialog);
		// Neither the back key nor a touch outside closes this dialog, so the caller must dismiss
		// it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * 创建加载框
	 */
	public Dialog createLoadingDialog(Context context, boolean isShow, String text) {
		View layout = LayoutInflater.from(context).inflate(R.layout.view_bg_progressdialog, null);
		TextView tvMsg = (TextView) layout.findViewById(R.id.progressdialog_message);
		ImageView ivload = (ImageView) layout.findViewById(R.id.loading_fail);
		// isShow true hides the loading_fail image; false shows it.
		if (isShow) {
			ivload.setVisibility(View.GONE);
		} else {
			ivload.setVisibility(View.VISIBLE);
		}
		if (text != null && !text.trim().equals("")) {
			tvMsg.setVisibility(View.VISIBLE);
			tvMsg.setText(text);
		} else {
			tvMsg.setVisibility(View.GONE);
		}
		final Dialog dialog = new Dialog(context, R.style.custom_dialog);
		// As with the progress dialog, only code can close this dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * 提示框，确定和取消
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param positiveButton
	 * @param negativeButton
	 * @param listener
	 * @return
	 */
	public Dialog createAlertDialog(Context context, String title, String content, String positiveButton, String negativeButton, final OnDialogButtonClickListener listener) {
		View layout = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		TextView tvTitle = (TextView) layout.findViewById(R.id.alertdialog_title);
		TextView tvContent = (TextView) layout.findViewById(R.id.alertdialog_message);

		TextView mCancel = (TextView) layout.findViewById(R.id.alertdialog_cancel);
		TextView mSure = (TextView) layout.findViewById(R.id.alertdialog_certain);


		KitchenUtils.setShapeBackground(context, layout.findViewById(R.id.view_alert_dialog_layout), 1, R.color.color_ffffff, R.color.color_ffffff, 6);
		// A blank title leaves the layout's own title text in place; unlike content, the title
		// view is not hidden.
		if (title != null && !title.trim().equals("")) {
			tvTitle.setText(title);
		}

		if (content != null && !content.trim().equals("")) {
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(content);
		} else {
			tvContent.setVisibility(View.GONE);
		}

		if (positiveButton != null && !positiveButton.trim().equals("")) {
			mSure.setText(positiveButton);
		}

		if (negativeButton != null && !negativeButton.trim().equals("")) {
			mCancel.setText(negativeButton);
		}

		// No cancel settings are changed here, so the Dialog defaults apply and the back key can
		// close it, unlike the progress and loading dialogs.
		final Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(layout);

		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When a listener is set, this handler does not dismiss the dialog, so the
				// listener has to do it.
				if (listener != null) {
					listener.onPositiveClick(dialog, view);
				} else {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		mSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onNegativeClick(dialog, view);
				} else {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		return dialog;
	}

	/**
	 * 确定取消对话框，需要填写内容
	 * 
	 * @param context
	 * @param title
	 * @param editHint
	 * @param positiveButton
	 * @param negativeButton
	 * @param listener
	 * @return
	 */
	public Dialog createEditDialog(Context context, String title, String editHint, String positiveButton, String negativeButton, final OnEditDialogListener listener) {
		View layout = LayoutInflater.from(context).inflate(R.layout.view_edit_dialog, null);
		TextView tvTitle = (TextView) layout.findViewById(R.id.alertdialog_title);
		TextView tvContent = (TextView) layout.findViewById(R.id.alertdialog_message);

		TextView mCancel = (TextView) layout.findViewById(R.id.alertdialog_cancel);
		TextView mSure = (TextView) layout.findViewById(R.id.alertdialog_certain);
		final EditText etEdit = (EditText) layout.findViewById(R.id.alertdialog_edit);

		KitchenUtils.setShapeBackground(context, mCancel, 1, R.color.color_e4e4e4, R.color.color_ffffff, 2);
		KitchenUtils.setShapeBackground(context, mSure, 1, R.color.color_45a1ff, R.color.color_45a1ff, 2);

		tvContent.setVisibility(View.GONE);
		etEdit.setVisibility(View.VISIBLE);

		if (title != null && !title.trim().equals("")) {
			tvTitle.setText(title);
		}

		// editHint is set even when it is null or blank, unlike the title and button texts.
		etEdit.setHint(editHint);

		if (positiveButton != null && !positiveButton.trim().equals("")) {
			mSure.setText(positiveButton);
		}

		if (negativeButton != null && !negativeButton.trim().equals("")) {
			mCancel.setText(negativeButton);
		}

		final Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(layout);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Sets the window width to the full screen width in pixels, as reported by
		// ScreenUtils.getScreenWidth.
		lp.width = ScreenUtils.getScreenWidth(context);
		dialogWindow.setAttributes(lp);

		mCancel.setOnClickListener(view -> {
			if (listener != null) {
				listener.onCancel(dialog);
			} else {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		mSure.setOnClickListener(view -> {
			if (listener != null) {
				// The typed text reaches onConfirm as a string, which is empty when nothing was
				// typed. Closing the dialog is left to the listener.
				if (etEdit.getText() != null) {
					listener.onConfirm(dialog, etEdit.getText().toString());
				}
			} else {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		return dialog;
	}

	public static void showConfirmDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
		// Uses the platform AlertDialog, with string resources for the two button labels. Either
		// listener may be null, and the dialog is shown right away.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(R.string.lib_sureTitle, listener)
				.setNegativeButton(R.string.lib_cancelTitle, cancelListener)
				.create();
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 弹出框：二次点击事件
	 * 
	 * @param context
	 * @param first
	 * @param second
	 * @param cancel
	 * @param listener
	 */
	public void showTwoOptionDialog(Context context, String first, String second, boolean cancel,
			final OnOptionSelectedListener listener) {
		// first and second label the two option rows; cancel controls whether the cancel text is
		// visible.
		View layout = LayoutInflater.from(context).inflate(R.layout.view_alertdialog_two_option, null);
		LinearLayout firstLayout = (LinearLayout) layout.findViewById(R.id.alertdialog_option_one);
		TextView firstText = (TextView) layout.findViewById(R.id.alertdialog_option_one_text);
		firstText.setText(first);
		LinearLayout secondLayout = (LinearLayout) layout.findViewById(R.id.alertdialog_option_two);
		TextView cancelText = (TextView) layout.findViewById(R.id.alertdialog_option_cancel);
		TextView secondText = (TextView) layout.findViewById(R.id.alertdialog_option_two_text);
		secondText.setText(second);

		final Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(layout);
		if (cancel) {
			cancelText.setVisibility(View.VISIBLE);
		} else {
			cancelText.setVisibility(View.GONE);
		}
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		firstLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, with index 0 for the first row
				// and 1 for the second. The listener is called without a null check, so it must be
				// non-null.
				dialog.dismiss();
				listener.onOptionSelected(0);
			}
		});
		secondLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onOptionSelected(1);
			}
		});
		// Unlike the create methods, this one shows the dialog itself and returns nothing.
		dialog.show();
	}

	/**
	 * 创建提示框
	 * 
	 * @param w
	 * @param h
	 * @return
	 */
	public Dialog createStyledDialog(Context ctx, int w, int h, String title, String content, String positiveButton, String negativeButton,
			final OnDialogButtonClickListener mOnButtonOkClickLinstener) {
		View layout = LayoutInflater.from(ctx).inflate(R.layout.new_alertdialog_style, null);
		TextView tvTitle = (TextView) layout.findViewById(com.zt.player.R.id.title);
		TextView tvContent = (TextView) layout.findViewById(com.zt.player.R.id.content);

		TextView mCancel = (TextView) layout.findViewById(R.id.cancel);
		TextView mSure = (TextView) layout.findViewById(R.id.sure);


		// Here a blank title hides the title view, whereas createAlertDialog keeps the layout
		// default.
		if (title != null && !title.trim().equals("")) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}

		if (content != null && !content.trim().equals("")) {
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(content);
		} else {
			tvContent.setVisibility(View.GONE);
		}

		if (positiveButton != null && !positiveButton.trim().equals("")) {
			mSure.setText(positiveButton);
		}

		if (negativeButton != null && !negativeButton.trim().equals("")) {
			mCancel.setText(negativeButton);
		}


		// Uses CallDialogStyle rather than custom_dialog.
		final Dialog dialog = new Dialog(ctx, R.style.CallDialogStyle);
		dialog.setContentView(layout);

		// Click handling matches createAlertDialog: when a listener is set, dismissing is left to
		// it.
		mCancel.setOnClickListener(view -> {
			if (mOnButtonOkClickLinstener != null) {
				mOnButtonOkClickLinstener.onPositiveClick(dialog, view);
			} else {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		mSure.setOnClickListener(view -> {
			if (mOnButtonOkClickLinstener != null) {
				mOnButtonOkClickLinstener.onNegativeClick(dialog, view);
			} else {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		android.view.Window window = dialog.getWindow();

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		// w and h are in dp and are converted to pixels with the display density. For example, w =
		// 280 at density 2.0 gives 560 px, and the cast truncates any fraction.
		layoutParams.width = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w,
						ctx.getResources().getDisplayMetrics());

		layoutParams.height = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h,
						ctx.getResources().getDisplayMetrics());

		return dialog;
	}

	public interface OnOptionSelectedListener {

		/**
		 * which is 0 for the first option and 1 for the second, as sent by showTwoOptionDialog.
		 */
		void onOptionSelected(int which);
	}

	public interface OnEditDialogListener {

		void onCancel(Dialog dialog);

		/**
		 * name receives the edit field's text when the confirm view is clicked.
		 */
		void onConfirm(Dialog dialog, String name);
	}

	/**
	 * 确定和取消按钮监听器
	 */
	public interface OnDialogButtonClickListener {

		/**
		 * 第一个按钮
		 * 
		 * @param dialog
		 * @param v
		 */
		void onPositiveClick(Dialog dialog, View v);

		/**
		 * Called from the click handlers in createAlertDialog and createStyledDialog with the
		 * dialog and the clicked view.
		 */
		void onNegativeClick(Dialog dialog, View v);

	}
}
