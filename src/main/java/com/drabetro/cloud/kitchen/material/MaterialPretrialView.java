/*
 * Builds the pre-review panel for a material: three result rows, each holding a name, a state text
 * and a state icon inside a boxed container, plus a multi-line text view for sensitive
 * information. Every constructor ends in initView, which inflates the layout into this view, binds
 * the fields and gives the three containers the same shaped background. The fields are
 * package-visible because the generated binding assigns them directly.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.kitchen.manuscriptlibrary.view.CommonMultipleTextView;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import ynurl.com.testrong.R;

/**
 * 素材的预审
 */
public class MaterialPretrialView extends RelativeLayout {

    /**
     * Filled by MaterialPretrialView_ViewBinding when ButterKnife.bind runs in initView; null
     * before that and again after unbind.
     */
    TextView pornNameView;
    TextView pornStateView;
    ImageView pornStateIcon;
    RelativeLayout pretrialPornView;
    TextView violenceNameView;
    TextView violenceStateView;
    ImageView violenceStateIcon;
    RelativeLayout pretrialViolenceView;
    TextView politicsNameView;
    TextView politicStateView;
    ImageView politicStateIcon;
    RelativeLayout pretrialPoliticView;
    CommonMultipleTextView sensitiveInformationTextView;

    public MaterialPretrialView(Context context) {
        this(context, null);
    }

    public MaterialPretrialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialPretrialView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.material_pretrial_view, this);
        // Must come after inflate, since the lookups search the children just added to this view.
        ButterKnife.bind(this);

        // All three boxes get the same arguments, so they look alike. This must follow bind,
        // because the container fields are null until then.
        KitchenUtils.setShapeBackground(getContext(), pretrialPornView, 2, R.color.color_f5f5f5, R.color.color_ffffff, 0);
        KitchenUtils.setShapeBackground(getContext(), pretrialViolenceView, 2, R.color.color_f5f5f5, R.color.color_ffffff, 0);
        KitchenUtils.setShapeBackground(getContext(), pretrialPoliticView, 2, R.color.color_f5f5f5, R.color.color_ffffff, 0);
    }
}
