package com.landeren.qulove.host;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host support for MainActivity: Robolectric's own shadows of TabActivity, ActivityGroup, TabHost
 * and TabSpec keep tabs in lists and start no page (getTabHost() even answers with a host of its own,
 * not the layout's). These shadows implement nothing, so the platform's code runs: the layout's
 * TabHost starts each page through the LocalActivityManager.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowEmbeddedActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }
}
