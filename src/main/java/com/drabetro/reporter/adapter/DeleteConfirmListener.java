/*
 * Handles the delete dialog for one row of a ContentListAdapter. The positive button only closes
 * the dialog. The negative button closes it, deletes the stored entity, removes the row, refreshes
 * the list and shows a toast.
 */
package com.drabetro.reporter.adapter;

import android.app.Dialog;
import android.view.View;

import com.drabetro.reporter.db.ContentEntityRemover;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.ToastUtils;

import ynurl.com.testrong.R;

class DeleteConfirmListener implements DialogUtils.OnDialogButtonClickListener {
    final ContentListAdapter adapter;
    /**
     * Captured when the row was bound; it must still point to the same item when a button is
     * pressed.
     */
    final int position;

    DeleteConfirmListener(ContentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onPositiveClick(Dialog dialog, View view) {
        dialog.dismiss();
        // 取消删除操作
    }

    @Override
    public void onNegativeClick(Dialog dialog, View view) {
        dialog.dismiss();
        // 执行删除操作
        ContentEntityRemover.deleteContentEntity(adapter.activity, String.valueOf(adapter.items.get(position).getContentid()));
        // The content id is read from this position before the entry is removed.
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        ToastUtils.showToast(adapter.activity, adapter.activity.getString(R.string.manuscript_deleted));
    }
}
