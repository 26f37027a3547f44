/*
 * Maps MessageModel objects to the MESSAGE_MODEL SQLite table through greenDAO's AbstractDao.
 * Properties gives the six columns ordinals 0 to 5, and createTable defines them in that order.
 * bindValues writes statement slots 1 to 6, and readEntity reads cursor columns offset+0 to
 * offset+5. These orders must stay aligned, because every access is by position. The id column is
 * the key, and updateKeyAfterInsert copies the generated row id back into the entity.
 */
package com.bs.fdwm.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_MODEL".
*/
public class MessageModelDao extends AbstractDao<MessageModel, Long> {

    public static final String TABLENAME = "MESSAGE_MODEL";

    /**
     * Properties of entity MessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal is its column index and one less than its bind slot. Only Id is the
         * primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Main = new Property(1, int.class, "main", false, "MAIN");
        public final static Property Sub = new Property(2, int.class, "sub", false, "SUB");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property IsExec = new Property(4, boolean.class, "isExec", false, "IS_EXEC");
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
    }


    public MessageModelDao(DaoConfig config) {
        super(config);
    }
    
    public MessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the SQL reads CREATE TABLE IF NOT EXISTS, so it does nothing on
        // a database that already has the table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with slot 1 unbound gets an id
        // from SQLite. MAIN, SUB and IS_EXEC are NOT NULL, matching the primitive fields, which
        // always bind a value.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAIN\" INTEGER NOT NULL ," + // 1: main
                "\"SUB\" INTEGER NOT NULL ," + // 2: sub
                "\"CONTENT\" TEXT," + // 3: content
                "\"IS_EXEC\" INTEGER NOT NULL ," + // 4: isExec
                "\"DATE_TIME\" TEXT);"); // 5: dateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageModel entity) {
        // Clearing first makes each slot skipped below bind as SQL NULL, rather than keep a value
        // from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so the key is autoincremented. For example,
        // MessageModel(null, 1, 2, null, true, null) binds only slot 2=1, slot 3=2 and slot 5=1.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMain());
        stmt.bindLong(3, entity.getSub());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        // The boolean is stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.getIsExec() ? 1L: 0L);
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMain());
        stmt.bindLong(3, entity.getSub());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getIsExec() ? 1L: 0L);
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0, and a NULL there gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageModel readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in a wider cursor. Nullable columns are
        // checked with isNull before they are read.
        MessageModel entity = new MessageModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // main
            cursor.getInt(offset + 2), // sub
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getShort(offset + 4) != 0, // isExec
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // dateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageModel entity, int offset) {
        // Overwrites every field of an existing entity from the same column positions. This is the
        // in-place form of the readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMain(cursor.getInt(offset + 1));
        entity.setSub(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsExec(cursor.getShort(offset + 4) != 0);
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MessageModel entity, long rowId) {
        // Writes SQLite's row id into the entity. For example, rowId 7 makes getId() return 7L.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MessageModel entity) {
        // Unlike getKey, which returns null for a null entity, this dereferences the entity, so
        // callers must pass a non-null one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
