/*
 * Shows the signed-in user's profile page. onCreate reads name, age and sex from the "DATA" shared
 * preferences, and onCreateView fills the header views with them and then wires the click handlers
 * in Event. Each handler either hands control to MainActivity's static UIUpdate, opens a detail
 * activity, or signs out by blanking stored login fields and replacing the host activity with the
 * login screen. Profile values are read once per fragment instance, so values written elsewhere
 * show only after the fragment is created again.
 */
package com.ixmezo.healthcare.fragmen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.LoginActivity;
import com.ixmezo.healthcare.MainActivity;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.aboutme.BasicMessageActivity;
import com.ixmezo.healthcare.aboutme.FamilyRelationsActivity;
import com.seltevan.mobile.Menu_About;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AboutMeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AboutMeFragment extends Fragment {
    /**
     * Argument keys that newInstance fills with empty strings; onCreate copies them into mParam1
     * and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private View AboutMeView;
    private TextView UserName_TextView, Age_TextView;
    private ImageView Header_ImageView, Sex_ImageView, Setting_image;
    private LinearLayout BasicMessage_layout, About_layout, Family_layout, Loginout_layout;

    /**存取登入資料**/
    private SharedPreferences sp;
    /**
     * Cached profile values; the getString defaults make each one an empty string, never null,
     * when its key is missing.
     */
    private String UserName, UserAge, UserSex;

    public AboutMeFragment() {
        // Required empty public constructor
    }

    /**
     * Sets both argument keys to empty strings, so getArguments() is non-null in onCreate.
     */
    public static AboutMeFragment newInstance() {
        AboutMeFragment fragment = new AboutMeFragment();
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

        // onCreate runs after the fragment is attached, so the host activity is available here.
        // The sign-out handler later edits this same "DATA" file through sp.
        sp = getActivity().getSharedPreferences("DATA",Context.MODE_PRIVATE);
        UserName = sp.getString("name","");
        UserAge = sp.getString("Age","");
        UserSex = sp.getString("Sex","");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        AboutMeView =  inflater.inflate(R.layout.fragment_about_me, container, false);

        UserName_TextView = AboutMeView.findViewById(R.id.textView_userName);
        UserName_TextView.setText(UserName);

        Age_TextView = AboutMeView.findViewById(R.id.textView_age);
        // The age is shown with a suffix, e.g. a stored "35" becomes "35岁"; a missing age shows
        // the suffix alone.
        Age_TextView.setText(UserAge+"岁");

        Header_ImageView = AboutMeView.findViewById(R.id.imageView_header);

        Sex_ImageView = AboutMeView.findViewById(R.id.imageView_sex);
        // Only an exact "M" picks the male images; any other value, including the empty default,
        // falls through to the female ones.
        if(UserSex.equals("M")){
            Header_ImageView.setImageResource(R.drawable.header_man);
            Sex_ImageView.setImageResource(R.drawable.sex_man);
        }else{
            Header_ImageView.setImageResource(R.drawable.header_woman);
            Sex_ImageView.setImageResource(R.drawable.sex_woman);
        }

        BasicMessage_layout = AboutMeView.findViewById(R.id.basicmessage_layout);
        About_layout = AboutMeView.findViewById(R.id.about_layout);
        Setting_image = AboutMeView.findViewById(R.id.setting_image);
        Family_layout = AboutMeView.findViewById(R.id.family_layout);
        Loginout_layout = AboutMeView.findViewById(R.id.loginout_layout);


        // Event must run after every lookup above, since it attaches listeners to these fields.
        Event();

        return AboutMeView;
    }

    private void Event(){
        Setting_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is handed to the host through MainActivity's static UIUpdate with the
                // "Setting" key.
                MainActivity.UIUpdate("Setting");

            }
        });

        BasicMessage_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation handler here attaches an empty Bundle, so the target activity
                // receives no extra data.
                Intent intent = new Intent();
                intent.setClass(getActivity(),BasicMessageActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        About_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),Menu_About.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        Family_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),FamilyRelationsActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        Loginout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-out blanks location_name, loginId and password but leaves name, Age, Sex
                // and any other keys in place; commit writes synchronously before the login screen
                // starts.
                SharedPreferences.Editor editor =  sp.edit();//進入編輯模式
                editor.putString("location_name","");
                editor.putString("loginId","");
                editor.putString("password","");
                editor.commit();//送出儲存

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing the host removes it from the back stack, so Back on the login screen
                // does not return to this page.
                getActivity().finish();


            }
        });
    }

}
