// Stand-in for the Youzan mall SDK's bridge environment (com.youzan.sdk.web.bridge.IBridgeEnv): what a
// page's bridge call is made from; YouzanBrowser is one. Its callers use no member of it.
package com.youzan.sdk.web.bridge;

public interface IBridgeEnv {
}
