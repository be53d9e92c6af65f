/*
 * Static helpers for the topic detail and list views. They bind a leader's avatar and name, and
 * fill a row with member avatars, showing at most seven followed by an ellipsis. They also map
 * topic state codes to text and colour resources and build five progress steps from the
 * info-status flags. Whenever a friend's avatar URL is empty, both avatar helpers load a generated
 * letter avatar instead.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.stepview.StepItem;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class TopicSelectionUtils {

    /**
     * 头像显示
     */
    public static void bindLeaderAvatar(CircleImageView imageView, TextView textView, List<Friend> members) {
        // Only the first list element is used. A null or empty list leaves both views unchanged.
        if (members != null && members.size() != 0) {
            Friend friend = members.get(0);
            String coverUrl = friend.getAvatar();
            if (StringUtils2.isEmpty(coverUrl)) {
                int userId = friend.getId();
                // The leader fallback uses the numeric id, while member avatars below use the
                // parsed custom id.
                coverUrl = LetterAvatar.createAvatar(friend.getNickname(), userId);
            }
            ImageLoader.getInstance().displayImage(coverUrl, imageView, DisplayOptions.buildOptionsForType(12));
            textView.setText(friend.getNickname());
        }
    }

    /**
     * 参与者显示
     */
    public static void bindMemberAvatars(Context context, LinearLayout linearLayout, List<Friend> members) {
        // The layout is cleared before the empty check, so a null or empty list leaves the row
        // empty.
        linearLayout.removeAllViews();
        if (members == null || members.size() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < members.size(); i++) {
            // At most seven avatars are shown. Ten members give seven avatars and "..."; exactly
            // seven give seven avatars and no ellipsis.
            if (i == 7) {
                TextView textView = new TextView(context);
                textView.setText("...");
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                linearLayout.addView(textView);
                return;
            }
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied when it is added.
            View view = inflater.inflate(R.layout.select_member_item, null);
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.user_img);
            Friend friend = members.get(i);
            String coverUrl = friend.getAvatar();
            if (StringUtils2.isEmpty(coverUrl)) {
                String userId = friend.getCustomid();
                // Integer.parseInt throws NumberFormatException if the custom id is null or not
                // numeric.
                coverUrl = LetterAvatar.createAvatar(friend.getNickname(), Integer.parseInt(userId));
            }
            ImageLoader.getInstance().displayImage(coverUrl, imageView, DisplayOptions.buildOptionsForType(12));
            linearLayout.addView(view);
        }
    }

    /**
     * 根据选题状态返回状态文字
     */
    public static String getStateText(Context context, int state) {
        // States other than 0, 1, 2, 3 and 10 return null.
        String stateText = null;
        switch (state) {
            case 10:
                stateText = context.getString(R.string.deleted);
                break;
            case 0:
                stateText = context.getString(R.string.text_draft);
                break;
            case 1:
                stateText = context.getString(R.string.text_manuscript_pending);
                break;
            case 2:
                stateText = context.getString(R.string.repulse);
                break;
            case 3:
                stateText = context.getString(R.string.examined);
                break;
        }
        return stateText;
    }

    /**
     * 选题状态
     */
    public static List<StepItem> buildInfoStatusSteps(Context context, TopicItemEntity.InfoStatus infoStatus) {
        List<StepItem> stepList = new ArrayList<>();
        // Steps always come in this order: topic, scheme, material, manuscript, release. Each is 1
        // when its flag is set and -1 otherwise. infoStatus must be non-null.
        stepList.add(new StepItem(context.getString(R.string.topic), infoStatus.isTopic() ? 1 : -1));
        stepList.add(new StepItem(context.getString(R.string.report_scheme_text), infoStatus.isScheme() ? 1 : -1));
        stepList.add(new StepItem(context.getString(R.string.source_material), infoStatus.isAttachments() ? 1 : -1));
        stepList.add(new StepItem(context.getString(R.string.general_manuscript), infoStatus.isContents() ? 1 : -1));
        stepList.add(new StepItem(context.getString(R.string.release_manuscript), infoStatus.isReleases() ? 1 : -1));

        return stepList;
    }

    /**
     * 根据选题状态返回状态颜色
     */
    public static int getStateColor(int state) {
        // States other than 0, 1, 2, 3 and 10 return 0 instead of a colour resource id.
        int stateColor = 0;
        switch (state) {
            case 10:
                stateColor = R.color.color_f56254;
                break;
            case 0:
                stateColor = R.color.color_bababa;
                break;
            case 1:
                stateColor = R.color.color_6683df;
                break;
            case 2:
                stateColor = R.color.color_ffa519;
                break;
            case 3:
                stateColor = R.color.color_3fd78c;
                break;
        }
        return stateColor;
    }
}
