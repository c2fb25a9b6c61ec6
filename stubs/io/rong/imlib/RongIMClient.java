// Stands in for RongCloud IM's client library: holds the callback and listener types the app
// implements and the error codes the stand-in in io.rong.imkit.RongIM reports through them.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode { NOT_CONNECTED }

    public interface ConnectCallback {
        /** An empty token. */
        void onTokenIncorrect();

        /** The connected user's id. */
        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public interface SendMessageCallback {
        void onError(Integer messageId, ErrorCode errorCode);

        void onSuccess(Integer messageId);
    }

    public interface ResultCallback<T> {
        void onSuccess(T t);

        void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same delivery follow this one. */
        boolean onReceived(Message message, int left);
    }
}
