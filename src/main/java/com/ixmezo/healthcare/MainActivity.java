/*
 * Hosts the main screen: a five-page ViewPager driven by a bottom navigation bar, plus a
 * step-count poll and a switch for the reminder service. onCreate reads the user from the "DATA"
 * preferences and the selected relative from "RelativeDATA", starts and binds the step service,
 * then asks GetUserDataAPI for standard values. updateJsonResult stores those values, asks for the
 * newest measures, and only then installs the pager adapter. Most state is static so that the
 * static UIUpdate can swap the fragments at pages 0 and 4 and restart the fetch, so it needs
 * onCreate to have run first.
 */
package com.ixmezo.healthcare;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmezo.healthcare.aboutme.SettingFragment;
import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.NewMeasure;
import com.ixmezo.healthcare.data.User;
import com.ixmezo.healthcare.data.db.HealthCareDB;
import com.ixmezo.healthcare.fragmen.AboutMeFragment;
import com.ixmezo.healthcare.fragmen.EmergencyContactFragment;
import com.ixmezo.healthcare.fragmen.HactivityFragment;
import com.ixmezo.healthcare.fragmen.HomeFragment;
import com.ixmezo.healthcare.fragmen.MyDoctorFragment;
import com.ixmezo.healthcare.fragmen.RecordFragment;
import com.ixmezo.healthcare.fragmen.TreasureBoxFragment;
import com.ixmezo.healthcare.receiver.ScreenReceiverUtil;
import com.ixmezo.healthcare.service.RemindService;
import com.ixmezo.healthcare.treasurebox.PedometerActivity;
import com.ixmezo.healthcare.treasurebox.TSApplication;
import com.ixmezo.healthcare.util.JsonUtil;
import com.ixmezo.healthcare.util.ScreenManager;
import com.ixmezo.healthcare.util.Util;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pager's page-change listener and as the result listener for every GetUserDataAPI
 * request it starts. Both requests return through updateJsonResult, told apart by their status
 * code.
 */
