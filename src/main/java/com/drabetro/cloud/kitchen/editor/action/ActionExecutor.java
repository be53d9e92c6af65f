/*
 * Turns editor toolbar callbacks into calls on a rich-editor action interface. onAction receives
 * an ActionType plus optional extras and picks exactly one editor call for each type it knows. The
 * first extra, cast to String, is stored in the argument field and passed to the calls that need a
 * value: font name, font size, line height and colours. Because argument is a field and is not
 * reset, a later call without extras reuses the value from the previous call.
 */
package com.drabetro.cloud.kitchen.editor.action;

import com.drabetro.reporter.editor.ActionCallback;
import com.even.mricheditor.ActionType;
import com.even.mricheditor.IRichEditorAction;

/**
 * 运行编辑器动作行为类
 *
 */
public class ActionExecutor implements ActionCallback {
    /**
     * Target of every dispatched call; set once by the constructor, and when null onAction returns
     * before touching argument.
     */
    protected IRichEditorAction editor;
    /**
     * Last string extra received; null until some call passes extras, then kept across calls until
     * a new one replaces it.
     */
    protected String argument = null;

    public ActionExecutor(IRichEditorAction editor) {
        this.editor = editor;
    }

    @Override
    public void onAction(ActionType actionType, Object... extras) {
        if (editor == null) return;
        if (extras != null && extras.length > 0) {
            // Throws ClassCastException if the first extra is not a String; any later extras are
            // ignored.
            argument = (String) extras[0];
        }
        // Action types without a case here fall through the switch and do nothing; a null
        // actionType throws NullPointerException when the switch reads it.
        switch (actionType) {
            case FAMILY: {
                editor.fontName(argument);
            }
            break;
            case SIZE: {
                // Double.valueOf parses the stored text, e.g. "14" gives 14.0; a null argument
                // throws NullPointerException and non-numeric text throws NumberFormatException.
                editor.fontSize(Double.valueOf(argument));
            }
            break;
            case H1: {
                editor.formatH1();
            }
            break;
            case H2: {
                editor.formatH2();
            }
            break;
            case H3: {
                editor.formatH3();
            }
            break;
            case H4: {
                editor.formatH4();
            }
            break;
            case H5: {
                editor.formatH5();
            }
            break;
            case H6: {
                editor.formatH6();
            }
            break;
            // BLOCK_CODE and BLOCK_QUOTE share NORMAL's branch, so all three end in the same
            // formatPara call.
            case BLOCK_CODE:
            case BLOCK_QUOTE:
            case NORMAL:
                editor.formatPara();
                break;
            case LINE_HEIGHT:
                // Parsed the same way as SIZE, e.g. "1.5" becomes 1.5.
                editor.lineHeight(Double.valueOf(argument));
                break;
            case INDENT:
                editor.indent();
                break;
            case OUTDENT:
                editor.outdent();
                break;
            case ORDERED:
                editor.insertOrderedList();
                break;
            case UNORDERED:
                editor.insertUnorderedList();
                break;
            case SUBSCRIPT:
                editor.subscript();
                break;
            case SUPERSCRIPT:
                editor.superscript();
                break;
            case LINE:
                editor.insertHorizontalRule();
                break;
            case FORE_COLOR:
                // The colour string goes to the editor unparsed and unchecked.
                editor.foreColor(argument);
                break;
            case BACK_COLOR:
                editor.backColor(argument);
                break;
            case JUSTIFY_FULL:
                editor.justifyFull();
                break;
            case JUSTIFY_CENTER:
                editor.justifyCenter();
                break;
            case JUSTIFY_LEFT:
                editor.justifyLeft();
                break;
            case JUSTIFY_RIGHT:
                editor.justifyRight();
                break;
        }
    }
}
