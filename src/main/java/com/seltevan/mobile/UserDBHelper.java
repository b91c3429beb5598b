/*
 * Keeps a user's reminders, diet and exercise records, login members, health articles, contacts
 * and relatives in one on-device SQLite database, and reads them back as lists of UserDataContent
 * objects. SQLiteOpenHelper calls onCreate to build eight tables when the file has no schema, and
 * onUpgrade to step an older file forward. Each query method opens the database through
 * getReadableDatabase, runs a parameterised rawQuery and copies columns by position into new
 * objects. Those positions must stay in step with the column order in onCreate. The static
 * Del_RelativeDB works through the instance saved by the one-argument constructor.
 */
package com.seltevan.mobile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.UserDataContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户数据库帮助类
 */
public class UserDBHelper extends SQLiteOpenHelper
{
    /**
     * File name the one-argument constructor passes to SQLiteOpenHelper; an existing file of this
     * name with a lower stored version is upgraded rather than recreated.
     */
    public static final String DATABASE_NAME = "UserDatabases.db";    
    public static final String TABLE_NAME_Remind = "RemindTable";
    public static final String TABLE_NAME_Remind2 = "RemindTable2";
    public static final String TABLE_NAME_Diet = "DietTable";
    public static final String TABLE_NAME_Sport = "SportTable";
    public static final String TABLE_NAME_Members = "MemberTable";
    public static final String TABLE_NAME_HealtInfo = "HealtInfoTable";
    public static final String TABLE_NAME_Contact = "ContactTABLE";
    public static final String TABLE_NAME_Relative = "RelativeTABLE";
    /**
     * Schema version compared with the one stored in the file; a file stored at 2 and opened with
     * 3 makes the framework call onUpgrade(db, 2, 3).
     */
    static final int DB_VERSION = 3;     
    
    /**
     * Instance saved by the one-argument constructor for Del_RelativeDB to use; it stays null
     * until that constructor runs, and the four-argument constructor never sets it.
     */
    private static UserDBHelper static_this;
    
    /**
     * Handle Del_RelativeDB stores on each call; nothing else in this class reads it.
     */
    private static SQLiteDatabase db_static;
   
