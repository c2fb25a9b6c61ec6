package com.landeren.qulove.utils.db;

import android.content.Context;

/**
 * The app's database "qulove.db" and its one DaoSession.
 */
public class DBManager {

    private static final String DB_NAME = "qulove.db";

    private static DBManager instance;

    private final Context context;
    private final DaoSession daoSession;

    private DBManager(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /**
     * One manager per application context (the host may start a new Application in the same
     * process, as Robolectric does for each test).
     */
    public static synchronized DBManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DBManager(app);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
