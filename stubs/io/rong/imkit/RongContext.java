// Stands in for RongCloud IM's kit context, which the input extension providers are made with;
// the stand-in needs nothing from it.
package io.rong.imkit;

public class RongContext {
    private static final RongContext instance = new RongContext();

    public static RongContext getInstance() {
        return instance;
    }
}
