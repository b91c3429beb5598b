/*
 * Shows the doctor menu page with a white toolbar and three buttons. onCreate creates a Util
 * helper from the host activity, and onCreateView sets up the toolbar, looks up the buttons and
 * calls Event to wire them. Two buttons open in-app activities with an empty Bundle. The
 * consultation button launches a separate app if it is installed and otherwise opens a download
 * page in the browser.
 */
package com.ixmezo.healthcare.fragmen;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import com.dd.ShadowLayout;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.mydoctor.AdvisoryActivity;
import com.ixmezo.healthcare.mydoctor.FamilyDoctorActivity;
import com.ixmezo.healthcare.util.Util;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyDoctorFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyDoctorFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private View MyDoctorView;
    private String mParam1, mParam2;
    private ShadowLayout FamilyDoctor_Button, Consultation_Button, Advisory_Button;
    private LinearLayout Doctor_layout;

    /**
     * Helper used only for the installed-package check in the consultation handler.
     */
    private Util util;

    public MyDoctorFragment() {
        // Required empty public constructor
    }

    /**
     * Unlike the other fragments, this sets no arguments, so getArguments() returns null and
     * mParam1 and mParam2 stay null.
     */
    public static MyDoctorFragment newInstance() {
        return new MyDoctorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        util = new Util((getActivity()));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MyDoctorView = inflater.inflate(R.layout.fragment_mydoctor, container, false);

        /**設定狀態列**/
        Toolbar mToolbar = MyDoctorView.findViewById(R.id.toolbar);
        TextView title = MyDoctorView.findViewById(R.id.toolbar_title);
        title.setText(getActivity().getResources().getString(R.string.title_doctor));
        // Size 20 is in scaled pixels, the unit that setTextSize(float) uses.
        title.setTextSize(20);
        title.setTextColor(getActivity().getResources().getColor(R.color.black));

        // The host must be an AppCompatActivity. The up arrow is turned off, so the toolbar shows
        // no back arrow, and the built-in title is hidden in favor of toolbar_title.
        AppCompatActivity appCompatActivity = ((AppCompatActivity)getActivity());
        appCompatActivity.setSupportActionBar(mToolbar);
        ActionBar ab = appCompatActivity.getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(),R.color.white)));
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);

        FamilyDoctor_Button = MyDoctorView.findViewById(R.id.family_doctor);
        Consultation_Button = MyDoctorView.findViewById(R.id.consultation);
        Advisory_Button = MyDoctorView.findViewById(R.id.advisory);

        // Event must follow the three lookups above, since it attaches listeners to them.
        Event();


        return MyDoctorView;
    }

    private void Event(){


        Advisory_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AdvisoryActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        FamilyDoctor_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FamilyDoctorActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        Consultation_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check and the explicit component below use the same package name; if that
                // component is absent, startActivity throws ActivityNotFoundException.
                if (util.isPkgInstalled("tw.com.irh.consultation")) {

                    // ACTION_MAIN with an explicit component starts that app's named activity
                    // directly.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName("tw.com.irh.consultation", "tw.com.irh.consultation.MainActivity"));
                    startActivity(intent);

                } else {
                    //-----下載頁面-------
                    Uri uri = Uri.parse("https://shouji.baidu.com/software/11709036.html");
                    // ACTION_VIEW on the web address opens it in whatever app handles links,
                    // usually a browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }


}
