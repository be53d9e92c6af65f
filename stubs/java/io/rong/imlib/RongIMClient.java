// Stands in for the RongCloud IM SDK (io.rong.imlib): the IM client. A small working replacement
// whose server is the backend replacement (stubs/java/backend/ImEndpoints, paths im/*).
package io.rong.imlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.UnknownMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The IM client. init(context, serverUrl) names the server; connect(token) signs in with the
 * user's IM token and then polls the server for new messages, handing each to the receive
 * listener (and the kit's observers) on the main thread, with the number still to come in the
 * same batch. Every other call is one request to the server, answered on the main thread. The
 * last message id handed out is kept per user in SharedPreferences, so each message is handed out
 * once per install, as a device receives it once; a message kept on the server while the user was
 * offline comes with the first poll after connecting.
 */
public class RongIMClient {

    /** How often a connected client asks for new messages. */
    private static final long POLL_MS = 1000;

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(GroupNotificationMessage.class);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        /** Connected as this IM user id. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        /** The server does not know the token. */
        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        /** Not connected (or not initialised). */
        NOT_CONNECTED,
        /** The server cannot be reached. */
        NETWORK_UNAVAILABLE,
        TOKEN_INCORRECT,
        PARAMETER_ERROR,
        FORBIDDEN,
        NOT_FOUND,
        SERVER_ERROR
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE, TOKEN_INCORRECT, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same batch follow this one. */
        boolean onReceived(Message message, int left);
    }

    /** The kit's own listener: a received or sent message, or null when conversations or the connection changed. */
    public interface MessageObserver {
        void onChanged(Message message);
    }

    /** A failed request. */
    private static final class ImException extends Exception {
        final ErrorCode code;

        ImException(ErrorCode code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Op<T> {
        T run() throws ImException;
    }

    private Context context;
    private volatile String serverUrl;
    private volatile String token;
    private volatile String userId;
    private volatile int session;
    private volatile int lastSeen;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener statusListener;
    private final List<MessageObserver> observers = new CopyOnWriteArrayList<>();
    private final ExecutorService thread = Executors.newSingleThreadExecutor(daemon("rong-im"));
    /** Requests sent and polls under way: a task counts from execute() until it has ended. */
    private final AtomicInteger busy = new AtomicInteger();
    private final Executor worker = task -> {
        busy.incrementAndGet();
        thread.execute(() -> counted(task));
    };
    private ScheduledExecutorService poller;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Names the server (the backend replacement's address, ending with "/"); RongIM.init calls it. */
    public static void init(Context context, String serverUrl) {
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        INSTANCE.serverUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
    }

    /** The app key of the account's IM app: the one server here serves one app, so nothing changes. */
    public void switchAppKey(String appKey) {
    }

    // ---------------------------------------------------------------- message types

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        TYPES.put(tag.value(), type);
    }

    private static MessageTag tagOf(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(content.getClass().getName() + " has no @MessageTag");
        return tag;
    }

    /** Decodes a received content by its object name; an unregistered type becomes an UnknownMessage. */
    private static MessageContent decode(String objectName, String content) {
        byte[] bytes = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
        Class<? extends MessageContent> type = TYPES.get(objectName);
        if (type != null) {
            try {
                return type.getConstructor(byte[].class).newInstance(bytes);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(type.getName() + " needs a public constructor taking byte[]", e);
            }
        }
        return new UnknownMessage(bytes);
    }

    // ---------------------------------------------------------------- connection

    public static void connect(final String token, final ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    private void doConnect(final String newToken, final ConnectCallback callback) {
        stopPolling();
        session = 0; // no session (ids start at 1) until the server names the new one
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        worker.execute(() -> {
            try {
                JSONObject data = (JSONObject) request("im/connect", params("imtoken", newToken));
                token = newToken;
                userId = data.getString("userId");
                session = data.getIntValue("session");
                lastSeen = prefs().getInt("lastSeen_" + userId, 0);
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                startPolling();
                final String id = userId;
                post(() -> {
                    if (callback != null) callback.onSuccess(id);
                });
            } catch (final ImException e) {
                if (e.code == ErrorCode.TOKEN_INCORRECT) {
                    setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    post(() -> {
                        if (callback != null) callback.onTokenIncorrect();
                    });
                } else {
                    setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                    post(() -> {
                        if (callback != null) callback.onError(e.code);
                    });
                }
            }
        });
    }

    /** Signs out: stops receiving; the next connect may be another user. */
    public void logout() {
        stopPolling();
        token = null;
        userId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public void addMessageObserver(MessageObserver observer) {
        observers.add(observer);
    }

    public void removeMessageObserver(MessageObserver observer) {
        observers.remove(observer);
    }

    /** Tells the kit's observers (on the main thread) that what they show may have changed. */
    public void notifyObservers() {
        post(() -> changed(null));
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        post(() -> {
            if (statusListener != null) statusListener.onChanged(newStatus);
            changed(null);
        });
    }

    /** Tells the kit's observers (main thread) of a message, or with null of any other change. */
    private void changed(Message message) {
        for (MessageObserver o : observers) o.onChanged(message);
    }

    private synchronized void startPolling() {
        stopPolling();
        poller = Executors.newSingleThreadScheduledExecutor(daemon("rong-im-poll"));
        final String polling = token;
        final int polled = session;
        poller.scheduleWithFixedDelay(() -> {
            busy.incrementAndGet();
            counted(() -> pollOnce(polling, polled));
        }, 0, POLL_MS, TimeUnit.MILLISECONDS);
    }

    private void counted(Runnable task) {
        try {
            task.run();
        } finally {
            busy.decrementAndGet();
        }
    }

    /**
     * Whether no request is waiting or running and no poll is under way; what they answer has then
     * been handed to the main thread. After logout() no later poll hands anything on.
     */
    public boolean isIdle() {
        return busy.get() == 0;
    }

    private synchronized void stopPolling() {
        if (poller != null) {
            poller.shutdownNow();
            poller = null;
        }
    }

    /**
     * One look for new messages of the session that polls with this token. An answer counts only
     * while that session is the current one: a kick of an older session of the same user (whose
     * poll was in flight when the user connected again) is not this connection's.
     */
    private void pollOnce(final String polling, final int polled) {
        if (!isCurrent(polling, polled)) return;
        try {
            JSONObject data = (JSONObject) request("im/fetch",
                    params("imtoken", polling, "session", polled, "after", lastSeen));
            if (!isCurrent(polling, polled)) return;
            if (data.getBooleanValue("kicked")) {
                stopPolling();
                token = null;
                setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                return;
            }
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            }
            JSONArray array = data.getJSONArray("messages");
            final List<Message> received = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (int i = 0; i < array.size(); i++) {
                Message m = toMessage(array.getJSONObject(i));
                m.setReceivedTime(now);
                received.add(m);
                lastSeen = Math.max(lastSeen, m.getMessageId());
            }
            if (received.isEmpty()) return;
            prefs().edit().putInt("lastSeen_" + userId, lastSeen).apply();
            post(() -> {
                if (!isCurrent(polling, polled)) return;
                for (int i = 0; i < received.size(); i++) {
                    if (receiveListener != null) receiveListener.onReceived(received.get(i), received.size() - 1 - i);
                    changed(received.get(i));
                }
            });
        } catch (ImException e) {
            if (!isCurrent(polling, polled)) return;
            if (e.code == ErrorCode.NETWORK_UNAVAILABLE && status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            } else if (e.code == ErrorCode.TOKEN_INCORRECT) {
                stopPolling();
                token = null;
                setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            }
        }
    }

    private boolean isCurrent(String polling, int polled) {
        return polling != null && polling.equals(token) && polled == session;
    }

    // ---------------------------------------------------------------- sending

    /** Sends to the message's conversation; pushContent and pushData are for a push service there is not. */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final MessageContent content = message.getContent();
        message.setSenderUserId(userId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName(tagOf(content).value());
        post(() -> {
            if (callback != null) callback.onAttached(message);
        });
        worker.execute(() -> {
            try {
                String t = requireToken();
                JSONObject sent = (JSONObject) request("im/send", params("imtoken", t,
                        "type", message.getConversationType().name(), "target", message.getTargetId(),
                        "objectName", message.getObjectName(),
                        "content", new String(content.encode(), StandardCharsets.UTF_8),
                        "counted", tagOf(content).flag() == MessageTag.ISCOUNTED));
                message.setMessageId(sent.getIntValue("id"));
                message.setSentTime(sent.getLongValue("sentTime"));
                message.setSentStatus(Message.SentStatus.SENT);
                post(() -> {
                    if (callback != null) callback.onSuccess(message);
                    changed(message);
                });
            } catch (final ImException e) {
                message.setSentStatus(Message.SentStatus.FAILED);
                post(() -> {
                    if (callback != null) callback.onError(message, e.code);
                });
            }
        });
    }

    // ---------------------------------------------------------------- messages

    /** Messages of a conversation older than oldestMessageId (-1: from the newest), newest first. */
    public void getHistoryMessages(final Conversation.ConversationType type, final String targetId,
                                   final int oldestMessageId, final int count, ResultCallback<List<Message>> callback) {
        async(() -> toMessages((JSONArray) request("im/history", params("imtoken", requireToken(),
                "type", type.name(), "target", targetId, "before", oldestMessageId, "count", count))), callback);
    }

    /** The newest count messages of a conversation, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /** A conversation's messages whose text contains the keyword, newest first, at most count. */
    public void searchMessages(final Conversation.ConversationType type, final String targetId, final String keyword,
                               final int count, ResultCallback<List<Message>> callback) {
        async(() -> toMessages((JSONArray) request("im/search", params("imtoken", requireToken(),
                "type", type.name(), "target", targetId, "keyword", keyword, "count", count))), callback);
    }

    /** Sets one message's read flag (callback may be null). */
    public void setMessageReceivedStatus(final int messageId, final Message.ReceivedStatus receivedStatus,
                                         ResultCallback<Boolean> callback) {
        asyncChange(() -> {
            request("im/read", params("imtoken", requireToken(), "ids", messageId, "read", receivedStatus.isRead()));
            return true;
        }, callback);
    }

    /** Marks a whole conversation read; with receipt the sender of a private chat sees its messages read. */
    public void clearMessagesUnreadStatus(final Conversation.ConversationType type, final String targetId,
                                          final boolean receipt, ResultCallback<Boolean> callback) {
        asyncChange(() -> {
            request("im/read", params("imtoken", requireToken(), "type", type.name(), "target", targetId,
                    "receipt", receipt));
            return true;
        }, callback);
    }

    public void deleteMessages(final int[] messageIds, ResultCallback<Boolean> callback) {
        asyncChange(() -> {
            StringBuilder ids = new StringBuilder();
            for (int id : messageIds) ids.append(ids.length() > 0 ? "," : "").append(id);
            if (ids.length() > 0) request("im/delete", params("imtoken", requireToken(), "ids", ids));
            return true;
        }, callback);
    }

    /** Deletes a conversation's messages of this user. */
    public void clearMessages(final Conversation.ConversationType type, final String targetId, ResultCallback<Boolean> callback) {
        asyncChange(() -> {
            request("im/clear", params("imtoken", requireToken(), "type", type.name(), "target", targetId));
            return true;
        }, callback);
    }

    /** Deletes on the server a conversation's messages sent up to recordTime (callback may be null). */
    public void cleanRemoteHistoryMessages(final Conversation.ConversationType type, final String targetId,
                                           final long recordTime, final OperationCallback callback) {
        asyncChange(() -> {
            request("im/clear", params("imtoken", requireToken(), "type", type.name(), "target", targetId,
                    "before", recordTime));
            return true;
        }, callback == null ? null : new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public void getUnreadCount(final Conversation.ConversationType type, final String targetId, ResultCallback<Integer> callback) {
        async(() -> ((Number) request("im/unread", params("imtoken", requireToken(), "type", type.name(),
                "target", targetId))).intValue(), callback);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        async(() -> ((Number) request("im/unread", params("imtoken", requireToken()))).intValue(), callback);
    }

    // ---------------------------------------------------------------- conversations

    /** This user's conversations of the given types, pinned first, then by their latest message. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, final Conversation.ConversationType... types) {
        async(() -> {
            JSONArray array = (JSONArray) request("im/conversations", params("imtoken", requireToken(),
                    "types", names(types)));
            List<Conversation> out = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) out.add(toConversation(array.getJSONObject(i)));
            return out;
        }, callback);
    }

    /** The conversation, or null when it has neither messages nor settings. */
    public void getConversation(final Conversation.ConversationType type, final String targetId,
                                ResultCallback<Conversation> callback) {
        async(() -> {
            JSONObject c = (JSONObject) request("im/conversation", params("imtoken", requireToken(),
                    "type", type.name(), "target", targetId));
            return c == null ? null : toConversation(c);
        }, callback);
    }

    /** Removes the conversation from the list (its messages stay); a new message brings it back. */
    public void removeConversation(final Conversation.ConversationType type, final String targetId,
                                   ResultCallback<Boolean> callback) {
        asyncChange(() -> {
            request("im/remove", params("imtoken", requireToken(), "type", type.name(), "target", targetId));
            return true;
        }, callback);
    }

    public void setConversationToTop(final Conversation.ConversationType type, final String targetId,
                                     final boolean top, ResultCallback<Boolean> callback) {
        asyncChange(() -> {
            request("im/conversation_set", params("imtoken", requireToken(), "type", type.name(),
                    "target", targetId, "top", top));
            return true;
        }, callback);
    }

    public void getConversationNotificationStatus(final Conversation.ConversationType type, final String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        async(() -> {
            JSONObject c = (JSONObject) request("im/conversation", params("imtoken", requireToken(),
                    "type", type.name(), "target", targetId));
            return c == null ? Conversation.ConversationNotificationStatus.NOTIFY
                    : Conversation.ConversationNotificationStatus.valueOf(c.getString("notification"));
        }, callback);
    }

    public void setConversationNotificationStatus(final Conversation.ConversationType type, final String targetId,
                                                  final Conversation.ConversationNotificationStatus notificationStatus,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        asyncChange(() -> {
            request("im/conversation_set", params("imtoken", requireToken(), "type", type.name(),
                    "target", targetId, "notification", notificationStatus.name()));
            return notificationStatus;
        }, callback);
    }

    /**
     * Conversations of the given types with messages of the given object names whose text contains
     * the keyword; each result's conversation carries the newest match as its latest message.
     */
    public void searchConversations(final String keyword, final Conversation.ConversationType[] types,
                                    final String[] objectNames, ResultCallback<List<SearchConversationResult>> callback) {
        async(() -> {
            JSONArray array = (JSONArray) request("im/search", params("imtoken", requireToken(),
                    "keyword", keyword, "types", names(types), "objectNames", String.join(",", objectNames)));
            List<SearchConversationResult> out = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject r = array.getJSONObject(i);
                SearchConversationResult result = new SearchConversationResult();
                result.setConversation(toConversation(r.getJSONObject("conversation")));
                result.setMatchCount(r.getIntValue("matchCount"));
                out.add(result);
            }
            return out;
        }, callback);
    }

    // ---------------------------------------------------------------- plumbing

    private static Message toMessage(JSONObject j) {
        Message m = new Message();
        m.setMessageId(j.getIntValue("id"));
        m.setConversationType(Conversation.ConversationType.valueOf(j.getString("type")));
        m.setTargetId(j.getString("target"));
        m.setSenderUserId(j.getString("sender"));
        m.setObjectName(j.getString("objectName"));
        m.setContent(decode(j.getString("objectName"), j.getString("content")));
        m.setSentTime(j.getLongValue("sentTime"));
        m.setReceivedTime(j.getLongValue("receivedTime"));
        m.setMessageDirection(Message.MessageDirection.valueOf(j.getString("direction")));
        m.setReceivedStatus(new Message.ReceivedStatus(j.getBooleanValue("read") ? 1 : 0));
        m.setSentStatus(Message.SentStatus.valueOf(j.getString("sentStatus")));
        return m;
    }

    private static List<Message> toMessages(JSONArray array) {
        List<Message> out = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) out.add(toMessage(array.getJSONObject(i)));
        return out;
    }

    private static Conversation toConversation(JSONObject j) {
        Conversation c = new Conversation();
        c.setConversationType(Conversation.ConversationType.valueOf(j.getString("type")));
        c.setTargetId(j.getString("target"));
        c.setConversationTitle(j.getString("title"));
        c.setPortraitUrl(j.getString("portrait"));
        c.setTop(j.getBooleanValue("top"));
        c.setNotificationStatus(Conversation.ConversationNotificationStatus.valueOf(j.getString("notification")));
        c.setUnreadMessageCount(j.getIntValue("unread"));
        JSONObject latest = j.getJSONObject("latest");
        if (latest != null) {
            Message m = toMessage(latest);
            c.setLatestMessage(m.getContent());
            c.setSenderUserId(m.getSenderUserId());
            c.setSentTime(m.getSentTime());
        }
        return c;
    }

    private static String names(Conversation.ConversationType[] types) {
        StringBuilder sb = new StringBuilder();
        for (Conversation.ConversationType t : types) sb.append(sb.length() > 0 ? "," : "").append(t.name());
        return sb.toString();
    }

    private String requireToken() throws ImException {
        String t = token;
        if (t == null) throw new ImException(ErrorCode.NOT_CONNECTED, "not connected");
        return t;
    }

    private <T> void async(final Op<T> op, final ResultCallback<T> callback) {
        worker.execute(() -> {
            try {
                final T result = op.run();
                post(() -> {
                    if (callback != null) callback.onSuccess(result);
                });
            } catch (final ImException e) {
                post(() -> {
                    if (callback != null) callback.onError(e.code);
                });
            }
        });
    }

    /** As async, for calls that change conversations: the kit's observers hear of it after the callback. */
    private <T> void asyncChange(final Op<T> op, final ResultCallback<T> callback) {
        async(op, new ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                if (callback != null) callback.onSuccess(t);
                changed(null);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("rong_im_client", Context.MODE_PRIVATE);
    }

    private static Map<String, String> params(Object... keyValues) {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) p.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        return p;
    }

    /** One form POST to the server; answers the envelope's data or throws with the error's code. */
    private Object request(String path, Map<String, String> params) throws ImException {
        String base = serverUrl;
        if (base == null) throw new ImException(ErrorCode.NOT_CONNECTED, "RongIM.init was not called");
        HttpURLConnection c = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            c = (HttpURLConnection) new URL(base + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(10000);
            c.setReadTimeout(20000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = is.read(buf)) > 0; ) body.write(buf, 0, n);
                }
            }
            JSONObject envelope = JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            if (code >= 400 || envelope == null || !envelope.getBooleanValue("state")) {
                throw new ImException(errorOf(code), envelope == null ? "HTTP " + code : envelope.getString("message"));
            }
            return envelope.get("data");
        } catch (IOException e) {
            throw new ImException(ErrorCode.NETWORK_UNAVAILABLE, e.toString());
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static ErrorCode errorOf(int httpStatus) {
        switch (httpStatus) {
            case 400:
                return ErrorCode.PARAMETER_ERROR;
            case 401:
                return ErrorCode.TOKEN_INCORRECT;
            case 403:
            case 405:
            case 406:
                return ErrorCode.FORBIDDEN;
            case 404:
                return ErrorCode.NOT_FOUND;
            default:
                return ErrorCode.SERVER_ERROR;
        }
    }

    private static ThreadFactory daemon(final String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }
}
