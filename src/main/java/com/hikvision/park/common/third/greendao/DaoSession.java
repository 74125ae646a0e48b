/*
 * Holds one greenDAO session over a database. The constructor clones the shared message-table
 * config and gives the clone its own identity scope of the requested type. It then builds the
 * message DAO on that clone and registers it for Message2, so generic session calls reach it.
 * clear empties that scope and leaves stored rows alone.
 */
package com.hikvision.park.common.third.greendao;

import com.hikvision.park.common.third.greendao.model.Message2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageDaoConfig;

    private final MessageDao messageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each session works on a clone, so its identity scope is separate from other sessions
        // built from the same config map.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        messageDao = new MessageDao(messageDaoConfig, this);

        registerDao(Message2.class, messageDao);
    }

    public void clear() {
        messageDaoConfig.clearIdentityScope();
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }
}
