// Stands in for MagicIndicator (net.lucode.hackware.magicindicator...abs.IPagerTitleView; a GitHub
// library no registry serves): one title of a tab strip. Implementations are Views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