    /**
     * Opens under DATABASE_NAME and DB_VERSION with the default cursor factory, and makes this the
     * instance used by Del_RelativeDB.
     */
    public UserDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        static_this = this;
    }
    
    /**
     * Lets the caller choose the name, cursor factory and version; unlike the one-argument
     * constructor it leaves static_this as it was.
     */
    public UserDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }
    
    /**
     * Runs only when the file has no schema yet; every table puts its autoincrement ID at column
     * 0, and the readers below fetch columns by index, so inserting a column anywhere but the end
     * would shift every mapping after it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
         //创建提醒信息表
        String DATABASE_CREATE_RemindTABLE = "create table " + TABLE_NAME_Remind
                + " ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "Userid TEXT NOT NULL,"
                + "BeginDate TEXT ,"//提醒开始日期
                + "EndDate TEXT ,"
                + "DevType TEXT,"
                + "RemindName TEXT,"
                + "RemindWay TEXT,"//重复周期
                + "RemindTime TEXT,"//提醒时间
                + "RemindTime2 TEXT,"
                + "RemindTime3 TEXT,"
                + "RemindTime4 TEXT,"
                + "COMMENT1 TEXT)";
        // Here Userid is NOT NULL; DeletRemindTable rebuilds this table with the same columns but
        // without that constraint.
        db.execSQL(DATABASE_CREATE_RemindTABLE);
        
        //创建提醒信息表
        String DATABASE_CREATE_RemindTABLE2 = "create table " + TABLE_NAME_Remind2
                + " ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "Userid TEXT NOT NULL,"
                + "BeginDate TEXT ,"//提醒开始日期
                + "EndDate TEXT ,"
                + "DevType TEXT,"
                + "RemindName TEXT,"
                + "RemindWay TEXT,"//重复周期
                + "RemindTime TEXT,"//提醒时间
                + "RemindTime2 TEXT,"
                + "RemindTime3 TEXT,"
                + "RemindTime4 TEXT,"
                + "COMMENT1 TEXT)";
        // Same eleven-plus-one layout as the first remind table, so the RemindInfo mapping of
        // indices 0 to 10 serves both; COMMENT1 at index 11 is not read by any method here.
        db.execSQL(DATABASE_CREATE_RemindTABLE2);
       //创建饮食信息表
        String DATABASE_CREATE_DietTABLE = "create table " + TABLE_NAME_Diet
                + " ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "Userid TEXT NOT NULL,"
                + "Date TEXT NOT NULL,"
                + "Time TEXT NOT NULL,"
                + "Photo TEXT,"
                + "DietType TEXT,"
                + "DietValue1 TEXT,"
                + "DietValue2 TEXT,"
                + "DietValue3 TEXT,"
                + "DietValue4 TEXT ,"
                + "DietValue5 TEXT ,"
                + "COMMENT1 TEXT)";
        // Positions: ID 0, Userid 1, Date 2, Time 3, Photo 4, DietType 5, DietValue1 6; the diet
        // readers stop at 6.
        db.execSQL(DATABASE_CREATE_DietTABLE);
        //创建运动信息表
        String DATABASE_CREATE_SportTABLE = "create table " + TABLE_NAME_Sport
                + " ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "Userid TEXT NOT NULL,"
                + "Name TEXT NOT NULL,"
                + "Date TEXT NOT NULL,"
                + "StartTime TEXT NOT NULL,"
                + "EndTime TEXT NOT NULL,"
                + "SportDescribe TEXT)";
         // Positions: ID 0, Userid 1, Name 2, Date 3, StartTime 4, EndTime 5, SportDescribe 6, all
         // read by getAllSportInfoByUserId except ID.
         db.execSQL(DATABASE_CREATE_SportTABLE);
         
         //创建用户登陆信息表
         String DATABASE_CREATE_MemberTABLE = "create table " + TABLE_NAME_Members
                 + " ("
                 + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                 + "Userid TEXT NOT NULL,"
                 + "Account TEXT NOT NULL,"
                 + "Password TEXT NOT NULL,"
                 + "Photo TEXT,"
                 + "UserName TEXT,"      
                 + "COMMENT TEXT)";
          // Positions: ID 0, Userid 1, Account 2, Password 3, Photo 4, UserName 5, COMMENT 6; the
          // member readers copy 0 and 2 to 6 and skip Userid.
          db.execSQL(DATABASE_CREATE_MemberTABLE);
           
         //创建健康常识信息表
         String DATABASE_CREATE_HealtInformationTABLE = "create table " + TABLE_NAME_HealtInfo
                 + " ("
                 + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                 + "KnowHowType TEXT NOT NULL,"
                 + "ContentType TEXT ,"
                 + "Title TEXT NOT NULL,"//标题
                 + "Data TEXT NOT NULL,"//正文
                 + "Photo TEXT,"
                 + "COMMENT TEXT)";
          // This table has no user column, so its readers filter only by KnowHowType, ContentType
          // or ID.
          db.execSQL(DATABASE_CREATE_HealtInformationTABLE);
          
          //创建联系人信息表
          String DATABASE_CREATE_ContactTABLE = "create table " + TABLE_NAME_Contact
                  + " ("
                  + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                  + "UserID TEXT NOT NULL,"
                  + "Number1 TEXT ,"
                  + "Number2 TEXT ,"
                  + "Number3 TEXT)";
           // Holds up to three numbers per user in one row; nothing in the schema stops several
           // rows for the same UserID.
           db.execSQL(DATABASE_CREATE_ContactTABLE);
           
           //创建家庭关系信息表
           String DATABASE_CREATE_RelativeTABLE = "create table " + TABLE_NAME_Relative
                   + " ("
                   + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                   + "UserID TEXT NOT NULL,"
                   + "Relative_UserID TEXT NOT NULL,"
                   + "Relative_Name TEXT ,"
                   + "Relative_Appellation TEXT)";
            // Relative_UserID at index 2 is what queryRemindRelativeByUserID copies into
            // relativeNo and what Del_RelativeDB matches on.
            db.execSQL(DATABASE_CREATE_RelativeTABLE);
       
    }
    
    /**
     * Steps the schema forward one version at a time inside a single transaction; e.g. from 1 to 3
     * the case 1 ALTER runs, control falls through to case 2 and creates the relative table, and
     * both commit together. From 2 only case 2 runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion > oldVersion) {
            // Changes made after this point persist only if setTransactionSuccessful is called
            // before endTransaction.
            db.beginTransaction();
            // Record whether any version upgrade finished successfully.
            boolean success = false;
            // Case 1 has no break, so an older file runs every later step in order; an oldVersion
            // matching no case runs nothing and leaves success false.
            switch (oldVersion) {
                case 1:
                    db.execSQL("ALTER TABLE MedInfoTable ADD COLUMN COMMENT TEXT");
                    ++oldVersion;
                    success = true;
                case 2:
                    String DATABASE_CREATE_RelativeTABLE = "create table " + TABLE_NAME_Relative
                     + " ("
                     + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                     + "UserID TEXT NOT NULL,"
                     + "Relative_UserID TEXT NOT NULL,"
                     + "Relative_Name TEXT ,"
                     + "Relative_Appellation TEXT)";
                      db.execSQL(DATABASE_CREATE_RelativeTABLE);
                      ++oldVersion;
                      success = true;
                    // Every case runs before this break; any later version step would go above it
                    // so the fall-through chain continues.
                    break;
            }
            // Without a completed step the transaction is ended unmarked, so endTransaction rolls
            // it back, which changes nothing because no statement ran.
            if(success) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        } else {
            // SQLiteOpenHelper calls onUpgrade only when the requested version is above the stored
            // one, so this branch runs only on a direct call; onCreate's plain create table
            // statements expect the tables to be absent.
            onCreate(db);
        }
    }

	/**
	 * Empties the first remind table for every user by dropping and recreating it; the second
	 * remind table is untouched. The caller supplies the database handle, which must be writable,
	 * and the rebuilt table accepts rows without a Userid.
	 */
	public void DeletRemindTable(SQLiteDatabase db) {
		// IF EXISTS lets this run even when the table is already gone, so the create below always
		// starts from no table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_Remind);
		String DATABASE_CREATE_RemindTABLE = "create table " + TABLE_NAME_Remind
                + " ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "Userid TEXT ,"
                + "BeginDate TEXT ,"//提醒开始日期
                + "EndDate TEXT ,"
                + "DevType TEXT,"
                + "RemindName TEXT,"
                + "RemindWay TEXT,"//重复周期
                + "RemindTime TEXT,"//提醒时间
                + "RemindTime2 TEXT,"
                + "RemindTime3 TEXT,"
                + "RemindTime4 TEXT,"
                + "COMMENT1 TEXT)";
        db.execSQL(DATABASE_CREATE_RemindTABLE);
	}
    
    
    /**
     * 获取所有用户基本信息
     */
    public List<UserDataContent.Members> getAllMembers() 
    {
        // Starts empty, so an empty table or a null cursor yields an empty list rather than null.
        List<UserDataContent.Members> MembersList = new ArrayList<UserDataContent.Members>();
        String query = "SELECT * FROM " + TABLE_NAME_Members;     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // The count check skips moveToFirst on an empty result; moveToFirst alone would also
        // return false there.
        if (cursor != null && cursor.getCount()>0)
        {
            if (cursor.moveToFirst()) {
                do
                {
                    UserDataContent.Members userMembers = new UserDataContent.Members();
                    // Index 1 (Userid) is skipped, so Members.ID holds the autoincrement row ID as
                    // text.
                    userMembers.ID = cursor.getString(0);
                    userMembers.account = cursor.getString(2);
                    userMembers.password = cursor.getString(3);
                    userMembers.photo = cursor.getString(4);
                    userMembers.userName = cursor.getString(5);
                    userMembers.comment = cursor.getString(6);
                    MembersList.add(userMembers);
                } while (cursor.moveToNext());
            }
        }
        // Values were copied out as Strings, so the list stays usable after the cursor is closed.
        cursor.close();
        
        return MembersList;        
    }
    
    /**
     * 获取登陆用户基本信息
     */
    public List<UserDataContent.Members> getAllMembersByID(String ID) 
    {
        List<UserDataContent.Members> MembersList = new ArrayList<UserDataContent.Members>();
        // ID is the primary key, so the list holds at most one member. The text argument still
        // matches because SQLite applies the column's integer affinity to it, so "5" finds the row
        // whose ID is 5.
        String query = "SELECT * FROM " + TABLE_NAME_Members + " where ID=?" ;     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {ID});

        if (cursor != null && cursor.getCount()>0)
        {
        	if(cursor.moveToFirst()){
	            do
	            {
	            	UserDataContent.Members userMembers = new UserDataContent.Members();
	            	userMembers.ID = cursor.getString(0);
	            	userMembers.account = cursor.getString(2);
	            	userMembers.password = cursor.getString(3);
	            	userMembers.photo = cursor.getString(4);
	            	userMembers.userName = cursor.getString(5);
	            	userMembers.comment = cursor.getString(6);
	                MembersList.add(userMembers);
	            } while (cursor.moveToNext());
        	}
        }
        
        return MembersList;        
    }
    
    /**
     * 根据登陆信息获取用户基本信息
     */
    public List<UserDataContent.Members> getAllMembersByAccount(String Account,String Password) 
    {
        List<UserDataContent.Members> MembersList = new ArrayList<UserDataContent.Members>();
        // Both values must match exactly; since the schema has no unique constraint on Account,
        // two rows with the same account and password both come back, and an empty list means no
        // match.
        String query = "SELECT * FROM " + TABLE_NAME_Members + " where Account=?and Password=?" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {Account,Password});

        if (cursor != null && cursor.getCount()>0)
        {
        	if(cursor.moveToFirst()){
	            do{
	            	UserDataContent.Members userMembers = new UserDataContent.Members();
                    userMembers.ID = cursor.getString(0);
                    userMembers.account = cursor.getString(2);
                    userMembers.password = cursor.getString(3);
                    userMembers.photo = cursor.getString(4);
                    userMembers.userName = cursor.getString(5);
                    userMembers.comment = cursor.getString(6);
	                MembersList.add(userMembers);
	            } while (cursor.moveToNext());
        	}
        }
        cursor.close();
        return MembersList;        
    }
    
    /**
     * Returns true when at least one reminder in the first remind table matches all four values.
     * USERID matches the Userid column because SQLite column names ignore case.
     */
    public boolean QueryRemindTable(String userID,String remindName,String remindTime,String reminidCycle){
    	String query = "SELECT * FROM " + TABLE_NAME_Remind   + " where USERID=?" +  " and RemindName=?" +  " and RemindTime=?" + " and RemindWay=?";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {userID,remindName,remindTime,reminidCycle});
        // Logs the match count under the "Test" tag before the cursor is closed.
        MyLog.i("Test", "cursor"+String.valueOf(cursor.getCount()));
        int count = cursor.getCount();
        cursor.close();
        // Any count above zero, including duplicates, gives true.
        if (count==0) 
        {  
        	return false;    	
        }
        else
        {
        	return true;
        }
    }
    //获取指定用户的所有提醒信息
    public List<UserDataContent.RemindInfo> getAllRemindInfo(String currentUserId) 
    {
        //初始化一个RemindInfo List
        List<UserDataContent.RemindInfo> userRemindInfoList = new ArrayList<UserDataContent.RemindInfo>();
        // Reads only the first remind table; getAllRemindInfo2 runs the same query against the
        // second.
        String query = "SELECT * FROM " + TABLE_NAME_Remind + " where USERID=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {currentUserId});

        // moveToFirst returns false on no rows, so an unknown user gives an empty list.
        if (cursor.moveToFirst()) {
            do
            {
            	UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
            	// Indices follow onCreate: ID 0, Userid 1, BeginDate 2, EndDate 3, DevType 4,
            	// RemindName 5, RemindWay 6, then RemindTime to RemindTime4 at 7 to 10.
            	userRemindInfo.remindID = cursor.getString(0);
            	userRemindInfo.userID = cursor.getString(1);
            	userRemindInfo.remindBeginDate = cursor.getString(2);
            	userRemindInfo.remindEndDate = cursor.getString(3);
            	userRemindInfo.remindType = cursor.getString(4);
            	userRemindInfo.remindName = cursor.getString(5);
            	userRemindInfo.remindWay = cursor.getString(6);
            	userRemindInfo.remindTime1 = cursor.getString(7);
            	userRemindInfo.remindTime2 = cursor.getString(8);
            	userRemindInfo.remindTime3 = cursor.getString(9);
            	userRemindInfo.remindTime4 = cursor.getString(10);
            	userRemindInfoList.add(userRemindInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return userRemindInfoList;        
    }
    //获取指定用户的所有提醒信息
    public List<UserDataContent.RemindInfo> getAllRemindInfo2(String currentUserId) 
    {
        //初始化一个RemindInfo List
        List<UserDataContent.RemindInfo> userRemindInfoList = new ArrayList<UserDataContent.RemindInfo>();
        // Same query and mapping as getAllRemindInfo, but against the second remind table.
        String query = "SELECT * FROM " + TABLE_NAME_Remind2 + " where USERID=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {currentUserId});

        if (cursor.moveToFirst()) {
            do
            {
            	UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
            	userRemindInfo.remindID = cursor.getString(0);
            	userRemindInfo.userID = cursor.getString(1);
            	userRemindInfo.remindBeginDate = cursor.getString(2);
            	userRemindInfo.remindEndDate = cursor.getString(3);
            	userRemindInfo.remindType = cursor.getString(4);
            	userRemindInfo.remindName = cursor.getString(5);
            	userRemindInfo.remindWay = cursor.getString(6);
            	userRemindInfo.remindTime1 = cursor.getString(7);
            	userRemindInfo.remindTime2 = cursor.getString(8);
            	userRemindInfo.remindTime3 = cursor.getString(9);
            	userRemindInfo.remindTime4 = cursor.getString(10);
            	userRemindInfoList.add(userRemindInfo);
            } while (cursor.moveToNext());
        }
        return userRemindInfoList;        
    }
	/*获取指定用户下的提醒表信息
	 * @param	currentUserId    用户ID值
	 * 			RemindType    提醒表类型
	 * return   查询表结果list
	 * */
    public List<UserDataContent.RemindInfo> getAllRemindInfoByUserId(String currentUserId,String RemindType) {
        List<UserDataContent.RemindInfo> userRemindInfoList = new ArrayList<UserDataContent.RemindInfo>();
        // Narrows getAllRemindInfo to one DevType; the DevType column is what the mapping below
        // stores as remindType.
        String query = "SELECT * FROM " + TABLE_NAME_Remind + " where USERID=?and DevType=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {currentUserId,RemindType});
        if (cursor.moveToFirst()) {
            do
            {
            	UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
            	userRemindInfo.remindID = cursor.getString(0);
            	userRemindInfo.userID = cursor.getString(1);
            	userRemindInfo.remindBeginDate = cursor.getString(2);
            	userRemindInfo.remindEndDate = cursor.getString(3);
            	userRemindInfo.remindType = cursor.getString(4);
            	userRemindInfo.remindName = cursor.getString(5);
            	userRemindInfo.remindWay = cursor.getString(6);
            	userRemindInfo.remindTime1 = cursor.getString(7);
            	userRemindInfo.remindTime2 = cursor.getString(8);
            	userRemindInfo.remindTime3 = cursor.getString(9);
            	userRemindInfo.remindTime4 = cursor.getString(10);
            	userRemindInfoList.add(userRemindInfo);
            } while (cursor.moveToNext());
        }
        return userRemindInfoList;        
    }
    public List<UserDataContent.RemindInfo> getAllRemindInfoByUserId2(String currentUserId,String RemindType) {
        List<UserDataContent.RemindInfo> userRemindInfoList = new ArrayList<UserDataContent.RemindInfo>();
        // Same DevType filter as getAllRemindInfoByUserId, applied to the second remind table.
        String query = "SELECT * FROM " + TABLE_NAME_Remind2 + " where USERID=?and DevType=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {currentUserId,RemindType});
        if (cursor.moveToFirst()) {
            do
            {
            	UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
            	userRemindInfo.remindID = cursor.getString(0);
            	userRemindInfo.userID = cursor.getString(1);
            	userRemindInfo.remindBeginDate = cursor.getString(2);
            	userRemindInfo.remindEndDate = cursor.getString(3);
            	userRemindInfo.remindType = cursor.getString(4);
            	userRemindInfo.remindName = cursor.getString(5);
            	userRemindInfo.remindWay = cursor.getString(6);
            	userRemindInfo.remindTime1 = cursor.getString(7);
            	userRemindInfo.remindTime2 = cursor.getString(8);
            	userRemindInfo.remindTime3 = cursor.getString(9);
            	userRemindInfo.remindTime4 = cursor.getString(10);
            	userRemindInfoList.add(userRemindInfo);
            } while (cursor.moveToNext());
        }
        return userRemindInfoList;        
    }
    /*获取指定ID值的提醒表信息
	 * @param	currentUserId    用户ID值
	 * 			RemindType    提醒表类型
	 * 			ID               数据库自动生成ID值
	 * return   查询表结果list
	 * */
    public List<UserDataContent.RemindInfo> getRemindInfoByDbID(String currentUserId,String RemindType,String ID) {
        List<UserDataContent.RemindInfo> userRemindInfoList = new ArrayList<UserDataContent.RemindInfo>();
        // All three conditions must hold; because ID is the primary key the list has zero or one
        // entry, and it is empty when the ID exists but belongs to another user or type.
        String query = "SELECT * FROM " + TABLE_NAME_Remind + " where USERID=?and DevType=?and ID=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {currentUserId,RemindType,ID});
        if (cursor.moveToFirst()) {
            do
            {
            	UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
            	userRemindInfo.remindID = cursor.getString(0);
            	userRemindInfo.userID = cursor.getString(1);
            	userRemindInfo.remindBeginDate = cursor.getString(2);
            	userRemindInfo.remindEndDate = cursor.getString(3);
            	userRemindInfo.remindType = cursor.getString(4);
            	userRemindInfo.remindName = cursor.getString(5);
            	userRemindInfo.remindWay = cursor.getString(6);
            	userRemindInfo.remindTime1 = cursor.getString(7);
            	userRemindInfo.remindTime2 = cursor.getString(8);
            	userRemindInfo.remindTime3 = cursor.getString(9);
            	userRemindInfo.remindTime4 = cursor.getString(10);
            	userRemindInfoList.add(userRemindInfo);
            } while (cursor.moveToNext());
        }
        return userRemindInfoList;        
    }
    
    public List<UserDataContent.RemindInfo> getRemindInfoByDbID2(String currentUserId,String RemindType,String ID) {
        List<UserDataContent.RemindInfo> userRemindInfoList = new ArrayList<UserDataContent.RemindInfo>();
        // Same three-way match as getRemindInfoByDbID, on the second remind table.
        String query = "SELECT * FROM " + TABLE_NAME_Remind2 + " where USERID=?and DevType=?and ID=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {currentUserId,RemindType,ID});
        if (cursor.moveToFirst()) {
            do
            {
            	UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
            	userRemindInfo.remindID = cursor.getString(0);
            	userRemindInfo.userID = cursor.getString(1);
            	userRemindInfo.remindBeginDate = cursor.getString(2);
            	userRemindInfo.remindEndDate = cursor.getString(3);
            	userRemindInfo.remindType = cursor.getString(4);
            	userRemindInfo.remindName = cursor.getString(5);
            	userRemindInfo.remindWay = cursor.getString(6);
            	userRemindInfo.remindTime1 = cursor.getString(7);
            	userRemindInfo.remindTime2 = cursor.getString(8);
            	userRemindInfo.remindTime3 = cursor.getString(9);
            	userRemindInfo.remindTime4 = cursor.getString(10);
            	userRemindInfoList.add(userRemindInfo);
            } while (cursor.moveToNext());
        }
        return userRemindInfoList;        
    }
    
    public List<UserDataContent.DietInfo> getAllDietInfoByUserId(String currentUserId) 
    {
        //初始化一个DietInfo List
        List<UserDataContent.DietInfo> userDietInfoList = new ArrayList<UserDataContent.DietInfo>();
        // Returns every diet row of one user in table order; the row ID is not copied, so entries
        // cannot be traced back to a row.
        String query = "SELECT * FROM " + TABLE_NAME_Diet   + " where USERID=?";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {currentUserId});

        if (cursor != null || cursor.getCount()>0)
        {
            if (cursor.moveToFirst()) {
                do
                {
                	UserDataContent.DietInfo userDietInfo = new UserDataContent.DietInfo();
                	userDietInfo.userID = cursor.getString(1);
                	userDietInfo.dietDate = cursor.getString(2);
                	userDietInfo.dietTime = cursor.getString(3);
                	userDietInfo.dietPhoto = cursor.getString(4);
                	userDietInfo.dietType = cursor.getString(5);
                	// Only DietValue1 is read; DietValue2 to DietValue5 and COMMENT1 are never
                	// mapped.
                	userDietInfo.dietValue = cursor.getString(6);
                	userDietInfoList.add(userDietInfo);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return userDietInfoList;        
    }
    
    public List<UserDataContent.DietInfo> getAllDietInfoByDate(String currentUserId ,String date) 
    {
        //初始化一个DietInfo List
        List<UserDataContent.DietInfo> userDietInfoList = new ArrayList<UserDataContent.DietInfo>();
        // Date is matched as exact text, and DietType is sorted as text, so types "10" and "2"
        // come back as "10" before "2".
        String query = "SELECT * FROM " + TABLE_NAME_Diet   + " where USERID=?and Date=? " + " order by DietType asc";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {currentUserId,date});

        if (cursor != null || cursor.getCount()>0)
        {
            if (cursor.moveToFirst()) {
                do
                {
                	UserDataContent.DietInfo userDietInfo = new UserDataContent.DietInfo();
                	userDietInfo.userID = cursor.getString(1);
                	userDietInfo.dietDate = cursor.getString(2);
                	userDietInfo.dietTime = cursor.getString(3);
                	userDietInfo.dietPhoto = cursor.getString(4);
                	userDietInfo.dietType = cursor.getString(5);
                	userDietInfo.dietValue = cursor.getString(6);
                	userDietInfoList.add(userDietInfo);
                } while (cursor.moveToNext());
            }
        }
        return userDietInfoList;        
    }
    
    public List<UserDataContent.SportInfo> getAllSportInfoByUserId(String currentUserId) 
    {
        //初始化一个SportInfo List
        List<UserDataContent.SportInfo> userSportInfoInfoList = new ArrayList<UserDataContent.SportInfo>();
        // Returns all exercise rows of one user in table order, with columns 1 to 6 mapped and the
        // row ID left out.
        String query = "SELECT * FROM " + TABLE_NAME_Sport   + " where USERID=?";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {currentUserId});

        if (cursor != null || cursor.getCount()>0)
        {
            if (cursor.moveToFirst()) {
                do
                {
                	UserDataContent.SportInfo userSportInfo = new UserDataContent.SportInfo();
                	userSportInfo.userID = cursor.getString(1);
                	userSportInfo.sportName = cursor.getString(2);
                	userSportInfo.sportDate = cursor.getString(3);
                	userSportInfo.sportStartTime = cursor.getString(4);
                	userSportInfo.sportEndTime = cursor.getString(5);
                	userSportInfo.sportDescribe = cursor.getString(6);
                	userSportInfoInfoList.add(userSportInfo);
                } while (cursor.moveToNext());
            }
        }
        return userSportInfoInfoList;        
    }
    
    public List<UserDataContent.HealthInfo> getAllHealthInfoByType(String knowHowType) 
    {
        //初始化一个HealthInfo List
        List<UserDataContent.HealthInfo> userHealthInfoList = new ArrayList<UserDataContent.HealthInfo>();
        // Articles are not tied to a user; this returns every row of one KnowHowType.
        String query = "SELECT * FROM " + TABLE_NAME_HealtInfo   + " where KnowHowType=?";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {knowHowType});

        if (cursor != null || cursor.getCount()>0)
        {
            if (cursor.moveToFirst()) {
                do
                {
                	UserDataContent.HealthInfo HealthInfo = new UserDataContent.HealthInfo();
                	HealthInfo.infoID = cursor.getString(0);
                	HealthInfo.knowHowType = cursor.getString(1);
                	HealthInfo.contentType = cursor.getString(2);
                	HealthInfo.title = cursor.getString(3);
                	HealthInfo.data = cursor.getString(4);
                	HealthInfo.photo = cursor.getString(5);
                	HealthInfo.comment = cursor.getString(6);
                	userHealthInfoList.add(HealthInfo);
                } while (cursor.moveToNext());
            }
        }
        return userHealthInfoList;        
    }
    
    public List<UserDataContent.HealthInfo> getAllHealthInfoByContentType(String knowHowType,String contentType) 
    {
        //初始化一个HealthInfo List
        List<UserDataContent.HealthInfo> userHealthInfoList = new ArrayList<UserDataContent.HealthInfo>();
        // Rows whose ContentType is NULL never satisfy ContentType=?, so articles stored without a
        // content type are left out here but still returned by getAllHealthInfoByType.
        String query = "SELECT * FROM " + TABLE_NAME_HealtInfo   + " where KnowHowType=? and ContentType=?";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {knowHowType,contentType});

        if (cursor != null || cursor.getCount()>0)
        {
            if (cursor.moveToFirst()) {
                do
                {
                    UserDataContent.HealthInfo HealthInfo = new UserDataContent.HealthInfo();
                    HealthInfo.infoID = cursor.getString(0);
                    HealthInfo.knowHowType = cursor.getString(1);
                    HealthInfo.contentType = cursor.getString(2);
                    HealthInfo.title = cursor.getString(3);
                    HealthInfo.data = cursor.getString(4);
                    HealthInfo.photo = cursor.getString(5);
                    HealthInfo.comment = cursor.getString(6);
                    userHealthInfoList.add(HealthInfo);
                } while (cursor.moveToNext());
            }
        }
        return userHealthInfoList;        
    }
    
    public List<UserDataContent.HealthInfo> getAllHealthInfoByID(String InfoID) 
    {
        //初始化一个HealthInfo List
        List<UserDataContent.HealthInfo> userHealthInfoList = new ArrayList<UserDataContent.HealthInfo>();
        // Matches the primary key, so the list holds at most one article; the text ID is compared
        // with integer affinity as in getAllMembersByID.
        String query = "SELECT * FROM " + TABLE_NAME_HealtInfo   + " where ID=?";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {InfoID});

        if (cursor != null || cursor.getCount()>0)
        {
            if (cursor.moveToFirst()) {
                do
                {
                    UserDataContent.HealthInfo HealthInfo = new UserDataContent.HealthInfo();
                    HealthInfo.infoID = cursor.getString(0);
                    HealthInfo.knowHowType = cursor.getString(1);
                    HealthInfo.contentType = cursor.getString(2);
                    HealthInfo.title = cursor.getString(3);
                    HealthInfo.data = cursor.getString(4);
                    HealthInfo.photo = cursor.getString(5);
                    HealthInfo.comment = cursor.getString(6);
                    userHealthInfoList.add(HealthInfo);
                } while (cursor.moveToNext());
            }
        }
        return userHealthInfoList;        
    }
    
    public List<UserDataContent.ContactInfo> getAllContactInfoByID(String UserID) 
    {
        //初始化一个ContactInfo List
        List<UserDataContent.ContactInfo> ContactInfoList = new ArrayList<UserDataContent.ContactInfo>();
        // Returns every contact row for the user, so callers that expect one set of numbers see
        // several entries if several rows exist.
        String query = "SELECT * FROM " + TABLE_NAME_Contact   + " where UserID=?";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {UserID});

        if (cursor != null || cursor.getCount()>0)
        {
            if (cursor.moveToFirst()) {
                do
                {
                    UserDataContent.ContactInfo ContactInfo = new UserDataContent.ContactInfo();
                    // Column 1 is UserID; it goes into the field spelled usetID, and the row ID at
                    // 0 is not copied.
                    ContactInfo.usetID = cursor.getString(1);
                    ContactInfo.number1 = cursor.getString(2);
                    ContactInfo.number2 = cursor.getString(3);
                    ContactInfo.number3 = cursor.getString(4);
                    ContactInfoList.add(ContactInfo);
                } while (cursor.moveToNext());
            }
        }
        return ContactInfoList;        
    }

    public List<UserDataContent.RemindRelative> queryRemindRelativeByUserID(String UserID) {
       
        //初始化一个RemindRelative List
        List<UserDataContent.RemindRelative> userRemindRelativeList = new ArrayList<UserDataContent.RemindRelative>();
        // Lists every relative linked to one user, in table order.
        String query = "SELECT * FROM " + TABLE_NAME_Relative   + " where UserID=?";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {UserID});
        if (cursor != null || cursor.getCount()>0)
        {
            if (cursor.moveToFirst()) {
                do
                {
                	UserDataContent.RemindRelative userRemindRelativeInfo = new UserDataContent.RemindRelative();
                	// Column 0 is the row ID, and column 2 (Relative_UserID) becomes relativeNo,
                	// the value Del_RelativeDB needs to delete this link.
                	userRemindRelativeInfo.relativeID = cursor.getString(0);
                	userRemindRelativeInfo.userID = cursor.getString(1);
                	userRemindRelativeInfo.relativeNo = cursor.getString(2);
                	userRemindRelativeInfo.relativeName = cursor.getString(3);
                	userRemindRelativeInfo.relativeAppellation = cursor.getString(4);
                	userRemindRelativeList.add(userRemindRelativeInfo);
                } while (cursor.moveToNext());
            }        	
        }
        cursor.close();
        return userRemindRelativeList; 
	}

	/**
	 * Deletes every row linking personNo to relativeNo, so duplicate links go in one call. It
	 * needs the one-argument constructor to have run first; otherwise static_this is null and the
	 * call throws NullPointerException.
	 */
	public static void Del_RelativeDB(String personNo, String relativeNo) {

		// getReadableDatabase returns the same writable handle as getWritableDatabase unless the
		// file can only be opened read-only, which is what lets delete run on it.
		db_static = static_this.getReadableDatabase();
		long delResult = db_static.delete(TABLE_NAME_Relative, "UserID=? and Relative_UserID=?", new String[]{personNo, relativeNo});
		if (delResult > 0) {// 删除成功
		}
		
	}

}