public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,OnJsonResultListener {

    /**
     * Builds the request JSON. It is recreated whenever the "Home" flow restarts the fetch.
     */
    private static JsonUtil jsonData;
    /**
     * Holds this activity as the listener, so the static UIUpdate can hand it to a new
     * GetUserDataAPI without an instance.
     */
    private static OnJsonResultListener context;
    private static SharedPreferences sp_relative;// 選取的病人資料
    private static BottomNavigationView navigation;// 底下的navigation bar，初始時須帶入
    private static String RelativeNO;// 選取的病人的病歷號
    private static String RelativeBucd;// 病歷號前四碼
    private static String RelativeName;
    /**
     * Set by each UIUpdate call. It is empty only before the first one, and updateJsonResult uses
     * it to choose whether to rebuild pages, add the page listener, or jump to page 4.
     */
    private static String mType = "";// 現在是哪部分的Fragment
    /**
     * Set by UIUpdate("Setting"). The Up button reads it to decide between going home and
     * returning to the settings page.
     */
    private static boolean SettingAct = false;//判斷是否為Setting Activity

    private static String User_PersonNo;// 病人的病歷號，須帶入
    private String User_Bucd;
    private String User_Name;
    private String User_Weight;// 目前設定體重
    private String User_Remind;// 是否提醒
    private SharedPreferences sp;
    private float Weight;// 目前設定體重
    private SharedPreferences StandardSP;
    /**
     * Cleared and refilled on each "NewMeasure" result, then handed to HomeFragment.newInstance.
     * Because the list object itself is reused, a fragment holding it sees the refill.
     */
    public static ArrayList<NewMeasure> mNewMeasureList = new ArrayList<NewMeasure>();// 儲存最新量測資料用
    private User user;//儲存該位使用者的個人資料
    private HealthCareDB healthCareDB;//SQLITE

    private TSApplication tsApplication;
    /**
     * Page 0 of the pager. It is a HomeFragment, or a HactivityFragment after
     * UIUpdate("Hactivity").
     */
    private static Fragment homeFragment;
    /**
     * Page 4 of the pager. It is an AboutMeFragment, a SettingFragment or an
     * EmergencyContactFragment, depending on the last UIUpdate.
     */
    private static Fragment aboutmeFragment;
    private TreasureBoxFragment treasureBoxFragment;
    private MyDoctorFragment myDoctorFragment;
    private RecordFragment recordFragment;
    private static SectionsPagerAdapter mSectionsPagerAdapter;
    private static ViewPager mViewPager;//Fragment的Page控制器
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 1;
    private int permission_WRITE_EXTERNAL_STORAGE;
    private int permission_RECORD_AUDIO;
    private static final int REQUEST_RECORD_AUDIO = 2;

    /**
     * Time of the last Back press on the home page that showed the exit hint. Starting at 0 means
     * the first press always shows the hint.
     */
    private long firstTime = 0;
    /**
     * Guards against adding this activity as a page-change listener more than once across repeated
     * "NewMeasure" results.
     */
    private boolean AddOnPageChange = false;
    public static ISportStepInterface iSportStepInterface;
    private boolean isBind = false;

    /**
     * Latest step total read from the step service, written by onServiceConnected and by each
     * refresh.
     */
    public static int mStepSum;
    private ScreenManager mScreenManager;
    private ScreenReceiverUtil mScreenListener;

    private static final int REFRESH_STEP_WHAT = 0;
    // 定時刷新步數
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    /**
     * Kept so that onDestroy can unbind the same connection that onCreate bound.
     */
    private ServiceConnection mStepConnection;
    /**
     * Delay in milliseconds between step refreshes, used both for the first poll after binding and
     * for each reschedule.
     */
    private long TIME_INTERVAL_REFRESH = 800;

    /**
     * Screen on and off events are forwarded to mScreenManager: turning the screen off asks it to
     * start its activity, and turning it on asks it to finish that activity.
     */
    private ScreenReceiverUtil.SreenStateListener mScreenListenerer = new ScreenReceiverUtil.SreenStateListener() {
        @Override
        public void onSreenOn() {
            mScreenManager.finishActivity();
        }

        @Override
        public void onSreenOff() {
            mScreenManager.startActivity();
        }

        @Override
        public void onUserPresent() {
        }
    };

    /**
     * The order matters. The step manager is initialised before its service starts, the user data
     * is read before the relative's number falls back to it, and the adapter is only set on the
     * pager later, when the "NewMeasure" result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyLog.i("Acitivity", "MainAvtivity onCreate");

        tsApplication = (TSApplication) getApplication();

        TodayStepManager.init(getApplication());
        //確認權限

        permission_WRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission_RECORD_AUDIO = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // Only the write permission is checked here. Audio is requested from
        // onRequestPermissionsResult, once the storage grant arrives.
        if (permission_WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE);
        }

        context = this;//準備api接收回傳結果用途

        // Reads the logged-in user. The weight defaults to "60" and the reminder flag to "1", so a
        // fresh install has reminders on.
        sp = getSharedPreferences("DATA", 0);// 將User_PersonNo設為本人
        User_PersonNo = sp.getString("userId", "");
        User_Bucd = sp.getString("bucd", "");
        User_Name = sp.getString("name", "");
        User_Weight = sp.getString("Weight", "60");
        User_Remind = sp.getString("remind", "1");
        // Float.parseFloat throws NumberFormatException if the stored "Weight" is not numeric,
        // which would stop onCreate here.
        Weight = Float.parseFloat(User_Weight);

        healthCareDB = HealthCareDB.getInstance(this);
        user = healthCareDB.loadUser(User_PersonNo);// 取得此病人的資料

        Util util = new Util(this);

        Intent intent = new Intent(this, TodayStepService.class);
        startService(intent);// 啟動計步服務

        Intent remindIntent = new Intent(this, RemindService.class);
        // The reminder service is started only when it is off and the flag is "1", and stopped
        // only when it is running and the flag is anything else. This avoids duplicate starts and
        // needless stops.
        if (User_Remind.equals("1")) {
            if (!util.isServiceRunning("com.ixmezo.healthcare.service.RemindService")) {
                startService(remindIntent);//啟動提醒服務
            }
        } else {
            if (util.isServiceRunning("com.ixmezo.healthcare.service.RemindService")) {
                stopService(remindIntent);//停止提醒服務
            }
        }

        // BIND_AUTO_CREATE creates the service if the earlier startService has not yet done so.
        // Once connected, it reads the current total and starts the 800 ms refresh loop in
        // TodayStepCounterCall.
        bindService(intent, mStepConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Stored in a static field, so the refresh callback and other classes can reach
                // the step interface. It stays null until this first connection.
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
        sp_relative = getSharedPreferences("RelativeDATA", 0);// 產生SharedPreferences物件
        // With no relative chosen, the relative's number falls back to the user's own. For
        // example, userId "A1234567" with no saved RelativeNO gives RelativeNO "A1234567" and
        // RelativeBucd "A123".
        RelativeNO = sp_relative.getString("RelativeNO", User_PersonNo);
        RelativeName = sp_relative.getString("RelativeName", "");
        // substring(0, 4) needs at least four characters. An empty or shorter number throws
        // StringIndexOutOfBoundsException.
        RelativeBucd = RelativeNO.substring(0, 4);

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Set up the ViewPager with the sections adapter.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Builds the initial pages 0 and 4 with the still-empty measure list. updateJsonResult
        // replaces them once the measures arrive.
        homeFragment = HomeFragment.newInstance(mNewMeasureList);
        aboutmeFragment = AboutMeFragment.newInstance();
        jsonData = new JsonUtil();
        String json = jsonData.genJSon4StandardValue(RelativeNO);
        GetUserDataAPI getUserDataAPI = new GetUserDataAPI(this);
        // Starts the two-step fetch: this request's result triggers the "NewMeasure" request
        // inside updateJsonResult.
        getUserDataAPI.execute("GetMeasempStandardValue", json);
    }

    @Override
    protected void onDestroy() {
        // The step refresh and the step service binding end with this screen.
        mDelayHandler.removeCallbacksAndMessages(null);
        // Removing the handler's messages before unbinding stops the refresh loop from
        // rescheduling itself against a service this activity no longer holds.
        unbindService(mStepConnection);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_READ_EXTERNAL_STORAGE: {
                // After storage access is granted, the audio permission is requested next. If
                // storage is refused and was not granted at startup, storage is asked for again,
                // unless the user chose not to be asked again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            REQUEST_RECORD_AUDIO);
                } else if (permission_WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE);
                }
                return;
            }
            case REQUEST_RECORD_AUDIO:
                // An audio refusal leads to asking for audio again, unless the user chose not to be
                // asked again. An empty result array, as from a cancelled request, is ignored.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            REQUEST_RECORD_AUDIO);
                }
        }
    }

    /**
     * Only the Up/home button is handled. It sends the pager home, or back to page 4 with the
     * about-me fragment when the settings screen was showing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            if (!SettingAct) {
                UIUpdate("Home");
            } else {
                UIUpdate("SettingHome");
                SettingAct = false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        MyLog.i("Acitivity", "onPageScrolled "+i);
    }

    /**
     * Keeps the bottom bar in step with swipes. This relies on the menu items being in the same
     * order as pager positions 0 to 4.
     */
    @Override
    public void onPageSelected(int i) {
        navigation.getMenu().getItem(i).setChecked(true);
        MyLog.i("Acitivity", "onPageSelected "+i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        MyLog.i("Acitivity", "onPageScrollStateChanged "+i);
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Maps each menu item to a fixed pager position from 0 to 4. Returning false for an
        // unknown item leaves the selection unchanged.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                case R.id.navigation_home:
                    mViewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_treasurebox:
                    mViewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_doctor:
                    mViewPager.setCurrentItem(2);
                    return true;
                case R.id.navigation_healthservices:
                    mViewPager.setCurrentItem(3);
                    return true;
                case R.id.navigation_setting:
                    mViewPager.setCurrentItem(4);
                    return true;
            }
            return false;
        }

    }; // navigation上Menu的監聽器

    /**
     * Handles both stages of the fetch. Stage one saves the standard values and then requests the
     * measures. Stage two rebuilds the list and pages and attaches the adapter, so the pager shows
     * nothing until stage two has run.
     */
    @Override
    public void updateJsonResult(String StatusCode, String jsonResult) {// 主要動作區塊
        switch (StatusCode) {
            case "GetMeasempStandardValue":
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // The standards are saved, and the measures requested, only when Result equals
                    // "A01". Any other result ends the chain here, leaving the pager without an
                    // adapter set by this call.
                    if (jsonObject.getString("Result").equals("A01")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("List");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject elem = jsonArray.getJSONObject(i);
                            String StandardId = elem.getString("StandardId");
                            String ShowName = elem.getString("ShowName");
                            String ValueULimit = elem.getString("ValueULimit");
                            String ValueLLimit = elem.getString("ValueLLimit");
                            // Stored under "Standard_" plus the user's bucd. For example,
                            // StandardId "3" writes the keys StandardId_3, ShowName_3,
                            // ValueULimit_3 and ValueLLimit_3, so a repeated id overwrites the
                            // earlier entry. Each element is committed synchronously.
                            StandardSP = getSharedPreferences("Standard_" + User_Bucd, 0);
                            SharedPreferences.Editor editor = StandardSP.edit();// 生成離線檔案儲存使用者的Standard
                            editor.putString("StandardId_" + StandardId, StandardId);
                            editor.putString("ShowName_" + StandardId, ShowName);
                            editor.putString("ValueULimit_" + StandardId, ValueULimit);
                            editor.putString("ValueLLimit_" + StandardId, ValueLLimit);
                            editor.commit();
                        }
                        String json = jsonData.genJSon4NewMeasure(RelativeNO, User_Bucd);
                        GetUserDataAPI getUserDataAPI = new GetUserDataAPI(this);
                        getUserDataAPI.execute("NewMeasure", json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed standard list still goes on to the measures, which fill the pager.
                    new GetUserDataAPI(this).execute("NewMeasure", jsonData.genJSon4NewMeasure(RelativeNO, User_Bucd));
                }
                break;
            case "NewMeasure":
                // The list is cleared even if parsing then fails, so a bad response leaves it
                // empty instead of stale.
                mNewMeasureList.clear();
                String mMeasureId, mIsNormal;
                String mMeasureTime, mValue;
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    if (jsonObject.getString("Result").equals("A01")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("List");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject elem = jsonArray.getJSONObject(i);
                            mMeasureId = elem.getString("measure_id");
                            mMeasureTime = elem.getString("MeasureTime");
                            mValue = elem.getString("value1");
                            mIsNormal = elem.getString("IsNormal");
                            NewMeasure data = new NewMeasure();
                            data.setMeasureId(mMeasureId);
                            data.setMeasureTime(mMeasureTime);
                            data.setValue(mValue);
                            data.setIsNormal(mIsNormal);
                            mNewMeasureList.add(data);
                            sp.edit().commit();
                        }
                    }
                    // Pages are rebuilt only on the first load or in the home flow, so after
                    // "SettingHome" the fragments set by UIUpdate stay in place.
                    if (mType.equals("Home") || mType.equals("")) {
                        homeFragment = HomeFragment.newInstance(mNewMeasureList);
                        aboutmeFragment = AboutMeFragment.newInstance();
                        // Moves the adapter's item ids past the current range.
                        // FragmentPagerAdapter finds existing fragments by item id, so new ids
                        // make it call getItem again and use the replaced fragments.
                        mSectionsPagerAdapter.changeId(1);
                        mSectionsPagerAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a parse error, so the pager always gets the adapter once stage
                // two has been reached.
                mViewPager.setAdapter(mSectionsPagerAdapter);
                // The listener is added only on the first load, when mType is still empty. The
                // flag stops a second add.
                if (mType.equals("") && !AddOnPageChange) {
                    mViewPager.addOnPageChangeListener(this);
                    AddOnPageChange = true;

                }
                if (mType.equals("SettingHome")) {
                    mViewPager.setCurrentItem(4);
                }
                break;

        }

    }

    /**
     * Static so fragments and other screens can switch the main pages. It uses the static fields
     * set in onCreate and will throw if called before them. Types not matched below only record
     * mType.
     */
    public static void UIUpdate(String type) {

        mType = type;
        // These types, and "Assessment", only record mType. That stops the next "NewMeasure"
        // result from rebuilding pages 0 and 4, because mType is no longer empty or "Home".
        if (type.equals("BMI")||type.equals("BS")||type.equals("BP")) {
            // 這些類型不需更新畫面
        } else if (type.equals("Hactivity")) {
            // Replaces page 0 with the activity fragment. New ids plus setAdapter make the pager
            // drop the cached fragment and call getItem again.
            homeFragment = HactivityFragment.newInstance();
            mSectionsPagerAdapter.changeId(1);
            mSectionsPagerAdapter.notifyDataSetChanged();
            mViewPager.setAdapter(mSectionsPagerAdapter);
        } else if (type.equals("Assessment")) {
            // 不需更新畫面
        } else if (type.equals("Home")) {
            // Re-reads the selected relative, since another screen may have changed it, then
            // restarts the two-step fetch. The pages refresh only when its results come back.
            RelativeNO = sp_relative.getString("RelativeNO", User_PersonNo);
            RelativeName = sp_relative.getString("RelativeName", "");
            RelativeBucd = RelativeNO.substring(0, 4);

            jsonData = new JsonUtil();
            String json = jsonData.genJSon4StandardValue(RelativeNO);
            GetUserDataAPI getUserDataAPI = new GetUserDataAPI(context);
            getUserDataAPI.execute("GetMeasempStandardValue", json);
        } else if (type.equals("Setting")) {
            // Marks the settings screen as open, so the Up button returns to page 4 with the
            // about-me fragment instead of going home.
            SettingAct = true;
            homeFragment = HomeFragment.newInstance(mNewMeasureList);
            aboutmeFragment = SettingFragment.newInstance();
            mSectionsPagerAdapter.changeId(1);
            mSectionsPagerAdapter.notifyDataSetChanged();
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setCurrentItem(4);
        } else if (type.equals("SettingHome")) {
            homeFragment = HomeFragment.newInstance(mNewMeasureList);
            aboutmeFragment = AboutMeFragment.newInstance();
            mSectionsPagerAdapter.changeId(1);
            mSectionsPagerAdapter.notifyDataSetChanged();
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setCurrentItem(4);
        } else if (type.equals("SettingEmergency")) {
            homeFragment = HomeFragment.newInstance(mNewMeasureList);
            aboutmeFragment = EmergencyContactFragment.newInstance();
            mSectionsPagerAdapter.changeId(1);
            mSectionsPagerAdapter.notifyDataSetChanged();
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setCurrentItem(4);
        }
    }

    /**
     * Back on any page other than home returns to home. On home, the first press shows a hint and
     * records the time, and a second press within 2000 ms ends the activity and the process. For
     * example, presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms show the
     * hint twice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mType.equals("Home")) {
                UIUpdate("Home");
                return false;
            } else {
                if (System.currentTimeMillis() - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出健康随护", Toast.LENGTH_SHORT).show();
                    firstTime = System.currentTimeMillis();
                } else {
                    finish();
                    // System.exit(0) ends the whole process, including any running services.
                    System.exit(0);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class DummySectionFragment extends Fragment {
        public static final String ARG_SECTION_NUMBER = "section_number";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Only reached for positions outside 0 to 4. It shows the 1-based section number taken
            // from its arguments.
            View rootView = inflater.inflate(R.layout.fragment_section_dummy, container, false);
            Bundle args = getArguments();
            ((TextView) rootView.findViewById(android.R.id.text1)).setText("Section" + args.getInt(ARG_SECTION_NUMBER) + " is just a dummy section");
            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Base of the item ids. Starting at -1, the first ids are -1 to 3. Each changeId(1) adds 5
         * + 1, giving 5 to 9, then 11 to 15, so the ranges never overlap and no old fragment is
         * reused.
         */
        private int baseId = -1;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
            return baseId + position;
        }

        public void changeId(int offset) {
            baseId += getCount() + offset;
        }

        /**
         * Positions 0 and 4 return the shared static fragments chosen by UIUpdate or
         * updateJsonResult. Positions 1 to 3 build a new instance each time the pager asks.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.

            switch (position) {
                case 0:
                    return homeFragment;
                case 1:
                    treasureBoxFragment = TreasureBoxFragment.newInstance();
                    return treasureBoxFragment;
                case 2:
                    myDoctorFragment = MyDoctorFragment.newInstance();
                    return myDoctorFragment;
                case 3:
                    recordFragment = RecordFragment.newInstance();
                    return recordFragment;
                case 4:
                    return aboutmeFragment;
            }

            Fragment fragment = new DummySectionFragment();
            Bundle args = new Bundle();
            args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }
    /**
     * Polls the bound step service on each message and stores the total in mStepSum. It then asks
     * PedometerActivity to refresh. Returning false lets the message pass on to the Handler's own
     * handling, which does nothing here.
     */
    class TodayStepCounterCall implements Handler.Callback{
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_STEP_WHAT:{
                    if (null != iSportStepInterface) {
                        int step = 0;
                        try {
                            step = iSportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // mStepSum is only written when the value changed, but PedometerActivity
                        // is refreshed on every poll. A RemoteException leaves step at 0, so the
                        // stored total can drop to 0 for that poll.
                        if (mStepSum != step){
                            mStepSum = step;
                        }
                        PedometerActivity.updateStepCount();

                    }
                    // Reschedules itself every 800 ms whether or not the interface is set, so the
                    // refresh runs until onDestroy removes its messages.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                }
            }
            return false;
        }
    }
}
