package com.drabetro.cloud.kitchen.utils;

/**
 * Where the rich text editor's page is: an asset of the app, loaded into the editor's WebView.
 */
public class EditorUrlHelper {
    static final String EDITOR_URL = "file:///android_asset/editor/editor.html";

    public static String getEditorUrl() {
        return EDITOR_URL;
    }
}
