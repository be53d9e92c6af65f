// Stands in for the RongCloud IM kit (io.rong.imkit.widget): the slot of a list row that a provider fills.
package io.rong.imkit.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/** Holds the view of one provider; asked for another provider's view, it makes that one instead. */
public class ProviderContainerView extends FrameLayout {
    private IContainerItemProvider<?> provider;
    private View view;

    public ProviderContainerView(Context context) {
        super(context);
    }

    /** The provider's view in this slot, made by provider.newView the first time. */
    public View inflate(IContainerItemProvider<?> provider) {
        if (this.provider != provider || view == null) {
            removeAllViews();
            view = provider.newView(getContext(), this);
            addView(view);
            this.provider = provider;
        }
        return view;
    }
}
