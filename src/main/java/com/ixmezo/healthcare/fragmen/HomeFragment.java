/*
 * Shows a home dashboard for one chosen person, either the logged-in user or one of their
 * relatives. It shows that person's latest measurements, coloured against stored reference limits,
 * along with a notice line, a reminder line, an advice text and a picker for switching person.
 * onCreate reads the user and the chosen relative from SharedPreferences. onCreateView binds
 * views, loads limits through getStandard and wires clicks through Event. onStart then sends
 * server requests whose replies all come back through updateJsonResult, which branches on the
 * request key. Adding a relative is a chain of calls: Login reply, then InsRelative, then
 * QueryRelative.
 */
package com.ixmezo.healthcare.fragmen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmezo.healthcare.AssessmentActivity;
import com.ixmezo.healthcare.BMIActivity;
import com.ixmezo.healthcare.BPActivity;
import com.ixmezo.healthcare.BSActivity;
import com.ixmezo.healthcare.MainActivity;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.NewMeasure;
import com.ixmezo.healthcare.data.Relative;
import com.ixmezo.healthcare.data.db.HealthCareDB;
import com.ixmezo.healthcare.data.db.UserDataContent;
import com.ixmezo.healthcare.util.JsonUtil;
import com.ixmezo.healthcare.util.RotateUtils;
import com.ixmezo.healthcare.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because it implements OnJsonResultListener, each GetUserDataAPI task built with this fragment
 * delivers its reply to updateJsonResult. The RadioGroup listener is implemented with an empty
 * body.
 */
public class HomeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, OnJsonResultListener {
    /**
     * Gives minute precision. It formats both ends of the measure-data range that onStart
     * requests.
     */
    SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * newInstance always stores an empty string under this key and under ARG_PARAM2, so onCreate
     * reads empty strings into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Built again on every popup opening, directly over RelativelistName.
     */
    private ArrayAdapter<String> arrayAdapter;
    private String Hactivity_Acttitle;
    private ImageView Relationship_Add,Relationship_Button;

    /**
     * Hactivity_Title, Reminder_Title and TreatContent are filled only by the GetHactivity,
     * GetReminder and QueryAllMeasureData replies.
     */
    private TextView appellation_TV,Hactivity_Title,Reminder_Title,TreatContent;

    private View HomeView;
    private JsonUtil jsonData;
    private String mParam1;
    private String mParam2;

    /**
     * Read in onCreate. A missing preference key gives an empty string, except Relative_Name is
     * shown as is, even when empty.
     */
    private String UserName,UserBucd,UserId,UserHeight, Relative_Name ;

    /**
     * sp reads the "DATA" file and sp_relative reads "RelativeDATA". StandardSP is opened per
     * organisation code as "Standard_" plus UserBucd.
     */
    private SharedPreferences sp,sp_relative,StandardSP;
    private LinearLayout bmi_layout, bs_layout, bp_layout, hactivity_layout,assessment_layout;
    private JSONObject jsonObj;
    private Util util;


    /**
     * Latest readings are kept as the server's strings and parsed with Float.valueOf only when
     * they are compared against the limits.
     */
    private String NewMeasure_WeightValue,NewMeasure_BMIValue,
            NewMeasure_FastingBloodGlucoeValue,NewMeasure_BloodGlucoseMeasureTime;
    private String NewMeasure_SystolicValue = "",NewMeasure_DiastolicValue = "",NewMeasure_PulseValue = "";
    /**
     * NewMeasure_BloodGlucoeValue and NewMeasure_BloodGlucoeType end up holding whichever glucose
     * case ran last in the reply's list order.
     */
    private String NewMeasure_AfterBloodGlucoeValue = "",NewMeasure_BloodGlucoeType = "Fasting",NewMeasure_BloodGlucoeValue = "0";
    /**
     * Together with NewMeasure_AfterBloodGlucoeValue, an empty string means "slot not yet filled
     * in this reply". onStart resets both to empty.
     */
    private String NewMeasure_BeforeBloodGlucoeValue = "";

    /**
     * getStandard fills these limit fields. A limit whose key is absent becomes 0.
     */
    private float Standard_WeightBMINormal_ValueULimit,Standard_WeightBMINormal_ValueLLimit ;
    private int Standard_NormalSystolic_ValueULimit,Standard_NormalSystolic_ValueLLimit,Standard_NormalDiastolic_ValueULimit,Standard_NormalDiastolic_ValueLLimit,
                Standard_NormalPulse_ValueULimit,Standard_NormalPulse_ValueLLimit,Standard_HighPulse_ValueULimit,Standard_HighSystolic_ValueULimit,Standard_HighDiastolic_ValueULimit;
    private float Standard_FastingNormalBloodSugar_ValueULimit,Standard_FastingNormalBloodSugar_ValueLLimit,Standard_BeforeNormalBloodSugar_ValueULimit,
                Standard_BeforeNormalBloodSugar_ValueLLimit,Standard_AfterNormalBloodSugar_ValueULimit,Standard_AfterNormalBloodSugar_ValueLLimit;


