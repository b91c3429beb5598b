/*
 * Wraps one writable SQLite database and works on three tables through it: users, a user's
 * relatives, and one row of emergency contacts per user. getInstance builds the object once, and
 * the constructor opens the database through HealthCareOpenHelper, which creates the tables on
 * first open. Every method then uses db directly. The save methods first look for an existing row:
 * users and relatives are inserted only when absent, while contacts are inserted or overwritten.
 * The load methods turn cursor rows into objects and close each cursor before returning.
 */
package com.ixmezo.healthcare.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.data.Relative;
import com.ixmezo.healthcare.data.User;

import java.util.ArrayList;

public class HealthCareDB {
    private final String DB_NAME = "HealthCareDB";
    private final int VERSION = 1;
    /**
     * Single shared instance set by getInstance; the constructor is public as well, so a second
     * object with its own connection can still be made.
     */
    private static HealthCareDB healthCareDB;
    private final SQLiteDatabase db;
    /**
     * Result of the last insert in any save method, -1 when that insert failed; each save method
     * reads it only right after setting it.
     */
    private long rowId;
    /**
     * loadContact replaces this with a fresh object on each call and returns it, so a caller's
     * earlier result is not changed by a later load.
     */
    private  UserDataContent.ContactInfo ContactInfo;

    public HealthCareDB(Context context) {
        HealthCareOpenHelper dbHelper = new HealthCareOpenHelper(context, DB_NAME, null, VERSION);
        // getWritableDatabase triggers HealthCareOpenHelper.onCreate when the database file does
        // not exist yet.
        db = dbHelper.getWritableDatabase();
    }

    //获取HealthCareDB的实例
    public synchronized static HealthCareDB getInstance(Context context) {
        // The method is synchronized, so two threads cannot both see null and build two instances;
        // the Context passed on later calls is ignored.
        if (healthCareDB == null) {
            healthCareDB = new HealthCareDB(context);
        }
        return healthCareDB;
    }

