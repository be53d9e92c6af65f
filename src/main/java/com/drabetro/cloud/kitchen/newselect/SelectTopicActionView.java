/*
 * Shows a row of action buttons for one selected topic and passes taps on to a
 * SelectionTopicPresent. configure stores the topic id, mode, audit and revoke flags and the
 * presenter, then refreshButtons hides every button and shows again only those the mode allows and
 * the user's permissions grant, counting them in visibleButtonCount. Each shown button carries a
 * string tag, and onViewClicked dispatches on that tag, asking for confirmation through
 * KitchenCommonDialog before a delete. ButterKnife binds the button fields and they are cleared on
 * detach, so they are bound again before any refresh.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class SelectTopicActionView extends FrameLayout implements
        KitchenCommonDialog.OnDialogClickListener {
    /**
     * SelectTopicActionView_ViewBinding assigns these fields, so they are package-private. They
     * stay null between a detach and the next bind.
     */
    TextView actionButtonReport;
    TextView actionButtonRevoke;
    TextView actionButtonPass;
    TextView actionButtonRepulse;
    TextView actionButtonEdit;
    TextView actionButtonRestore;
    TextView actionButtonDelete;
    TextView actionButtonMore;
    public boolean canAudit;
    public boolean allowRevoke;
    /**
     * Chooses the button set in refreshButtons: 0 and 2 give report, edit and delete, 1 gives the
     * audit set, 3 gives edit and delete, and 10 gives restore and clean. Any other value shows
     * nothing and hides the view.
     */
    protected int mode;
    protected int topicId;
    protected SelectionTopicPresent presenter;
    /**
     * Counts the buttons made visible in the current refresh; only the style and delete methods
     * add to it.
     */
    private int visibleButtonCount;
    private int borderWidth;
    protected Unbinder unbinder;

    public SelectTopicActionView(Context context) {
        this(context, null);
    }

    public SelectTopicActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTopicActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each style method applies the same bordered background and sets the tag that onViewClicked
     * dispatches on. It shows and counts the button only when the named permission is granted. The
     * context must be an Activity, or the cast throws ClassCastException.
     */
    private void styleEditButton() {
        KitchenUtils.setShapeBackground(getContext(), actionButtonEdit, borderWidth,
                R.color.color_e4e4e4,
                R.color.color_ffffff,
                2);
        actionButtonEdit.setTag("edit");
        if (KitchenUtils
                .hasPermission((Activity) getContext(), "topic/selected/update")) {
            visibleButtonCount += 1;
            actionButtonEdit.setVisibility(VISIBLE);
        } else {
            actionButtonEdit.setVisibility(GONE);
        }
    }

    /**
     * Pass and repulse check the same audit permission, so they always appear or hide together.
     */
    private void stylePassButton() {
        KitchenUtils.setShapeBackground(getContext(), actionButtonPass, borderWidth,
                R.color.color_45a1ff,
                R.color.color_45a1ff,
                2);
        actionButtonPass.setTag("pass");
        if (KitchenUtils
                .hasPermission((Activity) getContext(), "topic/selected/audit")) {
            visibleButtonCount += 1;
            actionButtonPass.setVisibility(VISIBLE);
        } else {
            actionButtonPass.setVisibility(GONE);
        }
    }

    private void styleReportButton() {
        KitchenUtils.setShapeBackground(getContext(), actionButtonReport, borderWidth,
                R.color.color_45a1ff,
                R.color.color_45a1ff,
                2);
        actionButtonReport.setTag("report");
        if (KitchenUtils
                .hasPermission((Activity) getContext(), "topic/selected/report")) {
            visibleButtonCount += 1;
            actionButtonReport.setVisibility(VISIBLE);
        } else {
            actionButtonReport.setVisibility(GONE);
        }
    }

    private void styleRepulseButton() {
        KitchenUtils.setShapeBackground(getContext(), actionButtonRepulse, borderWidth,
                R.color.color_e4e4e4,
                R.color.color_ffffff,
                2);
        actionButtonRepulse.setTag("repulse");
        if (KitchenUtils
                .hasPermission((Activity) getContext(), "topic/selected/audit")) {
            visibleButtonCount += 1;
            actionButtonRepulse.setVisibility(VISIBLE);
        } else {
            actionButtonRepulse.setVisibility(GONE);
        }
    }

    private void styleRestoreButton() {
        KitchenUtils.setShapeBackground(getContext(), actionButtonRestore, borderWidth,
                R.color.color_e4e4e4,
                R.color.color_ffffff,
                2);
        actionButtonRestore.setTag("restore");
        if (KitchenUtils
                .hasPermission((Activity) getContext(), "topic/selected/restore")) {
            visibleButtonCount += 1;
            actionButtonRestore.setVisibility(VISIBLE);
        } else {
            actionButtonRestore.setVisibility(GONE);
        }
    }

    private void styleRevokeButton() {
        KitchenUtils.setShapeBackground(getContext(), actionButtonRevoke, borderWidth,
                R.color.color_e4e4e4,
                R.color.color_ffffff,
                2);
        // Revoke is tagged recall, which is the value onViewClicked matches before calling
        // revokeTopic.
        actionButtonRevoke.setTag("recall");
        if (KitchenUtils
                .hasPermission((Activity) getContext(), "topic/selected/revoke")) {
            visibleButtonCount += 1;
            actionButtonRevoke.setVisibility(VISIBLE);
        } else {
            actionButtonRevoke.setVisibility(GONE);
        }
    }

    /**
     * A true isClean tags the button clean, which runs cleanTopic at once; false tags it delete,
     * which asks for confirmation first.
     */
    private void setDeleteButton(boolean isClean) {
        KitchenUtils.setShapeBackground(getContext(), actionButtonDelete, borderWidth,
                R.color.color_e4e4e4,
                R.color.color_ffffff,
                2);
        if (isClean) {
            actionButtonDelete.setTag("clean");
        } else {
            actionButtonDelete.setTag("delete");
        }

        if (KitchenUtils
                .hasPermission((Activity) getContext(), "topic/selected/delete")) {
            visibleButtonCount += 1;
            actionButtonDelete.setVisibility(VISIBLE);
        } else {
            actionButtonDelete.setVisibility(GONE);
        }
    }

    public void configure(boolean allowRevoke, int topicId, int mode, boolean canAudit,
                          SelectionTopicPresent presenter) {
        this.topicId = topicId;
        this.mode = mode;
        this.canAudit = canAudit;
        this.presenter = presenter;
        this.allowRevoke = allowRevoke;
        // Reset to zero because the style methods only add to the count, and refreshButtons reads
        // it to decide on More and on hiding the whole view.
        visibleButtonCount = 0;
        refreshButtons();
    }

    public boolean isRevokeButtonVisible() {
        return actionButtonRevoke.getVisibility() == VISIBLE;
    }

    /**
     * 初始化视图
     */
    protected void initView() {
        // borderWidth is read before any style method runs, because they all pass it to
        // setShapeBackground.
        borderWidth = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        // Inflate must come before the bind, because the binding looks the buttons up by id among
        // the inflated children.
        inflate(getContext(), R.layout.select_topic_action_view, this);
        unbinder = ButterKnife.bind(this);
        // More shows an icon-font glyph and gets no tag, so onViewClicked recognises it by id.
        IconFontUtils.setIconTextWithColor(getContext(), actionButtonMore, R.string.text_icon_more, com.zt.player.R.color.color_999999);
        KitchenUtils.setShapeBackground(getContext(), actionButtonMore, borderWidth,
                R.color.color_e4e4e4,
                R.color.color_ffffff,
                2);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindIfNeeded();
    }

    private void bindIfNeeded() {
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // unbind sets the button fields to null. They are bound again on the next attach or
        // refresh.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 点击事件
     * @param view
     */
    public void onViewClicked(View view) {
        // More is matched by id because it has no tag. The dialog receives this view as its
        // listener.
        if (view.getId() == R.id.action_button_more) {
            new SelectMoreActionDialog(getContext(), this).show();
            return;
        }
        // Every branch from here on calls presenter, so configure must have run before the first
        // tap.
        if ("edit".equals(view.getTag())) {
            // Edit shows no loading dialog and hands control to presenter.releaseView.
            presenter.releaseView();
            return;
        }
        if ("delete".equals(view.getTag())) {
            // Delete is confirmed first. The dialog gets position 10, the value reportTopic checks
            // before it deletes.
            new KitchenCommonDialog(getContext())
                    .setOnDialogClickListener(this)
                    .setPosition(10)
                    .setHintText(getContext().getString(R.string.text_delete_select_hint))
                    .showSafely(getContext());
            return;
        }
        // Every remaining tag starts a presenter call, so the loading dialog is shown once before
        // the dispatch.
        LoadingDialog.showLoading(getContext());
        if ("pass".equals(view.getTag())) {
            // Pass and repulse share auditTopic, sending 1 and 2 respectively.
            presenter.auditTopic(topicId, 1);
        } else if ("recall".equals(view.getTag())) {
            presenter.revokeTopic(topicId);
        } else if ("report".equals(view.getTag())) {
            presenter.reportTopic(topicId);
        } else if ("repulse".equals(view.getTag())) {
            presenter.auditTopic(topicId, 2);
        } else if ("restore".equals(view.getTag())) {
            presenter.restoreTopic(topicId);
        } else if ("clean".equals(view.getTag())) {
            presenter.cleanTopic(topicId);
        }
    }

    @Override
    public void deleteTopic(int position) {

    }

    @Override
    public void reportTopic(int position) {
        // Only position 10, the value set on the delete confirmation in onViewClicked, leads to
        // presenter.deleteTopic.
        if (position == 10) {
            LoadingDialog.showLoading(getContext());
            presenter.deleteTopic(topicId);
        }
    }

    /**
     * 根据状态，控制按钮样式与状态
     */
    protected void refreshButtons() {
        // configure can run while the view is detached and the fields are null, so the fields are
        // bound first.
        bindIfNeeded();
        // Every button is hidden first, so a change of mode leaves no button from the previous
        // mode showing.
        actionButtonEdit.setVisibility(GONE);
        actionButtonRepulse.setVisibility(GONE);
        actionButtonPass.setVisibility(GONE);
        actionButtonDelete.setVisibility(GONE);
        actionButtonReport.setVisibility(GONE);
        actionButtonRestore.setVisibility(GONE);
        actionButtonRevoke.setVisibility(GONE);
        actionButtonMore.setVisibility(GONE);

        switch (mode) {
            case 1:
                // If all permissions are granted, pass, repulse and edit bring the count to 3, so
                // revoke and delete are skipped and More is shown. If only edit is granted the
                // count is 1. Revoke is then tried when allowRevoke is set, and because the count
                // stays under 3, delete is styled too.
                if (canAudit) {
                    stylePassButton();
                    styleRepulseButton();
                    styleEditButton();
                    //只要管理员中，申请时允许申请人撤销才显示
                    if (visibleButtonCount < 3 && allowRevoke) {
                        styleRevokeButton();
                    }
                    if (visibleButtonCount >= 3) {
                        actionButtonMore.setVisibility(VISIBLE);
                    } else {
                        actionButtonMore.setVisibility(GONE);
                        setDeleteButton(false);
                    }
                } else {
                    // Without audit rights, mode 1 offers only revoke, and only if its permission
                    // is granted.
                    styleRevokeButton();
                }
                break;
            case 3:
                styleEditButton();
                setDeleteButton(false);
                break;
            case 0:
            case 2:
                styleReportButton();
                styleEditButton();
                setDeleteButton(false);
                break;
            case 10:
                styleRestoreButton();
                setDeleteButton(true);
                break;
        }
        // If no button is permitted, for example in a mode not listed above, the whole bar
        // collapses.
        if (visibleButtonCount == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
