/*
 * Callback receiving an editor action type with any accompanying arguments.
 */
package com.drabetro.reporter.editor;

import com.even.mricheditor.ActionType;

public interface ActionCallback {
    void onAction(ActionType actionType, Object... objects);
}
