// Stands in for MRichEditor (com.even.mricheditor.ui.ActionImageView; a GitHub library no registry
// serves): a toolbar button for one editor action.
package com.even.mricheditor.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.even.mricheditor.ActionType;
import com.even.mricheditor.RichEditorAction;

/**
 * command() sends its action to the editor and flips the button's activated state; the
 * background takes the activated or deactivated colour (colour resources) with the state.
 */
public class ActionImageView extends ImageView {

    private ActionType actionType;
    private RichEditorAction richEditorAction;
    private int activatedColor;
    private int deactivatedColor;

    public ActionImageView(Context context) {
        super(context);
    }

    public ActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setRichEditorAction(RichEditorAction richEditorAction) {
        this.richEditorAction = richEditorAction;
    }

    public void setActivatedColor(int colorRes) {
        this.activatedColor = colorRes;
    }

    public void setDeactivatedColor(int colorRes) {
        this.deactivatedColor = colorRes;
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        int colorRes = activated ? activatedColor : deactivatedColor;
        if (colorRes != 0) {
            setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /** Runs the action on the editor and flips the activated state. */
    public void command() {
        if (richEditorAction == null || actionType == null) return;
        switch (actionType) {
            case BOLD: richEditorAction.bold(); break;
            case ITALIC: richEditorAction.italic(); break;
            case UNDERLINE: richEditorAction.underline(); break;
            case STRIKETHROUGH: richEditorAction.strikethrough(); break;
            case SUBSCRIPT: richEditorAction.subscript(); break;
            case SUPERSCRIPT: richEditorAction.superscript(); break;
            case H1: richEditorAction.formatH1(); break;
            case H2: richEditorAction.formatH2(); break;
            case H3: richEditorAction.formatH3(); break;
            case H4: richEditorAction.formatH4(); break;
            case H5: richEditorAction.formatH5(); break;
            case H6: richEditorAction.formatH6(); break;
            case NORMAL:
            case BLOCK_CODE:
            case BLOCK_QUOTE: richEditorAction.formatPara(); break;
            case INDENT: richEditorAction.indent(); break;
            case OUTDENT: richEditorAction.outdent(); break;
            case ORDERED: richEditorAction.insertOrderedList(); break;
            case UNORDERED: richEditorAction.insertUnorderedList(); break;
            case LINE: richEditorAction.insertHorizontalRule(); break;
            case JUSTIFY_LEFT: richEditorAction.justifyLeft(); break;
            case JUSTIFY_CENTER: richEditorAction.justifyCenter(); break;
            case JUSTIFY_RIGHT: richEditorAction.justifyRight(); break;
            case JUSTIFY_FULL: richEditorAction.justifyFull(); break;
            default: return;
        }
        setActivated(!isActivated());
    }
}
