/*
 * Wraps one SQLite database on the device with eight tables: two reminder tables, plus diet,
 * sport, member accounts, health articles, emergency contacts and relative links. SQLiteOpenHelper
 * drives the schema: onCreate builds every table on first open, and onUpgrade adds what later
 * versions need. Each query method opens the database with getReadableDatabase and runs a
 * parameterised SELECT. It copies every row into a new holder object by fixed column position,
 * closes the cursor and returns the list, which is empty when nothing matches. Those positions
 * therefore depend on the column order written in onCreate. The one static method reaches the
 * database through the helper that the single-argument constructor records in a static field, so
 * that constructor must have run first.
 */
package com.seltevan.mobile.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.UserDataContent.ContactInfo;
import com.seltevan.util.UserDataContent.DietInfo;
import com.seltevan.util.UserDataContent.HealthInfo;
import com.seltevan.util.UserDataContent.Members;
import com.seltevan.util.UserDataContent.RemindInfo;
import com.seltevan.util.UserDataContent.RemindRelative;
import com.seltevan.util.UserDataContent.SportInfo;

import java.util.ArrayList;
import java.util.List;

public class UserDBHelper extends SQLiteOpenHelper {

	/**
	 * Database file name used by the single-argument constructor; the other constructor takes its
	 * own name, so two helpers can point at different files.
	 */
	public final static String DATABASE_NAME = "UserDatabases.db";
	public final static String TABLE_NAME_Diet = "DietTable";// 饮食信息
	public final static String TABLE_NAME_Remind = "RemindTable";// 服药提醒信息
	public final static String TABLE_NAME_Remind2 = "RemindTable2";// 提醒信息
	public final static String TABLE_NAME_Sport = "SportTable";// 运动信息 
	public final static String TABLE_NAME_Members = "MemberTable";// 成员信息
	public final static String TABLE_NAME_HealtInfo = "HealtInfoTable";// 健康知识
	public final static String TABLE_NAME_Contact = "ContactTABLE";// 紧急联系信息表
	public final static String TABLE_NAME_Relative = "RelativeTABLE";// 亲情关怀信息表
	
	
	
	/**
	 * Schema version handed to SQLiteOpenHelper; opening a file stored at a lower version makes
	 * the framework call onUpgrade with the old and new numbers, so every increase needs a
	 * matching case there.
	 */
	final static int DB_VERSION = 3;

	/**
	 * Lets the caller pick file name, cursor factory and version; unlike the other constructor it
	 * leaves static_this untouched, so Del_RelativeDB cannot rely on a helper built only this way.
	 */
	public UserDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public UserDBHelper(Context context) {		
		super(context, DATABASE_NAME, null, DB_VERSION);
		// Records the most recently constructed helper for the static Del_RelativeDB; each later
		// construction replaces it.
		static_this =this;
	}

