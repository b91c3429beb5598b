/*
 * Shows the signed-in user's stored profile on a screen with an up arrow. onCreate reads the
 * values once from the "DATA" preferences, and Init then copies them into text views, turning the
 * sex code into one of two labels and blanking an ID stored as the text "null".
 */
package com.ixmezo.healthcare.aboutme;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.ixmezo.healthcare.R;

public class BasicMessageActivity extends AppCompatActivity {
    private TextView name_textView,phone_textView,sex_textView,id_textView,email_textView;
    private SharedPreferences sp;
    private String User_Name,User_Sex,User_Telephone,User_Idno;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basicmessage);
        // A missing key reads back as an empty string, so the setText and equals calls in Init get
        // a value rather than a Java null.
        sp = getSharedPreferences("DATA", MODE_PRIVATE);
        User_Name = sp.getString("name", "");
        User_Sex = sp.getString("Sex","");
        User_Telephone = sp.getString("Telephone","");
        User_Idno = sp.getString("Idno","");
        // Init must run after the four fields above are read, because it copies them into the
        // views.
        Init();
    }

    private void Init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolBarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolBarTitle.setText(" ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(BasicMessageActivity.this, R.color.setting_blue));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);


        name_textView = (TextView) findViewById(R.id.name_value);
        phone_textView = (TextView) findViewById(R.id.phone_value);
        sex_textView = (TextView) findViewById(R.id.sex_value);
        id_textView  = (TextView) findViewById(R.id.id_value);
        email_textView = (TextView) findViewById(R.id.email_value);
        name_textView.setText(User_Name);
        phone_textView.setText(User_Telephone);
        // Only the exact code "M" gives the first label. Any other value, including the empty
        // string from a missing key, shows the second label.
        if(User_Sex.equals("M")){
            sex_textView.setText("男"); }
        else
            sex_textView.setText("女");
        // The literal text "null", not a Java null, is treated as no ID and shown blank.
        if(User_Idno.equals("null"))
            id_textView.setText("");
        else
            id_textView.setText(User_Idno);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen, returning to the activity below it on the
            // back stack.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
