package com.landeren.qulove;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean LOGDEBUG = DEBUG;
    public static final String APPLICATION_ID = "com.landeren.qulove";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 104;
    public static final String VERSION_NAME = "1.0.4";
    
    public static final int ENVIRONMENT = 1;
}
