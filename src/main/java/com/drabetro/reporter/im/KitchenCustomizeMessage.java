package com.drabetro.reporter.im;

import io.rong.imlib.MessageTag;

/**
 * Notice pushed by the server into the SYSTEM conversations Atta, Notice, Dispatch, Topic,
 * Releases, Contents and Rtc. The content is a NoticeEntity in JSON (msg_type 5 and 502 are RTC
 * call invitations and hang-ups); KitchenMessageItemProvider sums it up by its title. It is a
 * CustomizeMessage of its own type, so ReporterIMContext sounds its alert directly.
 */
@MessageTag(value = "CT:KitchenMsg", flag = MessageTag.ISCOUNTED)
public class KitchenCustomizeMessage extends CustomizeMessage {

    public KitchenCustomizeMessage(byte[] data) {
        super(data);
    }
}
