/*
 * Reads and writes rows of the records table through one process-wide DatabaseHelper kept in a
 * static field. Constructing a DbDao creates that helper. Every other method uses the static field
 * directly, so a DbDao must be built, or getInstance called, before any query or write. Rows pair
 * a type key with a msg payload. Reads match on type, by substring or exactly, and writes insert,
 * delete by type, or clear the table.
 */
package com.zalbero.facegugong.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作
 */
public class DbDao{

    //管理数据库
    private  static DatabaseHelper  mInstance = null;

    private String                  names;
    //用于对数据库进行操作
    private SQLiteDatabase          db;

    private Context                 context;

    //创建数据库
    public DbDao(Context context){
        this.context=context;
        getInstance(context);
    }

    /**
     * 单例模式获取DatabaseHelper实例对象
     *
     * @param context
     * @return
     */
    public synchronized static DatabaseHelper getInstance(
            Context context) {
        // 如果mInstance为null，就初始化一个新的mInstance
        if (mInstance == null) {
            // Only the first caller's context is used; contexts passed on later calls are ignored
            // once the helper exists.
            mInstance = new DatabaseHelper(context);
        }
        return mInstance;
    }

    //查询数据
    public List<String> queryData(String tempName) {
        List<String> names = new ArrayList<>();
        //创建对应的SQLiteDatabase对象
        SQLiteDatabase db = mInstance.getReadableDatabase();
        //设置提供查询的SQL语句
        String sql =
                "select id as _id,type from records where type like ? order by id desc ";
        // LIKE with surrounding wildcards matches any type containing the text: "ab" matches "ab"
        // and "xaby". Any % or _ inside tempName also acts as a wildcard.
        Cursor cursor = db.rawQuery(sql,new String[]{"%" + tempName + "%"});
        while (cursor.moveToNext()) {
            // Returns the type column itself, newest row first because of the descending id order.
            String visit_people = cursor.getString(cursor.getColumnIndex("type"));
            // 添加信息到集合中
            names.add(visit_people);
        }
        cursor.close();
        return names;
    }

    /**
     * Exact match on type, returning the msg values of every matching row, in no order the query
     * requests.
     */
    public List<String> queryData1(String tempName) {
        List<String> names = new ArrayList<>();
        //创建对应的SQLiteDatabase对象
        SQLiteDatabase db = mInstance.getReadableDatabase();
        //进行查询
        Cursor cursor = db.query("records",new String[] { "id", "msg", "type" },
                "type=?", new String[] { tempName }, null, null, null, null);
        while (cursor.moveToNext()) {
            String visit_people = cursor.getString(cursor.getColumnIndex("msg"));
            // 添加信息到集合中
            names.add(visit_people);
        }
        cursor.close();
        return names;
    }

    //查询数据
    public  boolean hasData(String tempName) {
        //创建对应的SQLiteDatabase对象
        SQLiteDatabase db = mInstance.getReadableDatabase();
        //设置提供查询的SQL语句
        String sql =
                "select id as _id,type from records where type =?";
        Cursor cursor = db.rawQuery(sql,new String[]{tempName});
        // Returns true on the first row found, without reading any further rows.
        while (cursor.moveToNext()) {
            //若存在相同type值的数据则返回
            return true;
        }
        return false;
    }

    //插入数据
    public void insertData(String tempName,String type){
        //创建对应的SQLiteDatabase对象
        db = mInstance.getWritableDatabase();
        //创建添加的SQL语句
        String sql = "insert into records (msg,type) values(?,?)";
        // The first parameter is written to the type column and the second to msg, so callers must
        // pass the lookup key first.
        db.execSQL(sql, new Object[]{type, tempName});
        db.close();
    }

    /**
     * 删除指定type值的记录
     */
    public int delete(String name) {
        //创建对应的SQLiteDatabase对象
        SQLiteDatabase db = mInstance.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when no row has that type.
        int count = db.delete("records", " type=?", new String[] { name });
        db.close();
        return count;
    }

    public void deleteData(){
        //创建对应的SQLiteDatabase对象
        db = mInstance.getWritableDatabase();
        //创建删除的SQL语句
        String sql="delete from records";
        // Removes every row. AUTOINCREMENT keeps its counter in SQLite, so new ids continue after
        // the largest id ever used rather than restarting at 1.
        db.execSQL(sql);
        db.close();
    }


}
