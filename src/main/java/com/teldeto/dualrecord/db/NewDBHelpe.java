/*
 * Wraps SQLiteOpenHelper access to new_pa_eclaims.db, schema version 1, whose single table tb_task
 * is created on first open. The query methods and execSQL run on the database field, so callers
 * must call open() or getDB() first and close() afterwards. update, insert and delete instead open
 * and close around their own statement, which leaves the helper closed after they return. Every
 * condition is a raw SQL string with no bound arguments.
 */
package com.teldeto.dualrecord.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldeto.dualrecord.common.util.LogUtils;

public class NewDBHelpe {


    // 数据库名称
    private static final String DB_NAME = "new_pa_eclaims.db";
    // 报案信息表
    public static final String TABLE_REPORT = "tb_task";
    

    private Context context = null;
    private DataBaseHelpe dataBaseHelpe = null;
    /**
     * Set by open() or getDB(); query and execSQL use it directly without opening it.
     */
    private SQLiteDatabase db = null;

    public NewDBHelpe(Context context) {
        this.context = context;
    }

    /**
     * Reuses the existing helper or creates one, so this works without a prior open().
     */
    public SQLiteDatabase getDB() {
        if (dataBaseHelpe == null) {
            dataBaseHelpe = new DataBaseHelpe(context);
        }
        db = dataBaseHelpe.getWritableDatabase();
        return db;
    }

    public void open() {
        // Always builds a new helper, replacing any earlier one.
        dataBaseHelpe = new DataBaseHelpe(context);
        db = dataBaseHelpe.getWritableDatabase();
    }

    public void close() {
        try {
            if (dataBaseHelpe != null) {
                // Closes the database before its helper. Errors raised while closing are printed,
                // not thrown.
                if (null != db && db.isOpen()) {
                    db.close();
                }
                dataBaseHelpe.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class DataBaseHelpe extends SQLiteOpenHelper {
        DataBaseHelpe(Context context) {
            // Version 1 with an onUpgrade that only logs, so raising this number alone would leave
            // the table schema unchanged.
            super(context, DB_NAME, null, 1);
            LogUtils.w("数据库对象构造函数");
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtils.w("创建表");
            try {
                // No primary key or unique constraint, so rows with the same task number can
                // coexist. If creation fails, the error is printed and swallowed.
                String createTableSql = "create table " + TABLE_REPORT
                        + "(employeeno varchar,tasknumbers varchar,insurancename varchar,carNo varchar,applicatname varchar,insname varchar " +
                        ",statue INTEGER,isUpdate integer,filePath varchar,createTime date,  updateCount INTEGER)";
                db.execSQL(createTableSql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.w("数据库版本更新,新版本号" + newVersion + "老版本号" + oldVersion);
        }
    }
 
    /**
     * 查询数据库
     *
     * @param tableName 表名
     * @param disFields 字段名
     * @param querySql  查询条件
     * @return 查询结果
     * @throws SQLException
     */
    public Cursor query(String tableName, String[] disFields, String querySql)
            throws SQLException {
        // A null where clause returns every row.
        Cursor retCursor = db.query(tableName, disFields, querySql, null, null,
                null, null, null);
        // Moves to the first row when results exist, so callers can read at once. An empty cursor
        // is returned unmoved rather than null.
        if (0 != retCursor.getCount()) {
            retCursor.moveToFirst();
        }
        return retCursor;
    }
    
    /**
     * 查询数据库
     *
     * @param tableName 表名
     * @param disFields 字段名
     * @param querySql  查询条件
     * @return 查询结果
     * @throws SQLException
     */
    public Cursor query(String tableName, String[] disFields, String querySql, String limit)
            throws SQLException {
        // limit is a raw SQL limit string such as "10"; null applies no limit.
        Cursor retCursor = db.query(tableName, disFields, querySql, null, null,
                null, null, limit);
        if (0 != retCursor.getCount()) {
            retCursor.moveToFirst();
        }
        return retCursor;
    }

    /**
     * 查询数据库
     *
     * @param tableName 表名
     * @param disFields 字段名
     * @param querySql  查询条件
     * @return 查询结果
     * @throws SQLException
     */
    public Cursor queryByGroupAHaving(String tableName, String[] disFields, String groupByFields, String querySql, String having, String orderby, String limit)
            throws SQLException {
        // The arguments are reordered for SQLiteDatabase.query: the where clause first, then group
        // by, having, order by and limit.
        Cursor retCursor = db.query(tableName, disFields, querySql, null, groupByFields,
                having, orderby, limit);
        if (0 != retCursor.getCount()) {
            retCursor.moveToFirst();
        }
        return retCursor;
    }

    /**
     * 数据库方式查询数据库
     *
     * @param querySql 完整查询sql语句
     * @return 查询结果
     * @throws SQLException
     */
    public Cursor queryBySql(String querySql) throws SQLException {
        Cursor retCursor = db.rawQuery(querySql, null);
        if (0 != retCursor.getCount()) {
            retCursor.moveToFirst();
        }
        return retCursor;
    }

    /**
     * 更新
     *
     * @param table 表名
     * @param args  更新的值
     * @param where 更新条件
     * @return true:如果更新成功
     * @throws SQLException
     */
    public synchronized boolean update(String table, ContentValues args,
                                       String where) throws SQLException {
        boolean ret = false;
        try {
            // Opens its own connection and closes it in finally, so any database the caller had
            // open is closed afterwards. Exceptions are swallowed and reported as false.
            open();
            ret = (db.update(table, args, where, null) > 0);
        } catch (Exception e) {
        } finally {
            close();
        }
        return ret;
    }

    /**
     * 新增
     *
     * @param table 表名
     * @param args  添加参数
     * @return true:如果添加成功
     * @throws SQLException
     */
    public synchronized boolean insert(String table, ContentValues args)
            throws SQLException {
        boolean ret = false;
        try {
            open();
            // insert returns -1 on failure, so only a positive row id yields true.
            ret = (db.insert(table, null, args) > 0);
        } catch (Exception e) {
        } finally {
            close();
        }
        return ret;
    }

    public synchronized boolean execSQL(String table, String sql)
            throws SQLException {
        boolean ret = true;
        try {
            // Runs on the current database without opening it; an SQL error is logged and returned
            // as false rather than thrown.
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            ret = false;
        }
        return ret;
    }

    /**
     * 删除
     *
     * @param tableName 表名
     * @param querySql  删除条件
     * @return true:如果删除成功
     */
    public synchronized boolean delete(String tableName, String querySql) {
        // This open() is outside the try, so a failure to open propagates instead of returning
        // false.
        open();
        boolean result = true;
        try {
            int rst = db.delete(tableName, querySql, null);
            // Zero deleted rows count as failure, so deleting a row that is already gone returns
            // false.
            if (rst < 1) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                close();
            } catch (Exception e) {

            }
        }
        return result;
    }
}
