// Stands in for MagicIndicator (net.lucode.hackware.magicindicator...abs.CommonNavigatorAdapter; a
// GitHub library no registry serves): supplies the titles of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** The title for index; it must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);
}
