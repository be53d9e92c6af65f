/*
 * Dialog for choosing which AI recognitions to run on an uploaded file. setRecognizeType builds
 * the option list: a "select all" entry at index 0, followed by options for image (1), video (3)
 * or audio (2). onCreate binds the views and hands that list to a KitchenRecognizeAdapter grid.
 * Taps toggle entries and keep index 0 in step with the others. Confirming joins the chosen values
 * with commas and passes them to the listener.
 */
package com.drabetro.cloud.kitchen.material;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.kitchen.material.entity.RecognizeEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 高级识别素材上传的AI识别弹窗
 */
public class KitchenRecognitionDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected TextView cancel;
    protected TextView sure;
    protected TextView titleTextView;
    protected String title;
    protected View commonDialogView;
    protected GridView recognizeGridView;

    // 识别的文件类型
    private int recognizeType;

    /**
     * Index 0 is the select-all entry and every later entry is a real option. The list stays null
     * until setRecognizeType runs.
     */
    private List<RecognizeEntity> recognizeEntities;
    private KitchenRecognizeAdapter adapter;
    /**
     * May be null; confirming then just closes the dialog.
     */
    protected OnRecognizeListener listener;
    protected Context context;

    public KitchenRecognitionDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    // 获取选中的宫格的值
    private String getSelectedValues() {
        // Returns the selected values of entries 1 onward joined by commas. It returns null when
        // the list is null or empty, or when nothing is selected.
        StringBuffer stringBuffer = new StringBuffer();
        if (null == recognizeEntities || recognizeEntities.size() == 0) {
            return null;
        }
        // 从索引为1的值开始获取选中的值
        for (int i = recognizeEntities.size() - 1; i >= 1; i--) {
            if (recognizeEntities.get(i).isSelect()) {
                String value = recognizeEntities.get(i).getValue();
                stringBuffer.append(value);
                stringBuffer.append(",");
            }
        }
        String values = null;
        if (stringBuffer.length() > 0) {
            // Trims the comma left after the last value.
            values = stringBuffer.substring(0, stringBuffer.length() - 1);
        }
        return values;
    }

    // 构建识别列表
    private void buildRecognizeList() {
        // The list is rebuilt from scratch on every call, so earlier selections are lost. Any type
        // other than 1, 2 or 3 yields only the select-all entry.
        recognizeEntities = new ArrayList<>();
        recognizeEntities.add(new RecognizeEntity(context.getString(R.string.text_select_all)));
        if (recognizeType == 1) {
            // 图片识别
            recognizeEntities.add(new RecognizeEntity(context.getString(R.string.face_recognition),
                    "image_person"));
            recognizeEntities.add(new RecognizeEntity(context.getString(R.string.scene_recognition),
                    "image_boject"));
            recognizeEntities.add(new RecognizeEntity(context.getString(R.string.orc_recognition),
                    "image_ocr"));
            recognizeEntities.add(new RecognizeEntity(context.getString(R.string.censor_recognition),
                    "image_censor"));
        } else if (recognizeType == 3) {
            // 视频识别
            recognizeEntities.add(new RecognizeEntity(context.getString(R.string.face_recognition),
                    "figure"));
            recognizeEntities.add(new RecognizeEntity(context.getString(R.string.speech_recognition),
                    "speech"));
            recognizeEntities.add(new RecognizeEntity(context.getString(R.string.orc_recognition),
                    "character"));
            recognizeEntities.add(new RecognizeEntity(context.getString(R.string.scene_recognition),
                    "entity"));
            recognizeEntities.add(new RecognizeEntity(context.getString(R.string.censor_recognition),
                    "video_censor"));
        } else if (recognizeType == 2) {
            // 音频识别
            recognizeEntities.add(new RecognizeEntity(context.getString(R.string.speech_recognition),
                    "audio_ocr"));
        }
    }

    /**
     * True only when there is at least one option and every option from index 1 on is selected. A
     * list holding only the select-all entry returns false.
     */
    private boolean isAllSelected() {
        boolean isAllSelected = false;
        for (int i = 1; i < recognizeEntities.size(); i++) {
            if (!recognizeEntities.get(i).isSelect()) {
                return false;
            } else {
                isAllSelected = true;
            }
        }
        return isAllSelected;
    }

    /**
     * Must be called before the dialog is first shown. onCreate passes the current list to the
     * adapter, and a later call would swap the list that clicks read without changing the list the
     * grid draws.
     */
    public KitchenRecognitionDialog setRecognizeType(int recognizeType) {
        this.recognizeType = recognizeType;
        buildRecognizeList();
        return this;
    }

    protected void initViews() {
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // The title view is shown only when the title string is non-empty.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
        KitchenUtils.setShapeBackground(context, sure, 2, R.color.color_45a1ff,
                R.color.color_45a1ff, 2);
        KitchenUtils.setShapeBackground(context, cancel, 2, R.color.color_e4e4e4,
                R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(context, commonDialogView, 2, R.color.color_ffffff,
                R.color.color_ffffff, 6);

        recognizeGridView.setOnItemClickListener(this);
        adapter = new KitchenRecognizeAdapter();
        adapter.setData(context, recognizeEntities);
        recognizeGridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                cancel();
                break;
            case R.id.sure:
                if (listener != null) {
                    String type = getSelectedValues();
                    // An empty or null result, or one made only of digits, closes the dialog
                    // without calling the listener.
                    if (TextUtils.isEmpty(type) || TextUtils.isDigitsOnly(type)) {
                        cancel();
                        return;
                    }
                    listener.onRecognized(type);
                }
                cancel();
                break;
            default:
                break;
        }
    }

    public interface OnRecognizeListener {
        void onRecognized(String recognizeType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding so the ids resolve, and binding must happen
        // before initViews, which uses the bound fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecognizeEntity animalEntity = recognizeEntities.get(position);
        // Tapping select-all flips it and copies its new state to every entry. Tapping an option
        // flips that option, then select-all is ticked only if all options are now on. For audio's
        // single option, selecting it also ticks select-all.
        if (position == 0) {
            animalEntity.setSelect(!animalEntity.isSelect());
            setAllSelected(animalEntity.isSelect());
        } else {
            animalEntity.setSelect(!animalEntity.isSelect());
            recognizeEntities.get(0).setSelect(isAllSelected());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the dialog only when the given context is an Activity that is not finishing and the
     * dialog is not already showing; otherwise it does nothing.
     */
    public void showSafely(Context context) {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !this.isShowing()) {
                this.show();
            }
        }
    }

    public KitchenRecognitionDialog setOnRecognizeListener(OnRecognizeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Includes index 0, so the select-all entry ends in the same state as the options.
     */
    private void setAllSelected(boolean selected) {
        for (int i = 0; i < recognizeEntities.size(); i++) {
            recognizeEntities.get(i).setSelect(selected);
        }
    }

    protected int getLayoutId() {
        return R.layout.kitchen_recognition_dialog;
    }
}
