/*
 * Shows a bottom bar of manuscript action buttons and turns taps on them into presenter calls or
 * dialogs. setData stores the manuscript detail, presenter and flags, then refreshActionButtons
 * hides every button and calls one set*Button helper per action the state allows. Each helper tags
 * its button, checks a permission where it has one, and adds to visibleButtonCount, so only the
 * first two counted actions show inline. onViewClicked reads the tapped button's tag and either
 * calls the presenter directly or opens a confirmation, review or score dialog with this view as
 * listener. reportTopic, the onAudio methods and onScoreSubmitted forward the manuscript id and
 * the entered input to the presenter, so setData must run before any tap.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.util.ActivityUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;

import ynurl.com.testrong.R;

/**
 * Needs an Activity context: every permission check casts getContext() to Activity, while
 * onDismiss forwards only when the context is one.
 */
public class ManuscriptActionBottomView extends RelativeLayout
        implements ManuscriptActionListener, KitchenCommonDialog.OnDialogClickListener,
        ManuscriptScoreDialog.ScoreSubmitListener, DialogInterface.OnDismissListener {

    /**
     * The switch in refreshActionButtons handles 0, 1, 2, 3 and 9; any other value counts no
     * buttons and hides the whole bar.
     */
    protected  int state; // manuscript state.
    protected  boolean audit; // manuscript is under audit.
    /**
     * canRevoke, canReview and topicMode come from setData; canReview is read only in the
     * non-audit branch of state 1.
     */
    protected  boolean canRevoke;
    protected  boolean canReview;
    /**
     * Hides the selection action in state 3 and switches canSubmitReport to the channel rules.
     */
    protected  boolean topicMode;
    protected  String manuscriptId; // manuscript item id.
    protected Context context;

    protected TextView actionButtonPass;
    protected TextView actionButtonRepulse;
    protected TextView actionButtonEdit;
    protected TextView actionButtonFinalization;
    protected TextView actionButtonTransfer;
    protected TextView actionButtonRevoke;
    protected TextView actionButtonSelection;
    protected TextView actionButtonScore;
    protected TextView actionButtonRestore;
    protected TextView actionButtonToTrial;
    protected TextView actionButtonCreateLinks;
    protected TextView actionButtonDelete;
    protected TextView actionButtonMore;
    /**
     * Reset to 0 at each refresh and raised by each helper whose action is allowed; a helper shows
     * its button only while the count is at most 2.
     */
    protected int visibleButtonCount;

    protected ManuscriptDetailEntity manuscriptDetail;
    protected GeneralManuscriptPresent presenter;
    protected Unbinder unbinder;
    /**
     * Pixel size of DIMEN_1DP, read once in initView and passed to setShapeBackground for every
     * button except pass, which gets 0.
     */
    protected int buttonPadding;

    public ManuscriptActionBottomView(Context context) {
        this(context, null);
    }

    public ManuscriptActionBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManuscriptActionBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView runs here, so the button fields are bound before setData can be called.
        initView();
    }

    // Only the first two visible actions are shown inline; the more button appears when there are further ones.
    private void refreshActionButtons () {
        // Everything is hidden and the count reset first, so a later setData starts from a blank
        // bar and buttons from the previous state do not linger.
        visibleButtonCount = 0;
        actionButtonPass.setVisibility(View.GONE);
        actionButtonCreateLinks.setVisibility(View.GONE);
        actionButtonDelete.setVisibility(View.GONE);
        actionButtonEdit.setVisibility(View.GONE);
        actionButtonFinalization.setVisibility(View.GONE);
        actionButtonRepulse.setVisibility(View.GONE);
        actionButtonRestore.setVisibility(View.GONE);
        actionButtonRevoke.setVisibility(View.GONE);
        actionButtonScore.setVisibility(View.GONE);
        actionButtonSelection.setVisibility(View.GONE);
        actionButtonToTrial.setVisibility(View.GONE);
        actionButtonTransfer.setVisibility(View.GONE);
        actionButtonMore.setVisibility(View.GONE);

        // Call order sets priority, because the first two counted actions take the inline slots;
        // e.g. state 0 with all three permissions: edit makes 1 (shown), to-trial 2 (shown),
        // delete 3 (hidden), and more appears.
        switch (state) {
            case 0:
            case 2:
                setEditButton();
                setToTrialButton();
                setDeleteButton(false);
                break;
            case 3:
                setEditButton();
                if (!topicMode) {
                    setSelectionButton();
                }
                setCreateLinksButton();
                setScoreButton();
                setDeleteButton(false);
                break;
            case 1:
                // With every permission the count ends at 8: pass and repulse show inline and the
                // other six are hidden behind more. Without the audit permission, pass, repulse
                // and finalization are skipped, so edit and transfer take the two slots.
                if (audit) {
                    setPassButton();
                    setRepulseButton();
                    setEditButton();
                    setFinalizationButton();
                    setTransferButton();
                    setRevokeButton();
                    setCreateLinksButton();
                    setDeleteButton(false);
                } else if(canReview && !canRevoke){
                    setCreateLinksButton();
                } else if(canRevoke){
                    setRevokeButton();
                    setCreateLinksButton();
                }
                break;
            // At most two actions here, so the more button never appears in state 9.
            case 9:
                setRestoreButton();
                setDeleteButton(true);
                break;
        }

        // The hidden actions are offered by ManuscriptMoreActionDialog, which is configured from
        // the same state and flags rather than from these buttons.
        if (visibleButtonCount > 2) {
            actionButtonMore.setVisibility(VISIBLE);
        } else {
            actionButtonMore.setVisibility(GONE);
        }

        // No allowed action hides the whole bar rather than leaving an empty strip.
        if (visibleButtonCount == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void initView () {
        buttonPadding = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        RelativeLayout.inflate(context, R.layout.manuscript_bottom_action_view, this);
        // Binding must follow the inflate, since it looks the button ids up under this view; the
        // returned Unbinder is released in onDetachedFromWindow.
        unbinder = ButterKnife.bind(this);
        // The more button is drawn as an icon-font glyph in grey with the same outlined background
        // as most action buttons.
        IconFontUtils.setIconTextWithColor(getContext(), actionButtonMore, R.string.text_icon_more, com.zt.player.R.color.color_999999);
        KitchenUtils.setShapeBackground(getContext(), actionButtonMore, buttonPadding, R.color.color_e4e4e4, R.color.color_ffffff, 2);
    }

    private void showScoreDialog () {
        String message = getContext().getString(R.string.manuscript_score_hint);
        ManuscriptDetailEntity.Score score = manuscriptDetail.getScore();
        // A null score or an empty scorer name means the manuscript has no earlier score, so the
        // score dialog opens at once.
        if (score == null || TextUtils.isEmpty(score.getCreate_name())) {
            new ManuscriptScoreDialog(context)
                    .setActionView(this)
                    .setScoreListener(this)
                    .show();
        } else {
            // Otherwise the hint format receives the earlier scorer's name and a confirmation at
            // position 11 asks first; reportTopic opens the score dialog for that position.
            message = String.format(message, score.getCreate_name());
            new KitchenCommonDialog(getContext())
                    .setOnDialogClickListener(this)
                    .setPosition(11)
                    .setHintText(message)
                    .showSafely(getContext());
        }
    }

    @Override
    public void deleteTopic(int position) {}

    @Override
    public void reportTopic(int position) {
        // These positions are the ones this class passes to setPosition: 9 for the delete
        // confirmation, 10 for clean and 11 for rescoring.
        if (position == 9) {
            LoadingDialog.showLoading(context);
            presenter.deleteContent(manuscriptId);
        } else if (position == 10) {
            LoadingDialog.showLoading(context);
            presenter.cleanContent(manuscriptId);
        } else  if (position == 11) {
           new ManuscriptScoreDialog(context)
                   .setActionView(this)
                   .setScoreListener(this)
                   .show();
        }
    }

    @Override
    public void onAudioApproved(String content, UploadResultEntity audioEntity) {
        // The second argument to auditContent is 1 here, 2 in onAudioRejected and 3 in
        // onAudioSubmitted; the id, text and uploaded audio go along unchanged in each case.
        presenter.auditContent(manuscriptId, 1, content, audioEntity);
    }

    @Override
    public void onAudioRejected(String content, UploadResultEntity audioEntity) {
        presenter.auditContent(manuscriptId, 2, content, audioEntity);
    }

    @Override
    public void onAudioSubmittedWithCode(String content, UploadResultEntity audioEntity, int linkCode) {
        ManuscriptTransferEntity entity = new ManuscriptTransferEntity();
        entity.setAudio(audioEntity);
        // manuscriptId is String.valueOf of the detail id, so parsing it back gives that id;
        // before setData it is null and Integer.parseInt throws NumberFormatException.
        entity.setId(Integer.parseInt(manuscriptId));
        entity.setCustom_id(linkCode);
        entity.setMess(content);
        presenter.complaintContent(entity);
    }

    @Override
    public void onAudioRevoked(String content, UploadResultEntity audioEntity) {
        presenter.revokeContent(manuscriptId, content, audioEntity);
    }

    @Override
    public void onAudioSubmitted(String content, UploadResultEntity audioEntity) {
        presenter.auditContent(manuscriptId, 3, content, audioEntity);
    }

    @Override
    public void onScoreSubmitted(String score, String reject) {
        LoadingDialog.showLoading(context);
        // Same parse as in onAudioSubmittedWithCode, with the same need for setData to have run.
        presenter.scoreManuscript(Integer.parseInt(manuscriptId), score, reject);
    }

    public void onViewClicked(View view) {
        // This check stands apart from the tag chain below, which still runs after the more dialog
        // opens.
        if (view.getId() == R.id.action_button_more) {
            new ManuscriptMoreActionDialog(context)
                    .configure(state, canRevoke, audit, topicMode, this)
                    .show();
        }
        // Tags come from the set*Button helpers; the delete button carries "delete" or "clean"
        // depending on the last refresh.
        if ("delete".equals(view.getTag())) {
            new KitchenCommonDialog(getContext())
                    .setOnDialogClickListener(this)
                    .setPosition(9)
                    .setHintText(getContext().getString(R.string.delete_manuscript_or_not))
                    .showSafely(getContext());
        } else if ("LINK".equals(view.getTag())) {
            LoadingDialog.showLoading(context);
            presenter.getTemporaryLink(manuscriptId, manuscriptDetail.getModel_id());
        }  else if ("edit".equals(view.getTag())) {
            presenter.notifyRefresh();
        } else if ("pass".equals(view.getTag())) {
            String title = context.getString(R.string.pass_audit);
            // At audit step 3 the approve dialog gets the final-audit title but keeps the approve
            // type (5 in ManuscriptReviewDialog).
            if (manuscriptDetail.getAudit_step() == 3) {
                title = context.getString(R.string.final_audit);
            }
            Dialog reviewDialog = new ManuscriptReviewDialog(context).setListener(this).setOperateName(title).setType(5);
            reviewDialog.setOnDismissListener(this);
            reviewDialog.show();
        } else if ("report".equals(view.getTag())) {
            // canSubmitReport shows a toast for the first missing field and returns false, in
            // which case no loading dialog or request starts.
            if (canSubmitReport()) {
                LoadingDialog.showLoading(context);
                presenter.reportContent(manuscriptId);
            }
        }  else if ("recall".equals(view.getTag())) {
            String title = context.getString(R.string.withdraw);
            Dialog reviewDialog = new ManuscriptReviewDialog(context).setListener(this).setOperateName(title).setType(1);
            reviewDialog.setOnDismissListener(this);
            reviewDialog.show();
        } else if ("repulse".equals(view.getTag())) {
            String title = context.getString(R.string.reject_audit);
            Dialog reviewDialog = new ManuscriptReviewDialog(context).setListener(this).setOperateName(title).setType(3);
            reviewDialog.setOnDismissListener(this);
            reviewDialog.show();
        } else if ("transfer".equals(view.getTag())) {
            String title = context.getString(R.string.transfer);
            Dialog reviewDialog = new ManuscriptReviewDialog(context).setListener(this).setOperateName(title).setType(4);
            reviewDialog.setOnDismissListener(this);
            reviewDialog.show();
        } else if ("finalization".equals(view.getTag())) {
            String title = context.getString(R.string.final_review);
            Dialog finalizationDialog =  new ManuscriptReviewDialog(context).setListener(this).setOperateName(title).setType(2);
            // Here the dismiss listener is set after show(); it is still in place for a later
            // dismissal.
            finalizationDialog.show();
            finalizationDialog.setOnDismissListener(this);
        } else if ("selection".equals(view.getTag())) {
            presenter.notifyDataChanged();
        } else if ("clean".equals(view.getTag())) {
            new KitchenCommonDialog(getContext())
                    .setOnDialogClickListener(this)
                    .setPosition(10)
                    .setHintText(getContext().getString(R.string.clean_manuscript_or_not))
                    .showSafely(getContext());
        }  else if ("score".equals(view.getTag())) {
           showScoreDialog();
        } else if ("restore".equals(view.getTag())) {
            LoadingDialog.showLoading(context);
            presenter.restoreContent(manuscriptId);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissals are reported to ActivityUtils only when the view sits in an Activity.
        if (context instanceof Activity) {
            ActivityUtils.onDialogDismissed((Activity) context);
        }
    }

    public void setData(ManuscriptDetailEntity detail, GeneralManuscriptPresent presenter, boolean revoke, boolean topicMode, boolean canReview) {
        this.manuscriptDetail  = detail;
        // Kept as a string for the presenter calls and parsed back to int on the score and
        // transfer paths.
        this.manuscriptId = String.valueOf(detail.getId());
        this.state = detail.getState();
        this.audit = detail.isIs_audit();
        this.presenter = presenter;
        this.topicMode = topicMode;
        this.canReview = canReview;
        this.canRevoke = revoke;
        // Runs last so the helpers read the new state and flags.
        refreshActionButtons();
    }

    @Override
    protected void onDetachedFromWindow() {
        // After unbind the button fields are null, so setData must not be called once the view is
        // detached.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Both modes need a title; topic mode then needs channel info and a non-zero channel id,
     * otherwise at least one column in cate.
     */
    private boolean canSubmitReport() {
        if (topicMode) {
            if (TextUtils.isEmpty(manuscriptDetail.getTitle())) {
                ToastUtils.showToast(context, context.getString(R.string.text_topic_title_not_null));
                return false;
            }
            // Either a null channel info or a channel id of 0 fails the check.
            if (manuscriptDetail.getChannel_info() == null ||
                    manuscriptDetail.getChannel_id() == 0) {
                ToastUtils.showToast(context, context.getString(R.string.select_release_channel));
                return false;
            }
        } else {
            if (TextUtils.isEmpty(manuscriptDetail.getTitle())) {
                ToastUtils.showToast(context, context.getString(R.string.text_topic_title_not_null));
                return false;
            }
            if (manuscriptDetail.getCate() == null ||
                    manuscriptDetail.getCate().size() == 0) {
                ToastUtils.showToast(context, context.getString(R.string.text_select_general_column));
                return false;
            }
        }
        return true;
    }

    /**
     * Counted without a permission check, so links always take a slot when this helper is called.
     */
    private void setCreateLinksButton () {
        KitchenUtils.setShapeBackground(getContext(), actionButtonCreateLinks, buttonPadding, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        actionButtonCreateLinks.setTag("LINK");
        visibleButtonCount ++;

        if (visibleButtonCount > 2) {
            actionButtonCreateLinks.setVisibility(GONE);
        } else {
            actionButtonCreateLinks.setVisibility(VISIBLE);
        }
    }

    private void setEditButton () {
        KitchenUtils.setShapeBackground(getContext(), actionButtonEdit, buttonPadding, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        actionButtonEdit.setTag("edit");

        // Lacking the permission hides the button without counting it, so the next allowed action
        // moves into the inline slot.
        if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/article_edit")) {
            actionButtonEdit.setVisibility(GONE);
        } else {
            visibleButtonCount ++;
            if (visibleButtonCount > 2) {
                actionButtonEdit.setVisibility(GONE);
            } else {
                actionButtonEdit.setVisibility(VISIBLE);
            }
        }
    }

    private void setFinalizationButton () {
        KitchenUtils.setShapeBackground(getContext(), actionButtonFinalization, buttonPadding, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        actionButtonFinalization.setTag("finalization");

        if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/audit")) {
            actionButtonFinalization.setVisibility(GONE);
        } else {
            visibleButtonCount ++;
            if (visibleButtonCount > 2) {
                actionButtonFinalization.setVisibility(GONE);
            } else {
                actionButtonFinalization.setVisibility(VISIBLE);
            }
        }
    }

    private void setPassButton () {
        // Pass is the one button with zero padding and a solid blue fill in place of the grey
        // outline.
        KitchenUtils.setShapeBackground(getContext(), actionButtonPass, 0, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        actionButtonPass.setTag("pass");

        if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/audit")) {
            actionButtonPass.setVisibility(GONE);
        } else {
            visibleButtonCount ++;
            if (visibleButtonCount > 2) {
                actionButtonPass.setVisibility(GONE);
            } else {
                actionButtonPass.setVisibility(VISIBLE);
            }
        }
    }

    private void setToTrialButton () {
        KitchenUtils.setShapeBackground(getContext(), actionButtonToTrial, buttonPadding, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        // The to-trial button is tagged "report", which onViewClicked sends through
        // canSubmitReport to reportContent.
        actionButtonToTrial.setTag("report");

        if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/report")) {
            actionButtonToTrial.setVisibility(GONE);
        } else {
            visibleButtonCount ++;
            if (visibleButtonCount > 2) {
                actionButtonToTrial.setVisibility(GONE);
            } else {
                actionButtonToTrial.setVisibility(VISIBLE);
            }
        }
    }

    private void setRepulseButton () {
        KitchenUtils.setShapeBackground(getContext(), actionButtonRepulse, buttonPadding,  R.color.color_e4e4e4, R.color.color_ffffff, 2);
        actionButtonRepulse.setTag("repulse");

        if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/audit")) {
            actionButtonRepulse.setVisibility(GONE);
        } else {
            visibleButtonCount ++;
            if (visibleButtonCount > 2) {
                actionButtonRepulse.setVisibility(GONE);
            } else {
                actionButtonRepulse.setVisibility(VISIBLE);
            }
        }
    }

    private void setRestoreButton () {
        KitchenUtils.setShapeBackground(getContext(), actionButtonRestore, buttonPadding, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        actionButtonRestore.setTag("restore");

        if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/restore")) {
            actionButtonRestore.setVisibility(GONE);
        } else {
            visibleButtonCount ++;
            if (visibleButtonCount > 2) {
                actionButtonRestore.setVisibility(GONE);
            } else {
                actionButtonRestore.setVisibility(VISIBLE);
            }
        }
    }

    private void setRevokeButton () {
        KitchenUtils.setShapeBackground(getContext(), actionButtonRevoke, buttonPadding, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        // Tagged "recall", which onViewClicked maps to the withdraw review dialog.
        actionButtonRevoke.setTag("recall");
        if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/revoke")) {
            actionButtonRevoke.setVisibility(GONE);
        } else {
            visibleButtonCount ++;
            if (visibleButtonCount > 2) {
                actionButtonRevoke.setVisibility(GONE);
            } else {
                actionButtonRevoke.setVisibility(VISIBLE);
            }
        }
    }

    private void setScoreButton () {
        KitchenUtils.setShapeBackground(getContext(), actionButtonScore, buttonPadding, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        actionButtonScore.setTag("score");
        if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/score")) {
            actionButtonScore.setVisibility(GONE);
        } else {
            visibleButtonCount ++;
            if (visibleButtonCount > 2) {
                actionButtonScore.setVisibility(GONE);
            } else {
                actionButtonScore.setVisibility(VISIBLE);
            }
        }
    }

    private void setSelectionButton () {
        KitchenUtils.setShapeBackground(getContext(), actionButtonSelection, buttonPadding, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        actionButtonSelection.setTag("selection");
        // Counted without a permission check, like the links and transfer helpers.
        visibleButtonCount ++;
        if (visibleButtonCount > 2) {
            actionButtonSelection.setVisibility(GONE);
        } else {
            actionButtonSelection.setVisibility(VISIBLE);
        }
    }


    private void setTransferButton () {
        KitchenUtils.setShapeBackground(getContext(), actionButtonTransfer, buttonPadding, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        actionButtonTransfer.setTag("transfer");
        // No permission check here either; the button is shown whenever it falls within the first
        // two counted actions.
        visibleButtonCount ++;
        if (visibleButtonCount > 2) {
            actionButtonTransfer.setVisibility(GONE);
        } else {
            actionButtonTransfer.setVisibility(VISIBLE);
        }
    }

    /**
     * One button serves two actions: clean mode, used only in state 9, tags it "clean" behind the
     * clean permission, otherwise it is tagged "delete" behind the delete permission.
     */
    private void setDeleteButton (boolean clean) {
        KitchenUtils.setShapeBackground(getContext(), actionButtonDelete, buttonPadding,  R.color.color_e4e4e4, R.color.color_ffffff, 2);
        if (clean) {
            actionButtonDelete.setTag("clean");
            if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/clean")) {
                actionButtonDelete.setVisibility(GONE);
            } else {
                visibleButtonCount ++;
                if (visibleButtonCount > 2) {
                    actionButtonDelete.setVisibility(GONE);
                } else {
                    actionButtonDelete.setVisibility(VISIBLE);
                }
            }
        } else {
            actionButtonDelete.setTag("delete");
            if (!KitchenUtils.hasPermission((Activity) getContext(), "content/content/delete")) {
                actionButtonDelete.setVisibility(GONE);
            } else {
                visibleButtonCount ++;
                if (visibleButtonCount > 2) {
                    actionButtonDelete.setVisibility(GONE);
                } else {
                    actionButtonDelete.setVisibility(VISIBLE);
                }
            }
        }

    }
}