    //保存User到数据库
    public void saveUser(User user) {
        if (user != null) {
            // Existence check by user ID; if a row for this ID is already stored, the user is left
            // as it is and not updated.
            Cursor cursor = db.query(HealthCareOpenHelper.TABLE_User, new String[]{"userID"}, "UserID=?", new String[]{user.getUserID()}, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            if(count<=0){
                ContentValues values = new ContentValues();
                values.put("userID",user.getUserID());
                values.put("name",user.getName());
                values.put("sex",user.getSex());
                values.put("weight",user.getWeight());
                values.put("height",user.getHeight());
                values.put("bucd",user.getBucd());
                values.put("deptId",user.getDeptId());
                values.put("roleId",user.getRoleId());
                rowId = db.insert(HealthCareOpenHelper.TABLE_User, null, values);
                if(rowId == -1){
                    MyLog.i(MyLog.HealthCareDB,"Fail");
                }else {
                    MyLog.i(MyLog.HealthCareDB,user.getUserID()+" Sucess");
                }
            }
        }
    }

    //读取Users信息
    public User loadUser(String id) {

        // Stays null when no row matches, and callers receive null in that case.
        User user = null;
        Cursor cursor = db.query(HealthCareOpenHelper.TABLE_User, null, "userID = ?", new String[]{id}, null, null, null);

        if (cursor.moveToFirst()) {
            // If several rows share the ID, each pass builds a new User, so the last row read is
            // the one returned.
            do {
                user = new User();
                user.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                user.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                user.setHeight(cursor.getString(cursor.getColumnIndex("height")));
                user.setBucd(cursor.getString(cursor.getColumnIndex("bucd")));
                user.setDeptId(cursor.getString(cursor.getColumnIndex("deptId")));
                user.setRoleId(cursor.getString(cursor.getColumnIndex("roleId")));
            }
            while (cursor.moveToNext());
        } else {
            MyLog.i(MyLog.HealthCareDB, "User is null!");
        }
        cursor.close();
        return user;
    }

    //保存关系人到数据库
    public void saveRelative(Relative relative) {
        ContentValues values = new ContentValues();
        values.put("UserID",relative.getUserID());
        values.put("RelativeNo",relative.getRelativeID());
        values.put("RelativeName",relative.getRelativeName());
        values.put("RelativeAppellation",relative.getRelativeAppellation());
        values.put("RelativePhoto",relative.getRelativePhoto());
        // A relative counts as already saved when both the user ID and RelativeNo match; an
        // existing match is only logged, never updated.
        Cursor cursor = db.query(HealthCareOpenHelper.TABLE_Relative,new String[]{"UserID","RelativeNo"},"UserID=?and RelativeNo=?",new String[]{relative.getUserID(),relative.getRelativeID()},null,null,null);
        int count = cursor.getCount();
        cursor.close();
        if(count<=0){
            // The empty nullColumnHack name only matters when values is empty, which cannot happen
            // here because five entries are always put.
            rowId = db.insert(HealthCareOpenHelper.TABLE_Relative,"" ,values);
            if(rowId==-1){
                MyLog.i(MyLog.HealthCareDB,"Fail");
            }else {
                MyLog.i(MyLog.HealthCareDB,relative.getRelativeID()+" 關係人儲存");
            }
        }else {
            MyLog.i(MyLog.HealthCareDB,relative.getRelativeName()+" 存在");
        }
    }

    //读取关系人信息
    public ArrayList<UserDataContent.RemindRelative> loadRelative(String sUserID){
        ArrayList<UserDataContent.RemindRelative>  relativelist = new ArrayList<UserDataContent.RemindRelative>();
        UserDataContent.RemindRelative relative = null;
        // An unknown user gives an empty list, never null.
        Cursor cursor = db.rawQuery("SELECT * FROM RelativeTable  where UserID=?",new String[]{sUserID});
        if(cursor!=null||cursor.getCount()>0){
            if(cursor.moveToFirst()){
                do {
                    relative = new UserDataContent.RemindRelative();
                    // Columns are read by position, following the CREATE_Relative order ID,
                    // UserID, RelativeNo, RelativeName, RelativeAppellation, RelativePhoto, so
                    // relativeID gets the row's autoincrement ID rather than RelativeNo.
                    relative.relativeID=cursor.getString(0);
                    relative.userID = cursor.getString(1);
                    relative.relativeNo = cursor.getString(2);
                    relative.relativeName = cursor.getString(3);
                    relative.relativeAppellation =  cursor.getString(4);
                    relative.relativePhoto =  cursor.getString(5);
                    relativelist.add(relative);

                }while (cursor.moveToNext());
            }
        }
        cursor.close();
    return relativelist;
    }

    //根据UserID和RelativeNo删除一个关系人
    public void del_Relative(String sUserID,String sRelativeNo){
        // Removes the rows matching both keys; the count is used only for logging, so deleting a
        // missing relative passes silently.
        long i = db.delete(HealthCareOpenHelper.TABLE_Relative,"UserID=? and RelativeNo=?",new String[]{sUserID,sRelativeNo});
        if(i >0){
            MyLog.i(MyLog.HealthCareDB,sRelativeNo+" 刪除成功");
        }
    }

    //编辑对关系人的称呼修改
    public void edit_RelativeAppellation(String sUserID,String sRelativeNo,String sRelativeAppellation){
        ContentValues values = new ContentValues();
        values.put("RelativeAppellation",sRelativeAppellation);
        // Changes only the appellation column; when no row matches both keys, nothing is written
        // and no error is reported.
        db.update(HealthCareOpenHelper.TABLE_Relative,values,"UserID=? and RelativeNo=?",new String[]{sUserID,sRelativeNo});
    }

    //编辑对关系人的图片
    public void edit_RelativePhoto(String sUserID,String sRelativeNo,String sRelativePhoto){
        ContentValues values = new ContentValues();
        values.put("RelativePhoto",sRelativePhoto);
        // Uses the same matching rule as edit_RelativeAppellation, here for the photo column only.
        db.update(HealthCareOpenHelper.TABLE_Relative,values,"UserID=? and RelativeNo=?",new String[]{sUserID,sRelativeNo});
    }



    //保存紧急联络人信息
    public void saveContact(UserDataContent.ContactInfo contact){
        ContentValues values = new ContentValues();
        values.put("UserID",contact.userID);
        values.put("ContactName1",contact.contactName1);
        values.put("Number1",contact.number1);
        values.put("ContactName2",contact.contactName2);
        values.put("Number2",contact.number2);
        values.put("ContactName3",contact.contactName3);
        values.put("Number3",contact.number3);
        // One contact row per user: the ID decides between inserting a new row and overwriting the
        // existing one.
        Cursor cursor = db.query(HealthCareOpenHelper.TABLE_Contact,new String[]{"UserID"},"UserID=?",new String[]{contact.userID},null,null,null);
        int count = cursor.getCount();
        cursor.close();
        if(count<=0){
            rowId = db.insert(HealthCareOpenHelper.TABLE_Contact,"",values);
            if(rowId == -1){
                MyLog.i(MyLog.HealthCareDB,"Fail");
            }else {
                MyLog.i(MyLog.HealthCareDB,contact.userID+" 緊急聯絡人儲存");
            }

        }else {
            // Overwrites all six name and number columns with the values given, so blank fields in
            // contact replace the stored ones.
            db.update(HealthCareOpenHelper.TABLE_Contact,values,"UserID=?",new String[]{contact.userID});
        }
    }

    public UserDataContent.ContactInfo loadContact(String sUserID){
        ArrayList<UserDataContent.ContactInfo>  contactlist = new ArrayList<UserDataContent.ContactInfo>();
        Cursor cursor = db.rawQuery("SELECT * FROM ContactTable  where UserID=?",new String[]{sUserID});
        // The empty-string defaults mean a user with no stored contacts gets a ContactInfo of
        // blanks, including userID, rather than null.
        ContactInfo = new UserDataContent.ContactInfo();
        ContactInfo.userID = "";
        ContactInfo.contactName1 = "";
        ContactInfo.number1="";
        ContactInfo.contactName2 = "";
        ContactInfo.number2="";
        ContactInfo.contactName3 = "";
        ContactInfo.number3="";
        if(cursor!=null||cursor.getCount()>0){
            if(cursor.moveToFirst()){
                do {
                    // Positions 1 to 7 follow the CREATE_Contact column order after the ID; with
                    // more than one row, the last one read wins.
                    ContactInfo.userID = cursor.getString(1);
                    ContactInfo.contactName1 = cursor.getString(2);
                    ContactInfo.number1 = cursor.getString(3);
                    ContactInfo.contactName2 = cursor.getString(4);
                    ContactInfo.number2 = cursor.getString(5);
                    ContactInfo.contactName3 = cursor.getString(6);
                    ContactInfo.number3 = cursor.getString(7);
                }while (cursor.moveToNext());
            }
        }

        cursor.close();
        return ContactInfo;
    }
}
