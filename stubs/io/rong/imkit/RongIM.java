// Stands in for RongCloud IM's kit and its service: an in-memory IM for the users of this process.
// connect() takes the token itself as the user id and makes that user the connected one. A sent
// message is stored in the sender's conversation and, as a received copy, in the target's
// conversation (unless sent to oneself) and inbox. The connected user's inbox goes to the receive
// listener at once: when one sends to oneself, else at that user's next connect. The listeners the
// app registers are called as below; the conversation screens are ConversationListFragment and
// ConversationFragment, started through rong://<package>/conversation/<type>?targetId=&title=.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    public interface UserInfoProvider {
        /** null when the user is unknown; asked again next time. */
        UserInfo getUserInfo(String userId);
    }

    /** Each returns true when it handled the tap; the stand-in has no default action either way. */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnSendMessageListener {
        /** Returns the message to send, or null to drop it. */
        Message onSend(Message message);

        /** errorCode is null when the message was sent. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode { NOT_CONNECTED }

    private static final RongIM instance = new RongIM();
    static String currentUserId;
    private static int lastMessageId;
    /** Per user: conversations keyed by type and target, each its messages in order. */
    private static final Map<String, Map<String, List<Message>>> conversations = new HashMap<>();
    /** Per user: received messages not yet given to the receive listener. */
    private static final Map<String, List<Message>> inboxes = new HashMap<>();
    /** Conversation titles by target id, from the last start of each conversation's screen. */
    private static final Map<String, String> titles = new HashMap<>();
    private static final Map<String, UserInfo> userInfoCache = new HashMap<>();
    static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<>();
    /** The open conversation screens, refreshed on every change. */
    static final List<Runnable> observers = new ArrayList<>();
    private static boolean cacheUserInfo;
    private static UserInfoProvider userInfoProvider;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    static ConversationBehaviorListener conversationBehaviorListener;
    private static OnSendMessageListener sendMessageListener;

    public static RongIM getInstance() {
        return instance;
    }

    /** An empty token answers onTokenIncorrect; any other connects as the user whose id it is. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
            return;
        }
        setStatus(ConnectionStatus.CONNECTING);
        currentUserId = token;
        setStatus(ConnectionStatus.CONNECTED);
        callback.onSuccess(currentUserId);
        deliver();
        changed();
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
        deliver();
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    /** With cache, a user's first non-null answer is kept and the provider not asked again. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheUserInfo = cache;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** The extension panel of the conversations of one type (see InputProvider). */
    public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers);
    }

    /**
     * Sends as the connected user: the send listener's onSend may replace or drop the message, then
     * it is stored and onSent, callback.onSuccess(message id) and resultCallback.onSuccess follow.
     * Not connected: onSent and the callbacks get NOT_CONNECTED. There is no push service, so
     * pushContent and pushData are not used.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            RongIMClient.SendMessageCallback callback, RongIMClient.ResultCallback<Message> resultCallback) {
        if (currentUserId == null) {
            if (sendMessageListener != null)
                sendMessageListener.onSent(message, SentMessageErrorCode.NOT_CONNECTED);
            if (callback != null)
                callback.onError(message.getMessageId(), RongIMClient.ErrorCode.NOT_CONNECTED);
            if (resultCallback != null)
                resultCallback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
            return;
        }
        if (sendMessageListener != null && (message = sendMessageListener.onSend(message)) == null)
            return;
        long now = System.currentTimeMillis();
        String targetId = message.getTargetId();
        message.setMessageId(++lastMessageId);
        message.setSenderUserId(currentUserId);
        message.setSentTime(now);
        store(currentUserId, message);
        Message received = Message.obtain(currentUserId, message.getConversationType(), message.getContent());
        received.setMessageId(++lastMessageId);
        received.setSenderUserId(currentUserId);
        received.setSentTime(now);
        received.setReceivedTime(now);
        if (!targetId.equals(currentUserId))
            store(targetId, received);
        inboxes.computeIfAbsent(targetId, k -> new ArrayList<>()).add(received);
        if (sendMessageListener != null)
            sendMessageListener.onSent(message, null);
        if (callback != null)
            callback.onSuccess(message.getMessageId());
        if (resultCallback != null)
            resultCallback.onSuccess(message);
        deliver();
        changed();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /** The stand-in has no agents: messages to the service account are kept, never answered. */
    public void startCustomerServiceChat(Context context, String customerServiceId, String title, UserInfo customer) {
        startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, title);
    }

    static void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        titles.put(targetId, title);
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** The connected user's messages of one conversation, oldest first. */
    static List<Message> messages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = own().get(type.getName() + "/" + targetId);
        return messages == null ? new ArrayList<Message>() : new ArrayList<>(messages);
    }

    /** The connected user's conversations as their latest messages, newest first. */
    static List<Message> latestMessages() {
        List<Message> latest = new ArrayList<>();
        for (List<Message> messages : own().values())
            latest.add(messages.get(messages.size() - 1));
        latest.sort((a, b) -> b.getMessageId() - a.getMessageId());
        return latest;
    }

    static UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo)
                userInfoCache.put(userId, info);
        }
        return info;
    }

    /** The user info's name, else the conversation title last given for the id, else the id. */
    static String displayName(String userId) {
        UserInfo info = getUserInfo(userId);
        if (info != null && info.getName() != null)
            return info.getName();
        String title = titles.get(userId);
        return title != null ? title : userId;
    }

    private static Map<String, List<Message>> own() {
        Map<String, List<Message>> own = conversations.get(currentUserId);
        return own == null ? new HashMap<String, List<Message>>() : own;
    }

    private static void store(String userId, Message message) {
        conversations.computeIfAbsent(userId, k -> new HashMap<>())
                .computeIfAbsent(message.getConversationType().getName() + "/" + message.getTargetId(), k -> new ArrayList<>())
                .add(message);
    }

    /** Gives the connected user's inbox to the receive listener, if both are there. */
    private static void deliver() {
        if (currentUserId == null || receiveMessageListener == null)
            return;
        List<Message> inbox = inboxes.remove(currentUserId);
        if (inbox == null)
            return;
        for (int i = 0; i < inbox.size(); i++)
            receiveMessageListener.onReceived(inbox.get(i), inbox.size() - 1 - i);
    }

    private static void setStatus(ConnectionStatus status) {
        if (connectionStatusListener != null)
            connectionStatusListener.onChanged(status);
    }

    private static void changed() {
        for (Runnable observer : new ArrayList<>(observers))
            observer.run();
    }
}
