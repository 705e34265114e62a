/*
 * Maps Student objects to the student table for greenDAO's AbstractDao, keyed by a USER_ID that
 * the caller supplies rather than a generated id. bindValues writes the fields in the column order
 * fixed by Properties and createTable, and readKey and readEntity read them back from the same
 * positions starting at a cursor offset. Because the key is a primitive long, it is always bound
 * and always read, so the null handling used for the other columns does not apply to it.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.Student;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 学生表：userId 为主键，ClassStudentRelation 通过 stuId 关联到这里
 */
public class StudentDao extends AbstractDao<Student, Long> {

    public static final String TABLENAME = "student";

    /**
     * Properties of entity Student.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * UserId is the primary key yet a primitive long, so an entity always has a key value;
         * ordinal 0 binds at parameter 1 and is read from offset + 0.
         */
        public final static Property UserId = new Property(0, long.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property StudentNo = new Property(2, String.class, "studentNo", false, "STUDENT_NO");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        /**
         * Gender and Operate are primitive ints with NOT NULL columns, stored as 0 when never set.
         */
        public final static Property Operate = new Property(5, int.class, "operate", false, "OPERATE");
        public final static Property SchoolClassNames = new Property(6, String.class, "schoolClassNames", false, "SCHOOL_CLASS_NAMES");
        public final static Property Letters = new Property(7, String.class, "letters", false, "LETTERS");
        public final static Property Extend = new Property(8, String.class, "extend", false, "EXTEND");
    }

    public StudentDao(DaoConfig config) {
        super(config);
    }

    public StudentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID is an INTEGER PRIMARY KEY, so it is SQLite's row id, and there is no
        // AUTOINCREMENT. A plain insert with a USER_ID that is already present fails on the key.
        db.execSQL("CREATE TABLE " + constraint + "\"student\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: userId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"STUDENT_NO\" TEXT," + // 2: studentNo
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"GENDER\" INTEGER NOT NULL ," + // 4: gender
                "\"OPERATE\" INTEGER NOT NULL ," + // 5: operate
                "\"SCHOOL_CLASS_NAMES\" TEXT," + // 6: schoolClassNames
                "\"LETTERS\" TEXT," + // 7: letters
                "\"EXTEND\" TEXT);"); // 8: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"student\"";
        db.execSQL(sql);
    }

    /**
     * Binds the nine columns in order after clearing old bindings, so each null string field below
     * is stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Student entity) {
        stmt.clearBindings();
        // The key is bound without a check: a userId of 0 is stored as 0 and is not replaced by a
        // generated id.
        stmt.bindLong(1, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String studentNo = entity.getStudentNo();
        if (studentNo != null) {
            stmt.bindString(3, studentNo);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        // Primitive fields need no null check and are always written.
        stmt.bindLong(5, entity.getGender());
        stmt.bindLong(6, entity.getOperate());

        String schoolClassNames = entity.getSchoolClassNames();
        if (schoolClassNames != null) {
            stmt.bindString(7, schoolClassNames);
        }

        String letters = entity.getLetters();
        if (letters != null) {
            stmt.bindString(8, letters);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(9, extend);
        }
    }

    /**
     * Same bindings for a raw Android SQLiteStatement; keep both overloads identical in order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Student entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String studentNo = entity.getStudentNo();
        if (studentNo != null) {
            stmt.bindString(3, studentNo);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        stmt.bindLong(5, entity.getGender());
        stmt.bindLong(6, entity.getOperate());

        String schoolClassNames = entity.getSchoolClassNames();
        if (schoolClassNames != null) {
            stmt.bindString(7, schoolClassNames);
        }

        String letters = entity.getLetters();
        if (letters != null) {
            stmt.bindString(8, letters);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(9, extend);
        }
    }

    /**
     * No null check: USER_ID is NOT NULL, and the long from getLong is boxed into the returned
     * key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public Student readEntity(Cursor cursor, int offset) {
        // Builds a Student from the nine columns at offset. String columns may yield null, and the
        // three numeric columns are read directly.
        Student entity = new Student( //
                cursor.getLong(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // studentNo
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
                cursor.getInt(offset + 4), // gender
                cursor.getInt(offset + 5), // operate
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // schoolClassNames
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // letters
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // extend
        );
        return entity;
    }

    /**
     * Overwrites the given Student in place from the row, userId included.
     */
    @Override
    public void readEntity(Cursor cursor, Student entity, int offset) {
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStudentNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
        entity.setOperate(cursor.getInt(offset + 5));
        entity.setSchoolClassNames(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLetters(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtend(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * Because USER_ID is the row id, rowId after an insert equals the bound userId. For example,
     * inserting userId 1001 returns 1001 and leaves the entity unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(Student entity, long rowId) {
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Student entity) {
        // A null entity gives a null key; otherwise the primitive userId is boxed.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /**
     * Always throws UnsupportedOperationException, whatever the entity; a primitive key leaves
     * nothing to test, so a hasKey call on this DAO fails.
     */
    @Override
    public boolean hasKey(Student entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
