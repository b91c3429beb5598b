/*
 * Runs the login screen. On creation it asks the server for a list of locations and their
 * services; after the user signs in, it saves the user's profile and opens the main screen. Both
 * requests go through GetUserDataAPI under the tags "ServiceIP" and "Login", and updateJsonResult
 * branches on those same tags. Location names and their service items are kept in two parallel
 * lists. LocateCheck uses them to find the saved or chosen location and point Common.WEB_API_URL
 * at that location's address. If no location has been saved yet, a dialog the user cannot dismiss
 * asks for one first.
 */
package com.ixmezo.healthcare;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmezo.healthcare.common.Common;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.User;
import com.ixmezo.healthcare.data.db.HealthCareDB;
import com.ixmezo.healthcare.util.JsonUtil;
import com.ixmezo.healthcare.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements OnJsonResultListener {
    /**
     * Replaced with a new JsonUtil before the login request is built.
     */
    private JsonUtil jsonData;
    /**
     * Holds the most recently parsed reply; both branches of updateJsonResult overwrite it.
     */
    private JSONObject jsonObj;
    /**
     * Captured when login is clicked and saved by saveLoginData, so it must be set before the
     * Login reply is handled.
     */
    private String account;
    private String password;
    private TextInputEditText editText_username, editText_password;
    private Button BT_login;
    private TextView Version;
    private SharedPreferences sp, sp_relative;
    private HealthCareDB healthCareDB;
    /**
     * Loaded from the "DATA" preferences in onCreate, with an empty string when absent; an empty
     * LocateName is what triggers the location picker.
     */
    private String LocateName, LoginID, LoginPassword;
    private String appVersion;
    /**
     * Parallel to LocateServiceItemArray: entry i of one belongs to entry i of the other, because
     * both are appended together for each ServiceList element.
     */
    private ArrayList<String> LocateNameArray =new ArrayList<>();
    private ArrayList<JSONArray> LocateServiceItemArray=new ArrayList<>();
    private Util util;

    //    選擇據點
    private Spinner LocationSpinner;
    /**
     * Backed directly by LocateNameArray, so the spinner lists exactly the names received.
     */
    private ArrayAdapter<String> LocationList;
    private View Pop_view;
    private Button button_confirm;
    private AlertDialog dialog;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sp = getSharedPreferences("DATA", 8);
        sp_relative = getSharedPreferences("RelativeDATA", MODE_PRIVATE);
        LocateName = sp.getString("location_name", "");
        LoginID = sp.getString("loginId", "");
        LoginPassword = sp.getString("password", "");
        healthCareDB = HealthCareDB.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Default server, replaced once the location's service list is known
        Common.WEB_API_URL = System.getProperty("web.api.url", "http://203.0.113.10:8084/met");

        jsonData = new JsonUtil();
        // The reply to this request is handled in updateJsonResult; the picker's confirm button
        // there writes to Version, which InitView assigns.
        String jSon4query = jsonData.genJsonServiceIP();
        new GetUserDataAPI(LoginActivity.this)
                .execute("ServiceIP", jSon4query);

        util = new Util(LoginActivity.this);

        PackageManager man = getPackageManager();
        try {
            // If the lookup fails, appVersion stays null and the label shows "null", since string
            // concatenation renders null that way.
            PackageInfo info = man.getPackageInfo(this.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        InitView();
        Event();
    }


    private void InitView() {
        editText_username = (TextInputEditText) findViewById(R.id.edit_username);
        // Prefills the credentials that saveLoginData stored after the last successful login; both
        // fields are empty on first use.
        editText_username.setText(LoginID);
        editText_password = (TextInputEditText) findViewById(R.id.edit_password);
        editText_password.setText(LoginPassword);
        BT_login = (Button) findViewById(R.id.login);
        Version = (TextView) findViewById(R.id.version);
        // With no location saved, the label ends in a trailing space and no location name.
        Version.setText("版本号:" + appVersion + " " + LocateName);
    }

    private void Event() {
        BT_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is dismissed in every Login path of updateJsonResult:
                // success, a result other than A01, and a parse error.
                util.Show_LoginDialog();
                account = editText_username.getText().toString();
                password = editText_password.getText().toString();
                jsonData = new JsonUtil();
                // The fields are sent exactly as typed; empty strings are not rejected here.
                String jSonLogin = jsonData.genJSon4Login(account, password);
                new GetUserDataAPI(LoginActivity.this)
                        .execute("Login", jSonLogin);
            }
        });
    }

    @Override
    public void updateJsonResult(String Message, String json_string) {
        if (Message.equals("ServiceIP")) {
            try {
                jsonObj = new JSONObject(json_string);
                // Only a Result of "A01" fills the lists. Otherwise they stay empty, but the
                // location step below still runs, so the picker would show no entries.
                if (jsonObj.getString("Result").equals("A01")) {
                    JSONArray ServiceArray = jsonObj.getJSONArray("ServiceList");
                    for (int i = 0; i < ServiceArray.length(); i++) {
                        String WName = ServiceArray.getJSONObject(i).getString("WName");
                        JSONArray ServiceItem = ServiceArray.getJSONObject(i).getJSONArray("ServiceItem");
                        LocateServiceItemArray.add(ServiceItem);
                        LocateNameArray.add(WName);
                    }
                }

                // A saved location skips the dialog and applies its server address straight away.
                if (LocateName.equals("")) {
                    ChooseLocate();
                } else {
                    LocateCheck(LocateName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (Message.equals("Login")) {
            try {
                jsonObj = new JSONObject(json_string);
                // getString throws JSONException for any missing key. For example, a reply without
                // "Weight" skips the save and ends in the catch below.
                if (jsonObj.getString("Result").equals("A01")) {
                    String PersonNo = jsonObj.getString("PersonNo");
                    String Name = jsonObj.getString("Name");
                    String Bucd = jsonObj.getString("Bucd");
                    String Sex = jsonObj.getString("Sex");
                    String Age = jsonObj.getString("Age");
                    String UserId = jsonObj.getString("UserId");
                    // UserId is passed twice, once as UserId and once as UpdId, so the "userId"
                    // and "Updid" preferences end up holding the same value.
                    saveLoginData(PersonNo, Name, Bucd, jsonObj.getString("UserId"),
                            jsonObj.getString("DeptId"),
                            jsonObj.getString("RoleId"),
                            jsonObj.getString("Height"),
                            Sex, Age, UserId,
                            jsonObj.getString("Telephone"),
                            jsonObj.getString("Idno"),
                            jsonObj.getString("Weight"));

                    util.Dissmis_LoginDialog();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // finish removes the login screen, so pressing Back from MainActivity does not
                    // return here.
                    finish();
                } else {
                    Toast.makeText(this, "帐号或密码错误", Toast.LENGTH_LONG).show();
                    util.Dissmis_LoginDialog();
                }
            } catch (JSONException e) {
                // Logs the error, closes the loading dialog and shows a generic login-failure
                // message.
                e.printStackTrace();
                util.Dissmis_LoginDialog();
                Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Stores a subset of the fields in the database through User, and all of them, plus the typed
     * credentials, in "DATA". It then makes the logged-in person the current entry in
     * "RelativeDATA".
     */
    private void saveLoginData(String PersonNo, String Name, String Bucd,
                              String UserId, String DeptId, String RoleId, String Height,
                              String Sex, String Age, String UpdId, String Telephone, String Idno, String Weight) {
        User user = new User();
        user.setUserID(UserId);
        user.setName(Name);
        user.setBucd(Bucd);
        user.setDeptId(DeptId);
        user.setRoleId(RoleId);
        healthCareDB.saveUser(user);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("personno", PersonNo);
        editor.putString("name", Name);
        editor.putString("bucd", Bucd);
        editor.putString("userId", UserId);
        editor.putString("deptId", DeptId);
        editor.putString("RoleId", RoleId);
        editor.putString("Height", Height);
        editor.putString("Sex", Sex);
        editor.putString("Sex", Sex);
        editor.putString("Age", Age);
        editor.putString("Updid", UpdId);
        editor.putString("Telephone", Telephone);
        editor.putString("Idno", Idno);
        editor.putString("Weight", Weight);
        editor.putString("loginId", account);
        editor.putString("password", password);
        // commit writes synchronously, so the values are in place before MainActivity is started.
        editor.commit();
        //子帳號
        SharedPreferences.Editor editor_relative = sp_relative.edit();
        // The relative entry defaults to the logged-in person's own number and name.
        editor_relative.putString("RelativeNO", PersonNo);
        editor_relative.putString("RelativeName", Name);
        editor_relative.commit();
    }

    private void ChooseLocate() {
        Pop_view = LayoutInflater.from(this).inflate(R.layout.choose_location, null);
        LocationSpinner = (Spinner) Pop_view.findViewById(R.id.spinner_location);

        // An empty LocateNameArray, such as after a result other than A01, leaves the spinner with
        // nothing to choose, and LocateName stays as it was.
        LocationList = new ArrayAdapter<String>(this, R.layout.spinner_item, LocateNameArray);
        LocationSpinner.setAdapter(LocationList);
        button_confirm = (Button) Pop_view.findViewById(R.id.button_confirm);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(Pop_view);
        // Not cancelable: the dialog can only be closed through the confirm button, which forces a
        // location to be chosen.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();

        LocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Tracks the current selection; the confirm button saves whatever this last set.
                LocateName=LocateNameArray.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sp.edit();
                // Persisted so that the next launch reads it in onCreate and skips the picker.
                editor.putString("location_name", LocateName);
                editor.commit();
                Version.setText("版本号:" + appVersion + " " + LocateName);
                // Applies the chosen location's server address before the dialog closes.
                LocateCheck(LocateName);
                dialog.cancel();
            }
        });
    }

    /**
     * Scans every location whose name equals Location. For each of its service items whose
     * ServiceIP equals the fixed code, the address is copied into Common.WEB_API_URL, so the last
     * match wins. If no name matches, the default URL set in onCreate remains.
     */
    private void LocateCheck(String Location) {
        for (int i = 0; i < LocateNameArray.size(); i++) {
            if (LocateNameArray.get(i).equals(Location)) {
                JSONArray ServiceItem = LocateServiceItemArray.get(i);

                for (int Serivceidx = 0; Serivceidx < ServiceItem.length(); Serivceidx++) {
                    JSONObject ServiceItemObj = null;
                    try {
                        // A service item that is malformed or lacks a key throws here; the catch
                        // logs it and the loop moves on to the next item.
                        ServiceItemObj = ServiceItem.getJSONObject(Serivceidx);
                        String ServiceIp = ServiceItemObj.getString("ServiceIP");
                        String Serviceaddr = ServiceItemObj.getString("ServiceAddr");
                        // Items with any other ServiceIP code are read but ignored.
                        if (ServiceIp.equals("C0006401")) {
                            Common.WEB_API_URL = Serviceaddr;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
