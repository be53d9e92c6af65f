// Stands in for the RongCloud push SDK (io.rong.push.notification): one push notification.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

/** The conversation a notification is about (type name and target id), who it is from and what it says. */
public class PushNotificationMessage implements Parcelable {
    private final String conversationType;
    private final String targetId;
    private final String senderName;
    private final String pushContent;

    public PushNotificationMessage(String conversationType, String targetId, String senderName, String pushContent) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderName = senderName;
        this.pushContent = pushContent;
    }

    /**
     * Gives the conversation type as a string in this stub; the real SDK's getter returns a
     * RongPushClient.ConversationType value.
     */
    public String getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getPushContent() {
        return pushContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType);
        dest.writeString(targetId);
        dest.writeString(senderName);
        dest.writeString(pushContent);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
