/*
 * Reuses the member picker to choose auditors for one level of an audit flow. The level arrives in
 * the launching Intent, its current auditors seed the inherited member list, and the edited level
 * is broadcast over EventBus when the selection is sent.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.content.Intent;
import android.os.Bundle;

import com.drabetro.cloud.kitchen.contacts.activity.KitchenSelectMemberActivity;
import com.drabetro.reporter.model.Friend;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class KitchenSelectAuditorActivity extends KitchenSelectMemberActivity {
    AuditFlowLevelEntity auditFlowLevel;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            auditFlowLevel = (AuditFlowLevelEntity) intent.getSerializableExtra("AuditFlowLevelEntity");
            // A missing extra leaves members null instead of throwing.
            members = auditFlowLevel != null ? auditFlowLevel.getAuditor() : null;
            title = intent.getStringExtra("title");
        }

    }

    @Override
    protected void sendSelectedMembers(List<Friend> selectedMembers) {
        // The same level object is posted after its auditors are replaced; goBack runs even when
        // no level was supplied.
        if (auditFlowLevel != null) {
            auditFlowLevel.setAuditor(selectedMembers);
            EventBus.getDefault().post(auditFlowLevel);
        }
        goBack();
    }
}
