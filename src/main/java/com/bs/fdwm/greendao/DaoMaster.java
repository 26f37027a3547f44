/*
 * Sets up the greenDAO database for the message table: a DaoMaster wraps an open database and
 * registers MessageModelDao, and each newSession call hands that registration to a DaoSession from
 * which the DAO is used. The OpenHelper subclasses open the file at SCHEMA_VERSION: a new file
 * gets its tables made by onCreate, and DevOpenHelper answers a version change by dropping and
 * recreating them.
 */
package com.bs.fdwm.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bs.fdwm.bean.DaoSession;
import com.bs.fdwm.bean.MessageModelDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version 1: creates the MESSAGE_MODEL table and opens DaoSessions on it.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the helpers; a stored file with another number makes the
     * helper call onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates all tables of this schema. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement skips a table that already exists instead of
        // failing.
        MessageModelDao.createTable(db, ifNotExists);
    }

    /** Drops all tables of this schema. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MessageModelDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Fills daoConfigMap with the config that DaoSession clones for MessageModelDao.
        registerDaoClass(MessageModelDao.class);
    }

    /**
     * Session scope: within one session, loading the same row twice gives the same entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database file is first made.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here, because onCreate runs only on a file that has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * On a schema version change, drops all tables and creates them again: the stored rows are
     * lost.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true keeps the drop from failing when a table is missing; onCreate then
            // builds the current schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