    /**
     * Relativelist and RelativelistName are parallel lists: entry i of the names is the name of
     * entry i of the relatives. The popup maps a tapped row position straight into Relativelist,
     * so the two must always be appended together.
     */
    private ArrayList<Relative> Relativelist = new ArrayList<Relative>();
    private ArrayList<String> RelativelistName = new ArrayList<String>();
    /**
     * The person whose latest measurements are requested. It falls back to UserId when no relative
     * has been chosen.
     */
    private String RelativeNO;
    private TextView Systolic_value,Diastolic_value,Pulse_value,
            EmptyBloodSugar_value,BeforeBloodSugar_value,AfterBloodSugar_value,Weight_value ;

    private TextView BMI_value;
    /**
     * Taken from the freshly inflated systolic view before any reply recolours it. In-range values
     * are restored to this colour.
     */
    private ColorStateList Value_DefaultColors;
    /**
     * Only serves as the current element of the second loop in the NewMeasure branch.
     */
    private NewMeasure newMeasureObject;
    /**
     * Static, so every instance shares the one list handed to the most recent newInstance call.
     * The caller's list object is the one cleared and refilled by the NewMeasure reply.
     * If newInstance has not run before that reply arrives, the reply creates an empty list first.
     */
    private static ArrayList<NewMeasure> NewMeasureList;
    /**
     * Captured in onCreate. It is used for preferences, dialogs and colour resources, including
     * inside reply callbacks.
     */
    private FragmentActivity activity;
    /**
     * Filled from the local database during a QueryRelative reply and used only to find stored
     * relatives that the server no longer returns.
     */
    private ArrayList<UserDataContent.RemindRelative> RemindRelative2Display = new ArrayList<UserDataContent.RemindRelative>();
    /**
     * Per stored relative, becomes true when its id appears in the server's list.
     */
    private boolean Exit = false;

