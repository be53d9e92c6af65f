/*
 * Drives a password screen with three modes read from the launching intent: reset by token, change
 * after a weak-password warning, and a normal change. In reset mode the original-password row is
 * hidden and no original password is needed. Each of the three EditTexts feeds one EditTextWatcher
 * that calls back into this activity. That callback branches on the view id to re-check the
 * confirm button, the clear and eye icons and the length limit. Pressing the confirm button first
 * requires both new-password fields to match, then calls KitchenRequest either to reset with the
 * token or to change using the original password. initView and loadContent both read the mode
 * flags set in initData.
 */
package com.drabetro.cloud.kitchen.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.workbench.LoginActivity;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;

import ynurl.com.testrong.R;

public class ResetPasswordActivity extends BaseFragmentActivity implements View.OnFocusChangeListener, EditTextWatcher.TextChangeListener {
    /**
     * These views are used without null checks, so they must all be assigned before initView or
     * loadContent runs.
     */
    DetailTitleView titleView;
    TextView firstPasswordIcon;
    EditText firstPasswordTextView;
    TextView firstCleanView;
    TextView firstPasswordEyeIcon;
    View firstGapLineView;
    TextView secondPasswordIcon;
    EditText secondPasswordTextView;
    TextView secondCleanView;
    TextView secondPasswordEyeIcon;
    View secondGapLineView;
    TextView sureView;
    TextView originPasswordIcon;
    EditText originPasswordTextView;
    TextView originCleanView;
    TextView originPasswordEyeIcon;
    View originGapLineView;
    RelativeLayout originPasswordLayout;
    TextView originPasswordHintView;
    TextView passwordDifferentHintView;
    LinearLayout weakPasswordLayout;
    TextView weakPasswordHintIcon;
    TextView weakPasswordHintView;

    /**
     * Set from the "isWeakPassword" extra. It only matters when resetPasswordMode is false, and it
     * also decides where the screen goes after a successful change.
     */
    private boolean weakPassword;
    /**
     * When true, the token is used to reset the password and the original-password field is
     * ignored, both for enabling the button and for submitting.
     */
    private boolean resetPasswordMode;
    private String token;

