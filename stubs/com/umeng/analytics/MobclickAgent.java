// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): events can't be reported anywhere, so
// they are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }
}
