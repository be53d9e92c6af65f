/*
 * Copies view references from an inflated layout into fields of a DrabeTroNewBuildActivity, and
 * later sets them all back to null. The constructor looks up each id under the source view. It
 * fails at once if any id is missing or, for typed lookups, if the view is of another class.
 * unbind may then be called only once, and after it the activity's bound fields no longer hold
 * views.
 */
package com.drabetro.reporter.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.reporter.view.switchbutton.SwitchButton;

import ynurl.com.testrong.R;

/**
 * Binding for DrabeTroNewBuildActivity. It keeps the target so that unbind clears exactly the fields
 * the constructor set.
 */
public class DrabeTroNewBuildActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; its null value is what marks the binding
     * as cleared.
     */
    private DrabeTroNewBuildActivity target;

    /**
     * The source view must already contain every id below, because each lookup is required. The
     * quoted field names appear only in the error raised for a missing or mistyped view.
     */
    public DrabeTroNewBuildActivity_ViewBinding(DrabeTroNewBuildActivity target, View source) {
        this.target = target;

        target.tvChooseCategory = Utils.findRequiredViewAsType(source, R.id.tv_choose_category, "field 'tvChooseCategory'", TextView.class);
        target.tvChooseLiveType = Utils.findRequiredViewAsType(source, R.id.tv_choose_live_type, "field 'tvChooseLiveType'", TextView.class);
        target.tvChooseTime = Utils.findRequiredViewAsType(source, R.id.tv_choose_time, "field 'tvChooseTime'", TextView.class);
        target.tvOverChooseTime = Utils.findRequiredViewAsType(source, R.id.tv_over_choose_time, "field 'tvOverChooseTime'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.ivBigIcon = Utils.findRequiredViewAsType(source, R.id.iv_big_icon, "field 'ivBigIcon'", ImageView.class);
        // This lookup takes no class argument, so the view is assigned as a plain View without a
        // type check.
        target.tvBuildText = Utils.findRequiredView(source, R.id.tv_build_text, "field 'tvBuildText'");
        target.etBuildTitle = Utils.findRequiredViewAsType(source, R.id.et_build_title, "field 'etBuildTitle'", EditText.class);
        target.etBuildDaoYu = Utils.findRequiredViewAsType(source, R.id.et_bulid_daoyu, "field 'etBuildDaoYu'", EditText.class);
        target.etBuildWord = Utils.findRequiredViewAsType(source, R.id.et_bulid_word, "field 'etBuildWord'", EditText.class);
        target.lvStreamingList = Utils.findRequiredViewAsType(source, R.id.lv_streaming_list, "field 'lvStreamingList'", ListView.class);
        target.text_num = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'text_num'", TextView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ScrollView.class);
        target.rlLivePlayback = Utils.findRequiredViewAsType(source, R.id.rl_live_playback, "field 'rlLivePlayback'", RelativeLayout.class);
        target.swLivePlayback = Utils.findRequiredViewAsType(source, R.id.sw_live_playback, "field 'swLivePlayback'", SwitchButton.class);
        target.swLiveEmbody = Utils.findRequiredViewAsType(source, R.id.sw_live_embody, "field 'swLiveEmbody'", SwitchButton.class);
        target.tvLiveDelayed = Utils.findRequiredViewAsType(source, R.id.tv_live_delayed, "field 'tvLiveDelayed'", TextView.class);
        target.tvLiveCameraStyle = Utils.findRequiredViewAsType(source, R.id.tv_live_camera_style, "field 'tvLiveCameraStyle'", TextView.class);
        target.rlLiveDelayed = Utils.findRequiredViewAsType(source, R.id.rl_live_delayed, "field 'rlLiveDelayed'", RelativeLayout.class);
        target.rlLiveCameraStyle = Utils.findRequiredViewAsType(source, R.id.rl_live_camera_style, "field 'rlLiveCameraStyle'", RelativeLayout.class);
        target.down_layout = Utils.findRequiredViewAsType(source, R.id.down_layout, "field 'down_layout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", DetailTitleView.class);
        // This id comes from the com.zt.player R class, not the app's own. That module's
        // right_icon must sit inside this same layout for the lookup to succeed.
        target.rightTextView = Utils.findRequiredViewAsType(source, com.zt.player.R.id.right_icon, "field 'rightTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Working on a local copy lets the binding drop its reference to the target before the
        // fields are cleared.
        DrabeTroNewBuildActivity target = this.target;
        // A second unbind hits this check and throws instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here. A field added to one list and not the
        // other would keep its view after unbind.
        target.tvChooseCategory = null;
        target.tvChooseLiveType = null;
        target.tvChooseTime = null;
        target.tvOverChooseTime = null;
        target.ivIcon = null;
        target.ivBigIcon = null;
        target.tvBuildText = null;
        target.etBuildTitle = null;
        target.etBuildDaoYu = null;
        target.etBuildWord = null;
        target.lvStreamingList = null;
        target.text_num = null;
        target.layout = null;
        target.rlLivePlayback = null;
        target.swLivePlayback = null;
        target.swLiveEmbody = null;
        target.tvLiveDelayed = null;
        target.tvLiveCameraStyle = null;
        target.rlLiveDelayed = null;
        target.rlLiveCameraStyle = null;
        target.down_layout = null;
        target.titleView = null;
        target.rightTextView = null;
    }
}
