/*
 * Lets the user view and edit up to three emergency contacts, each a name and a phone number.
 * onCreate reads the user id from the "DATA" preferences and loads that user's stored contact
 * record from HealthCareDB. onCreateView looks up the six input fields, and Event copies the
 * record into them. Saving builds a fresh record from the current text, passes it to saveContact
 * and then locks the form, while the back icon returns control to MainActivity through UIUpdate.
 */
package com.ixmezo.healthcare.fragmen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixmezo.healthcare.MainActivity;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.data.db.HealthCareDB;
import com.ixmezo.healthcare.data.db.UserDataContent;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EmergencyContactFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EmergencyContactFragment extends Fragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ImageView Back_Image, Save_Image;
    private EditText Name1_EditText, Phone1_EditText, Name2_EditText, Phone2_EditText, Name3_EditText, Phone3_EditText;

    /**
     * Record loaded once in onCreate; Event reads its six fields to fill the form.
     */
    private UserDataContent.ContactInfo ContactInfo;

    private HealthCareDB healthCareDB;

    /**存取登入資料**/
    private SharedPreferences sp;
    /**
     * User_PersonNo comes from the "userId" preference and keys both the load and the save; the
     * other strings are filled only in the save handler.
     */
    private String User_PersonNo, Name1_Str, Phone1_Str, Name2_Str, Phone2_Str, Name3_Str, Phone3_Str;

    public EmergencyContactFragment() {
        // Required empty public constructor
    }

    /**
     * Sets both argument keys to empty strings, so getArguments() is non-null in onCreate.
     */
    public static EmergencyContactFragment newInstance() {
        EmergencyContactFragment fragment = new EmergencyContactFragment();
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

        sp = getActivity().getSharedPreferences("DATA",Context.MODE_PRIVATE);
        User_PersonNo = sp.getString("userId","");

        // The database object comes from getInstance, and loadContact is called with the user id,
        // which is the empty string when no "userId" is stored.
        healthCareDB = HealthCareDB.getInstance(getActivity());
        ContactInfo = healthCareDB.loadContact(User_PersonNo);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View Emergency_Contact_View = inflater.inflate(R.layout.fragment_emergency_contact, container, false);

        Back_Image = Emergency_Contact_View.findViewById(R.id.back_image);
        Save_Image = Emergency_Contact_View.findViewById(R.id.save_image);

        Name1_EditText = Emergency_Contact_View.findViewById(R.id.name1);
        Phone1_EditText = Emergency_Contact_View.findViewById(R.id.phone1);
        Name2_EditText = Emergency_Contact_View.findViewById(R.id.name2);
        Phone2_EditText = Emergency_Contact_View.findViewById(R.id.phone2);
        Name3_EditText = Emergency_Contact_View.findViewById(R.id.name3);
        Phone3_EditText = Emergency_Contact_View.findViewById(R.id.phone3);

        // Event fills the fields from ContactInfo, so it must follow the lookups above and relies
        // on onCreate having already loaded the record.
        Event();

        return Emergency_Contact_View;
    }

    private void Event(){

        // Pairs are matched by index: name1 with number1, name2 with number2 and name3 with
        // number3.
        Name1_EditText.setText(ContactInfo.contactName1);
        Phone1_EditText.setText(ContactInfo.number1);
        Name2_EditText.setText(ContactInfo.contactName2);
        Phone2_EditText.setText(ContactInfo.number2);
        Name3_EditText.setText(ContactInfo.contactName3);
        Phone3_EditText.setText(ContactInfo.number3);

        Back_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same "Setting" key as the settings icon on the profile page.
                MainActivity.UIUpdate("Setting");
            }
        });

        Save_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Name1_Str = Name1_EditText.getText().toString();
                Phone1_Str = Phone1_EditText.getText().toString();
                Name2_Str = Name2_EditText.getText().toString();
                Phone2_Str = Phone2_EditText.getText().toString();
                Name3_Str = Name3_EditText.getText().toString();
                Phone3_Str = Phone3_EditText.getText().toString();

                // A new record is built rather than editing ContactInfo; it carries the same user
                // id that was used to load the form.
                UserDataContent.ContactInfo newContactInfo = new UserDataContent.ContactInfo();

                newContactInfo.userID = User_PersonNo;

                newContactInfo.contactName1 = Name1_Str;
                newContactInfo.number1 = Phone1_Str;
                newContactInfo.contactName2 = Name2_Str;
                newContactInfo.number2 = Phone2_Str;
                newContactInfo.contactName3 = Name3_Str;
                newContactInfo.number3 = Phone3_Str;
                // Every field is saved exactly as typed, so an empty box stores an empty string.
                healthCareDB.saveContact(newContactInfo);

                // After saving, the save icon is hidden and all six fields are disabled, so this
                // view cannot save a second time; only Back stays active.
                Save_Image.setVisibility(View.INVISIBLE);

                Name1_EditText.setEnabled(false);
                Phone1_EditText.setEnabled(false);
                Name2_EditText.setEnabled(false);
                Phone2_EditText.setEnabled(false);
                Name3_EditText.setEnabled(false);
                Phone3_EditText.setEnabled(false);
            }
        });

    }

}
