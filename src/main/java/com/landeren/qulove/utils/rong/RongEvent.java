/*
 * Connects the RongIM SDK to the app's local database and broadcasts. A single instance registers
 * itself in its constructor as the SDK's connection, receive, conversation-behaviour and user-info
 * listener, and sets the private-chat extension panel. It attaches itself as the send listener
 * only once the connection reports CONNECTED. Text messages from the push service id are stored as
 * Notice rows. Every received message sends CHAT_REFRESH_ACTION, and every error-free send sends
 * CHAT_ACTIVATED_ACTION. User info is answered from the Friend table; an unknown id starts a
 * UserInfoEngine fetch that fills the table for later lookups.
 */
package com.landeren.qulove.utils.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.landeren.qulove.common.Constants;
import com.landeren.qulove.utils.db.DBManager;
import com.landeren.qulove.utils.db.Friend;
import com.landeren.qulove.utils.db.FriendDao;
import com.landeren.qulove.utils.db.Notice;
import com.landeren.qulove.utils.db.NoticeDao;
import com.sd.core.utils.NLog;

import de.greenrobot.dao.query.QueryBuilder;

import io.rong.imkit.AudioCallInputProvider;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.VideoCallInputProvider;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

public class RongEvent implements
        RongIMClient.ConnectionStatusListener,
        RongIMClient.OnReceiveMessageListener,
        RongIM.UserInfoProvider, RongIM.ConversationBehaviorListener,
        RongIM.OnSendMessageListener {

    /**
     * Both actions are broadcast through the stored context. Refresh follows every received
     * message; activated follows each send whose error code is null.
     */
    public static final String CHAT_REFRESH_ACTION = "chat.refresh.action";
    public static final String CHAT_ACTIVATED_ACTION = "chat.activated.action";

    private final String tag = RongEvent.class.getSimpleName();
    /**
     * This is the context of the first getInstance call; it is kept for broadcasts and for
     * creating UserInfoEngine.
     */
    private Context context;
    private FriendDao dao;
    private NoticeDao noticeDao;
    private static RongEvent instance;

    /**
     * The instance is created lazily with a double check. Only the first caller's context is used;
     * later contexts are ignored. Creating the instance registers every listener, so nothing is
     * wired to the SDK until this method has been called once.
     */
    public static RongEvent getInstance(Context context) {
        if (instance == null) {
            synchronized (RongEvent.class) {
                if (instance == null) {
                    instance = new RongEvent(context);
                }
            }
        }
        return instance;
    }

    private RongEvent(Context context) {
        this.context = context;
        // Both DAOs come from the same DBManager session; this one serves getUserInfo and
        // noticeDao serves onReceived.
        this.dao = DBManager.getInstance(context).getDaoSession().getFriendDao();
        this.noticeDao = DBManager.getInstance(context).getDaoSession().getNoticeDao();
        RongIM.setConnectionStatusListener(this);
        RongIM.setOnReceiveMessageListener(this);
        RongIM.setConversationBehaviorListener(this);
        RongIM.setUserInfoProvider(this, true);
        // This replaces the extension panel for PRIVATE conversations only, with exactly these
        // four providers in this order.
        InputProvider.ExtendProvider[] provider = {
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
                new AudioCallInputProvider(RongContext.getInstance()),//语音通话
                new VideoCallInputProvider(RongContext.getInstance()),//视频通话
        };
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
    }

    /**
     * Returning true reports portrait taps as consumed. The other behaviour callbacks below return
     * false.
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return true;
    }

    /**
     * 融云连接状态变化
     *
     * @param status
     */
    @Override
    public void onChanged(ConnectionStatus status) {
        // Only CONNECTED does anything here: it re-attaches this object as the send listener on
        // each successful connection. The other listed states fall through without action.
        switch (status) {
            case CONNECTED://连接成功。
                RongIM.getInstance().setSendMessageListener(this);
                break;
            case DISCONNECTED://断开连接。
                break;
            case CONNECTING://连接中。
                break;
            case NETWORK_UNAVAILABLE://网络不可用。
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线。
                break;
        }
    }

    /**
     * This callback and the click callbacks below only log at error level and return false, which
     * leaves the event unconsumed.
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        NLog.e(tag, "---------onUserPortraitLongClick----------");
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        NLog.e(tag, "---------onMessageClick----------");
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        NLog.e(tag, "---------onMessageLinkClick----------");
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        NLog.e(tag, "---------onMessageLongClick----------");
        return false;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        NLog.e(tag, "---------message----------" + message.toString());
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            // A notice is saved only when the message is a TextMessage and its target id equals
            // Constants.PUSH_SERVICEID. Other messages skip straight to the broadcast.
            if (Constants.PUSH_SERVICEID.equals(message.getTargetId())) {
                try {
                    TextMessage msg = (TextMessage) content;
                    Notice bean = new Notice();
                    bean.setPushContent(msg.getContent());
                    bean.setTargetid(message.getTargetId());
                    // The received time is stored as its decimal string, so a received time of
                    // 1234 is saved as "1234".
                    bean.setTime(String.valueOf(message.getReceivedTime()));
                    noticeDao.insert(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The broadcast is sent for every received message, whatever its type or sender, and the
        // left count is not used.
        Intent intent = new Intent();
        intent.setAction(CHAT_REFRESH_ACTION);
        context.sendBroadcast(intent);
        return false;
    }

    @Override
    public Message onSend(Message message) {
        return message;
    }

    /**
     * 发送消息后通知回调
     *
     * @param message   已发送的消息
     * @param errorCode 消息被发送之后的异常信息，如果没有异常则为 null
     * @return false 走默认流程，走消息发送之后的回调，true 走自己的逻辑
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
        // A non-null error code means the send failed, so no broadcast is sent in that case.
        if (errorCode == null) {
            Intent intent = new Intent();
            intent.setAction(CHAT_ACTIVATED_ACTION);
            context.sendBroadcast(intent);
        }
        return false;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        QueryBuilder<Friend> qb = dao.queryBuilder();
        qb.where(FriendDao.Properties.UserId.eq(userId));
        List<Friend> users = qb.list();
        if (users != null && users.size() > 0) {
            Friend user = users.get(0);
            if (!TextUtils.isEmpty(user.getPortraitUri())) {
                return new UserInfo(user.getUserId(), user.getUesrName(), Uri.parse(user.getPortraitUri()));
            }

        } else {//本地没有该用户，就去服务器上获取
            // The fetch runs in the background, so this call still returns null. Only a later
            // lookup, after UserInfoEngine has saved the row, can return a UserInfo. For example,
            // the first request for an unknown id returns null, and a repeat request after the
            // fetch succeeds returns the stored name and portrait.
            UserInfoEngine.getInstance(context).startEngine(userId);
        }
        return null;
    }
}
