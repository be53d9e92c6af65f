/*
 * Static helpers for a contact picker, chat group creation, input checks, date and file-size
 * formatting, drawable backgrounds and a few device checks. The contact helpers walk a Department
 * tree in which nodes typed "user" are people and other nodes are departments holding children,
 * each node with its own selected flag. getSelectedPersons and getFriendList flatten that tree
 * into Friend lists, and createGroupChat de-duplicates the list, drops the current account and
 * passes it to a server request and then to the RongIM chat screens. The date helpers share one
 * rule: dates in the current year are shown without the year. Upload progress reads the static
 * SuCaiUpload.materialEntities list and starts KitchenUploadService when it is not already
 * running; the class keeps no state of its own.
 */
package com.drabetro.cloud.kitchen.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.contacts.entity.Role;
import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.material.KitchenUploadService;
import com.drabetro.cloud.kitchen.material.entity.KitchenMaterialEntity;
import com.drabetro.cloud.kitchen.task.KitchenTaskItemEntity;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.ReporterApplication;
import com.drabetro.reporter.keyboard.KeyboardUtils;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.UploadFileEntity;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.yalantis.ucrop.UCrop;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

public class KitchenUtils {

    /**
     * Counts the people chosen under a node, recursing through the tree; a null node counts 0.
     */
    public static int getSelectedCount(Department dept) {
        if (dept == null) {
            return 0;
        }
        // A user leaf counts 1 only when its own flag is set.
        if ("user".equals(dept.getType())) { // user
            return dept.isSelected() ? 1 : 0;
        } else {
            // A selected department counts every user beneath it through getPersonCount, whatever
            // those users' own flags are.
            if (dept.isSelected()) { // selected department
                return getPersonCount(dept);
            } else {
                // An unselected department sums its children instead. For example, an unselected
                // department holding a selected user, an unselected user and a selected
                // sub-department with 3 users gives 1 + 0 + 3 = 4.
                int count = 0;
                List<Department> deptChildren = dept.getChildren();
                if (deptChildren == null || deptChildren.size() <= 0) {
                    return count;
                }
                for (int i = 0; i < deptChildren.size(); i++) {
                    Department child = deptChildren.get(i);
                    count += getSelectedCount(child); // recursive counting
                }
                return count;
            }
        }
    }

    /**
     * Flattens every user below the node, depth first, into Friend objects, with the numeric id
     * turned into a string and the role copied; selection flags are ignored. A node without
     * children yields an empty list.
     */
    public static List<Friend> getFriendList(Department dept) {
        List<Friend> friends = new ArrayList<>();
        if (dept.getChildren() != null && dept.getChildren().size() > 0) { // if has children
            for (int i = 0; i < dept.getChildren().size(); i++) { // loop all children
                Department child = dept.getChildren().get(i);
                if ("user".equals(child.getType())) {
                    Friend friend = new Friend(child.getNickname(), child.getAvatar(), child.getId() + "");
                    friend.setRole(child.getRole());
                    friends.add(friend);
                } else {
                    List<Friend> usersFromChild = getFriendList(child);
                    if (usersFromChild != null && usersFromChild.size() != 0) {
                        friends.addAll(usersFromChild);
                    }
                }
            }
        }
        return friends;
    }

    /**
     * Counts user nodes at any depth; departments add nothing themselves. A department with 2
     * users and one sub-department holding 1 user gives 3, and an empty sub-department adds 0.
     */
    public static int getPersonCount(Department dept) {
        int count = 0;
        List<Department> deptChildren = dept.getChildren();
        if (deptChildren != null && deptChildren.size() > 0) {
            // traverse each branch
            for (int i = 0; i < deptChildren.size(); i++) {
                if ("user".equals(deptChildren.get(i).getType())) {
                    count += 1;
                } else {
                    // recursive traversal
                    count += getPersonCount(deptChildren.get(i));
                }
            }
        }

        return count;
    }