    /**
     * Holds the sequence last passed to beforeTextChanged by any of the three watchers, so it is
     * shared by all fields, and limitPasswordLength reads its length.
     */
    private CharSequence beforeText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    /**
     * If the intent is null, or the extras are missing, both flags stay false and the token stays
     * null, which selects the normal change mode.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            resetPasswordMode = intent.getBooleanExtra("isResetPassword", false);
            weakPassword = intent.getBooleanExtra("isWeakPassword", false);
            token = intent.getStringExtra("token");
        }
    }

    @Override
    protected void loadContent() {
        firstPasswordTextView.setOnFocusChangeListener(this);
        secondPasswordTextView.setOnFocusChangeListener(this);
        originPasswordTextView.setOnFocusChangeListener(this);

        // In reset mode the original-password row and the weak-password notice are hidden.
        // Otherwise the row is shown, with its failure hint kept INVISIBLE so that it still takes
        // up space.
        if (resetPasswordMode) {
            originPasswordLayout.setVisibility(View.GONE);
            originPasswordHintView.setVisibility(View.GONE);
            weakPasswordLayout.setVisibility(View.GONE);
        } else {
            if (weakPassword) {
                originPasswordLayout.setVisibility(View.VISIBLE);
                originPasswordHintView.setVisibility(View.INVISIBLE);
                weakPasswordLayout.setVisibility(View.VISIBLE);
                // Only the weak-password flow gets a right-side "next time" title text. A tap on
                // the right icon is handled in onViewClicked, which leaves the screen without
                // changing the password.
                titleView.setTitleTexts(activity.getString(R.string.next_time), null);
                titleView.setRightTextColor(R.color.color_45a1ff);
                titleView.setRightViewSize(13, 13);
            } else {
                weakPasswordLayout.setVisibility(View.GONE);
                originPasswordHintView.setVisibility(View.INVISIBLE);
                originPasswordLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initView() {
        // The title follows the same mode order as loadContent: reset first, then weak, then
        // normal change.
        if (resetPasswordMode) {
            titleView.setTitle(R.string.reset_password);
        } else {
            if (weakPassword) {
                titleView.setTitle(R.string.weak_password_modify);
            } else {
                titleView.setTitle(R.string.setting_user_changepassword);
            }
        }

        IconFontUtils.setIconTextWithColor(activity, weakPasswordHintIcon, R.string.text_icon_instructions, R.color.color_666666);
        IconFontUtils.setIconTextWithColor(activity, firstCleanView, R.string.text_icon_delete, R.color.color_b6b6b6);
        IconFontUtils.setIconTextWithColor(activity, secondCleanView, R.string.text_icon_delete, R.color.color_b6b6b6);
        IconFontUtils.setIconTextWithColor(activity, originCleanView, R.string.text_icon_delete, R.color.color_b6b6b6);
        IconFontUtils.setIconTextWithColor(activity, firstPasswordEyeIcon, R.string.text_icon_eye, R.color.color_b6b6b6);
        IconFontUtils.setIconTextWithColor(activity, secondPasswordEyeIcon, R.string.text_icon_eye, R.color.color_b6b6b6);
        IconFontUtils.setIconTextWithColor(activity, originPasswordEyeIcon, R.string.text_icon_eye, R.color.color_b6b6b6);
        IconFontUtils.setIconTextWithColor(activity, firstPasswordIcon, R.string.text_icon_password_lock, R.color.color_bcbcbc);
        IconFontUtils.setIconTextWithColor(activity, secondPasswordIcon, R.string.text_icon_password_lock_two, R.color.color_bcbcbc);

        // The confirm button starts with the same pale background that updateSureButton uses for
        // its disabled state. It is only enabled once typing triggers that check.
        KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_5945a1ff, R.color.color_5945a1ff, 4);

        // Each watcher is told which EditText it serves, so onAfterTextChanged can branch on that
        // view's id.
        EditTextWatcher firstWatcher = new EditTextWatcher(firstPasswordTextView);
        firstWatcher.setListener(this);
        firstPasswordTextView.addTextChangedListener(firstWatcher);

        EditTextWatcher secondWatcher = new EditTextWatcher(secondPasswordTextView);
        secondWatcher.setListener(this);
        secondPasswordTextView.addTextChangedListener(secondWatcher);

        EditTextWatcher originWatcher = new EditTextWatcher(originPasswordTextView);
        originWatcher.setListener(this);
        originPasswordTextView.addTextChangedListener(originWatcher);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Only the first new-password field re-checks password strength, and only when it loses focus.
     * The second field just updates its icons.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.first_password_text_view:
                updateFirstPasswordFocus(hasFocus);
                updateWeakPasswordHint(hasFocus, firstPasswordTextView);
                break;
            case R.id.second_password_text_view:
                updateSecondPasswordFocus(hasFocus);
                break;
            case R.id.origin_password_text_view:
                // Any focus change on the original field hides the "verification failed" hint that
                // modifyPassword may have shown.
                originPasswordHintView.setVisibility(View.INVISIBLE);
                updateOriginPasswordFocus(hasFocus);
                break;
        }
    }

    /**
     * Clearing a field with setText("") fires its watcher, which hides that field's clear and eye
     * icons and re-evaluates the confirm button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.first_clean_view:
                firstPasswordTextView.setText("");
                break;
            case R.id.second_clean_view:
                secondPasswordTextView.setText("");
                break;
            case R.id.origin_clean_view:
                originPasswordTextView.setText("");
                break;
            case R.id.first_password_eye_icon:
                toggleFirstPasswordVisibility();
                break;
            case R.id.second_password_eye_icon:
                toggleSecondPasswordVisibility();
                break;
            case R.id.origin_password_eye_icon:
                toggleOriginPasswordVisibility();
                break;
            case R.id.sure_view:
                submitPassword();
                break;
            // This id comes from another module's R class. It leaves the screen for DrabeTroActivity
            // without changing the password.
            case com.zt.player.R.id.right_icon:
                startActivity(new Intent(activity, DrabeTroActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeText = s;
    }

    /**
     * A mismatch shows passwordDifferentHintView and sends no request. Any later edit hides that
     * hint again in onAfterTextChanged.
     */
    private void submitPassword() {
        if (!isPasswordMatch()) return;
        if (resetPasswordMode) {
            resetPasswordByToken();
        } else {
            modifyPassword();
        }
    }

