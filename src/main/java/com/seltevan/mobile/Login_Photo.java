/*
 * Lets the user log in by tapping the photo of an account already stored on the device, then opens
 * the main menu. onCreate asks the web API for a service list that may replace Common.WEB_API_URL,
 * builds one tappable ImageView per stored member that has a photo, and wires the add-account
 * button. Tapping a photo looks up that member's stored account and password and runs
 * LoginProcess. On result "A01" it saves the profile to the "DATA" preferences and runs
 * GetRelativeList, which syncs RelativeTABLE with the server's list before starting Menu_Main.
 * Long-pressing a photo deletes that member and returns to Login_AddAcount. All three background
 * tasks post an AES-encrypted JSON string to Common.WEB_API_URL and read the body only on HTTP
 * 200.
 */
package com.seltevan.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmezo.healthcare.common.AES;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.JsonUtil;
import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.UserDataContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and long-click listener for every photo view that CreatView adds, so both
 * callbacks read the member ID from the view's tag.
 */
public class Login_Photo extends Activity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Container for the photo views, looked up again and emptied on each CreatView call.
     */
    private LinearLayout Layout_creatview;
    /**
     * Credentials of the most recently tapped member, set in onClick and written to preferences by
     * saveLoginData.
     */
    private String account;
    private String password;
    private LinearLayout AddPhoto;

    /**
     * Database from userDBHelper, used here for member deletes and for RelativeTABLE queries and
     * inserts.
     */
    private SQLiteDatabase db;
    /**
     * Progress dialog shown during login and closed when a login attempt ends in failure.
     */
    private ProgressDialog ProgressDialog;
    private SharedPreferences sp_relative;
    private String version;

    /**
     * Department, role and bucd values from the login response, saved by saveLoginData but not
     * blanked by clearLoginData.
     */
    private String userDeptid;
    private String userRoleid;
    private String userBucd;

    /**
     * Created in the constructor with this activity as context; onCreate opens the database
     * through it.
     */
    UserDBHelper userDBHelper;

    /**
     * Profile fields filled from the login response keys in LoginProcess.onPostExecute; userID is
     * also the key for relative rows and relative preferences.
     */
    public String loginStatus;
    public String userName;
    public String userID;
    public String userSex;
    public String userAge;
    public String userHeight;
    public String userWeight;

    private TextView textView_version;
    /**
     * Relative IDs from the latest server list, used to find local relatives that are no longer on
     * the server.
     */
    private ArrayList Usernolist;
    private SharedPreferences sp;
    /**
     * Location name stored in "DATA"; it selects which ServiceList entry may set the API URL and
     * is shown beside the version.
     */
    private String LocateName;
    /**
     * Relatives stored locally for the logged-in user, reloaded from the database after each
     * relative sync.
     */
    private List<UserDataContent.RemindRelative> RemindRelative2Display;

    private String TAG = "Login_Photo";

    /**
     * The helper is built here, before onCreate, so onClick, CreatView and the tasks can all use
     * the same instance.
     */
    public Login_Photo() {
        userDBHelper = new UserDBHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content view is added, so
        // this must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Goes through the overridden setContentView(int), so the whole layout is scaled by
        // Common.scale before it is attached.
        setContentView(R.layout.login_photo);
        getWindow().setWindowAnimations(0);

        db = userDBHelper.getReadableDatabase();

        sp = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // An empty default matches only a ServiceList entry whose WName is also empty.
        LocateName = sp.getString("location_name", "");

        PackageManager pm = this.getPackageManager();
        // If the package lookup fails, version stays null and the label shows the text "null".
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A "web.api.url" system property overrides the built-in default; GetUserDataAPI may later
        // replace the URL with one from the service list.
        Common.WEB_API_URL = System.getProperty("web.api.url", "http://203.0.113.10:8084/met");

        JsonUtil jsonData = new JsonUtil();
        String jsonString = jsonData.genJsonServiceIP();
        // Runs asynchronously, so a photo tapped before it finishes logs in against whichever URL
        // is current at that moment.
        new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString);

        CreatView();
        ProcEvent();

    }

    @Override
    public void onClick(View arg0) {
        // The tag is the member ID string that CreatView set on the ImageView.
        String tag = (String) arg0.getTag();
        ArrayList<Map<String, String>> Accountdata = new ArrayList<>();
        // If several members share the ID, the loop leaves the last one's account and password in
        // the fields.
        List<UserDataContent.Members> MEMBERS2Display = userDBHelper.getAllMembersByID(tag);
        for (UserDataContent.Members user : MEMBERS2Display) {
            account = user.account;
            password = user.password;
        }
        new LoginProcess().execute(account, password);
    }

    @Override
    public boolean onLongClick(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.Account_Del));
        // The negative button carries the confirm text (Account_Del_OK) and performs the delete,
        // while the positive button is the cancel.
        builder.setNegativeButton(
                getResources().getString(R.string.Account_Del_OK),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {// 事件
                        String tag = (String) v.getTag();
                        // Deletes the MemberTable row whose ID equals the tag of the pressed
                        // photo.
                        long result = db.delete("MemberTable", "ID = ?",
                                new String[]{tag});
                        Intent intent_service = new Intent(Login_Photo.this,
                                RemindsetService.class);
                        // Stops RemindsetService before the stored login data is cleared.
                        Login_Photo.this.stopService(intent_service);
                        // Rebuilds the photo list without the deleted member, then blanks the
                        // saved login fields and leaves for the add-account screen.
                        CreatView();
                        clearLoginData();
                        startActivity(new Intent().setClass(Login_Photo.this,
                                Login_AddAcount.class));
                        Login_Photo.this.finish();

                    }
                });
        builder.setPositiveButton(
                getResources().getString(R.string.Account_Del_Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        builder.create().show();

        return true;
    }

    // Process Event
    private void ProcEvent() {
        // TEXTVIEW VERSION
        textView_version = (TextView) findViewById(R.id.textVIew_version);
        // Shows the label as "版本:" followed by the version name, a space and the location name.
        textView_version.setText("版本:"+version+" "+LocateName);
        // 新增帐号
        AddPhoto = (LinearLayout) findViewById(R.id.AddPhoto);
        // Adding an account opens Login_AddAcount and finishes this screen, so returning means a
        // fresh onCreate.
        AddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(Login_Photo.this,
                        Login_AddAcount.class));
                Login_Photo.this.finish();
            }
        });
    }

    // 创建动态布局//
    private void CreatView() {

        ArrayList<Map<String, String>> Accountdata = new ArrayList<>();
        List<UserDataContent.Members> Members2Display = userDBHelper.getAllMembers();
        Layout_creatview = (LinearLayout) findViewById(R.id.Layout);
        // Clearing first keeps repeated calls, such as the one after a delete, from adding
        // duplicate photos.
        Layout_creatview.removeAllViews();
        for (int i = 0; i < Members2Display.size(); i++) {
            UserDataContent.Members map = Members2Display.get(i);
            String ID = map.ID;
            String userName = map.userName;
            String userID = map.userID;
            String photo = map.photo;
            if (!photo.equals("")) {
                // The stored photo is Base64 text; it is decoded to bytes and then to a Bitmap.
                byte[] data = Base64.decode(photo, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
                        data.length);
                ImageView iv = new ImageView(this);
                iv.setTag(ID);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (int) (310 * Common.scale), (int) (312 * Common.scale));
                iv.setLayoutParams(layoutParams);
                iv.setImageBitmap(bitmap);
                Layout_creatview.addView(iv);
                // The view is given the member ID as its tag before the listeners are attached,
                // because onClick and onLongClick both read it.
                iv.setOnClickListener(this);
                iv.setOnLongClickListener(this);
            }
        }
    }

    @SuppressLint("NewApi")
    public void saveLoginData() {
        sp = getSharedPreferences("DATA", MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("loginStatus", loginStatus);
        editor.putString("loginId", account);
        editor.putString("password", password);
        editor.putString("userId", userID);
        editor.putString("username", userName);
        editor.putString("sex", userSex);
        editor.putString("age", userAge);
        editor.putString("height", userHeight);
        editor.putString("weight", userWeight);

        editor.putString("deptid", userDeptid);
        editor.putString("roleid", userRoleid);
        editor.putString("bucd", userBucd);
        // commit writes synchronously and returns whether the write succeeded, which is only
        // logged.
        boolean isSave = editor.commit();

        if (isSave == true) {
            MyLog.i(TAG, "saveLoginData OK");
        } else {
            MyLog.e(TAG, "saveLoginData FAILED");
        }
        // 保存联系人的USERNO
        sp_relative = getSharedPreferences("RelativeDATA", MODE_PRIVATE);
        Editor editor_relative = sp_relative.edit();
        // Stores the logged-in user's ID under RelativeNO in its own preference file.
        editor_relative.putString("RelativeNO", userID);
        editor_relative.commit();

    }

    @SuppressLint("NewApi")
    public void clearLoginData() {
        sp = getSharedPreferences("DATA", MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("location_name", "");
        editor.putString("loginStatus", "");
        editor.putString("loginId", "");
        editor.putString("password", "");
        editor.putString("userId", "");
        editor.putString("username", "");
        editor.putString("sex", "");
        editor.putString("age", "");
        editor.putString("height", "");
        editor.putString("weight", "");

        editor.putString("login_BP", "");
        editor.putString("login_Weight", "");
        boolean isSave = editor.commit();

        if (isSave == true) {
            MyLog.i(TAG, "saveLoginData OK");
        } else {
            MyLog.e(TAG, "saveLoginData FAILED");
        }
    }

    // ----------------------------------------------------------------
    // --- Handle ProgressDialog
    // ---------------------------------------------------------------
    protected void Show_ProgressDialog() {

        if (ProgressDialog != null)
            ProgressDialog = null;

        ProgressDialog = android.app.ProgressDialog.show(Login_Photo.this,
                // 设置标题栏
                getResources().getString(R.string.Logining),
                // 设置显示内容
                getResources().getString(R.string.Logining_wait),
                // 设置是否是无限进度
                true);
    }

    protected void Dismiss_ProgressDialog() {
        // Null check allows a dismiss even when no dialog has been shown yet.
        if (ProgressDialog != null) {
            ProgressDialog.dismiss();
        }
    }

    // setcontView
    public void setContentView(int layoutResID) {
        View view = View.inflate(Login_Photo.this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // The scale is a shared static value computed once, on the first setContentView call, and
        // then reused by all later calls.
        if (Common.scale == 0f) {
            initScreenScale();
        }

        RelayoutTool.relayoutViewHierarchy(view, Common.scale);

        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (Common.scale == 0f) {
            initScreenScale();
        }

        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        RelayoutTool.scaleLayoutParams(params, Common.scale);

        super.setContentView(view, params);
    }

    /**
     * The scale is screen width divided by 720: a 1080 px wide screen gives 1.5 and a 480 px
     * screen gives about 0.667.
     */
    private void initScreenScale() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Common.scale = displayMetrics.widthPixels / 720.0F;
    }

    /**
     * Takes the account and password, posts the encrypted login JSON, and hands the raw response
     * body to onPostExecute on the UI thread.
     */
    private class LoginProcess extends AsyncTask<String, Void, String> {
        private String encryptedParams;
        /**
         * Stays 0 when the request throws, so onPostExecute treats that case like any other
         * non-200 status and shows the failure toast.
         */
        private int httpStatusCode;

        @Override
        protected String doInBackground(String... params) {
            MyLog.i("DisPlayActivity", "LoginProcess doInBackground");

            // Get params
            String strLoginId = params[0];
            String strPassword = params[1];
            MyLog.i("DisplayActivity", "strLoginId: " + params[0]);

            String resultString = "";

            JsonUtil jsonData = new JsonUtil();
            // When JsonUtil returns null no request is sent and the result is null.
            String jsonParString = jsonData.genJSon4Login(strLoginId,
                    strPassword);
            if (jsonParString != null) {
                DefaultHttpClient httpClient = new DefaultHttpClient();

                try {
                    // The request body is the AES-encrypted JSON text, not plain JSON.
                    encryptedParams = AES.encrypt(jsonParString,
                            "REPLACE_WITH_KEY");
                    MyLog.i("DisplayActivity", "encryptedParams: "
                            + encryptedParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String requestURL = Common.WEB_API_URL;
                    HttpPost httppost = new HttpPost(requestURL);

                    httppost.setEntity(new StringEntity(encryptedParams));

                    HttpResponse httpResponse = httpClient.execute(httppost);

                    // check connection status
                    httpStatusCode = httpResponse.getStatusLine()
                            .getStatusCode();
                    // Only a 200 response has its body read; any other status leaves the result as
                    // an empty string.
                    if (httpStatusCode == 200) {

                        // Get entity. Really get result.
                        HttpEntity httpEntity = httpResponse.getEntity();

                        if (httpEntity != null) {
                            MyLog.i("DisplayActivity", "get httpEntity");
                            resultString += EntityUtils.toString(httpEntity);
                        } else {
                            MyLog.e("DisplayActivity", "httpEntity is null");
                        }

                    } else {
                        MyLog.e("DisplayActivity", "HttpStatus: "
                                + httpStatusCode);
                    }

                } catch (ClientProtocolException ex) {
                    MyLog.e("DisplayActivity",
                            "ClientProtocolException:" + ex.getMessage());
                } catch (IOException ex) {
                    MyLog.e("DisplayActivity",
                            "IOException:" + ex.getMessage());
                } finally {
                    // When HttpClient instance is no longer needed,
                    // shut down the connection manager to ensure
                    // immediate de-allocation of all system resources
                    httpClient.getConnectionManager().shutdown();
                }

            } else {
                MyLog.e("DisplayActivity", "gen Json 4 login error!");
                resultString = null;
            }

            return resultString;
        }

        private JSONObject jObject;

        @Override
        protected void onPostExecute(String results) {
            MyLog.i("DisplayActivity", "resultString: " + results);

            // show result
            if (httpStatusCode == 200) {
                try {
                    // Read the login result fields
                    jObject = new JSONObject(results);
                    @SuppressWarnings("unchecked")
                    Iterator<String> iter = jObject.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();

                        if (key.equalsIgnoreCase("Result")) {
                            loginStatus = jObject.getString(key);
                        } else if (key.equalsIgnoreCase("PersonNo")) {
                            userID = jObject.getString(key);
                        } else if (key.equalsIgnoreCase("Name")) {
                            userName = jObject.getString(key);
                        } else if (key.equalsIgnoreCase("Sex")) {
                            userSex = jObject.getString(key);
                        } else if (key.equalsIgnoreCase("Age")) {
                            userAge = jObject.getString(key);
                        } else if (key.equalsIgnoreCase("Height")) {
                            userHeight = jObject.getString(key);
                        } else if (key.equalsIgnoreCase("Weight")) {
                            userWeight = jObject.getString(key);
                        } else if (key.equalsIgnoreCase("bucd")) {
                            userBucd = jObject.getString(key);
                        } else if (key.equalsIgnoreCase("DeptId")) {
                            userDeptid = jObject.getString(key);
                        } else if (key.equalsIgnoreCase("RoleId")) {
                            userRoleid = jObject.getString(key);
                        }
                    }
                    // "A01" is the success code: the relative sync starts, and the save runs at
                    // once on the UI thread, so the preferences are written before
                    // GetRelativeList's onPostExecute opens the menu.
                    if (loginStatus.equals("A01")) {
                        new GetRelativeList().execute(userID);
                        saveLoginData();// 记住密码
                    } else if (loginStatus.equals("E13")) {
                        Dismiss_ProgressDialog();
                        Toast.makeText(Login_Photo.this,
                                getResources().getString(R.string.Login_E13),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Dismiss_ProgressDialog();
                        Toast.makeText(Login_Photo.this,
                                getResources().getString(R.string.Login_fail),
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                Dismiss_ProgressDialog();
                Toast.makeText(Login_Photo.this,
                        getResources().getString(R.string.Login_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the user's relative list by PersonNo, syncs RelativeTABLE with it, and then always
     * opens Menu_Main.
     */
    private class GetRelativeList extends AsyncTask<String, Void, String> {
        private String encryptedParams;
        private int httpStatusCode;

        // For multiple parameters, using String... parameters
        @Override
        protected String doInBackground(String... params) {
            String personNo = params[0];

            String resultString = "";
            JsonUtil jsonData = new JsonUtil();

            // The request JSON is built from the person number that LoginProcess passes in after a
            // successful login.
            String jsonParString = jsonData.GetRelativeList(personNo);

            if (jsonParString != null) {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                MyLog.i("DisplayActivity", "jsonParString: " + jsonParString);

                // Encrypt the parameter
                try {
                    encryptedParams = AES.encrypt(jsonParString,
                            "REPLACE_WITH_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String requestURL = Common.WEB_API_URL;
                    HttpPost httppost = new HttpPost(requestURL);

                    httppost.setEntity(new StringEntity(encryptedParams));

                    HttpResponse httpResponse = httpClient.execute(httppost);

                    // check connection status
                    httpStatusCode = httpResponse.getStatusLine()
                            .getStatusCode();
                    // Same rule as in the login task: only a 200 response body is kept.
                    if (httpStatusCode == 200) {

                        // Get entity. Really get result.
                        HttpEntity httpEntity = httpResponse.getEntity();

                        if (httpEntity != null) {
                            resultString += EntityUtils.toString(httpEntity);

                        } else {
                            MyLog.e("DisplayActivity", "httpEntity is null");
                        }
                    } else {
                        MyLog.e("DisplayActivity", "HttpStatus: "
                                + httpStatusCode);
                    }

                } catch (ClientProtocolException ex) {
                    MyLog.e("DisplayActivity",
                            "ClientProtocolException:" + ex.getMessage());
                } catch (IOException ex) {
                    MyLog.e("DisplayActivity",
                            "IOException:" + ex.getMessage());
                } finally {
                    // When HttpClient instance is no longer needed,
                    // shut down the connection manager to ensure
                    // immediate de-allocation of all system resources
                    httpClient.getConnectionManager().shutdown();
                }

            } else {
                MyLog.e("DisplayActivity", "gen Json 4 login error!");
                resultString = null;
            }

            return resultString;
        }

        @Override
        protected void onPostExecute(String results) {
            // show result
            MyLog.i("DisplayActivity", "resultString: " + results);
            try {
                // The response is parsed twice, once for Result and once more for List.
                String Result_code = new JSONObject(results)
                        .getString("Result");
                if (Result_code.equals("A01")) {
                    JSONArray List_array = new JSONObject(results)
                            .getJSONArray("List");

                    // Rebuilt on every sync so that the removal check below compares only against
                    // the newest server list.
                    Usernolist = new ArrayList();
                    for (int i = 0; i < List_array.length(); i++) {

                        JSONObject jsonObject = List_array.getJSONObject(i);

                        // Each entry must have RelativeId, NAME and Appellation; a missing key
                        // throws JSONException, and the catch below still opens the menu.
                        String Relative_Userno = jsonObject
                                .getString("RelativeId");
                        String Relative_Name = jsonObject.getString("NAME");
                        String Relative_Appellation = jsonObject
                                .getString("Appellation");

                        Usernolist.add(Relative_Userno);

                        // 更新数据库
                        ContentValues cv = new ContentValues();
                        // The value is stored under "Userid", while the duplicate check queries
                        // "UserID"; SQLite column names are case-insensitive, so both name the
                        // same column.
                        cv.put("Userid", userID);
                        cv.put("Relative_UserID", Relative_Userno);
                        cv.put("Relative_Name", Relative_Name);
                        cv.put("Relative_Appellation", Relative_Appellation);
                        // 确保插入不会产生重复值
                        Cursor cursor = db.query(
                                "RelativeTABLE",
                                new String[]{"UserID", "Relative_UserID"},
                                "UserID=?and Relative_UserID=?", new String[]{
                                        userID, Relative_Userno}, null, null,
                                null);
                        // Inserts only when no matching row exists; SQLiteDatabase.insert returns
                        // -1 on failure, which is logged.
                        if (cursor.getCount() <= 0) {
                            long result2 = db.insert("RelativeTABLE", "", cv);
                            if (result2 == -1) {
                                MyLog.i("DisplayActivity", "Fail");
                            } else {
                                MyLog.i("DisplayActivity", Relative_Name
                                        + "Sucess");
                            }
                        }
                        // Each query cursor is closed inside the loop, one per server entry.
                        cursor.close();

                    }

                    // 展示从数据库中获取的提醒名单，删除已在线上删除的名单
                    RemindRelative2Display = userDBHelper
                            .queryRemindRelativeByUserID(userID);
                    for (int i = 0; i < RemindRelative2Display.size(); i++) {
                        String relativeName = RemindRelative2Display.get(i).relativeName;
                        String relativeNo = RemindRelative2Display.get(i).relativeNo;
                        String relativeAppellation = RemindRelative2Display
                                .get(i).relativeAppellation;
                        if (!Usernolist.contains(relativeNo)) {
                            // 删除数据库中已在后台删除的联系人的信息
                            MyLog.i("DisplayActivity", relativeNo);
                            // Deletion goes through a static helper keyed by user ID and relative
                            // number.
                            UserDBHelper.Del_RelativeDB(userID, relativeNo);
                        }
                    }

                } else {
                    // 在线上无literlist时，删除选项中该目标的内容
                    RemindRelative2Display = userDBHelper
                            .queryRemindRelativeByUserID(userID);
                    for (int i = 0; i < RemindRelative2Display.size(); i++) {
                        String relativeName = RemindRelative2Display.get(i).relativeName;
                        String relativeNo = RemindRelative2Display.get(i).relativeNo;
                        String relativeAppellation = RemindRelative2Display
                                .get(i).relativeAppellation;
                        // 删除数据库中已在后台删除的联系人的信息
                        UserDBHelper.Del_RelativeDB(userID, relativeNo);
                    }

                }
                // Opens the main menu with an empty bundle and finishes this screen, so Back does
                // not return to the photo login.
                Intent i = new Intent(Login_Photo.this, Menu_Main.class);
                Bundle bundle = new Bundle();
                i.putExtras(bundle);
                startActivity(i);
                Login_Photo.this.finish();
            } catch (JSONException e1) {
                e1.printStackTrace();
                Intent i = new Intent(Login_Photo.this, Menu_Main.class);
                startActivity(i);
                Login_Photo.this.finish();
            }
        }
    }

    // 获取服务器地址
    private class GetUserDataAPI extends AsyncTask<String, Void, String> {
        private String encryptedParams;
        private int httpStatusCode;
        private JSONObject jsonObj;

        // For multiple parameters, using String... parameters
        @Override
        protected String doInBackground(String... params) {
            MyLog.i(TAG, "GetUserDataAPI doInBackground");


            // serviceUrl is read but not used; the post goes to Common.WEB_API_URL, the same value
            // onCreate passes in as the first parameter.
            String serviceUrl = params[0];
            String requestJson = params[1];

            // Get params
            MyLog.i(TAG, "requestParams: " + params[1]);


            // Encrypt the parameter
            try {
                // Only the request JSON, the second parameter, is encrypted and sent.
                encryptedParams = AES.encrypt(params[1], "REPLACE_WITH_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strresultToDisplay = "";
            MyLog.i(TAG, "params[0]: " + params[0]);
            MyLog.i(TAG, "params[1]: " + params[1]);


            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {

                new DefaultHttpClient();
                String requestURL = Common.WEB_API_URL;
                MyLog.i("DisplayActivity", "requestURL: " + requestURL);
                HttpPost httppost = new HttpPost(requestURL);
                httppost.setEntity(new StringEntity(encryptedParams));
                MyLog.i("DisplayActivity", "encryptedParams: " + encryptedParams);
                // 发送Post,并返回一个HttpResponse对象
                HttpResponse httpResponse = httpClient.execute(httppost);

                // check connection status
                httpStatusCode = httpResponse.getStatusLine().getStatusCode();
                if (httpStatusCode == 200) {
                    // 得到应答的字符串，这也是一个 JSON 格式保存的数据
                    // Get entity. Really get result.
                    HttpEntity httpEntity = httpResponse.getEntity();

                    if (httpEntity != null) {
                        MyLog.i(TAG, "get httpEntity");

                        strresultToDisplay += EntityUtils.toString(httpEntity);

                        MyLog.i(TAG, "strresultToDisplay" + strresultToDisplay);


                    } else {
                        MyLog.e(TAG, "httpEntity is null");
                    }

                } else {
                    MyLog.e(TAG, "HttpStatus: "
                            + httpStatusCode);
                }

            } catch (ClientProtocolException ex) {
            } catch (IOException ex) {
            } finally {
                // When HttpClient instance is no longer needed,
                // shut down the connection manager to ensure
                // immediate de-allocation of all system resources
                httpClient.getConnectionManager().shutdown();
            }

            // Returns an empty string on every failure path and the response body on success.
            return strresultToDisplay;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(String results) {
            // show result

            if (httpStatusCode == 200) {
                if (results.isEmpty()) {
                    MyLog.i(TAG, "No results to display");
                } else {
                    MyLog.i(TAG, "results: " + results);
                    try {
                        jsonObj = new JSONObject(results);
                        String Result_Code = jsonObj.getString("Result");
                        // The service list is read only when Result is "A01".
                        if (Result_Code.equals("A01")) {
                            JSONArray List = jsonObj.getJSONArray("ServiceList");
                            for (int i = 0; i < List.length(); i++) {
                                String WName = List.getJSONObject(i).getString("WName");
                                JSONArray ServiceItem = List.getJSONObject(i).getJSONArray("ServiceItem");
                                // Only the entry whose WName equals the saved location name is
                                // used; with an empty location name, only an entry with an empty
                                // WName matches.
                                if (LocateName.equals(WName)) {
                                    for (int j = 0; j < ServiceItem.length(); j++) {
                                        // 获取json数组中的每个json对象
                                        JSONObject jsonObject = ServiceItem.getJSONObject(j);
                                        String ServiceIP = jsonObject.getString("ServiceIP");
                                        String ServiceAddr = jsonObject.getString("ServiceAddr");
                                        // Only items whose ServiceIP equals this exact code set
                                        // the URL; if several match, the last one in the array
                                        // wins.
                                        if (ServiceIP.equals("C0006401")) {
                                            // Changes the shared static URL, so later login and
                                            // relative requests from any screen post to this
                                            // address.
                                            Common.WEB_API_URL = ServiceAddr;
                                        }

                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }
}