    /**
     * Collects the chosen people under pdept, mirroring the counting rules of getSelectedCount
     * except for gap departments.
     */
    public static List<Friend> getSelectedPersons(Department pdept) {
        List<Friend> friends = new ArrayList<>();
        if (pdept.getChildren() != null && pdept.getChildren().size() > 0) {
            // traverse
            for (int i = 0; i < pdept.getChildren().size(); i++) {
                Department friend = pdept.getChildren().get(i);
                // A selected user is added directly.
                if ("user".equals(friend.getType()) && friend.isSelected()) {
                    Friend selectedFriend = new Friend(friend.getNickname(), friend.getAvatar(), friend.getId() + "");
                    selectedFriend.setRole(friend.getRole());
                    friends.add(selectedFriend);
                }
                // A selected department that is not a gap contributes all of its users. A gap
                // department, even when selected, falls to the else branch, so only its selected
                // descendants are collected.
                if (friend.isSelected() && !friend.isGap() && !"user".equals(friend.getType()) ) {
                    List<Friend> subFriends = getFriendList(friend);
                    if (subFriends != null && subFriends.size() != 0) {
                        friends.addAll(subFriends);
                    }
                } else {
                    // Unselected departments, and selected gap departments, are searched
                    // recursively whenever they have children.
                    if (friend.getChildren() != null && friend.getChildren().size() != 0) {
                        List<Friend> fri = getSelectedPersons(friend);
                        if (fri != null && fri.size() != 0) {
                            friends.addAll(fri);
                        }
                    }
                }
            }
        }
        return friends;
    }

    /**
     * Sets selected to false on every descendant in place and returns the same instance; the flag
     * on departmentSelected itself is left as it was. Null input returns null.
     */
    public static Department clearSelection(Department departmentSelected) {
        if (departmentSelected == null) {
            return null;
        }
        if (departmentSelected.getChildren() != null && departmentSelected.getChildren().size() > 0) {
            //遍历
            List<Department> pChildren = departmentSelected.getChildren();
            for (int i = 0; i < pChildren.size(); i++) {
                Department child = pChildren.get(i);
                child.setSelected(false);
                if (departmentSelected.getChildren() != null && departmentSelected.getChildren().size() > 0) {
                    clearSelection(child);
                }
            }
            // Puts back the same list object whose elements were just changed.
            departmentSelected.setChildren(pChildren);
        }
        return departmentSelected;
    }

    /**
     * Sums the UTF-16 code units of str, so the same string always gives the same number; "ab"
     * gives 97 + 98 = 195. setGroupIcon uses it to choose a color.
     */
    public static int colorIndex(String str) {
        char[] charArray = str.toCharArray();
        int sum = 0;
        for (int i = charArray.length - 1; i >= 0; i--) {
            sum += (int) charArray[i];
        }
        return sum;
    }

    /**
     * Keeps the first occurrence of each Friend according to Friend.equals and preserves the
     * order. Each contains call scans the result, so the cost grows quadratically with the list
     * size.
     */
    public static List<Friend> removeDuplicateFriends(List<Friend> friends) {
        List<Friend> noDup = new ArrayList<>();
        for (int i = 0; i < friends.size(); i++) {
            if (noDup.contains(friends.get(i))) {
                continue;
            } else {
                noDup.add(friends.get(i));
            }

        }
        return noDup;
    }

