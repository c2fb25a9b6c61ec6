// Stand-in for the Youzan mall SDK's user-info event (com.youzan.sdk.web.event.UserInfoEvent): subscribed
// to a YouzanBrowser, it is called when the shop's page asks for the logged-in user.
package com.youzan.sdk.web.event;

import com.youzan.sdk.web.bridge.IBridgeEnv;

public abstract class UserInfoEvent {
    public abstract void call(IBridgeEnv env);
}
