/*
 * Wraps a Dialog that holds a DatePicker inflated from a layout. showDate loads a date and shows
 * the dialog, and the cancel button dismisses it. The confirm button hands the dialog and picker
 * to the listener, which reads the date and decides whether to dismiss, since confirm does not
 * close the dialog itself.
 */
package com.drabetro.reporter.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import ynurl.com.testrong.R;

public class DatePickerDialog {

    private Dialog dialog;
    private DatePicker datePicker;
    /**
     * A no-op default, so pressing confirm before setOnConfirmListener is called has no effect.
     */
    private OnConfirmListener confirmListener = new OnConfirmListener() {

        // 确认事件监听
        @Override
        public void onConfirm(Dialog dialog, DatePicker datePicker) {

        }
    };

    public DatePickerDialog(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_datepicker, null);

        dialog = new Dialog(context, R.style.custom_dialog);
        datePicker = (DatePicker) view.findViewById(R.id.alertdialog_datepicker);
        // The child indices refer to DatePicker's internal view tree, which the platform defines,
        // not this app's layout.
        ViewGroup viewGroup = (ViewGroup) datePicker.getChildAt(0);
        viewGroup.getChildAt(1).setVisibility(View.GONE);// 隐藏选择器首个子布局中的第二个子视图
        dialog.setContentView(view);

        view.findViewById(R.id.alertdialog_datepicker_cancel).setOnClickListener(
                new View.OnClickListener() {

                    // 取消时隐藏对话框
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });

        view.findViewById(R.id.alertdialog_datepicker_certain).setOnClickListener(
                new View.OnClickListener() {

                    // 确定时触发事件，具体内容由接口中的方法决定
                    @Override
                    public void onClick(View v) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm(dialog, datePicker);
                        }
                    }
                });
    }


    /**
     * Takes a 1-based month and converts it to the picker's 0-based month, so showDate(y, 3, 15)
     * selects March 15. The null listener means date changes are not reported, and if the dialog
     * is already showing, only the date is updated.
     */
    public void showDate(int year, int month, int day) {
        datePicker.init(year, month - 1, day, null);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Passing null makes confirm do nothing, because the click handler checks for null.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public interface OnConfirmListener {

        public abstract void onConfirm(Dialog dialog, DatePicker datePicker);
    }

}
