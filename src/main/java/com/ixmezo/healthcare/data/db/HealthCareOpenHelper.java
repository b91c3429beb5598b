/*
 * Creates the schema used by HealthCareDB: a user table, plus relative and contact tables keyed by
 * a text UserID, each with an autoincrement integer ID in first position. onCreate runs only when
 * the database file is first made. The CREATE strings fix the column order that HealthCareDB reads
 * by position.
 */
package com.ixmezo.healthcare.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HealthCareOpenHelper extends SQLiteOpenHelper {
    public static final String TABLE_User = "user";
    public static final String TABLE_Relative = "RelativeTable ";
    public static final String TABLE_Contact = "ContactTable ";
    public static final String CREATE_USER = "create table "+TABLE_User+"(objectId integer PRIMARY KEY AUTOINCREMENT NOT NULL,userID text,name text,sex text,weight integer,height integer,bucd text,deptId text,roleId text)";
    String CREATE_Relative = "create table "+TABLE_Relative+"(ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,UserID TEXT NOT NULL,RelativeNo TEXT NOT NULL,RelativeName TEXT NOT NULL,RelativeAppellation TEXT NOT NULL,RelativePhoto TEXT)";
    /**
     * The table is created as ContactTABLE; SQLite compares table names without regard to case, so
     * queries on ContactTable reach it.
     */
    String  CREATE_Contact = "create table ContactTABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,UserID TEXT NOT NULL,ContactName1 TEXT ,Number1 TEXT ,ContactName2 TEXT ,Number2 TEXT ,ContactName3 TEXT ,Number3 TEXT)";

    public HealthCareOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_USER);
        sqLiteDatabase.execSQL(CREATE_Relative);
        sqLiteDatabase.execSQL(CREATE_Contact);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