    /**
     * Runs after every edit in any of the three fields. The confirm button is re-checked first
     * because its state depends on the first and original fields, whichever one changed.
     */
    @Override
    public void onAfterTextChanged(EditText editText, Editable s) {
        passwordDifferentHintView.setVisibility(View.INVISIBLE);
        updateSureButton();

        int id = editText.getId();
        String text = editText.getText().toString();
        switch (id) {
            case R.id.first_password_text_view:
                // The length limit applies only to the two new-password fields. The original
                // password may be any length.
                limitPasswordLength(firstPasswordTextView, s);
                updateClearViewVisibility(text, firstCleanView);
                updateClearViewVisibility(text, firstPasswordEyeIcon);
                break;
            case R.id.second_password_text_view:
                limitPasswordLength(secondPasswordTextView, s);
                updateClearViewVisibility(text, secondCleanView);
                updateClearViewVisibility(text, secondPasswordEyeIcon);
                break;
            case R.id.origin_password_text_view:
                updateClearViewVisibility(text, originCleanView);
                updateClearViewVisibility(text, originPasswordEyeIcon);
                break;
        }

    }

    private int selectionStart;
    private int selectionEnd;

    // Removes the character just typed once the text grows past 20 characters.
    private void limitPasswordLength(EditText editText, Editable s) {
        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();
        if (beforeText.length() > 20) {
            s.delete(selectionStart - 1, selectionEnd);
            int cursor = selectionStart - 1;
            // setText fires the field's watchers again, so this method runs again on the shortened
            // text.
            editText.setText(s);
            editText.setSelection(cursor);
        }
    }

