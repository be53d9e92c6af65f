// Stands in for the RongCloud IM kit (io.rong.imkit.widget.provider): the chat rows of the kit's own message types.
package io.rong.imkit.widget.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.model.GroupNotificationMessageData;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.UnknownMessage;

import java.util.List;

/** Plain views built in code: a bubble of text, the place of a location, the image, a centred group notice. */
public final class DefaultMessageProviders {

    private DefaultMessageProviders() {
    }

    /** A rounded bubble: light blue for what this user sent, white for what others sent. */
    static TextView bubble(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        TextView t = new TextView(context);
        t.setTextSize(15);
        t.setTextColor(Color.parseColor("#333333"));
        t.setPadding((int) (10 * dp), (int) (8 * dp), (int) (10 * dp), (int) (8 * dp));
        t.setMaxWidth((int) (240 * dp));
        return t;
    }

    static void shade(View v, UIMessage message) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(6 * v.getResources().getDisplayMetrics().density);
        bg.setColor(message.getMessageDirection() == Message.MessageDirection.SEND ? Color.parseColor("#C7E7FF") : Color.WHITE);
        v.setBackground(bg);
    }

    @ProviderTag(messageContent = TextMessage.class)
    public static class Text extends IContainerItemProvider.MessageProvider<TextMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            TextView t = bubble(context);
            t.setTextIsSelectable(false);
            return t;
        }

        @Override
        public void bindView(View view, int position, TextMessage content, UIMessage message) {
            ((TextView) view).setText(content.getContent());
            shade(view, message);
        }

        @Override
        public Spannable getContentSummary(TextMessage data) {
            return new SpannableString(data.getContent() == null ? "" : data.getContent());
        }

        @Override
        public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
        }
    }

    @ProviderTag(messageContent = LocationMessage.class)
    public static class Location extends IContainerItemProvider.MessageProvider<LocationMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return bubble(context);
        }

        @Override
        public void bindView(View view, int position, LocationMessage content, UIMessage message) {
            ((TextView) view).setText(getContentSummary(content) + "\n" + content.getPoi());
            shade(view, message);
        }

        @Override
        public Spannable getContentSummary(LocationMessage data) {
            // This stub writes fixed English text for each summary, while the kit's providers take
            // their summaries from its string resources.
            return new SpannableString("[Location]");
        }

        @Override
        public void onItemClick(View view, int position, LocationMessage content, UIMessage message) {
        }
    }

    @ProviderTag(messageContent = ImageMessage.class)
    public static class Image extends IContainerItemProvider.MessageProvider<ImageMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            float dp = context.getResources().getDisplayMetrics().density;
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new ViewGroup.LayoutParams((int) (120 * dp), (int) (120 * dp)));
            image.setBackgroundColor(Color.parseColor("#DDDDDD"));
            return image;
        }

        @Override
        public void bindView(View view, int position, ImageMessage content, UIMessage message) {
            if (content.getImageUri() != null && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(content.getImageUri().toString(), (ImageView) view);
            }
        }

        @Override
        public Spannable getContentSummary(ImageMessage data) {
            return new SpannableString("[Image]");
        }

        /** Opens the image in whatever the device views images with. */
        @Override
        public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
            if (content.getImageUri() == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(content.getImageUri(), "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no viewer: the thumbnail is all there is
            }
        }
    }

    @ProviderTag(messageContent = GroupNotificationMessage.class, showPortrait = false, centerInHorizontal = true)
    public static class GroupNotification extends IContainerItemProvider.MessageProvider<GroupNotificationMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            TextView t = new TextView(context);
            t.setTextSize(12);
            t.setTextColor(Color.parseColor("#999999"));
            t.setGravity(Gravity.CENTER);
            return t;
        }

        @Override
        public void bindView(View view, int position, GroupNotificationMessage content, UIMessage message) {
            ((TextView) view).setText(getContentSummary(content));
        }

        /** "Ann added Bob, Cy", "Bob left the group", "Ann renamed the group to News", ... */
        @Override
        public Spannable getContentSummary(GroupNotificationMessage data) {
            GroupNotificationMessageData d = null;
            try {
                d = JSON.parseObject(data.getData(), GroupNotificationMessageData.class);
            } catch (RuntimeException e) {
                // no data: the summary names no one
            }
            String operator = d == null || d.getOperatorNickname() == null ? "" : d.getOperatorNickname();
            List<String> names = d == null ? null : d.getTargetUserDisplayNames();
            String targets = names == null ? "" : TextUtils.join(", ", names);
            String text;
            switch (data.getOperation()) {
                case "Create":
                    text = operator + " created the group";
                    break;
                case "Add":
                    text = operator + " added " + targets;
                    break;
                case "Quit":
                    text = targets + " left the group";
                    break;
                case "Kicked":
                    text = operator + " removed " + targets;
                    break;
                case "Rename":
                    text = operator + " renamed the group to " + (d == null ? "" : d.getTargetGroupName());
                    break;
                case "Dismiss":
                    text = operator + " dismissed the group";
                    break;
                default:
                    text = data.getOperation();
            }
            return new SpannableString(text);
        }

        @Override
        public void onItemClick(View view, int position, GroupNotificationMessage content, UIMessage message) {
        }
    }

    @ProviderTag(messageContent = UnknownMessage.class, showPortrait = false, centerInHorizontal = true)
    public static class Unknown extends IContainerItemProvider.MessageProvider<UnknownMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            TextView t = new TextView(context);
            t.setTextSize(12);
            t.setTextColor(Color.parseColor("#999999"));
            return t;
        }

        @Override
        public void bindView(View view, int position, UnknownMessage content, UIMessage message) {
            ((TextView) view).setText(getContentSummary(content));
        }

        @Override
        public Spannable getContentSummary(UnknownMessage data) {
            return new SpannableString("[Message this version cannot show]");
        }

        @Override
        public void onItemClick(View view, int position, UnknownMessage content, UIMessage message) {
        }
    }
}
