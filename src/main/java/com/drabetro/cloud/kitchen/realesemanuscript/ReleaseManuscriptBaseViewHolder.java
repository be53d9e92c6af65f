/*
 * Base for release manuscript row holders. It maps each manuscript state code to a label and a
 * color, and keeps the search keyword set by bindText.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.content.Context;
import android.view.View;

import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ItemHolder;

import java.util.HashMap;

import ynurl.com.testrong.R;

public abstract class ReleaseManuscriptBaseViewHolder extends ItemHolder<ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity> {
    protected Context context;
    /**
     * Only the codes 0, 1, 2, 3 and 9 have entries; get returns null for any other code.
     */
    protected HashMap<Integer, Integer> stateTexts = new HashMap<>();
    /**
     * Uses the same keys as stateTexts; codes 0 and 9 share one color.
     */
    protected HashMap<Integer, Integer> stateColors;
    protected String keyword;

    public ReleaseManuscriptBaseViewHolder(View itemView) {
        super(itemView);
        stateTexts.put(0, R.string.text_draft);
        stateTexts.put(1, R.string.text_manuscript_pending);
        stateTexts.put(2, R.string.repulse);
        stateTexts.put(3, R.string.examined);
        stateTexts.put(9, R.string.text_recycle_bin);
        stateColors = new HashMap<>();
        stateColors.put(0, com.zt.player.R.color.color_999999);
        stateColors.put(1, R.color.color_6683df);
        stateColors.put(2, R.color.color_ffa519);
        stateColors.put(3, R.color.color_3ed78c);
        stateColors.put(9, com.zt.player.R.color.color_999999);
        context = itemView.getContext();
    }

    @Override
    public void bindText(String word) {
        keyword = word;
    }
}
