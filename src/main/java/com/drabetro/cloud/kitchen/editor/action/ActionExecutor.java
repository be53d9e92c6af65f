package com.drabetro.cloud.kitchen.editor.action;

import com.drabetro.reporter.editor.ActionCallback;
import com.even.mricheditor.ActionType;
import com.even.mricheditor.d_2;

/**
 * 运行编辑器动作行为类
 *
 */
public class ActionExecutor implements ActionCallback {
    /**
     * May be null; onAction then returns without calling anything.
     */
    protected d_2 editor;
    /**
     * Kept between calls, so a call with no extras reuses the previous call's argument.
     */
    protected String argument = null;

    public ActionExecutor(d_2 editor) {
        this.editor = editor;
    }

    @Override
    public void onAction(ActionType actionType, Object... extras) {
        if (editor == null) return;
        if (extras != null && extras.length > 0) {
            // The first extra must be a String or this cast throws ClassCastException. Any further
            // extras are ignored.
            argument = (String) extras[0];
        }
        switch (actionType) {
            case FAMILY: {
                editor.b(argument);
            }
            break;
            case SIZE: {
                // The argument must be numeric text, e.g. "16" becomes 16.0. Null or non-numeric
                // text throws here.
                editor.a(Double.valueOf(argument));
            }
            break;
            case H1: {
                editor.e();
            }
            break;
            case H2: {
                editor.f();
            }
            break;
            case H3: {
                editor.g();
            }
            break;
            case H4: {
                editor.h();
            }
            break;
            case H5: {
                editor.i();
            }
            break;
            case H6: {
                editor.j();
            }
            break;
            // These three action types fall through to the same editor call.
            case BLOCK_CODE:
            case BLOCK_QUOTE:
            case NORMAL:
                editor.k();
                break;
            case LINE_HEIGHT:
                editor.b(Double.valueOf(argument));
                break;
            case INDENT:
                editor.l();
                break;
            case OUTDENT:
                editor.u();
                break;
            case ORDERED:
                editor.n();
                break;
            case UNORDERED:
                editor.o();
                break;
            case SUBSCRIPT:
                editor.z();
                break;
            case SUPERSCRIPT:
                editor.A();
                break;
            case LINE:
                editor.m();
                break;
            case FORE_COLOR:
                editor.c(argument);
                break;
            case BACK_COLOR:
                editor.a(argument);
                break;
            case JUSTIFY_FULL:
                editor.r();
                break;
            case JUSTIFY_CENTER:
                editor.q();
                break;
            case JUSTIFY_LEFT:
                editor.s();
                break;
            case JUSTIFY_RIGHT:
                editor.t();
                break;
        }
    }
}
