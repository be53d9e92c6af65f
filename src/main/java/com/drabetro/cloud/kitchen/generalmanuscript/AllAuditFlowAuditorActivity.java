/*
 * Shows every auditor of one audit level in a grid, lets the user delete auditors or add new ones,
 * and keeps other holders of the same level in step through EventBus. initData reads the level
 * from the Intent and creates the backing list, and loadContent wires the adapter to that list.
 * updateAuditors rebuilds the list from the level each time it changes. A deletion posts the
 * edited level, and incoming level events with the same level number replace the local copy.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.reporter.activity.DrabetroContactsDetailActivity;
import com.drabetro.reporter.model.Friend;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class AllAuditFlowAuditorActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, AuditFlowAdapter.AuditorDeleteListener {

    DetailTitleView allAuditorTitleView;
    TextView auditSumView;
    GridView allAuditorGridView;

    /**
     * Deserialized copy from the starting Intent; null when the extra is absent, in which case
     * updateAuditors does nothing.
     */
    private AuditFlowLevelEntity auditLevel;
    /**
     * Backing list handed to the adapter; updateAuditors clears and refills this same list rather
     * than replacing it.
     */
    private List<AuditFlowViewEntity> auditors;
    private AuditFlowAdapter adapter;


    private void updateAuditors() {
        if (auditLevel == null) return;
        auditors.clear();
        List<Friend> auditor = auditLevel.getAuditor();
        // The header is the level text followed by the count in brackets, so three auditors add
        // (3).
        final StringBuffer buffer = new StringBuffer(auditLevel.getAuditLevelText())
                .append("(").append(auditor.size()).append(")");
        auditSumView.setText(buffer.toString());
        for (int i = 0; i < auditor.size(); i++) {
            AuditFlowViewEntity viewEntity = new AuditFlowViewEntity(0, auditor.get(i));
            viewEntity.setHideDelete(auditLevel.isHideDelete());
            auditors.add(viewEntity);
        }
        // The add cell (state 2) comes last and only when deletion is allowed, so a read-only
        // level shows auditors alone.
        if (!auditLevel.isHideDelete()) {
            auditors.add(new AuditFlowViewEntity(2));
        }
        // Setting the adapter again makes the grid redraw from the refilled list.
        allAuditorGridView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Registered here and unregistered in onDestroy, so level events reach only a live
        // activity.
        EventBus.getDefault().register(this);
        final Intent intent = getIntent();
        if (intent != null) {
            auditLevel = (AuditFlowLevelEntity) intent.getSerializableExtra("AuditFlowLevelEntity");
        }
        auditors = new ArrayList<>();
    }

    @Override
    public void removeAuditor(String customId) {
        List<Friend> auditor = auditLevel.getAuditor();
        for (int i = 0; i < auditor.size(); i++) {
            if (customId.equals(auditor.get(i).getCustomid())) {
                auditor.remove(i);
                break;
            }
        }
        auditLevel.setAuditor(auditor);
        updateAuditors();
        EventBus.getDefault().post(auditLevel);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(AuditFlowLevelEntity auditFlowLevelEntity) {
        if (auditFlowLevelEntity == null) return;
        if (this.auditLevel == null) return;
        // Levels are matched by number only, and events for other levels are ignored.
        if (auditFlowLevelEntity.getLevel() == this.auditLevel.getLevel()) {
            this.auditLevel = auditFlowLevelEntity;
            updateAuditors();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AuditFlowViewEntity viewEntity = auditors.get(position);
        // State 0 is an auditor cell and opens that person's contact details. State 2 is the add
        // cell and opens auditor selection with the current level.
        if (viewEntity.getViewState() == 0) {
            Intent intent = new Intent(activity, DrabetroContactsDetailActivity.class);
            intent.putExtra("customId", adapter.getItem(position).getAuditor().getCustomid());
            startActivity(intent);

        } else if (viewEntity.getViewState() == 2) { //add
            Intent intent = new Intent(activity, KitchenSelectAuditorActivity.class);
            intent.putExtra("AuditFlowLevelEntity", auditLevel);
            intent.putExtra("title", activity.getString(R.string.select_auditor));
            startActivity(intent);
        }
    }

    @Override
    protected void loadContent() {
        // The adapter must exist before updateAuditors sets it on the grid. The delete listener
        // routes badge taps back to removeAuditor.
        adapter = new AuditFlowAdapter();
        adapter.setDeleteListener(this);
        adapter.setData(activity, auditors);
        updateAuditors();
    }

    @Override
    protected void initView() {
        allAuditorTitleView.setTitle(R.string.text_view_all);
        allAuditorGridView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_auditor;
    }
}
