/*
 * Shows two server-loaded lists for the signed-in user, activities and reminders, and switches
 * between them with two radio buttons. Each onStart sends one request per list through
 * GetUserDataAPI, with this fragment as listener. Every reply arrives in updateJsonResult, which
 * rebuilds the matching list and then redraws whichever list is selected. Rows for both lists are
 * inflated from one shared row layout into List_layout, and tapping an activity row starts a
 * detail activity with the whole activity list and the tapped index.
 */
package com.ixmezo.healthcare.fragmen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixmezo.healthcare.HactivityContentAvtivity;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.Hactivity;
import com.ixmezo.healthcare.data.Reminder;
import com.ixmezo.healthcare.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HactivityFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HactivityFragment extends Fragment implements OnJsonResultListener, View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1, mParam2;
    private RadioButton Hactivity_radioButton, Reminder_radioButton;
    private LinearLayout List_layout;
    private LayoutInflater layoutInflater;
    
    private Hactivity hactivityInfo;
    private Reminder reminderInfo;

    /**
     * Filled only by updateJsonResult and read by the display methods and onClick; row tags are
     * indexes into these lists.
     */
    private ArrayList<Hactivity> userHactivityList = new ArrayList<>();
    private ArrayList<Reminder> userReminderList = new ArrayList<>();

    /**取得login登入者資料**/
    private SharedPreferences sp;
    /**
     * Scratch fields reused for each parsed activity item; User_ID holds the "userId" preference
     * and is empty when it is absent.
     */
    private String User_ID, Hactivity_Acttitle, Hactivity_HNo, Hactivity_Buextcd, Hactivity_Actbdate, Hactivity_Actedate;
    private JSONObject jsonObj;
    private JsonUtil jsonData;
    /**
     * Host captured in onCreate and used later to start the detail activity and to set its
     * transition.
     */
    private FragmentActivity activity;
    

    public HactivityFragment() {
        // Required empty public constructor
    }

    public static HactivityFragment newInstance() {
        HactivityFragment fragment = new HactivityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, "");
        args.putString(ARG_PARAM2, "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        activity = getActivity();
        sp = activity.getSharedPreferences("DATA",Context.MODE_PRIVATE);
        /**取得登入資訊**/
        User_ID = sp.getString("userId","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View Hactivity_View = inflater.inflate(R.layout.fragment_hactivity, container, false);

        List_layout = Hactivity_View.findViewById(R.id.content_layout);
        Hactivity_radioButton = Hactivity_View.findViewById(R.id.hactivity_radioButton);
        Reminder_radioButton = Hactivity_View.findViewById(R.id.reminder_radioButton);

        /**設定狀態列**/
        Toolbar mToolbar = Hactivity_View.findViewById(R.id.toolbar);
        TextView title = Hactivity_View.findViewById(R.id.toolbar_title);
        title.setText("公告");

        // The host must be an AppCompatActivity for this cast, and setting the toolbar as the
        // support action bar makes getSupportActionBar non-null below.
        AppCompatActivity appCompatActivity = ((AppCompatActivity)getActivity());
        appCompatActivity.setSupportActionBar(mToolbar);
        ActionBar ab = appCompatActivity.getSupportActionBar();
        // The built-in title is hidden so that only the custom toolbar_title text shows, on the
        // home_hactivity color.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(),R.color.home_hactivity)));

        Event();
        return Hactivity_View;
    }
    
    private void Event(){
        // Radio clicks only redraw from the cached lists; they send no request.
        Hactivity_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayHactivityView();
            }
        });

        Reminder_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayReminderView();
            }
        });
    }
    
    @Override
    public void onStart() {
        super.onStart();

        // Requests go out on every start, so the lists refresh when the user comes back from the
        // detail screen. The two replies may arrive in either order, and each one triggers its own
        // redraw.
        jsonData = new JsonUtil();
        String HactivityParameter = jsonData.GetHactivity(User_ID);
        // These strings, "GetHactivity" and "GetReminder", are the ones updateJsonResult compares
        // className against.
        new GetUserDataAPI(this).execute("GetHactivity", HactivityParameter);

        String ReminderParameter = jsonData.GetReminder(User_ID);
        new GetUserDataAPI(this).execute("GetReminder", ReminderParameter);

    }

    @Override
    public void updateJsonResult(String className, String jsonResult) {

        if(className.equals("GetHactivity")){

            // The list is cleared before parsing, so a reply whose Result is not "A01" leaves it
            // empty, and one that fails to parse keeps only the items read before the failure.
            userHactivityList.clear();
            try {
                jsonObj = new JSONObject(jsonResult);
                String State = jsonObj.getString("Result");

                if(State.equals("A01")){
                    JSONArray obj = jsonObj.getJSONArray("List");
                    // Every element of "List" is read. An empty array leaves the list empty.
                    for(int i=0;i<obj.length();i++){
                    JSONObject item = obj.getJSONObject(i);

                    // getString throws when any of these five keys is missing, which ends the loop
                    // and keeps the items added so far.
                    Hactivity_Acttitle = item.getString("Acttitle");
                    Hactivity_HNo = item.getString("HNo");
                    Hactivity_Buextcd = item.getString("Buextcd");
                    Hactivity_Actbdate = item.getString("Actbdate");
                    Hactivity_Actedate = item.getString("Actedate");

                    // This local Hactivity shadows the field of the same name, so the field keeps
                    // pointing at the last row drawn.
                    Hactivity hactivityInfo = new Hactivity();

                    hactivityInfo.setActtitle(Hactivity_Acttitle);
                    hactivityInfo.setHactivityNo(Hactivity_HNo);
                    hactivityInfo.setBuextcd(Hactivity_Buextcd);
                    hactivityInfo.setActbdate(Hactivity_Actbdate);
                    hactivityInfo.setActedate(Hactivity_Actedate);

                    userHactivityList.add(hactivityInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(className.equals("GetReminder")){

            userReminderList.clear();
            try {
                jsonObj = new JSONObject(jsonResult);
                String State = jsonObj.getString("Result");

                if(State.equals("A01")){
                    JSONArray obj = jsonObj.getJSONArray("List");
                    for(int i=0;i<obj.length();i++){
                    JSONObject item = obj.getJSONObject(i);

                    // Only ContentStr is read from each reminder item.
                    String ContentStr = item.getString("ContentStr");

                    Reminder reminderInfo = new Reminder();
                    reminderInfo.setContentStr(ContentStr);

                    userReminderList.add(reminderInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**依目前選取的項目顯示列表**/
        if(Hactivity_radioButton.isChecked()){
            DisplayHactivityView();
        }else{
            DisplayReminderView();
        }

    }

    private void DisplayReminderView() {
        // Clearing first keeps rows from piling up across repeated redraws.
        List_layout.removeAllViews();
        layoutInflater = getLayoutInflater();
        for(int i=0;i<userReminderList.size();i++){
            reminderInfo = userReminderList.get(i);

            // Reminder rows reuse the activity row layout, and the date cell is filled with a
            // single space.
            View customView = layoutInflater.inflate(R.layout.hacticvity_form, null, false);

            LinearLayout Layout = customView.findViewById(R.id.layout);

            TextView Date_TextView = customView.findViewById(R.id.hacticvity_date);
            TextView Title_TextView = customView.findViewById(R.id.hacticvity_title);

            Title_TextView.setText(reminderInfo.getContentStr());
            Date_TextView.setText(" ");

            // The tag is set but no listener is attached, so reminder rows do not respond to taps.
            Layout.setTag(i);

            List_layout.addView(customView);
        }
    }

    private void DisplayHactivityView() {
        List_layout.removeAllViews();
        layoutInflater = getLayoutInflater();
        for(int i=0;i<userHactivityList.size();i++){
            hactivityInfo = userHactivityList.get(i);

            // Inflating with a null parent ignores the row root's layout_ attributes; addView then
            // gives the row default layout params.
            View customView = layoutInflater.inflate(R.layout.hacticvity_form, null, false);

            LinearLayout Layout = customView.findViewById(R.id.layout);

            TextView Date_TextView = customView.findViewById(R.id.hacticvity_date);
            TextView Title_TextView = customView.findViewById(R.id.hacticvity_title);

            Title_TextView.setText(hactivityInfo.getActtitle());
            Date_TextView.setText(hactivityInfo.getActbdate());

            // The tag holds the list index, e.g. the third row gets 2, and onClick reads it back.
            Layout.setTag(i);
            Layout.setOnClickListener(this);            

            List_layout.addView(customView);
        }

    }
    
    @Override
    public void onClick(View v) {
        // Only activity rows register this listener, so the Integer tag always indexes
        // userHactivityList; the cast unboxes it.
        int i = (int)v.getTag();

        userHactivityList.get(i).getHactivityNo();

        Intent intent = new Intent();
        intent.setClass(activity,HactivityContentAvtivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Tag",i);
        // The detail screen receives the full list along with the tapped index under "Tag", not a
        // single item; this requires Hactivity to be Parcelable.
        bundle.putParcelableArrayList("List",userHactivityList);
        intent.putExtras(bundle);
        startActivity(intent);
        // Called right after startActivity so that next_in and next_out replace the default
        // transition.
        activity.overridePendingTransition(R.anim.next_in,R.anim.next_out);
    }
}
