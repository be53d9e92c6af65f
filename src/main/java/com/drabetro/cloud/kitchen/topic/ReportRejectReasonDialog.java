/*
 * Shows a non-cancel-on-outside-touch dialog where the user writes a reason into a text box,
 * optionally appending ready-made phrases chosen from a collapsible list, and on confirm hands the
 * text and a reason type to an OnReasonSelectedListener. Callers chain setReasonType,
 * setInitialReason and setListener before show, because initViews reads reasonType and
 * initialReason once in onCreate. The phrase list and its adapter are created in initViews, so
 * addReasons only works after the dialog has been created. showIfAlive guards showing against a
 * finishing Activity.
 */
package com.drabetro.cloud.kitchen.topic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class ReportRejectReasonDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView titleView;
    private View reasonsView;
    private TextView dropDownIcon;
    private TextView selectedText;
    private ListView listView;
    private TextView cancelView;
    private TextView sureView;
    private View languageLayout;
    private ReasonAdapter reasonAdapter;
    private List<String> reasons;
    private OnReasonSelectedListener listener;
    private Context context;
    private EditText reasonEdit;
    /**
     * Holds the topic state set by the caller until initViews runs; afterwards it holds the type
     * sent to the listener, so state 9 arrives as 3 while 2, 6 and any other value pass through
     * unchanged.
     */
    private int reasonType;
    /**
     * Text put into the edit box when the dialog is built; null or empty leaves the box empty.
     */
    private String initialReason;

    public ReportRejectReasonDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    /**
     * Only takes effect if called before the dialog is created, since the title and mapping are
     * applied in initViews.
     */
    public ReportRejectReasonDialog setReasonType(int reasonType) {
        this.reasonType = reasonType;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_language_layout:
                // Tapping the header toggles the phrase list; the arrow rotation is kept in step
                // with visibility, and opening scrolls back to the first phrase.
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                    KitchenUtils.rotateArrow(dropDownIcon, false);
                } else {
                    KitchenUtils.rotateArrow(dropDownIcon, true);
                    listView.setSelection(0);
                    listView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.reason_cancel:
                cancel();
                break;
            case R.id.reason_sure:
                // The sent reason is the edit box text, not the header label, so typed text and
                // appended phrases are both included; an empty reason shows a toast and keeps the
                // dialog open.
                String reason = reasonEdit.getText().toString();
                if (StringUtils2.isEmpty(reason)) {
                    ToastUtils.showToast(context, context.getString(R.string.text_reason_can_not_null));
                    return;
                }
                listener.onReasonSelected(reasonType, reason);
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_topic_reject_reason);
        // Outside touches are ignored, so the dialog closes only through cancel, confirm or the
        // back key.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A picked phrase is shown in the header and appended, not substituted, to the edit box:
        // picking "A" then "B" leaves "AB" with no separator.
        listView.setVisibility(View.GONE);
        KitchenUtils.rotateArrow(dropDownIcon, false);
        selectedText.setText(reasons.get(position));
        reasonEdit.append(reasons.get(position));
    }

    public ReportRejectReasonDialog setInitialReason(String initialReason) {
        this.initialReason = initialReason;
        return this;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.reason_title);
        // pick the title by state and map the state to the reason type passed to the listener
        if (reasonType == 2) {
            titleView.setText(context.getString(R.string.text_reject_reason));
            reasonType = 2;
        } else if (reasonType == 9) {
            titleView.setText(context.getString(R.string.text_not_adopted_reason));
            // State 9 is rewritten to type 3 here; state 6 only changes the title and keeps 6 as
            // the type.
            reasonType = 3;
        } else if (reasonType == 6) {
            titleView.setText(R.string.topic_unset_reason_without_dot);
        }
        reasonsView = findViewById(R.id.report_reasons_view);
        languageLayout = findViewById(R.id.common_language_layout);
        dropDownIcon = (TextView) findViewById(R.id.select_common_language);
        selectedText = (TextView) findViewById(R.id.common_language_selected);

        // Draws the drop-down arrow as an icon-font glyph in a light grey.
        IconFontUtils.setIconTextWithColor(context, dropDownIcon, R.string.text_icon_drop_down, R.color.color_c6c6c6);
        languageLayout.setOnClickListener(this);

        cancelView = (TextView) findViewById(R.id.reason_cancel);
        sureView = (TextView) findViewById(R.id.reason_sure);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Gives the content area, confirm button and cancel button their rounded backgrounds;
        // cancel uses a grey stroke over a white fill.
        KitchenUtils.setShapeBackground(context, reasonsView, 2, R.color.color_ffffff, R.color.color_ffffff, 6);
        KitchenUtils.setShapeBackground(context, sureView, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        KitchenUtils.setShapeBackground(context, cancelView, 2, R.color.color_e4e4e4, R.color.color_ffffff, 2);

        listView = (ListView) findViewById(R.id.report_reject_reason_list);
        listView.setOnItemClickListener(this);
        reasonAdapter = new ReasonAdapter();

        // The phrase list starts empty and is filled only by addReasons, which shares this same
        // list with the adapter.
        reasons = new ArrayList<>();
        reasonAdapter.setData(context, reasons);
        listView.setAdapter(reasonAdapter);

        reasonEdit = (EditText) findViewById(R.id.report_reject_reason);
        // Prefills the box and moves the cursor to the end so further typing continues the text.
        if (!StringUtils2.isEmpty(initialReason)) {
            reasonEdit.setText(initialReason);
            reasonEdit.setSelection(initialReason.length());
        }
    }

    /**
     * Appends to the existing phrases, so calling twice with the same list shows each phrase
     * twice.
     */
    public void addReasons(List<String> reasons) {
        this.reasons.addAll(reasons);
        reasonAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the dialog only when the given context is an Activity that is not finishing; a
     * non-Activity context means nothing is shown.
     */
    public void showIfAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            show();
        }
    }

    public ReportRejectReasonDialog setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(int reasonType, String reason);
    }
}