    /**
     * Update the display text of the number of selected contacts
     */
    public static void setSelectedCount(Context context, TextView tv_contact_num, TextView tv_selected_num, int count) {
        // The count button is enabled at full opacity only when at least one contact is chosen;
        // otherwise it is dimmed to 0.2 and disabled.
        String contact_num_text = context.getResources().getString(R.string.select_contacts_num_text);
        if (count >= 1) {
            tv_contact_num.setAlpha(1f);
            tv_contact_num.setEnabled(true);
        } else {
            tv_contact_num.setAlpha(0.2f);
            tv_contact_num.setEnabled(false);
        }
        // The count is substituted into the localized format string before it is styled.
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(contact_num_text, count));
        int key_color = R.color.color_000000;
        if (count > 0) {
            key_color = R.color.color_45a1ff;
        }
        // Colors the text from index 3 up to, but not including, the last character: blue when
        // count > 0, black otherwise. The formatted text must therefore be at least 4 characters
        // long, or setSpan rejects the range.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, key_color)), 3, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_selected_num.setText(ssb);
    }

    /**
     * Returns true unless the password is 8 to 20 characters long and contains at least one
     * lowercase letter, one uppercase letter and one digit; any other characters, including
     * spaces, are allowed. For example, "abcDEF12" is not weak and "abcdefgh" is weak.
     */
    public static boolean isWeakPassword(String password) {
        return !password.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{8,20}$");
    }

    public static boolean isNumeric(String text) {
        if (StringUtils2.isEmpty(text)) {
            return false;
        }
        // Accepts only digit strings that contain at least one non-zero digit: "007" passes, while
        // "0", "-1" and "1.5" fail.
        Pattern pattern = Pattern.compile("^[0-9]*[1-9][0-9]*$");
        return pattern.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String mobiles) {
        Pattern pattern = Pattern.compile("^[1][34578][0-9]{9}$");
        if (StringUtils2.isEmpty(mobiles)) {
            return false;
        }
        // Every "+86" occurrence is removed and then the string is trimmed. For example, "+86
        // 13812345678" becomes "13812345678", which passes because it has 11 digits, starts with 1
        // and has 3, 4, 5, 7 or 8 second.
        if (mobiles.startsWith("+86")) {
            mobiles = mobiles.replace("+86", "");
        }
        String mobileStr = mobiles.trim();
        return pattern.matcher(mobileStr).matches();
    }

    public static boolean isTelephone(String phone) {
        if (StringUtils2.isEmpty(phone)) {
            return false;
        }
        // There are two alternatives. One starts with a parenthesized "(86)" or "(+86)", the other
        // with an optional "86" or "86-". Both continue with an optional area code made of 0 plus
        // 2 to 3 digits and an optional hyphen, then a 7 to 8 digit local number that starts with
        // 2 to 9, then an optional "-" and a 1 to 4 digit extension. "010-23456789" matches.
        Pattern pattern = Pattern.compile("(?:(\\(\\+?86\\))(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)|(?:(86-?)?(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)");
        return pattern.matcher(phone).matches();
    }

    public static void setContentText(Context context, TextView textView, String text) {
        try {
            // Empty text returns early and leaves whatever the TextView already shows.
            if (StringUtils2.isEmpty(text)) {
                return;
            }
            Spanned spanned;
            // API 24 and later need an explicit mode flag; the legacy mode keeps the older parsing
            // behavior. Both branches use the same image getter and tag handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, new HtmlImageGetter(context, textView), new HtmlTagHandler());
            } else {
                spanned = Html.fromHtml(text, new HtmlImageGetter(context, textView), new HtmlTagHandler());
            }
            textView.setText(spanned);
        } catch (Exception e) {
            // If HTML parsing throws, the raw markup is shown as plain text.
            textView.setText(text);
        }
    }

    public static void setOvalBackgroundColor(View circleView, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // color is a color resource id resolved through Resources.
        gradientDrawable.setColor(circleView.getResources().getColor(color));
        circleView.setBackground(gradientDrawable);
    }

    public static void setOvalBackgroundWithStroke(View circleView, int color, int stroke_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // The stroke is 1dp wide. stroke_color is a color value used directly, while color is a
        // resource id.
        gradientDrawable.setStroke(circleView.getContext().getResources().getDimensionPixelOffset(R.dimen.DIMEN_1DP), stroke_color);
        gradientDrawable.setColor(circleView.getResources().getColor(color));
        circleView.setBackground(gradientDrawable);
    }

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call, so callers share no formatter instance.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Serializes the ids of the chosen tasks, in list order, as a JSON array string; null or empty
     * input returns null.
     */
    public static String getTaskId(List<KitchenTaskItemEntity> chosenTasks) {
        if (chosenTasks == null || chosenTasks.size() == 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < chosenTasks.size(); i++) {
            KitchenTaskItemEntity entity = chosenTasks.get(i);
            jsonArray.add(entity.getId());
        }
        return jsonArray.toJSONString();
    }

    static public void setShapeBackground(Context context, View view, int strokeWidth, int strokeColor, int bgColor, int cornerRadius) {
        // Rectangle shape with one uniform corner radius.
        setShapeBackground(context, view, strokeWidth, strokeColor, bgColor, cornerRadius, GradientDrawable.RECTANGLE);
    }

    static public void setShapeBackground(Context context, View view, int strokeWidth, int strokeColor, int bgColor, int cornerRadius, int shape) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(shape);
        // strokeWidth is used as pixels, both colors are resource ids, and only the corner radius
        // is converted from dp to pixels.
        gd.setStroke(strokeWidth, ContextCompat.getColor(context, strokeColor));
        gd.setColor(ContextCompat.getColor(context, bgColor));
        gd.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, context.getResources().getDisplayMetrics()));
        view.setBackground(gd);
    }

    /**
     * Pads values below 10 with a leading zero: 5 gives "05", while 12 and 123 are returned
     * unchanged.
     */
    public static String padTwoDigits(int dd) {
        if (dd < 10) {
            return "0" + String.valueOf(dd);
        }
        return String.valueOf(dd);
    }

    static public void setShapeBackground(Context context, View view, int strokeWidth, int strokeColor, int bgColor, int topLeftRadius, int toRightRadius, int bottomLeftRadius, int bottomRightRadius, int shape) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(shape);
        gd.setStroke(strokeWidth, ContextCompat.getColor(context, strokeColor));
        gd.setColor(ContextCompat.getColor(context, bgColor));
        // GradientDrawable reads eight values as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left. That order is why bottomRightRadius fills slots 4–5 and
        // bottomLeftRadius fills slots 6–7.
        float[] cornerRadii = new float[8];
        cornerRadii[0] = cornerRadii[1] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topLeftRadius, context.getResources().getDisplayMetrics());
        cornerRadii[2] = cornerRadii[3] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toRightRadius, context.getResources().getDisplayMetrics());
        cornerRadii[4] = cornerRadii[5] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomRightRadius, context.getResources().getDisplayMetrics());
        cornerRadii[6] = cornerRadii[7] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomLeftRadius, context.getResources().getDisplayMetrics());
        gd.setCornerRadii(cornerRadii);
        view.setBackground(gd);
    }

    public static void setTextColorRes(TextView textView, int colorRes) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
    }

    public static void createGroupChat(Context context, Department pdept) {
        // Flow: the selected people are de-duplicated and the current account is dropped. One
        // remaining person opens a private chat, and none opens a chat with yourself. Otherwise
        // the group is created on the server, cached locally and opened. context must be an
        // Activity, because it is finished on every path that opens a chat.
        List<Friend> friendList = removeDuplicateFriends(getSelectedPersons(pdept));
        if (friendList == null || friendList.size() == 0) {
            return;
        }
        AccountEntity account = AppUtils.getAccount(context);
        UserInfo userInfo = account.getUser_info();
        final String id = account.getCustomid();
        // Only the first entry matching your own customid is removed; after de-duplication there
        // is at most one.
        for (int i = 0; i < friendList.size(); i++) { // remove self on list
            if (id.equals(friendList.get(i).getCustomid())) {
                friendList.remove(i);
                break;
            }
        }
        // if only one person left on list, build private chat
        if (friendList.size() == 1) {
            Friend friend = friendList.get(0);
            RongIM.getInstance().startPrivateChat(context, friend.getCustomid(), friend.getNickname());
            ((Activity) context).finish();
            return;
        }
        List<Friend> distinctFriends = KitchenUtils.removeDuplicateFriends(friendList);
        // The list is empty here only when the selection contained just the current account, so a
        // private chat with yourself is opened.
        if (distinctFriends.size() == 0) { // if after remove duplicate, nobody to chat, send message to own
            RongIM.getInstance().startPrivateChat(context, id, userInfo.getNickname());
            ((Activity) context).finish();
            return;
        }

        // The loading dialog is dismissed in both request callbacks.
        LoadingDialog.show(context);
        JSONArray userArray = new JSONArray();
        // The member array lists your own id first, followed by each other member's customid.
        userArray.add(id); // own id first
        StringBuffer nameBuffer = new StringBuffer();
        // Every nickname is followed by "、". For self "S" and members "A" and "B" the name is
        // "S、A、B、", 6 characters long, so it is kept whole, trailing separator included.
        nameBuffer.append(account.getUser_info().getNickname()).append("、");
        for (int i = 0; i < distinctFriends.size(); i++) { // build parameters
            Friend f = distinctFriends.get(i);
            userArray.add(f.getCustomid());
            nameBuffer.append(f.getNickname()).append("、");
        }
        String groupName;
        // Names of 20 characters or more are cut to their first 20 characters plus "...".
        if (nameBuffer.length() >= 20) {
            groupName = nameBuffer.substring(0, 20) + "...";
        } else {
            groupName = nameBuffer.toString();
        }

        final String groupName_ = groupName;
        KitchenRequest.getInstance().createIMGroupRequest(groupName, userArray.toJSONString(), UserGroup.class, new CmsSubscriber<UserGroup>(context) {

            @Override
            public void onSuccess(UserGroup object) {
                LoadingDialog.dismiss(context);
                // A success response without a group id only dismisses the dialog; the activity
                // stays open.
                if (object != null && !TextUtils.isEmpty(object.getGroup_id())) {
                    String groupId = object.getGroup_id();
                    // The group is cached locally, opened in RongIM and announced through EventBus
                    // so that group lists can refresh, and then the picker activity closes.
                    createImGroup(context, distinctFriends, groupName_, groupId);
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, groupId, groupName_);
                    EBEntity ebEntity = new EBEntity(EBOperator.CMS_IM_GROUP_LIST_UPDATE);
                    ebEntity.object = object;
                    EventBus.getDefault().post(ebEntity);
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialog.dismiss(context);
                ToastUtils.showToast(context, context.getString(R.string.build_fail));
            }
        });

    }

    public static void createImGroup(Context context, List<Friend> friendList, String groupName, String groupId) {
        // The cache write runs on its own HandlerThread, off the calling thread.
        HandlerThread thread = new HandlerThread("CreateGroupActivity");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(() -> {
            UserGroup group = new UserGroup();
            group.setMemberList(friendList);
            group.setGroup_id(groupId);
            group.setGroup_name(groupName);
            ImUserInfoManager.getInstance().addGroup(context, group);
            // Quitting after the single task lets the thread end instead of idling.
            thread.quit();
        });
    }

    public static void setGroupIcon(Context context, TextView tvGroupIcon, String imageId) {
        // Picks one of four colors by colorIndex(imageId) % 4, so a group keeps the same color;
        // "ab" gives 195 % 4 = 3, the fourth color.
        int[] colors = new int[]{R.color.color_ffc449, R.color.color_45a1ff, R.color.color_ff8e66, R.color.color_3ed78c};
        int chatSum = colorIndex(imageId);
        IconFontUtils.setIconTextWithColor(context, tvGroupIcon, R.string.text_icon_group, colors[chatSum % 4]);
    }

    /**
     * Check whether the service is running
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        // A null or empty class name returns false.
        if ("".equals(serviceClassName) || serviceClassName == null) {
            return false;
        }

        // Only the first 100 running services reported by the system are compared by fully
        // qualified class name.
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>)
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(100);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmail(String email) {
        if (StringUtils2.isEmpty(email)) {
            return false;
        }
        Pattern pattern = Pattern.compile("^(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");

        return pattern.matcher(email).matches();
    }

    public static boolean hasPermission(Activity activity, String routerPath) {
        // The route is allowed only on an exact match with one of the paths held by the
        // application; a null or empty path list denies everything.
        ReporterApplication application = (ReporterApplication) activity.getApplication();
        String[] ards = application.getRouterPaths();
        if (ards == null || ards.length == 0) {
            return false;
        }
        for (int i = 0; i < ards.length; i++) {
            if (routerPath.equals(ards[i])) {
                return true;
            }
        }
        return false;
    }

    public static void showUploadProgress(Activity activity, int topicId, View rl_upload, DonutProgress donut_progress) {
        // Reads the shared static list of materials being uploaded; an empty list hides the
        // progress view.
        List<KitchenMaterialEntity> entities = SuCaiUpload.materialEntities;
        if (entities == null || entities.size() == 0) {
            rl_upload.setVisibility(View.GONE); // 没有正在上传的素材
            return;
        }
        List<UploadFileEntity> uploadFiles = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            KitchenMaterialEntity materialEntity = entities.get(i);
            // Only files of the "topic" channel with the given topic id are counted, so the
            // progress view belongs to that topic.
            if (materialEntity.getChannel().equals("topic") && materialEntity.getId() == topicId) { // 保证只显示指定topic的上传进度
                List<UploadFileEntity> files = materialEntity.getUploadFiles();
                uploadFiles.addAll(files);
            }
        }
        // The upload service is started whenever any material is pending, even if none belongs to
        // this topic.
        if (!KitchenUtils.isServiceRunning(activity, "com.drabetro.cloud.kitchen.material.KitchenUploadService")) {
            Intent intent = new Intent(activity, KitchenUploadService.class);
            activity.startService(intent);
        }
        if (uploadFiles.size() == 0) {
            rl_upload.setVisibility(View.GONE);
        } else {
            int uploadedFileCount = 0;
            for (int i = 0; i < uploadFiles.size(); i++) {
                UploadFileEntity entity = uploadFiles.get(i);
                if (entity.getUploadState() == 1) { // 已上传完成
                    uploadedFileCount++;
                }
            }
            // Progress is the percentage of finished files, using integer division: 1 of 3 shows
            // 33. The view is hidden once every file has upload state 1.
            if (uploadedFileCount != uploadFiles.size()) {
                rl_upload.setVisibility(View.VISIBLE);
                donut_progress.setProgress(uploadedFileCount * 100 / uploadFiles.size());
            } else {
                rl_upload.setVisibility(View.GONE);
            }
        }
    }

    public static String formatDate(String date, String format) {
        return formatDate(date, format, false);
    }

    public static String formatDate(String date, String format, boolean destHasSecond) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date ourTime = new Date();
        try {
            // If the string cannot be parsed, the current time assigned above is formatted
            // instead.
            ourTime = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shows month-day time for the current year and the full date otherwise, with seconds only
        // when destHasSecond is set.
        return KitchenUtils.formatDateWithSeconds(ourTime, destHasSecond);
    }

    public static String formatDate(Date date) {
        // Same result as formatDateWithSeconds(date, false).
        Date now = new Date();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int currentYear = nowCalendar.get(Calendar.YEAR);
        if (calendar.get(Calendar.YEAR) == currentYear) { // this year, just show month, day & minute
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            return sdf.format(date);
        } else { // not this year
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(date);
        }
    }

    public static String formatDateWithPattern(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String formatDateWithSeconds(Date date, boolean dest_has_second) {
        // check whether the date to format is in this year
        Date now = new Date();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int currentYear = nowCalendar.get(Calendar.YEAR);
        if (calendar.get(Calendar.YEAR) == currentYear) { // this year, just show month, day & minute
            SimpleDateFormat sdf = dest_has_second ? new SimpleDateFormat("MM-dd HH:mm:ss") : new SimpleDateFormat("MM-dd HH:mm");
            return sdf.format(date);
        } else { // not this year
            SimpleDateFormat sdf = dest_has_second ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") : new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(date);
        }

    }

    public static void showDatePicker(Activity activity, TextView textView, String format) {
        KeyboardUtils.hideSoftKeyboard(activity);
        // The visible text uses the year-relative format, while the tag keeps the same moment in
        // the caller's pattern.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, (date, v) -> {
            String timestamp = KitchenUtils.formatDate(date);
            textView.setText(timestamp);
            textView.setTag(KitchenUtils.formatDate(date, format));
        });
        // The flags enable the year, month, day, hour and minute columns and hide seconds.
        timePickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
        timePickerBuilder.build().show();
    }

    public static void showDatePicker(Activity activity, TextView textView, String format, String backupformat) {
        KeyboardUtils.hideSoftKeyboard(activity);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, (date, v) -> {
            // This variant picks a date only; the text uses format and the tag uses backupformat.
            String timestamp = KitchenUtils.formatDateWithPattern(date, format);
            textView.setText(timestamp);
            textView.setTag(KitchenUtils.formatDate(date, backupformat));
        });
        // Only the year, month and day columns are shown.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timePickerBuilder.build().show();
    }

    public static String getRoleName(List<Role> roles) {
        if (roles == null || roles.size() == 0) {
            return "";
        }
        StringBuffer roleNames = new StringBuffer();
        for (int i = 0; i < roles.size(); i++) {
            String roleName = roles.get(i).getRole_name();
            // A comma goes before each non-empty name except the first written one, and empty
            // names add nothing. ["a", "", "b"] gives "a,b", and ["", "b"] gives "b".
            if (!StringUtils2.isEmpty(roleName) && roleNames.length() > 0) {
                roleNames.append(",");
            }
            roleNames.append(StringUtils2.isEmpty(roleName) ? "" : roleName.trim());
        }
        return roleNames.toString();
    }

    /**
     * True only when dateA is strictly later than dateB; equal times and unparsable input give
     * false.
     */
    public static boolean isStartAfterEnd(String dateA, String dateB, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date a = sdf.parse(dateA);
            Date b = sdf.parse(dateB);
            return a.getTime() > b.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void cropImage(Activity activity, Uri sourceUri, Uri destinationUri, int aspect_X, int aspect_Y) {
        // A null source does nothing.
        if (sourceUri != null) {
            UCrop uCrop = UCrop.of(sourceUri, destinationUri);
            uCrop.withAspectRatio(aspect_X, aspect_Y); //set crop aspect ratio
            // The maximum output is the screen width by that width scaled by the aspect ratio,
            // using integer math. For example, a 1080-pixel screen at 16:9 gives 1080 × 9 / 16 =
            // 607. aspect_X must not be zero.
            uCrop.withMaxResultSize(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenWidth(activity) * aspect_Y / aspect_X); //set max dest width and height
            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(ContextCompat.getColor(activity, R.color.color_ffffff));
            options.setStatusBarColor(ContextCompat.getColor(activity, R.color.color_4c000000));
            options.setToolbarWidgetColor(ContextCompat.getColor(activity, R.color.color_333333));
            options.setHideBottomControls(true);
            options.setShowCropGrid(false);
            uCrop.withOptions(options);
            // UCrop opens its own crop activity and returns the cropped image to activity through
            // the activity result.
            uCrop.start(activity);
        }
    }

    public static void rotateArrow(View image, boolean expand) {
        RotateAnimation animation;
        // Expanding turns the arrow from 0° to 180° around its center; collapsing turns it back.
        if (expand) {
            animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        // fillAfter keeps the final angle, so the arrow stays turned after the 300 ms animation.
        animation.setFillAfter(true);
        image.startAnimation(animation);
    }

    public static String formatDuration(int videoSecond) {
        // Splits the seconds into hours, minutes and seconds: 3725 gives "01:02:05". More than 99
        // hours simply widens the hour field.
        int dd = videoSecond / 60 / 60;
        int mm = videoSecond / 60 % 60;
        int ss = videoSecond % 60;
        return KitchenUtils.padTwoDigits(dd) + ":" + KitchenUtils.padTwoDigits(mm) + ":" + KitchenUtils.padTwoDigits(ss);
    }

    public static boolean canRecord() {
        // Probes microphone access by briefly starting a 44.1 kHz mono recording with a 44100-byte
        // buffer.
        boolean result = true;
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_DEFAULT,
                44100);
        try {
            // An instance that is not in the stopped state right after construction is treated as
            // unusable.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                result = false;
            }
            audioRecord.startRecording();
            // If the state does not change to recording after start, recording is refused, for
            // example because the microphone is busy or permission is denied.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
                result = false;
            }
            audioRecord.stop();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while probing also counts as no recording.
            result = false;
        } finally {
            // The recorder is released on every path, so the probe never keeps the microphone.
            audioRecord.release();
        }
        return result;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Location counts as enabled when either the GPS or the network provider is on.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * convert file length into easy-to-read expression
     *
     * @param byteSize -file length
     * @return String
     */
    public static final String formatFileSize(float divider, long byteSize) {
        // divider scales each threshold, but the shown value always divides by 1024. With divider
        // 1, 1536 bytes gives "1.50KB"; with divider 0.9, 1000 bytes passes the 921.6 threshold
        // and gives "0.98KB".
        DecimalFormat df = new DecimalFormat("0.00");//format output decimal format
        String fileSizeString="";
        if (byteSize < divider * 1024) {
            fileSizeString = byteSize + "B";
        } else if (byteSize < divider * 1024 * 1024) {
            float temp = (float) byteSize / 1024;
            fileSizeString = df.format(temp) + "KB";
        } else if (byteSize < divider * 1024 * 1024 * 1024) {
            float temp = (float) byteSize / 1024 / 1024;
            fileSizeString = df.format(temp) + "MB";
        } else {
            float temp = (float) byteSize / 1024 / 1024 / 1024;
            fileSizeString = df.format(temp) + "GB";
        }
        return fileSizeString;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteOut);
        if (recycle) {
            // Recycling happens only after compress has written every byte to the stream, so the
            // returned array is not affected.
            bitmap.recycle();
        }
        byte[] bytes = byteOut.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect on the bytes already taken from it.
            byteOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
