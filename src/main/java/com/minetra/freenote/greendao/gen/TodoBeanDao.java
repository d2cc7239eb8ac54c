package com.minetra.freenote.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.minetra.freenote.bean.TodoBean;

/** DAO for table "TODO_BEAN". */
public class TodoBeanDao extends AbstractDao<TodoBean, Long> {

    public static final String TABLENAME = "TODO_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * The time is a primitive long, so the query builder can sort on it, as in
         * orderDesc(Time), without any NULL values.
         */
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        /**
         * The boolean flags are stored as INTEGER 0 or 1 because SQLite has no boolean type.
         */
        public final static Property IsDone = new Property(5, boolean.class, "isDone", false, "IS_DONE");
        public final static Property IsTimeOut = new Property(6, boolean.class, "isTimeOut", false, "IS_TIME_OUT");
    }

    public TodoBeanDao(DaoConfig config) {
        super(config);
    }

    public TodoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TIME, IS_DONE and IS_TIME_OUT are NOT NULL because their primitive fields always have a
        // value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"TIME\" INTEGER NOT NULL ," +
                "\"TYPE\" TEXT," +
                "\"IS_DONE\" INTEGER NOT NULL ," +
                "\"IS_TIME_OUT\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODO_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoBean entity) {
        // Clearing prevents a null title, content or type from reusing the previous entity's
        // binding on the reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // The time is bound without a null check because getTime returns a primitive.
        stmt.bindLong(4, entity.getTime());
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        // For example, isDone true and isTimeOut false bind 1 to IS_DONE and 0 to IS_TIME_OUT.
        stmt.bindLong(6, entity.getIsDone() ? 1L : 0L);
        stmt.bindLong(7, entity.getIsTimeOut() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getTime());
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        stmt.bindLong(6, entity.getIsDone() ? 1L : 0L);
        stmt.bindLong(7, entity.getIsTimeOut() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TodoBean readEntity(Cursor cursor, int offset) {
        // For example, the row (5, "a", NULL, 1000, "x", 1, 0) gives id 5, title "a", content
        // null, time 1000, type "x", isDone true and isTimeOut false. Any non-zero flag value
        // reads as true.
        return new TodoBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getShort(offset + 5) != 0,
                cursor.getShort(offset + 6) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, TodoBean entity, int offset) {
        // This overwrites every field of an existing object, so its field values afterwards match
        // the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDone(cursor.getShort(offset + 5) != 0);
        entity.setIsTimeOut(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(TodoBean entity, long rowId) {
        // After this runs, getKey and hasKey see the new id, so later update or delete calls find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TodoBean entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TodoBean entity) {
        // A null id means the entity has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the three-argument readEntity to refill an existing object.
        return true;
    }
}