	/**
	 * Runs only when the file has no schema yet. The column order here fixes the positions the
	 * readers pass to cursor.getString(n), so inserting a column in the middle shifts every later
	 * index in the matching reader.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// RemindTable and RemindTable2 share the same twelve columns in the same order, so one
		// RemindInfo mapping (positions 0 to 10) serves both; COMMENT1 at position 11 is never
		// read back.
		String DATABASE_CREATE_RemindTABLE = "create table "
				+ TABLE_NAME_Remind
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "Userid TEXT NOT NULL," + "BeginDate TEXT ,"
				+ "EndDate TEXT ," + "DevType TEXT,"+ "RemindName TEXT," + "RemindWay TEXT,"
				+ "RemindTime TEXT," + "RemindTime2 TEXT,"
				+ "RemindTime3 TEXT," + "RemindTime4 TEXT,"
				+ "COMMENT1 TEXT)";
		db.execSQL(DATABASE_CREATE_RemindTABLE);

		String DATABASE_CREATE_RemindTABLE2 = "create table "
				+ TABLE_NAME_Remind2
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "Userid TEXT NOT NULL," + "BeginDate TEXT ,"
				+ "EndDate TEXT ," + "DevType TEXT,"+ "RemindName TEXT," + "RemindWay TEXT,"
				+ "RemindTime TEXT,"+ "RemindTime2 TEXT,"+ "RemindTime3 TEXT,"
				+ "RemindTime4 TEXT," + "COMMENT1 TEXT)";
		db.execSQL(DATABASE_CREATE_RemindTABLE2);
		
		// The diet readers load only positions 1 to 6 (Userid through DietValue1); DietValue2 to
		// DietValue5 and COMMENT1 exist in the table but no reader here loads them.
		String DATABASE_CREATE_DietTABLE = "create table "
				+ TABLE_NAME_Diet
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "Userid TEXT NOT NULL," + "Date TEXT NOT NULL,"
				+ "Time TEXT NOT NULL," + "Photo TEXT," + "DietType TEXT,"
				+ "DietValue1 TEXT," + "DietValue2 TEXT,"						
				+ "DietValue3 TEXT,"					
				+ "DietValue4 TEXT ,"					
				+ "DietValue5 TEXT ,"					
				+ "COMMENT1 TEXT)";
		db.execSQL(DATABASE_CREATE_DietTABLE);
		
		String DATABASE_CREATE_SportTABLE = "create table "
				+ TABLE_NAME_Sport
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "Userid TEXT NOT NULL," + "Name TEXT NOT NULL,"
				+ "Date TEXT NOT NULL," + "StartTime TEXT NOT NULL," 
				+ "EndTime TEXT NOT NULL," + "SportDescribe TEXT)";
		db.execSQL(DATABASE_CREATE_SportTABLE);
		
		// Account and Password together form the lookup used by getAllMembersByAccount; Userid at
		// position 1 is skipped by all three member readers.
		String DATABASE_CREATE_MemberTABLE = "create table "
				+ TABLE_NAME_Members
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "Userid TEXT NOT NULL," + "Account TEXT NOT NULL,"
				+ "Password TEXT NOT NULL," + "Photo TEXT," + "UserName TEXT,"
				+ "COMMENT TEXT)";
		db.execSQL(DATABASE_CREATE_MemberTABLE);
		
		String DATABASE_CREATE_HealtInformationTABLE = "create table "
				+ TABLE_NAME_HealtInfo
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "KnowHowType TEXT NOT NULL," + "ContentType TEXT ,"
				+ "Title TEXT NOT NULL," + "Data TEXT NOT NULL," 
				+ "Photo TEXT," 
				+ "COMMENT TEXT)";
		db.execSQL(DATABASE_CREATE_HealtInformationTABLE);
		
		// UserID here and in RelativeTABLE differs in case from Userid in other tables, which
		// makes no difference because SQLite matches column names without regard to case.
		String DATABASE_CREATE_ContactTABLE = "create table "
				+ TABLE_NAME_Contact
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "UserID TEXT NOT NULL," + "Number1 TEXT ,"
				+ "Number2 TEXT ," + "Number3 TEXT)";
		db.execSQL(DATABASE_CREATE_ContactTABLE);
			
		// Same statement as the version 2 step in onUpgrade; the two must stay identical so fresh
		// installs and upgraded installs end with the same RelativeTABLE.
		String DATABASE_CREATE_RelativeTABLE = "create table "
				+ TABLE_NAME_Relative
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "UserID TEXT NOT NULL," + "Relative_UserID TEXT NOT NULL,"
				+ "Relative_Name TEXT ," + "Relative_Appellation TEXT)";
		db.execSQL(DATABASE_CREATE_RelativeTABLE);
	}

	/**
	 * Applies schema steps inside one transaction. The cases fall through, so an install at
	 * version 1 runs both steps and one at version 2 runs only the relative-table step; with
	 * DB_VERSION 3 either path ends at the current schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// Groups the steps so they are committed together or not at all.
			db.beginTransaction();
			// Stays false when oldVersion matches no case (3 or higher), so nothing is marked for
			// commit in that case.
			boolean success = false;
			switch (oldVersion) {
			case 1:
				db.execSQL("ALTER TABLE MedInfoTable ADD COLUMN COMMENT TEXT");
				// The switch has already chosen its entry point, so the fall-through, not this
				// increment, carries control on to case 2.
				oldVersion++;
				success = true;
				// fall through
			case 2:
				String DATABASE_CREATE_RelativeTABLE = "create table "
						+ TABLE_NAME_Relative
						+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
						+ "UserID TEXT NOT NULL," + "Relative_UserID TEXT NOT NULL,"
						+ "Relative_Name TEXT ," + "Relative_Appellation TEXT)";
				db.execSQL(DATABASE_CREATE_RelativeTABLE);
				oldVersion++;
				success = true;
				break;
			default:
				;
			}
			// Without setTransactionSuccessful, endTransaction rolls back every statement run
			// since beginTransaction.
			if (success) {				
				db.setTransactionSuccessful();
			}
			db.endTransaction();
		} else {
			// Reached when newVersion is not greater than oldVersion; it reruns the whole table
			// creation on the same database.
			onCreate(db);
		}
	}

	/**
	 * Empties RemindTable by dropping it and creating it again; the caller supplies the open
	 * database, so any surrounding transaction is the caller's choice. The recreated Userid column
	 * has no NOT NULL constraint, unlike the one in onCreate.
	 */
	public void DeletRemindTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_Remind);// 删除原有表

		String DATABASE_CREATE_RemindTABLE = "create table "
				+ TABLE_NAME_Remind
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "Userid TEXT ," + "BeginDate TEXT ," + "EndDate TEXT ,"
				+ "DevType TEXT," + "RemindName TEXT," + "RemindWay TEXT,"
				+ "RemindTime TEXT," + "RemindTime2 TEXT,"
				+ "RemindTime3 TEXT," + "RemindTime4 TEXT,"
				+ "COMMENT1 TEXT)";
		db.execSQL(DATABASE_CREATE_RemindTABLE);

	}
	
	/**
	 * Returns every member row with no filter. The integer key comes back as text, e.g. key 7
	 * becomes "7".
	 */
	public List<Members> getAllMembers() {
		List<Members> MembersList = new ArrayList<Members>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Members;
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		// An empty table gives a count of 0 and skips the loop, leaving the list empty.
		if (cursor != null && cursor.getCount() > 0) {

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					Members userMembers = new Members();
					// Position 1 (Userid) is skipped; 2 to 6 follow the MemberTable order Account,
					// Password, Photo, UserName, COMMENT.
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
		// Only the cursor is closed; the database stays open, so later calls reuse the helper's
		// connection.
		cursor.close();
		return MembersList;
	}
	
	/**
	 * ID is bound as text, and SQLite's integer affinity on the key column lets "7" match row 7.
	 * At most one row can match because ID is the primary key, yet the result is still a list.
	 */
	public List<Members> getAllMembersByID(String ID) {
		List<Members> MembersList = new ArrayList<Members>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Members
				+ " where ID=?";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { ID });

		if (cursor != null && cursor.getCount() > 0) {

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					Members userMembers = new Members();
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
	 * Matches Account and Password exactly as given; an empty list means no such pair. The schema
	 * does not stop duplicate accounts, so more than one entry can come back.
	 */
	public List<Members> getAllMembersByAccount(String Account,String Password) {
		List<Members> MembersList = new ArrayList<Members>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Members
				+ " where Account=?and Password=?";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { Account ,Password} );

		if (cursor != null && cursor.getCount() > 0) {

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					Members userMembers = new Members();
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
	 * Reads one user's rows from RemindTable; the query's USERID matches the Userid column because
	 * SQLite names are case-insensitive.
	 */
	public List<RemindInfo> getAllRemindInfo(String currentUserId) {

		List<RemindInfo> userRemindInfoList = new ArrayList<RemindInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Remind
				+ " where USERID=?";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { currentUserId });

		// moving to first row
		if (cursor.moveToFirst()) {
			do {
				RemindInfo userRemindInfo = new RemindInfo();
				// Positions 0 to 10 follow the RemindTable column order; DevType at position 4 is
				// loaded into remindType.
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
	
	/**
	 * Tells whether a reminder with the same user, name, first time and RemindWay already exists,
	 * comparing reminidCycle against RemindWay. Only the row count is used, so one match and many
	 * matches both give true.
	 */
	public boolean QueryRemindTable(String userID,String remindName,String remindTime,String reminidCycle) {
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Remind
				+ " where USERID=? and RemindName=? and RemindTime=? and RemindWay=?";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { userID,remindName,remindTime,reminidCycle });
		MyLog.i("Test", "cursor" + String.valueOf(cursor.getCount()));
		
		boolean exists = cursor.getCount()!=0;
		cursor.close();
		return exists;
	}

	/**
	 * Same mapping as getAllRemindInfo applied to RemindTable2, whose columns line up position for
	 * position.
	 */
	public List<RemindInfo> getAllRemindInfo2(String currentUserId) {

		List<RemindInfo> userRemindInfoList = new ArrayList<RemindInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Remind2
				+ " where USERID=?";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { currentUserId });

		// moving to first row
		if (cursor.moveToFirst()) {
			do {
				RemindInfo userRemindInfo = new RemindInfo();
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
	
	/**
	 * Narrows the RemindTable read to one DevType value. The text "?and" still parses, because
	 * SQLite's tokenizer separates the placeholder from the keyword.
	 */
	public List<RemindInfo> getAllRemindInfoByUserId(String currentUserId,String RemindType) {
		
		List<RemindInfo> userRemindInfoList = new ArrayList<RemindInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Remind
				+ " where USERID=?and DevType=?";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { currentUserId,RemindType });

		// moving to first row
		if (cursor.moveToFirst()) {
			do {
				RemindInfo userRemindInfo = new RemindInfo();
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
	
	/**
	 * RemindTable2 counterpart of getAllRemindInfoByUserId, with the same filter and mapping.
	 */
	public List<RemindInfo> getAllRemindInfoByUserId2(String currentUserId,String RemindType) {
		
		List<RemindInfo> userRemindInfoList = new ArrayList<RemindInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Remind2
				+ " where USERID=?and DevType=?";
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, new String[] { currentUserId,RemindType });
		
		// moving to first row
		if (cursor.moveToFirst()) {
			do {
				RemindInfo userRemindInfo = new RemindInfo();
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

	/**
	 * Fetches a reminder by row ID, but the row is returned only if its user and DevType also
	 * match, so an ID belonging to another user or type yields an empty list. The concatenation
	 * produces "?and ID=?", which SQLite still parses.
	 */
	public List<RemindInfo> getRemindInfoByDbID(String currentUserId,String RemindType,
			String ID) {
		
		List<RemindInfo> userRemindInfoList = new ArrayList<RemindInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Remind
				+ " where USERID=?and DevType=?"+"and ID=?";
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, new String[] { currentUserId,RemindType,ID });
		
		// moving to first row
		if (cursor.moveToFirst()) {
			do {
				RemindInfo userRemindInfo = new RemindInfo();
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
		
	/**
	 * RemindTable2 counterpart of getRemindInfoByDbID, with identical filtering.
	 */
	public List<RemindInfo> getRemindInfoByDbID2(String currentUserId,String RemindType,
			String ID) {
		
		List<RemindInfo> userRemindInfoList = new ArrayList<RemindInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Remind2
				+ " where USERID=?and DevType=?"+"and ID=?";
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, new String[] { currentUserId,RemindType,ID });
		
		// moving to first row
		if (cursor.moveToFirst()) {
			do {
				RemindInfo userRemindInfo = new RemindInfo();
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
	
	/**
	 * Returns one user's diet rows in whatever order SQLite yields, since there is no ORDER BY.
	 */
	public List<DietInfo> getAllDietInfoByUserId(String currentUserId) {

		List<DietInfo> userDietInfoList = new ArrayList<DietInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Diet
				+ " where USERID=?";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { currentUserId });

		// This condition is true for any non-null cursor; on an empty result the moveToFirst call
		// below returns false and the list stays empty.
		if (cursor != null || cursor.getCount() > 0) {
			// moving to first row
			if (cursor.moveToFirst()) {
				do {
					DietInfo userDietInfo = new DietInfo();
					// ID at position 0 is not copied, so the returned DietInfo objects carry no
					// row key; position 6 is DietValue1 only.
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
		cursor.close();
		return userDietInfoList;
	}
	
	/**
	 * Returns one user's entries for one date, ordered by DietType. Because DietType is TEXT, the
	 * order is by string comparison, so "10" sorts before "2". The date must equal the stored text
	 * exactly, since nothing parses it.
	 */
	public List<DietInfo> getAllDietInfoByDate(String currentUserId,String date) {
		
		List<DietInfo> userDietInfoList = new ArrayList<DietInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Diet
				+ " where USERID=?and Date=?  order by DietType asc";
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, new String[] { currentUserId ,date});
		
		if (cursor != null || cursor.getCount() > 0) {
			// moving to first row
			if (cursor.moveToFirst()) {
				do {
					DietInfo userDietInfo = new DietInfo();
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
		cursor.close();
		return userDietInfoList;
	}
	
	/**
	 * Loads one user's sport records; ID at position 0 is skipped, then positions 1 to 6 map
	 * Userid, Name, Date, StartTime, EndTime and SportDescribe.
	 */
	public List<SportInfo> getAllSportInfoByUserId(String currentUserId) {
		
		List<SportInfo> userSportInfoInfoList = new ArrayList<SportInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Sport
				+ " where USERID=?";
		
		SQLiteDatabase db = this.getReadableDatabase();
		

		Cursor cursor = db.rawQuery(selectQuery, new String[] { currentUserId });
		
		if (cursor != null || cursor.getCount() > 0) {
			// moving to first row
			if (cursor.moveToFirst()) {
				do {
					SportInfo userSportInfo = new SportInfo();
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
		cursor.close();
		return userSportInfoInfoList;
	}
	
	/**
	 * Lists the health articles of one KnowHowType; the table has no user column, so the result is
	 * the same for every user.
	 */
	public List<HealthInfo> getAllHealthInfoByType(String knowHowType) {
		
		List<HealthInfo> userHealthInfoList= new ArrayList<HealthInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_HealtInfo
				+ " where KnowHowType=?";
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, new String[] { knowHowType });
		
		if (cursor != null || cursor.getCount() > 0) {
			// moving to first row
			if (cursor.moveToFirst()) {
				do {
					HealthInfo HealthInfo = new HealthInfo();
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
		cursor.close();
		return userHealthInfoList;
	}
	
	/**
	 * Narrows getAllHealthInfoByType to one ContentType; rows whose ContentType is NULL never
	 * match, because NULL = ? is not true in SQL.
	 */
	public List<HealthInfo> getAllHealthInfoByContentType(String knowHowType,String contentType) {
		
		List<HealthInfo> userHealthInfoList= new ArrayList<HealthInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_HealtInfo
				+ " where KnowHowType=? and ContentType=?";
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, new String[] { knowHowType,contentType});
		
		if (cursor != null || cursor.getCount() > 0) {
			// moving to first row
			if (cursor.moveToFirst()) {
				do {
					HealthInfo HealthInfo = new HealthInfo();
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
		cursor.close();
		return userHealthInfoList;
	}
	
	/**
	 * Looks up one article by primary key and returns it as a list of zero or one element.
	 */
	public List<HealthInfo> getAllHealthInfoByID(String InfoID) {
		
		List<HealthInfo> userHealthInfoList= new ArrayList<HealthInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_HealtInfo + " where ID=?";
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, new String[] { InfoID});
		
		if (cursor != null || cursor.getCount() > 0) {
			// moving to first row
			if (cursor.moveToFirst()) {
				do {
					HealthInfo HealthInfo = new HealthInfo();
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
		cursor.close();
		return userHealthInfoList;
	}

	/**
	 * Filters on the UserID column, not the row ID. Each row yields up to three numbers, and a
	 * NULL column comes back as a null string.
	 */
	public List<ContactInfo> getAllContactInfoByID(String UserID) {
		
		List<ContactInfo> ContactInfoList= new ArrayList<ContactInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Contact + " where UserID=?";
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, new String[] {UserID});
		
		if (cursor != null || cursor.getCount() > 0) {
			// moving to first row
			if (cursor.moveToFirst()) {
				do {
					ContactInfo ContactInfo = new ContactInfo();
					// Position 0 (the row ID) is not copied into ContactInfo.
					ContactInfo.usetID = cursor.getString(1);
					ContactInfo.number1 = cursor.getString(2);
					ContactInfo.number2= cursor.getString(3);
					ContactInfo.number3 = cursor.getString(4);
					
					ContactInfoList.add(ContactInfo);
					
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return ContactInfoList;
	}
	
	/**
	 * Lists the relative links owned by one user. relativeNo receives Relative_UserID from
	 * position 2, which is the same value Del_RelativeDB expects as its relativeNo argument.
	 */
	public List<RemindRelative> queryRemindRelativeByUserID(String UserID) {
		
		List<RemindRelative> userRemindRelativeList= new ArrayList<RemindRelative>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Relative + " where UserID=?";
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, new String[] {UserID});
		
		if (cursor != null || cursor.getCount() > 0) {
			// moving to first row
			if (cursor.moveToFirst()) {
				do {
					RemindRelative userRemindRelativeInfo = new RemindRelative();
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
	 * Shared by all instances: db_static holds the database last opened by Del_RelativeDB, and
	 * static_this holds the helper recorded by the single-argument constructor.
	 */
	private static SQLiteDatabase db_static;	
	private static UserDBHelper static_this;
	
	/**
	 * Removes every row linking personNo (UserID) to relativeNo (Relative_UserID), so duplicate
	 * links all go at once. It throws NullPointerException if no helper has yet been built with
	 * the single-argument constructor, because static_this is then null.
	 */
	public static void Del_RelativeDB(String personNo,String relativeNo) {
		long id;
		db_static = static_this.getReadableDatabase();
		// delete returns the number of rows removed, 0 when the pair was not present.
		id = db_static.delete(TABLE_NAME_Relative, "UserID=? and Relative_UserID=?",
				new String[] { personNo,relativeNo });		
        if (id > 0) {
        } 
	}	
}
