/*
 * Settings screen fragment that shows the user ID saved in the "DATA" preferences and a row that
 * asks MainActivity to open the emergency contact screen. It installs its own toolbar as the host
 * activity's action bar, with an up arrow, no title and a blue background. The host activity must
 * be an AppCompatActivity because onCreateView casts it to one.
 */
package com.ixmezo.healthcare.aboutme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.MainActivity;
import com.ixmezo.healthcare.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SettingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingFragment extends Fragment
{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Read once in onCreate from the "userId" preference, and "" when absent; shown as the account
     * value.
     */
    private String User_ID;

    private TextView account_value;
    private LinearLayout emergencyContact_layout;

    private SharedPreferences sp;

    private View SettingView;

    /**
     * Android recreates fragments through this no-argument constructor, so it must stay public.
     */
    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SettingFragment.
     */
    public static SettingFragment newInstance()
    {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        // Both arguments are stored as empty strings and copied into mParam1 and mParam2 in
        // onCreate.
        args.putString(ARG_PARAM1, "");
        args.putString(ARG_PARAM2, "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The activity is attached by onCreate, so getActivity() is available here.
        sp = getActivity().getSharedPreferences("DATA",Context.MODE_PRIVATE);
        User_ID = sp.getString("userId","");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        SettingView = inflater.inflate(R.layout.fragment_setting, container, false);

        Toolbar toolbar = (Toolbar) SettingView.findViewById(R.id.toolbar);  //建立Toolbar物件
        TextView toolbar_title = (TextView) SettingView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("");

        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        // The toolbar inside this fragment's layout replaces the host activity's action bar.
        activity.setSupportActionBar(toolbar); //取代原本的actionbar
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.setting_blue)); //設定背景顏色
        actionBar.setBackgroundDrawable(colorDrawable);

        account_value = (TextView) SettingView.findViewById(R.id.account_value);
        emergencyContact_layout = (LinearLayout) SettingView.findViewById(R.id.emergencyContact_layout);

        account_value.setText(User_ID);

        // Runs after findViewById so that emergencyContact_layout is set before a listener is
        // attached.
        Event();
        return SettingView;
    }

    private void Event()
    {
        emergencyContact_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The static UIUpdate call passes the screen name "SettingEmergency" to
                // MainActivity.
                MainActivity.UIUpdate("SettingEmergency");
            }
        });
    }

}
