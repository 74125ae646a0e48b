/*
 * Maps Message2 objects to rows of the MESSAGE2 table for greenDAO. Properties fixes each field's
 * column index and name, and createTable and dropTable manage the schema. bindValues writes an
 * entity into a statement, and readEntity and readKey read a cursor row back. Column order 0–7
 * must agree across Properties, the CREATE statement, the bind indexes (one higher, since SQL
 * parameters start at 1) and the cursor offsets. After an insert, the new row id is written back
 * into the entity.
 */
package com.hikvision.park.common.third.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hikvision.park.common.third.greendao.model.Message2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE2".
 */
public class MessageDao extends AbstractDao<Message2, Long> {

    public static final String TABLENAME = "MESSAGE2";

    /**
     * Properties of entity Message2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the cursor offsets in readEntity; only Id is flagged as primary key, and
         * it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property MsgType = new Property(2, int.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgData = new Property(3, String.class, "msgData", false, "MSG_DATA");
        public final static Property MsgTime = new Property(4, String.class, "msgTime", false, "MSG_TIME");
        public final static Property MsgState = new Property(5, int.class, "msgState", false, "MSG_STATE");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
    }

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, running this on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps row ids from being reused after deletes; MSG_TYPE and MSG_STATE are
        // NOT NULL because they back primitive ints, the other columns accept null.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE2\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 2: msgType
                "\"MSG_DATA\" TEXT," + // 3: msgData
                "\"MSG_TIME\" TEXT," + // 4: msgTime
                "\"MSG_STATE\" INTEGER NOT NULL ," + // 5: msgState
                "\"TITLE\" TEXT," + // 6: title
                "\"CONTENT\" TEXT);"); // 7: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message2 entity) {
        // The statement can be reused between entities, and a null field skips its bind; clearing
        // first makes that column NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next autoincrement id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        // Primitive fields are bound unconditionally; each parameter index is the Properties
        // ordinal plus one.
        stmt.bindLong(3, entity.getMsgType());
        String msgData = entity.getMsgData();
        if (msgData != null) {
            stmt.bindString(4, msgData);
        }
        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(5, msgTime);
        }
        stmt.bindLong(6, entity.getMsgState());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message2 entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column; _id sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message2 readEntity(Cursor cursor, int offset) {
        Message2 entity = new Message2();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // msgType and msgState are read without a null check because their columns are NOT NULL.
        entity.setMsgType(cursor.getInt(offset + 2));
        entity.setMsgData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgState(cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Message2 entity, long rowId) {
        // Copying the row id into the entity lets later update or delete calls find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message2 entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message2 entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows rows to be updated in place, matched by id.
        return true;
    }
}
