package com.cytero.librarys.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Posts a message to a handler in one call, so player callbacks on other threads reach the
 * handler's thread.
 */
public class MessageHelper {

    public static void sendMessage(Handler handler, int what, int arg1) {
        sendMessage(handler, what, arg1, null);
    }

    /** obj travels in msg.obj; a null handler drops the message. */
    public static void sendMessage(Handler handler, int what, int arg1, Object obj) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what, arg1, 0, obj);
        handler.sendMessage(message);
    }
}