    /**
     * The list goes into the static field rather than the argument bundle. The bundle only ever
     * receives the two empty strings.
     */
    public static HomeFragment newInstance( ArrayList<NewMeasure> NewMeasureArracy) {
        MyLog.i(MyLog.Record, "HomeFragment newInstance");
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, "");
        args.putString(ARG_PARAM2, "");
        fragment.setArguments(args);
        NewMeasureList =NewMeasureArracy;
        return fragment;
    }

    /**
     * Fragments are recreated through a public no-argument constructor, so this must stay even
     * though it is empty.
     */
    public HomeFragment() {

    }

    /**
     * Runs before onCreateView and onStart, so the identity fields and the database handle are
     * ready when views are bound and requests are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        activity = getActivity();
        MyLog.i("Acitivity","HomeFragment onCreate");
        // Mode 0 is Context.MODE_PRIVATE.
        sp = activity.getSharedPreferences("DATA", 0);
        sp_relative = activity.getSharedPreferences("RelativeDATA",0);
        UserName = sp.getString("name", "");
        UserBucd = sp.getString("bucd","");
        UserId = sp.getString("userId","");
        UserHeight = sp.getString("Height","");

        Relative_Name = sp_relative.getString("RelativeName","");
        // With no stored choice the user's own id is used, so the dashboard shows the user's own
        // measurements.
        RelativeNO = sp_relative.getString("RelativeNO", UserId);

        // The healthCareDB field is declared further down, next to onCheckedChanged.
        healthCareDB = HealthCareDB.getInstance(activity);
        util = new Util(getActivity());
    }
    /**
     * Runs every time the fragment becomes visible, so all dashboard data is fetched again on each
     * return.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Clearing the before and after slots lets the first matching record in the next
        // NewMeasure reply fill them again.
        NewMeasure_AfterBloodGlucoeValue = "";
        NewMeasure_BeforeBloodGlucoeValue = "";
        MyLog.i("Acitivity","HomeFragment onStart");
        jsonData = new JsonUtil();
        // Five requests are sent on every start, and their replies reach updateJsonResult in
        // whatever order they finish. The first argument to execute is the key that
        // updateJsonResult matches on.
        String JsonData = jsonData.genJSon4NewMeasure(RelativeNO,UserBucd);
        // Only this request uses RelativeNO. The other four requests, including the measure-data
        // query, use UserId.
        new GetUserDataAPI(HomeFragment.this).execute(new String[]{"NewMeasure", JsonData});
        String JsonData2 = jsonData.GetRelativeList(UserId);
        new GetUserDataAPI(HomeFragment.this).execute(new String[]{"QueryRelative", JsonData2});
        String JsonData3 = jsonData.GetHactivity(UserId);
        new GetUserDataAPI(HomeFragment.this).execute(new String[]{"GetHactivity", JsonData3});
        new GetUserDataAPI(HomeFragment.this).execute(new String[]{"GetReminder", jsonData.GetReminder(UserId)});
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String TodayDate = Dateformatter.format(date);
        // The range start is exactly thirty days before the moment captured above. The end is that
        // moment, both formatted to the minute.
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        Date aDayAgo = calendar.getTime();
        String aWeekAgoDate = Dateformatter.format(aDayAgo);

        // Builds eight {"MeasureId": id} objects. A new JSONObject is created for each id because
        // JSONArray.put keeps a reference: reusing one object would make every entry show the last
        // id. If a put throws, the entries already added are still sent.
        JsonUtil jsonUtil = new JsonUtil();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("MeasureId", "G00101");
            jsonArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("MeasureId", "M03");
            jsonArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("MeasureId", "M02");
            jsonArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("MeasureId", "M04");
            jsonArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("MeasureId", "M16");
            jsonArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("MeasureId", "M30");
            jsonArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("MeasureId", "M46");
            jsonArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("MeasureId", "M35");
            jsonArray.put(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses UserId, not RelativeNO, so the advice text concerns the logged-in user even while a
        // relative is being viewed.
        String JsonData4 = jsonUtil.QueryAllMeasureData(UserId,aWeekAgoDate, TodayDate,jsonArray);
        new GetUserDataAPI(HomeFragment.this).execute(new String[]{"QueryAllMeasureData", JsonData4});

    }
    /**
     * Only calls the base class. The view fields keep pointing at the old views until the next
     * onCreateView replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Views must be bound before Event attaches listeners to them. getStandard depends on
     * UserBucd, which onCreate set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MyLog.i(MyLog.Record, "onCreateView");
        HomeView = inflater.inflate(R.layout.fragment_home, container, false);
        TextView UserName_TextView = (TextView) HomeView.findViewById(R.id.userName);
        appellation_TV = (TextView) HomeView.findViewById(R.id.appellation);
        // Paint.setFlags replaces every existing paint flag with the underline flag alone, which
        // is why anti-aliasing is switched back on right after.
        appellation_TV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        appellation_TV.getPaint().setAntiAlias(true);
        Hactivity_Title = (TextView) HomeView.findViewById(R.id.hactivity_title);
        Reminder_Title = (TextView) HomeView.findViewById(R.id.reminder_title);
        // Shows the stored relative name, not UserName, so it stays blank until a person has been
        // picked from the popup.
        UserName_TextView.setText(Relative_Name);
        Relationship_Add = (ImageView) HomeView.findViewById(R.id.Relationship_Add);
        Relationship_Button = (ImageView) HomeView.findViewById(R.id.Relationship_button);

        BMI_value = (TextView) HomeView.findViewById(R.id.bmi_value);
        Weight_value = (TextView) HomeView.findViewById(R.id.weight_value);
        EmptyBloodSugar_value = (TextView) HomeView.findViewById(R.id.empty_value);
        BeforeBloodSugar_value = (TextView) HomeView.findViewById(R.id.beforebs_value);
        AfterBloodSugar_value = (TextView) HomeView.findViewById(R.id.afterbs_value);
        TextView Height_value = (TextView) HomeView.findViewById(R.id.height_value);
        // Height is shown exactly as stored in preferences and is never refreshed by a reply.
        Height_value.setText(UserHeight);

        bmi_layout = (LinearLayout)HomeView.findViewById(R.id.bmi_layout);
        bs_layout = (LinearLayout)HomeView.findViewById(R.id.bs_layout);
        bp_layout = (LinearLayout)HomeView.findViewById(R.id.bp_layout);
        hactivity_layout = (LinearLayout)HomeView.findViewById(R.id.hactivity_layout);

        Systolic_value = (TextView) HomeView.findViewById(R.id.Systolic_value);
        Value_DefaultColors = Systolic_value.getTextColors();
        Diastolic_value = (TextView) HomeView.findViewById(R.id.Diastolic_value);
        Pulse_value = (TextView) HomeView.findViewById(R.id.Pulse_value);
        TreatContent = (TextView)HomeView.findViewById(R.id.TreatContent);
        assessment_layout = (LinearLayout)HomeView.findViewById(R.id.assessment_layout);

        getStandard();
        Event();
        return HomeView;
    }
    /**
     * Each limit is parsed from its stored string, with "0" as the default when the key is absent.
     * The blood-pressure and pulse limits go through Integer.parseInt, so they must be stored as
     * whole numbers: a stored "120.5" would throw NumberFormatException here. With both BMI limits
     * absent, both are 0, so a reply BMI of 22 compares greater than the upper limit 0 and is
     * coloured high.
     */
    private void getStandard(){
        StandardSP = activity.getSharedPreferences("Standard_"+UserBucd, 0);
        Standard_NormalSystolic_ValueULimit =Integer.parseInt(StandardSP.getString("ValueULimit_G0010101", "0"));
        Standard_NormalSystolic_ValueLLimit =Integer.parseInt(StandardSP.getString("ValueLLimit_G0010101", "0"));
        Standard_HighSystolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010106", "0"));
        Standard_NormalDiastolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010201", "0"));
        Standard_HighDiastolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010204","0"));
        Standard_NormalDiastolic_ValueLLimit =Integer.parseInt(StandardSP.getString("ValueLLimit_G0010201", "0"));
        Standard_NormalPulse_ValueULimit =Integer.parseInt(StandardSP.getString("ValueULimit_G0010301", "0"));
        Standard_HighPulse_ValueULimit =Integer.parseInt(StandardSP.getString("ValueULimit_G0010304", "0"));
        Standard_NormalPulse_ValueLLimit =Integer.parseInt(StandardSP.getString("ValueLLimit_G0010301", "0"));
        Standard_FastingNormalBloodSugar_ValueULimit =Float.parseFloat(StandardSP.getString("ValueULimit_M0201","0"));
        Standard_FastingNormalBloodSugar_ValueLLimit =Float.parseFloat(StandardSP.getString("ValueLLimit_M0201","0"));
        Standard_BeforeNormalBloodSugar_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M0901","0"));
        Standard_BeforeNormalBloodSugar_ValueLLimit=Float.parseFloat(StandardSP.getString("ValueLLimit_M0901", "0"));
        Standard_AfterNormalBloodSugar_ValueULimit=Float.parseFloat(StandardSP.getString("ValueULimit_M1001", "0"));
        Standard_AfterNormalBloodSugar_ValueLLimit=Float.parseFloat(StandardSP.getString("ValueLLimit_M1001", "0"));
        Standard_WeightBMINormal_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2206", "0"));
        Standard_WeightBMINormal_ValueLLimit =Float.parseFloat(StandardSP.getString("ValueLLimit_M2206","0"));
    }
    /**
     * Registers every click handler. It must run after onCreateView has looked up each view it
     * touches.
     */
    private void Event() {
        //增加关系人
        Relationship_Add.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog content is inflated without a parent because
                // AlertDialog.Builder.setView attaches it itself.
                View v2 = LayoutInflater.from(activity).inflate(
                        R.layout.relationsadd_view, null);
                final TextView Account_Content = (TextView)v2.findViewById(R.id.account_content);
                final TextView Password_Content = (TextView)v2.findViewById(R.id.password_content);
                AlertDialog.Builder build = new AlertDialog.Builder(activity);
                // 设置显示的View
                build.setView(v2);
                // 设置结束按钮事件
                build.setPositiveButton("送出",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String Account = Account_Content.getText().toString();
                        String Password = Password_Content.getText().toString();
                        // Replaces the shared jsonData field, which the InsRelative branch of
                        // updateJsonResult later reuses to build its follow-up request.
                        jsonData = new JsonUtil();
                        String JsonData = jsonData.genJSon4Login(Account, Password);
                        // The credentials of the person being added are checked by logging in as
                        // them. The Login branch of updateJsonResult takes the reply and inserts
                        // the relation.
                        new GetUserDataAPI(HomeFragment.this).execute(new String[]{"Login", JsonData});
                        dialog.dismiss();
                    }
                });
                build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                build.create().show();

            }
        });
        // Tapping the underlined name opens the person picker anchored below it.
        appellation_TV.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
            getPopupWindow(v);
            }
        });

        // Each measurement tile and the assessment tile start their screen with an empty extras
        // bundle, so no person id is passed from here.
        bmi_layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BMIActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        bp_layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BPActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        bs_layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BSActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        hactivity_layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice tile does not start an activity: it passes the key "Hactivity" to
                // MainActivity.UIUpdate.
                MainActivity.UIUpdate("Hactivity");
            }
        });
        assessment_layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AssessmentActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * Lists RelativelistName, so before the first QueryRelative reply arrives the popup opens
     * empty. The true flag makes the window focusable.
     */
    private void getPopupWindow(View v) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window, null);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) view.findViewById(R.id.dynamic);
        // list_item is also the mobile app's exercise row: each name goes into its first text view.
        arrayAdapter = new ArrayAdapter<String>(getActivity(),R.layout.list_item, R.id.textView39, RelativelistName);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes Relativelist, relying on the parallel ordering kept
                    // by the QueryRelative branch. Position 0 is the user.
                    RelativeNO = Relativelist.get(position).getRelativeID();

                    SharedPreferences.Editor sp_relative_editor = sp_relative.edit();
                    sp_relative_editor.putString("RelativeNO",Relativelist.get(position).getRelativeID() );
                    sp_relative_editor.putString("RelativeName",Relativelist.get(position).getRelativeName() );
                    // commit writes synchronously, so the new id and name are on disk before
                    // UIUpdate runs. Any HomeFragment created afterwards reads them in onCreate.
                    sp_relative_editor.commit();
                    MainActivity.UIUpdate("Home");
                    popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(v);
    }

    /**
     * Passes the arrow view and the expand flag straight to RotateUtils.rotateArrow.
     */
    private void doArrowAnim(ImageView imageView, boolean isExpand){
        RotateUtils.rotateArrow(imageView, isExpand);
    }

    /**
     * Assigned in onCreate and used by the QueryRelative branch to save, load and delete
     * relatives.
     */
    private HealthCareDB healthCareDB;
    /**
     * Required by RadioGroup.OnCheckedChangeListener. Selection changes have no effect here.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * Branches on the key that was passed first to GetUserDataAPI.execute. Branches run in
     * whatever order replies arrive. A JSONException prints its trace and abandons the rest of
     * that branch, so anything already set stays as it was.
     */
    @Override
    public void updateJsonResult(String API, String JsonString) {
        if (API.equals("QueryRelative")) {
            // The lists are emptied before parsing, so a reply whose Result is not "A01", or one
            // that fails to parse, leaves the picker with no rows.
            Relativelist.clear();
            RelativelistName.clear();
            try {
                String Result = new JSONObject(JsonString).getString("Result");
                if (Result.equals("A01")) {
                    JSONArray jsonArray = new JSONObject(JsonString).getJSONArray("List");
                    // Both lists were just cleared, so this test always passes. The user therefore
                    // always becomes entry 0 in both lists, with an empty appellation.
                    if(Relativelist.size()==0){
                        Relative relative = new Relative();
                        relative.setRelativeID(UserId);
                        relative.setRelativeName(UserName);
                        relative.setRelativeAppellation("");
                        Relativelist.add(relative);
                        RelativelistName.add(UserName);
                    }
                    // Each server entry is appended to both lists in the same order and saved to
                    // the local database.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String RelativeId = jsonObject.getString("RelativeId");
                        String RelativeName = jsonObject.getString("NAME");
                        String RelativeAppellation = jsonObject.getString("Appellation");
                        Relative relative = new Relative();
                        relative.setUserID(UserId);
                        relative.setRelativeID(RelativeId);
                        relative.setRelativeName(RelativeName);
                        relative.setRelativeAppellation(RelativeAppellation);
                        relative.setRelativePhoto("");
                        Relativelist.add(relative);
                        RelativelistName.add(RelativeName);
                        healthCareDB.saveRelative(relative);
                    }
                    // Prunes the local copy. Each stored relative of this user is searched for in
                    // the server list and deleted when absent. Example: the database holds ids A
                    // and B and the server returns only A, so B is deleted and A is kept.
                    RemindRelative2Display = healthCareDB.loadRelative(UserId);
                    for (int i = 0; i < RemindRelative2Display.size(); i++) {
                        Exit = false;
                        String RelativeId = RemindRelative2Display.get(i).relativeNo;
                        for (int j = 0; j< jsonArray.length(); j++) {
                            if (jsonArray.getJSONObject(j).getString("RelativeId").equals(RelativeId)) {
                                Exit = true;
                            }
                        }
                        if (!Exit) {
                            healthCareDB.del_Relative(UserId, RelativeId);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (API.equals("Login")) {
            try {
                jsonObj = new JSONObject(JsonString);
                String Result = jsonObj.getString("Result");
                if (Result.equals("A01")) {
                    String PersonNo = new JSONObject(JsonString).getString("PersonNo");
                    if (UserId.equals(PersonNo)){
                        Toast.makeText(activity, "不能增加本人为关系人", Toast.LENGTH_LONG).show();
                    }else{
                        jsonData = new JsonUtil();
                        String JsonData = jsonData.InsRelative(UserId, PersonNo,"");
                        new GetUserDataAPI(HomeFragment.this).execute(new String[]{"InsRelative", JsonData});
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (API.equals("InsRelative")) {
            String JsonData2 = jsonData.GetRelativeList(UserId);
            new GetUserDataAPI(HomeFragment.this).execute(new String[]{"QueryRelative", JsonData2});
        } else if (API.equals("GetHactivity")) {
            try {
                jsonObj = new JSONObject(JsonString);
                String Result = jsonObj.getString("Result");
                if (Result.equals("A01")) {
                    JSONArray JSONA = new JSONObject(JsonString).getJSONArray("List");
                    JSONObject JSONO = JSONA.getJSONObject(0);
                    Hactivity_Acttitle = JSONO.getString("Acttitle");
                    Hactivity_Title.setText("公告："+Hactivity_Acttitle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (API.equals("GetReminder")) {
            try {
                jsonObj = new JSONObject(JsonString);
                String Result = jsonObj.getString("Result");
                if (Result.equals("A01")) {
                    JSONArray JSONA = new JSONObject(JsonString).getJSONArray("List");
                    JSONObject JSONO = JSONA.getJSONObject(0);
                    String ContentStr = JSONO.getString("ContentStr");
                    Reminder_Title.setText("贴心提醒："+ContentStr);
                    Reminder_Title.setVisibility(View.VISIBLE);
                }else{
                    Reminder_Title.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (API.equals("QueryAllMeasureData")) {
            try {
                jsonObj = new JSONObject(JsonString);
                String Result = jsonObj.getString("Result");
                if (Result.equals("A01")) {
                    JSONArray JSONA = new JSONObject(JsonString).getJSONArray("List");
                    if(JSONA.length()>0){
                        JSONObject JSONO = JSONA.getJSONObject(0);
                        String TreatContentStr = JSONO.getString("TreatContent");
                        if(TreatContentStr.equals("")){
                            TreatContent.setText(TreatContentStr);
                        }else{
                            TreatContent.setText(TreatContentStr);
                        }
                    }else{
                        TreatContent.setText("定期的健康量测，更能让我们的团队帮助您提升健康生活及慢性病的防治，请定期前往健康小屋量测。");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (API.equals("NewMeasure")) {
            if (NewMeasureList == null) {
                NewMeasureList = new ArrayList<NewMeasure>();
            }
            NewMeasureList.clear();
            try {
                jsonObj = new JSONObject(JsonString);
                String Result = jsonObj.getString("Result");
                if (Result.equals("A01")) {
                    String MeasureId,MeasureTime,Value="",IsNormal;
                    JSONArray JSONA = jsonObj.getJSONArray("List");
                    for (int i = 0; i < JSONA.length(); i++) {
                        JSONObject JSONO = JSONA.getJSONObject(i);
                        MeasureId = JSONO.getString("measure_id");
                        MeasureTime = JSONO.getString("MeasureTime");
                        Value = JSONO.getString("value1");
                        IsNormal = JSONO.getString("IsNormal");
                            NewMeasure newMeasure = new NewMeasure();
                            newMeasure.setMeasureId(MeasureId);
                            newMeasure.setMeasureTime(MeasureTime);
                            newMeasure.setValue(Value);
                            newMeasure.setIsNormal(IsNormal);
                            NewMeasureList.add(newMeasure);
                        sp.edit().commit();
                    }
                     for(int i=0;i<NewMeasureList.size();i++){
                        newMeasureObject = NewMeasureList.get(i);
                        MeasureId = newMeasureObject.getMeasureId();
                        Value = newMeasureObject.getValue();
                        MeasureTime = newMeasureObject.getMeasureTime();
                        IsNormal = newMeasureObject.getIsNormal();

                        switch (MeasureId) {
                            case "G00101":
                                NewMeasure_SystolicValue = Value;
                                Systolic_value.setText(NewMeasure_SystolicValue);
                                 // Below the lower limit is coloured low and above the upper limit
                                 // is coloured high. A value equal to a limit, or between the
                                 // limits, gets back the layout's text colour. Value must
                                 // parse as a number, because the catch below handles only
                                 // JSONException.
                                 if(Float.valueOf(NewMeasure_SystolicValue)<Standard_NormalSystolic_ValueLLimit){
                                    Systolic_value.setTextColor(activity.getResources().getColor(R.color.blue_low));
                                }else if(Float.valueOf(NewMeasure_SystolicValue)>Standard_NormalSystolic_ValueULimit){
                                    Systolic_value.setTextColor(activity.getResources().getColor(R.color.red_high));
                                }else{
                                    Systolic_value.setTextColor(Value_DefaultColors);
                                }
                                break;
                            // G00102 and G00103 use the same three-way colouring as G00101, each
                            // with its own lower and upper limit pair.
                            case "G00102":
                                NewMeasure_DiastolicValue = Value;
                                Diastolic_value.setText(NewMeasure_DiastolicValue);
                                if(Float.valueOf(NewMeasure_DiastolicValue)<Standard_NormalDiastolic_ValueLLimit){
                                    Diastolic_value.setTextColor(activity.getResources().getColor(R.color.blue_low));
                                }else if(Float.valueOf(NewMeasure_DiastolicValue)>Standard_NormalDiastolic_ValueULimit){
                                    Diastolic_value.setTextColor(activity.getResources().getColor(R.color.red_high));
                                }else{
                                    Diastolic_value.setTextColor(Value_DefaultColors);
                                }
                                break;
                            case "G00103":
                                NewMeasure_PulseValue = Value;
                                Pulse_value.setText(NewMeasure_PulseValue);
                                if(Float.valueOf(NewMeasure_PulseValue)<Standard_NormalPulse_ValueLLimit){
                                    Pulse_value.setTextColor(activity.getResources().getColor(R.color.blue_low));
                                }else if(Float.valueOf(NewMeasure_PulseValue)>Standard_NormalPulse_ValueULimit){
                                    Pulse_value.setTextColor(activity.getResources().getColor(R.color.red_high));
                                }else{
                                    Pulse_value.setTextColor(Value_DefaultColors);
                                }
                                break;
                            // Unlike the before and after slots, the fasting value is overwritten
                            // by every M02 entry, so the last one in list order is displayed.
                            // Every glucose case also overwrites the measure time, which ends at
                            // the last glucose entry's time even when that entry's value was not
                            // shown.
                            case "M02":
                                NewMeasure_BloodGlucoseMeasureTime = MeasureTime;
                                NewMeasure_FastingBloodGlucoeValue = Value;
                                NewMeasure_BloodGlucoeValue = Value;
                                NewMeasure_BloodGlucoeType = "Fasting";
                                EmptyBloodSugar_value.setText(NewMeasure_FastingBloodGlucoeValue);
                                if(Float.valueOf(NewMeasure_BloodGlucoeValue)<Standard_FastingNormalBloodSugar_ValueLLimit){
                                    EmptyBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.blue_low));
                                }else if(Float.valueOf(NewMeasure_BloodGlucoeValue)>Standard_FastingNormalBloodSugar_ValueULimit){
                                    EmptyBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.red_high));
                                }else{
                                    EmptyBloodSugar_value.setTextColor(Value_DefaultColors);
                                }
                                break;
                            // Weight is displayed without any colouring.
                            case "M03":
                                NewMeasure_WeightValue = Value;
                                Weight_value.setText(NewMeasure_WeightValue);
                                break;
                            // M10, M12 and M14 compete for one after-meal slot, and the first of
                            // them in list order fills it. Example: entries M12 = 7.8, then M10 =
                            // 6.1 show 7.8, and the M10 pass only redisplays it. Here only low and
                            // high colours are applied. The block after the loop sets the in-range
                            // colour.
                            case "M10":
                                NewMeasure_BloodGlucoseMeasureTime = MeasureTime;
                                if(NewMeasure_AfterBloodGlucoeValue.equals("")){
                                    NewMeasure_AfterBloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeType = "After";
                                    AfterBloodSugar_value.setText( NewMeasure_BloodGlucoeValue);
                                    if(Float.valueOf(NewMeasure_AfterBloodGlucoeValue)<Standard_AfterNormalBloodSugar_ValueLLimit){
                                        AfterBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.blue_low));
                                    }else if(Float.valueOf(NewMeasure_AfterBloodGlucoeValue)>Standard_AfterNormalBloodSugar_ValueULimit){
                                        AfterBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.red_high));
                                    }
                                }else{
                                    AfterBloodSugar_value.setText( NewMeasure_AfterBloodGlucoeValue);
                                }
                                break;
                            case "M12":
                                NewMeasure_BloodGlucoseMeasureTime = MeasureTime;
                                if(NewMeasure_AfterBloodGlucoeValue.equals("")){
                                    NewMeasure_AfterBloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeType = "After";
                                    AfterBloodSugar_value.setText( NewMeasure_BloodGlucoeValue);
                                    if(Float.valueOf(NewMeasure_AfterBloodGlucoeValue)<Standard_AfterNormalBloodSugar_ValueLLimit){
                                        AfterBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.blue_low));
                                    }else if(Float.valueOf(NewMeasure_AfterBloodGlucoeValue)>Standard_AfterNormalBloodSugar_ValueULimit){
                                        AfterBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.red_high));
                                    }
                                }else{
                                    AfterBloodSugar_value.setText( NewMeasure_AfterBloodGlucoeValue);
                                }
                                break;
                            // Fills the after slot when it is empty but sets no colour. The
                            // after-loop block colours it.
                            case "M14":
                                NewMeasure_BloodGlucoseMeasureTime = MeasureTime;
                                if(NewMeasure_AfterBloodGlucoeValue.equals("")) {
                                    NewMeasure_AfterBloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeType = "After";
                                    AfterBloodSugar_value.setText(NewMeasure_BloodGlucoeValue);
                                }else{
                                    AfterBloodSugar_value.setText( NewMeasure_AfterBloodGlucoeValue);
                                }
                                break;
                            // M09, M11 and M13 share the before-meal slot under the same
                            // first-wins rule as the after-meal group.
                            case "M09":
                                NewMeasure_BloodGlucoseMeasureTime = MeasureTime;
                                if(NewMeasure_BeforeBloodGlucoeValue.equals("")) {
                                    NewMeasure_BeforeBloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeType = "Before";
                                    BeforeBloodSugar_value.setText(NewMeasure_BloodGlucoeValue);
                                    if(Float.valueOf(NewMeasure_BeforeBloodGlucoeValue)<Standard_BeforeNormalBloodSugar_ValueLLimit){
                                        BeforeBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.blue_low));
                                    }else if(Float.valueOf(NewMeasure_BeforeBloodGlucoeValue)>Standard_BeforeNormalBloodSugar_ValueULimit){
                                        BeforeBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.red_high));
                                    }
                                }else{
                                    BeforeBloodSugar_value.setText( NewMeasure_BeforeBloodGlucoeValue);
                                }
                                break;
                            case "M11":
                                NewMeasure_BloodGlucoseMeasureTime = MeasureTime;
                                if(NewMeasure_BeforeBloodGlucoeValue.equals("")){
                                    NewMeasure_BeforeBloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeType = "Before";
                                    BeforeBloodSugar_value.setText(NewMeasure_BloodGlucoeValue);
                                    if(Float.valueOf(NewMeasure_BeforeBloodGlucoeValue)<Standard_BeforeNormalBloodSugar_ValueLLimit){
                                        BeforeBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.blue_low));
                                    }else if(Float.valueOf(NewMeasure_BeforeBloodGlucoeValue)>Standard_BeforeNormalBloodSugar_ValueULimit){
                                        BeforeBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.red_high));
                                    }
                                }else{
                                    BeforeBloodSugar_value.setText( NewMeasure_BeforeBloodGlucoeValue);
                                }
                                break;
                            // Fills the before slot without colouring. The after-loop block
                            // handles that.
                            case "M13":
                                NewMeasure_BloodGlucoseMeasureTime = MeasureTime;
                                if(NewMeasure_BeforeBloodGlucoeValue.equals("")){
                                    NewMeasure_BeforeBloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeValue = Value;
                                    NewMeasure_BloodGlucoeType = "Before";
                                    BeforeBloodSugar_value.setText(NewMeasure_BloodGlucoeValue);
                                }else{
                                    BeforeBloodSugar_value.setText( NewMeasure_BeforeBloodGlucoeValue);
                                }
                                break;
                            // BMI is coloured against the BMI limit pair. The weight shown beside
                            // it is not.
                            case "M22":
                                NewMeasure_BMIValue = Value;
                                BMI_value.setText(NewMeasure_BMIValue);
                                if(Float.valueOf(NewMeasure_BMIValue)<Standard_WeightBMINormal_ValueLLimit){
                                    BMI_value.setTextColor(activity.getResources().getColor(R.color.blue_low));
                                }else if(Float.valueOf(NewMeasure_BMIValue)>Standard_WeightBMINormal_ValueULimit){
                                    BMI_value.setTextColor(activity.getResources().getColor(R.color.red_high));
                                }else{
                                    BMI_value.setTextColor(Value_DefaultColors);
                                }
                                break;

                        }
                    }
                    // Final colouring of the before slot in all three states, covering entries
                    // that were set without a colour and in-range values that the loop never
                    // reset. Example: with limits 4 and 6, a value of 5 gets the default colour
                    // and 7 gets the high colour.
                    if(!NewMeasure_BeforeBloodGlucoeValue.equals("")){
                        if (Float.valueOf(NewMeasure_BeforeBloodGlucoeValue) < Standard_BeforeNormalBloodSugar_ValueLLimit) {
                            BeforeBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.blue_low));
                        } else if ((Float.valueOf(NewMeasure_BeforeBloodGlucoeValue) > Standard_BeforeNormalBloodSugar_ValueULimit)) {
                            BeforeBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.red_high));
                        } else {
                            BeforeBloodSugar_value.setTextColor(Value_DefaultColors);
                        }
                    }
                    // Same final three-way colouring for the after-meal slot, against its own
                    // limits.
                    if(!NewMeasure_AfterBloodGlucoeValue.equals("")){
                        if (Float.valueOf(NewMeasure_AfterBloodGlucoeValue) < Standard_AfterNormalBloodSugar_ValueLLimit) {
                            AfterBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.blue_low));
                        } else if ((Float.valueOf(NewMeasure_AfterBloodGlucoeValue) > Standard_AfterNormalBloodSugar_ValueULimit)) {
                            AfterBloodSugar_value.setTextColor(activity.getResources().getColor(R.color.red_high));
                        } else {
                            AfterBloodSugar_value.setTextColor(Value_DefaultColors);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
