/*
 * Shows a vertical chain of audit levels backed by the list levels, the one piece of state every
 * method edits before rebuildViews redraws everything from scratch. Levels come from three places:
 * init's single empty final level, setAuditFlows, or AuditFlowLevelEntity events, which append or
 * replace a level. A row's auditor removal can drop its whole level, and getAuditorFlow prunes
 * levels that have no auditors. While fewer than three levels exist, an add row opens
 * KitchenSelectAuditorActivity for the next one.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.reporter.model.Friend;
import com.cytero.librarys.utils.IconFontUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class AuditFlowView extends LinearLayout {
    private Context context;
    private String[] auditLevelNames;

    public AuditFlowView(Context context) {
        this(context, null);
    }

    public AuditFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuditFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Registration happens only here and unregistration on detach, so events reach this view
        // from construction until its first detach.
        EventBus.getDefault().register(this);
        init();
    }

    private List<AuditFlowLevelEntity> levels;

    /**
     * Also called by setAuditFlows on null or empty input; it replaces levels with a new list
     * holding one final level without auditors.
     */
    private void init() {
        // Non-last levels take their names by position, so this array needs at least one entry
        // fewer than the level count.
        auditLevelNames = context.getResources().getStringArray(R.array.audit_level);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        levels = new ArrayList<>();
        AuditFlowLevelEntity levelEntity = new AuditFlowLevelEntity(0);
        levelEntity.setAuditLevelText(context.getString(R.string.final_audit_flow));
        levels.add(levelEntity);
        rebuildViews();
    }

    private void rebuildViews() {
        removeAllViews();
        int size = levels.size();
        AuditFlowLevelEntity levelEntity;
        for (int index = 0; index < size; index++) {
            levelEntity = levels.get(index);
            // Renumbering by list position overrides any level set earlier, such as the step minus
            // one set by setAuditFlows.
            levelEntity.setLevel(index);
            // With three levels, rows 0 and 1 use auditLevelNames[0] and [1], and row 2, the last,
            // shows the final-audit label.
            if (index == size - 1) {
                levelEntity.setAuditLevelText(context.getString(R.string.final_audit_flow));
            } else {
                levelEntity.setAuditLevelText(auditLevelNames[index]);
            }
            AuditFlowLevelView levelView = new AuditFlowLevelView(context);
            levelView.setAuditor(levelEntity);
            // The lambda can capture only an effectively final local, so the index is copied; it
            // fixes which level this row edits until the next rebuild.
            int position = index;
            levelView.setAuditFlowClickListener((auditor) -> removeAuditor(position, auditor));
            addView(levelView);
            if (index != size - 1) {
                addView(createDivider(false));
            }
        }
        // The add row appears only while fewer than three levels exist, which caps the chain at
        // three through this view.
        if (size < 3) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
            addView(createDivider(true));
            LinearLayout addLayout = new LinearLayout(context);
            addLayout.setOrientation(HORIZONTAL);
            addLayout.setGravity(Gravity.CENTER_VERTICAL);
            TextView addIcon = new TextView(context);
            addIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            addIcon.setPadding(padding, padding, padding, padding);
            IconFontUtils.setIconTextWithColor(getContext(), addIcon, R.string.txicon_add, R.color.color_ffffff);
            addIcon.setBackgroundResource(R.drawable.shape_oval_45a1ff);
            LinearLayout.LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP), 0);
            addIcon.setLayoutParams(iconParams);
            addLayout.addView(addIcon);
            TextView addText = new TextView(context);
            addText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            addText.setTextColor(ContextCompat.getColor(context, R.color.color_676d73));
            addText.getPaint().setFakeBoldText(true);
            addText.setText(R.string.text_add_audit_level);
            addLayout.addView(addText);
            addLayout.setOnClickListener((view) -> {
                Intent intent = new Intent(context, KitchenSelectAuditorActivity.class);
                intent.putExtra("title", context.getString(R.string.select_auditor));
                // The current count becomes the new level, so an event carrying this entity back
                // with that level is appended rather than replacing an existing level.
                intent.putExtra("AuditFlowLevelEntity", new AuditFlowLevelEntity(size));
                AuditFlowView.this.context.startActivity(intent);
            });
            addView(addLayout);
        }
    }

    /**
     * Builds a 1dp wide, 51dp tall line; isAdd only picks the bottom margin, DIMEN_7DP above the
     * add row and DIMEN_D7P between levels.
     */
    private View createDivider(boolean isAdd) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        int margin1 = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D7P);
        int margin2 = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_7DP);
        int margin3 = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D20P);
        int height = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_51DP);
        TextView divider = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.width = width;
        params.height = height;
        if (isAdd) {
            params.setMargins(margin2, margin3, 0, margin2);
        } else {
            params.setMargins(margin2, margin3, 0, margin1);
        }
        divider.setLayoutParams(params);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_e4e4e4));
        return divider;
    }

    /**
     * Loads one level per flow in list order. The first permissionLevel + 1 levels get delete
     * hidden: with permissionLevel 0 and two flows, only the first is locked, and a negative value
     * locks none.
     */
    public void setAuditFlows(List<AuditFlowEntity> auditFlows, int permissionLevel) {
        levels.clear();
        if (auditFlows != null && auditFlows.size() != 0) {
            for (int index = 0, step = auditFlows.size(); index < step; index++) {
                AuditFlowEntity entity = auditFlows.get(index);
                AuditFlowLevelEntity levelEntity = new AuditFlowLevelEntity(entity.getStep() - 1);
                if (index <= permissionLevel) {
                    levelEntity.setHideDelete(true);
                }
                levelEntity.setAuditor(entity.getCustom_id_arr());
                levels.add(levelEntity);
            }
            rebuildViews();
        } else {
            init();
        }
    }

    /**
     * Prunes levels with a null or empty auditor list in place, walking backward so removals don't
     * shift unvisited indices. It returns that same list, not a copy, and returns null only when
     * levels was empty beforehand; views are not rebuilt here.
     */
    public List<AuditFlowLevelEntity> getAuditorFlow() {
        if (levels != null && levels.size() != 0) {
            for (int index = levels.size() - 1; index >= 0; index--) {
                AuditFlowLevelEntity entity = levels.get(index);
                if (entity.getAuditor() == null || entity.getAuditor().size() == 0) {
                    levels.remove(index);
                }
            }
            return levels;
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEventMainThread(AuditFlowLevelEntity levelEntity) {
        if (levelEntity == null) return;
        int level = levelEntity.getLevel();
        if (level == levels.size()) {
            levels.add(levelEntity);
        } else {
            levels.set(level, levelEntity);
        }
        rebuildViews();
    }

    private void removeAuditor(int level, String customId) {
        AuditFlowLevelEntity entity = levels.get(level);
        List<Friend> auditFlows = entity.getAuditor();
        if (auditFlows == null || auditFlows.size() == 0) {
            return;
        }
        // The break matters because step was cached before removal, so continuing the loop would
        // read past the shortened list.
        for (int index = 0, step = auditFlows.size(); index < step; index++) {
            Friend friend = auditFlows.get(index);
            if (friend.getCustomid().equals(customId)) {
                auditFlows.remove(friend);
                break;
            }
        }
        // An emptied level is removed only when other levels remain, so the last level survives
        // even when empty; the rebuild then renumbers later levels down by one.
        if (auditFlows.size() == 0) {
            if (levels.size() > 1 && level < levels.size()) {
                levels.remove(level);
            }
        }
        rebuildViews();
    }
}
