/*
 * Shows face recognition results as a grid of people with an expandable list of time ranges for
 * the tapped person. initView inflates the layout into this view, binds the fields, caps the list
 * height and wires both adapters. Item clicks from both widgets go to onItemClick, which tells
 * them apart by the parent's id. A grid tap toggles one person's expand flag, clearing the others,
 * and loads that person's time ranges into the list. A list tap marks one range selected and
 * clears the rest. Both adapters are refreshed by passing their own lists back through setData.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.drabetro.cloud.kitchen.material.entity.MaterialVcaEntity;
import com.drabetro.reporter.view.DynamicListView;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * 人智识别
 */
public class MaterialPersonView extends RelativeLayout implements AdapterView.OnItemClickListener {
    /**
     * 网格view
     */
    protected GridView materialPersonGridView;
    /**
     * 列表View
     */
    protected DynamicListView materialListView;
    /**
     * 分割线
     */
    protected View gapLineView;

    /**
     * Holds the people shown in the grid; its list is the source of truth for which person is
     * expanded.
     */
    protected MaterialPersonAdapter gridAdapter;

    /**
     * Holds the time ranges of the person most recently tapped in the grid.
     */
    protected MaterialPersonTimePeriodAdapter timePeriodAdapter;

    public MaterialPersonView(Context context) {
        this(context, null);
    }

    public MaterialPersonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialPersonView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.material_person_view, this);
        // Must follow inflate, because the binding looks the fields up among the children just
        // inflated.
        ButterKnife.bind(this);
        // Caps the list at five times the dimension's pixel size; with a 96px dimension that is
        // 480px. The list stays hidden until a person is expanded.
        materialListView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.DIMEN_48DP)*5);
        materialListView.setVisibility(View.GONE);
        gridAdapter = new MaterialPersonAdapter();
        materialPersonGridView.setAdapter(gridAdapter);
        timePeriodAdapter = new MaterialPersonTimePeriodAdapter();
        materialListView.setAdapter(timePeriodAdapter);
        materialPersonGridView.setOnItemClickListener(this);
        materialListView.setOnItemClickListener(this);
        gapLineView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击为GridVIew
        if (parent.getId() == R.id.material_person_grid_view) {
            List<MaterialVcaEntity.FaceRecognitionBean> mList = gridAdapter.getList();
            MaterialVcaEntity.FaceRecognitionBean bean = mList.get(position);
            // Tapping the person who is already expanded collapses them and hides both the list
            // and the gap line.
            if (bean.isExpand()) {
                materialListView.setVisibility(GONE);
                gapLineView.setVisibility(GONE);
                bean.setExpand(false);
            } else {
                // 先将其他的设置为flase
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setExpand(false);
                }
                bean.setExpand(true);
                materialListView.setVisibility(VISIBLE);
                gapLineView.setVisibility(VISIBLE);
            }
            gridAdapter.setData(getContext(), mList);
            // Runs on collapse too, so the hidden list still holds the tapped person's time
            // ranges.
            timePeriodAdapter.setData(getContext(), mList.get(position).getTime());
        } else if (parent.getId() == R.id.material_list_view) {
            // 设置颜色变化
            List<MaterialVcaEntity.FaceRecognitionBean.TimeBeanXX> timeList = timePeriodAdapter.getList();
            // Deselecting all ranges before selecting the tapped one keeps exactly one selected,
            // and setData redraws the rows with the new colours.
            for (int i = 0; i < timeList.size(); i++) {
                timeList.get(i).setSelect(false);
            }
            timeList.get(position).setSelect(true);
            timePeriodAdapter.setData(getContext(), timeList);
        }
    }
}
