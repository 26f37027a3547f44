/*
 * A greenDAO session for the message table: the constructor builds and registers the single
 * MessageModelDao, and clear drops its identity-scope cache.
 */
package com.bs.fdwm.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageModelDaoConfig;

    private final MessageModelDao messageModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        //消息表
        messageModelDaoConfig = daoConfigMap.get(MessageModelDao.class).clone();
        // The config taken from the map is a clone, so this session's identity scope is set up on
        // its own copy, and the map must contain MessageModelDao.class or the clone call fails on
        // null.
        messageModelDaoConfig.initIdentityScope(type);
        messageModelDao = new MessageModelDao(messageModelDaoConfig, this);

        // Registering the DAO under MessageModel lets the base session's generic entity methods
        // find it for that entity class.
        registerDao(MessageModel.class, messageModelDao);
    }

    /**
     * Empties the identity-scope cache, so later loads read entities from the database instead of
     * returning cached instances.
     */
    public void clear() {
        messageModelDaoConfig.clearIdentityScope();
    }

    public MessageModelDao getMessageModelDao() {
        return messageModelDao;
    }
}
