/*
 * Keeps one shared handle on the push-message database. getInstance lazily opens it through a dev
 * open helper and builds a session that callers reach through getSession. Once closeAll has run,
 * the next getInstance builds a fresh instance instead of returning the closed one.
 */
package com.hikvision.park.common.third.greendao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * 推送消息数据库管理；关闭后再次 getInstance 会重新打开
 */
public class DatabaseManager {

    private static final String DB_NAME = "push_message.db";

    private static DatabaseManager instance;

    private final DaoMaster.DevOpenHelper helper;
    private final DaoSession session;
    private boolean open;

    private DatabaseManager(Context context) {
        helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        Database db = helper.getWritableDb();
        session = new DaoMaster(db).newSession();
        open = true;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null || !instance.isOpen()) {
            // The application context is used so the handle does not hold on to the caller's
            // context.
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void closeAll() {
        session.clear();
        helper.close();
        open = false;
    }
}
