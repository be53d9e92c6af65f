/*
 * Compound view showing one audit level as a title, an auditor count and a right-aligned grid of
 * auditor cells. setAuditor must be called before setAuditFlowClickListener, because the adapter
 * exists only after setAuditor. Each setAuditor call builds a new adapter, so a delete listener
 * has to be set again after it. Tapping the add cell opens auditor selection and the view-all cell
 * opens the full list, both carrying the level; auditor cells do nothing here.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.reporter.model.Friend;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class AuditFlowLevelView extends LinearLayout implements AdapterView.OnItemClickListener {
    TextView auditLevelView;
    TextView auditPersonNumber;
    GridView auditFlowPersonView;
    private AuditFlowAdapter adapter;
    private AuditFlowLevelEntity levelEntity;
    private List<AuditFlowViewEntity> viewEntities;
    private AuditFlowAdapter.AuditorDeleteListener clickListener;

    private Context context;

    public AuditFlowLevelView(Context context) {
        this(context, null);
    }

    public AuditFlowLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuditFlowLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates the item layout into this view and then binds, so the view fields are set once
        // the constructor returns.
        LinearLayout.inflate(getContext(), R.layout.audit_flow_level_view_item, this);
        unbinder = ButterKnife.bind(this);
        auditFlowPersonView.setOnItemClickListener(this);

    }

    /**
     * Sizes the grid to exactly the given number of 54dp columns with 8dp gaps: three columns give
     * 3×54 + 2×8 = 178dp. setAuditor always passes at least 1. RelativeLayout params with
     * ALIGN_PARENT_RIGHT pin the grid to the right edge of its parent.
     */
    private void setLayoutParams(int size) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_54DP) * size + (size - 1) * getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        auditFlowPersonView.setLayoutParams(layoutParams);
    }

    private Unbinder unbinder;

    @Override
    protected void onDetachedFromWindow() {
        // Bindings are made only in the constructor, so after detaching, the view fields stay
        // null.
        unbinder.unbind();
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        final AuditFlowViewEntity viewEntity = adapter.getItem(position);
        // State 0 (auditor) returns at once; states 2 and 1 start the select and view-all screens
        // with the current level.
        if (viewEntity.getViewState() == 0) {
            return;
        } else if (viewEntity.getViewState() == 2) {//新增
            intent.setClass(context, KitchenSelectAuditorActivity.class);
            intent.putExtra("AuditFlowLevelEntity", levelEntity);
            intent.putExtra("title", context.getString(R.string.select_auditor));
            context.startActivity(intent);
        } else if (viewEntity.getViewState() == 1) {//查看所有
            intent.setClass(context, AllAuditFlowAuditorActivity.class);
            intent.putExtra("AuditFlowLevelEntity", levelEntity);
            context.startActivity(intent);
        }

    }

    public void setAuditFlowClickListener(AuditFlowAdapter.AuditorDeleteListener clickListener) {
        this.clickListener = clickListener;
        adapter.setDeleteListener(this.clickListener);
    }

    public void setAuditor(AuditFlowLevelEntity levelEntity) {
        this.levelEntity = levelEntity;
        List<Friend> auditor = levelEntity.getAuditor();
        // A null list counts as zero auditors.
        int auditorCount = auditor != null ? auditor.size() : 0;
        //变更 GridView 的位置，宽度，以及 列数
        viewEntities = new ArrayList<>();
        final boolean hideDelete = levelEntity.isHideDelete();
        // The column count matches the cells added below. With one to three auditors there is one
        // column per auditor plus the add cell, minus that cell when deletion is hidden; zero
        // auditors give one column. Four or more give view-all, two auditors and the add cell, or
        // three columns when hidden. For example, two editable auditors give 3 columns and six
        // hidden ones give 3.
        final int number = auditorCount > 3 ? (hideDelete ? 3 : 4) : (hideDelete && auditorCount > 0 ? auditorCount : auditorCount + 1);
        setLayoutParams(number);
        auditFlowPersonView.setNumColumns(number);

        if (auditorCount == 0) {
            // With no auditors the add cell appears even when deletion is hidden.
            viewEntities.add(new AuditFlowViewEntity(2));

        } else if (auditorCount < 4) {
            for (int i = 0; i < auditor.size(); i++) {
                AuditFlowViewEntity viewEntity = new AuditFlowViewEntity(0, auditor.get(i));
                viewEntity.setHideDelete(levelEntity.isHideDelete());
                viewEntities.add(viewEntity);
            }
            if (!hideDelete) {
                viewEntities.add(new AuditFlowViewEntity(2));
            }
        } else {
            // "view all" entry, the first two auditors, then the add entry
            viewEntities.add(new AuditFlowViewEntity(1));
            // Only the first two auditors are shown; the rest are reached through the view-all
            // cell.
            for (int i = 0; i < 2; i++) {
                AuditFlowViewEntity viewEntity = new AuditFlowViewEntity(0, auditor.get(i));
                viewEntity.setHideDelete(hideDelete);
                viewEntities.add(viewEntity);
            }
            if (!hideDelete) viewEntities.add(new AuditFlowViewEntity(2));
        }
        auditLevelView.setText(levelEntity.getAuditLevelText());

        adapter = new AuditFlowAdapter();
        adapter.setData(context, viewEntities);
        auditFlowPersonView.setAdapter(adapter);

        if (auditorCount == 0) {
            auditPersonNumber.setVisibility(View.INVISIBLE);
        } else {
            auditPersonNumber.setVisibility(View.VISIBLE);
            // The count covers all auditors, not just those drawn, so six auditors show (6).
            StringBuffer buffer = new StringBuffer("(").append(auditorCount).append(")");
            auditPersonNumber.setText(buffer.toString());
        }


    }


}