    /**
     * Hides the given view with GONE, which frees its space, when the text is empty, and shows it
     * otherwise.
     */
    private void updateClearViewVisibility(String text, View weakPasswordHintView) {
        if (TextUtils.isEmpty(text)) {
            weakPasswordHintView.setVisibility(View.GONE);
        } else {
            weakPasswordHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loading dialog is dismissed in both callbacks, so each request path must reach onSuccess
     * or onFailure to clear it.
     */
    private void modifyPassword() {
        final String originPassword = originPasswordTextView.getText().toString();
        String newPassword = firstPasswordTextView.getText().toString();
        LoadingDialog.show(activity);
        KitchenRequest.getInstance().modifyPassword(originPassword, newPassword, String.class, new CmsSubscriber<String>(activity.getApplicationContext()) {
            @Override
            public void onSuccess(String s) {
                LoadingDialog.dismiss(activity);
                // A normal change just closes the screen. After a weak-password change, the app
                // instead goes to DrabeTroActivity, clearing the activities above it.
                if (!weakPassword) {
                    finish();
                    return;
                }
                Intent intent = new Intent(activity, DrabeTroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, message);
                // The error text is compared with a string resource. Only an exact match marks the
                // original-password field as wrong. Any other failure only shows the toast.
                if (activity.getString(R.string.original_password_verification_failed).equals(message)) {
                    originPasswordHintView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void resetPasswordByToken() {
        String newPassword = firstPasswordTextView.getText().toString();
        // isPasswordMatch has already passed, so an empty first field here means both are empty.
        // The method then returns without showing the dialog or sending anything.
        if (TextUtils.isEmpty(newPassword)) {
            return;
        }
        LoadingDialog.show(activity);
        KitchenRequest.getInstance().resetPassword(token, newPassword, String.class, new CmsSubscriber<String>(activity.getApplicationContext()) {
            @Override
            public void onSuccess(String resetPassword) {
                LoadingDialog.dismiss(activity);
                // After a reset, the app returns to LoginActivity and clears the activities above
                // it.
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, message);
            }
        });
    }

    /**
     * The check compares by identity with the shared HideReturns instance. Any other
     * transformation, including the one set from the layout, counts as hidden, so the first tap
     * reveals the text and turns the eye icon blue.
     */
    private void toggleFirstPasswordVisibility() {
        if (firstPasswordTextView.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            firstPasswordTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            IconFontUtils.setIconTextWithColor(activity, firstPasswordEyeIcon, R.string.text_icon_eye, R.color.color_b6b6b6);
        } else {
            firstPasswordTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            IconFontUtils.setIconTextWithColor(activity, firstPasswordEyeIcon, R.string.text_icon_eye, R.color.color_45a1ff);
        }
        // Swapping the transformation method can move the cursor, so it is put back at the end of
        // the text.
        firstPasswordTextView.setSelection(firstPasswordTextView.getText().length());
    }

    private void toggleOriginPasswordVisibility() {
        if (originPasswordTextView.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            originPasswordTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            IconFontUtils.setIconTextWithColor(activity, originPasswordEyeIcon, R.string.text_icon_eye, R.color.color_b6b6b6);
        } else {
            originPasswordTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            IconFontUtils.setIconTextWithColor(activity, originPasswordEyeIcon, R.string.text_icon_eye, R.color.color_45a1ff);
        }
        originPasswordTextView.setSelection(originPasswordTextView.getText().length());
    }

    private void toggleSecondPasswordVisibility() {
        if (secondPasswordTextView.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            secondPasswordTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            IconFontUtils.setIconTextWithColor(activity, secondPasswordEyeIcon, R.string.text_icon_eye, R.color.color_b6b6b6);
        } else {
            secondPasswordTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            IconFontUtils.setIconTextWithColor(activity, secondPasswordEyeIcon, R.string.text_icon_eye, R.color.color_45a1ff);
        }
        secondPasswordTextView.setSelection(secondPasswordTextView.getText().length());
    }

    /**
     * Enables the confirm button only when the first password is not weak, has 8 or more
     * characters, and, outside reset mode, the original field is not empty. The second field is
     * not checked here; isPasswordMatch compares the two on submit. Example: a 6-character strong
     * password fails the length test, so the button stays disabled and no hint is shown.
     */
    private void updateSureButton() {
        String firstString = firstPasswordTextView.getText().toString();
        boolean result = checkPasswordStrength(firstPasswordTextView);
        // The hint requires at least 8 characters, matching the length check below. Example: a
        // weak 8-character password disables the button and shows the hint.
        if (result && !TextUtils.isEmpty(firstString) && firstString.length() >= 8) {
            weakPasswordHintView.setVisibility(View.VISIBLE);
        } else {
            weakPasswordHintView.setVisibility(View.INVISIBLE);
        }

        String originPassword = originPasswordTextView.getText().toString();

        // In reset mode the original-password test is skipped, so an empty, hidden original field
        // does not block the button.
        if (result || TextUtils.isEmpty(firstString) || (!resetPasswordMode && TextUtils.isEmpty(originPassword)) || ((!TextUtils.isEmpty(firstString) && firstString.length() < 8))) {
            KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_5945a1ff, R.color.color_5945a1ff, 4);
            sureView.setEnabled(false);
        } else {
            KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_45a1ff, R.color.color_45a1ff, 4);
            sureView.setEnabled(true);
        }
    }

    /**
     * Compares the two new-password fields with String.equals, so case and every character must
     * match. Two empty fields count as a match.
     */
    private boolean isPasswordMatch() {
        String password = firstPasswordTextView.getText().toString();
        String passwordAgain = secondPasswordTextView.getText().toString();
        if (!password.equals(passwordAgain)) {
            passwordDifferentHintView.setVisibility(View.VISIBLE);
            return false;
        } else {
            passwordDifferentHintView.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    /**
     * With focus, the clear and eye icons appear only if the field has text. Without focus, the
     * clear icon is always hidden but the eye icon stays if there is text. The lock icon and
     * underline turn blue with focus and grey without it.
     */
    private void updateFirstPasswordFocus(boolean hasFocus) {
        String text = firstPasswordTextView.getText().toString();
        if (hasFocus) {
            if (TextUtils.isEmpty(text)) {
                firstCleanView.setVisibility(View.GONE);
                firstPasswordEyeIcon.setVisibility(View.GONE);
            } else {
                firstCleanView.setVisibility(View.VISIBLE);
                firstPasswordEyeIcon.setVisibility(View.VISIBLE);
            }
            IconFontUtils.setIconTextWithColor(activity, firstPasswordIcon, R.string.text_icon_password_lock, R.color.color_45a1ff);
            firstGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
        } else {
            if (TextUtils.isEmpty(text)) {
                firstPasswordEyeIcon.setVisibility(View.GONE);
            } else {
                firstPasswordEyeIcon.setVisibility(View.VISIBLE);
            }
            firstCleanView.setVisibility(View.GONE);
            IconFontUtils.setIconTextWithColor(activity, firstPasswordIcon, R.string.text_icon_password_lock, R.color.color_bcbcbc);
            firstGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f5f5f5));
        }
    }

    /**
     * Same rules as the first field, using the second lock icon glyph.
     */
    private void updateSecondPasswordFocus(boolean hasFocus) {
        String text = secondPasswordTextView.getText().toString();
        if (hasFocus) {
            if (TextUtils.isEmpty(text)) {
                secondCleanView.setVisibility(View.GONE);
                secondPasswordEyeIcon.setVisibility(View.GONE);
            } else {
                secondCleanView.setVisibility(View.VISIBLE);
                secondPasswordEyeIcon.setVisibility(View.VISIBLE);
            }
            IconFontUtils.setIconTextWithColor(activity, secondPasswordIcon, R.string.text_icon_password_lock_two, R.color.color_45a1ff);
            secondGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
        } else {
            secondCleanView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(text)) {
                secondPasswordEyeIcon.setVisibility(View.GONE);
            } else {
                secondPasswordEyeIcon.setVisibility(View.VISIBLE);
            }
            IconFontUtils.setIconTextWithColor(activity, secondPasswordIcon, R.string.text_icon_password_lock_two, R.color.color_bcbcbc);
            secondGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f5f5f5));
        }
    }

    /**
     * Same rules as the first field, using the text_icon_password glyph for the original field.
     */
    private void updateOriginPasswordFocus(boolean hasFocus) {
        String text = originPasswordTextView.getText().toString();
        if (hasFocus) {
            if (TextUtils.isEmpty(text)) {
                originCleanView.setVisibility(View.GONE);
                originPasswordEyeIcon.setVisibility(View.GONE);
            } else {
                originCleanView.setVisibility(View.VISIBLE);
                originPasswordEyeIcon.setVisibility(View.VISIBLE);
            }
            IconFontUtils.setIconTextWithColor(activity, originPasswordIcon, R.string.text_icon_password, R.color.color_45a1ff);
            originGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
        } else {
            if (TextUtils.isEmpty(text)) {
                originPasswordEyeIcon.setVisibility(View.GONE);
            } else {
                originPasswordEyeIcon.setVisibility(View.VISIBLE);
            }
            originCleanView.setVisibility(View.GONE);
            IconFontUtils.setIconTextWithColor(activity, originPasswordIcon, R.string.text_icon_password, R.color.color_bcbcbc);
            originGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f5f5f5));
        }
    }

    /**
     * Runs only when the field loses focus. The hint is shown for any weak text, without the
     * 8-character minimum that updateSureButton applies.
     */
    private void updateWeakPasswordHint(boolean hasFocus, EditText editText) {
        if (!hasFocus) {
            if (checkPasswordStrength(editText)) {
                weakPasswordHintView.setVisibility(View.VISIBLE);
            } else {
                weakPasswordHintView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Returns true when the entered password counts as weak.
    protected boolean checkPasswordStrength(EditText editText) {
        return KitchenUtils.isWeakPassword(editText.getText().toString());
    }

}
