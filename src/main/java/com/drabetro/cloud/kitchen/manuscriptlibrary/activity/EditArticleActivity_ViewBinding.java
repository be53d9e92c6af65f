/*
 * Binds the article editor's views: it looks up the `editor` TextView and the `editor_layout`
 * RelativeLayout, assigns them to the activity's fields, and routes their clicks through
 * debouncing listeners to `onViewClicked`. `unbind` clears the fields and listeners and then lets
 * the parent binding clear its own. The views must exist in `source` when it is constructed, and
 * `unbind` may run only once.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class EditArticleActivity_ViewBinding extends ManuscriptBaseEditActivity_ViewBinding {
    /**
     * This is non-null from construction until `unbind`; null marks the bindings as already
     * cleared.
     */
    private EditArticleActivity target;

    private View editorView;

    private View relativeLayoutView;

    public EditArticleActivity_ViewBinding(final EditArticleActivity target, View source) {
        super(target, source);

        this.target = target;

        // `findRequiredView` fails if the id is absent. The description string only names the
        // field and method for that error.
        View editorButton = Utils.findRequiredView(source, R.id.editor, "field 'editor' and method 'onViewClicked'");
        target.editor = Utils.castView(editorButton, R.id.editor, "field 'editor'", TextView.class);
        editorView = editorButton;
        editorButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View relativeLayoutButton = Utils.findRequiredView(source, R.id.editor_layout, "field 'relativeLayout' and method 'onViewClicked'");
        target.relativeLayout = Utils.castView(relativeLayoutButton, R.id.editor_layout, "field 'relativeLayout'", RelativeLayout.class);
        relativeLayoutView = relativeLayoutButton;
        relativeLayoutButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditArticleActivity target = this.target;
        // A second `unbind` call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editor = null;
        target.relativeLayout = null;

        editorView.setOnClickListener(null);
        editorView = null;
        relativeLayoutView.setOnClickListener(null);
        relativeLayoutView = null;

        // This subclass's bindings are cleared before the base class clears its own.
        super.unbind();
    }
}
