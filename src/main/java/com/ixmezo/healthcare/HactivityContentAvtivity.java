/*
 * Shows the detail of one announcement chosen from a list passed in the launching intent, and lets
 * the user step to the previous or next entry. onCreate reads the list and index from the extras,
 * sends a detail request for that entry's number through GetUserDataAPI and wires up the views.
 * The reply arrives in updateJsonResult, which fills the content, creator and date fields.
 * Stepping never updates this screen in place; it starts a new instance with the index moved by
 * one and finishes the current one.
 */
package com.ixmezo.healthcare;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.Hactivity;
import com.ixmezo.healthcare.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HactivityContentAvtivity extends AppCompatActivity implements OnJsonResultListener {
    private TextView Content_textview,CPerson_textview,Date_textview;
    private Button Pre_Button,Next_Button;
    private ArrayList<Hactivity> HactivityList;
    private int HactivityTag;
    private JsonUtil jsonData;
    private JSONObject jsonObj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hactivity_content);
        // The extras must hold "List", or HactivityList stays null and the get call below throws.
        // A missing "Tag" makes getInt return 0, so the first entry is shown.
        Bundle bunde = this.getIntent().getExtras();
        if (bunde != null){
            HactivityTag = bunde.getInt("Tag");
            HactivityList = bunde.getParcelableArrayList("List");
        }
        jsonData = new JsonUtil();
        String strHactivityJson = jsonData.GetHactivityDetail(HactivityList.get(HactivityTag).getHactivityNo());
        // This activity is passed as the OnJsonResultListener for the request, with
        // "GetHactivityDetail" naming the call and the JSON built from the entry's number as its
        // payload.
        new GetUserDataAPI(this).execute("GetHactivityDetail",strHactivityJson);
        Init();
        MyLog.i("Test","size"+HactivityList.size());
    }
    private void Init(){
        Content_textview = (TextView) findViewById(R.id.content_textview);
        CPerson_textview = (TextView) findViewById(R.id.cPerson_textview);
        Date_textview = (TextView) findViewById(R.id.Date_textview);
        Pre_Button = (Button) findViewById(R.id.pre_button);
        Next_Button = (Button) findViewById(R.id.next_button);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolText = (TextView) findViewById(R.id.toolbar_title);
        toolText.setText("公告");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this,R.color.home_hactivity));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        // Hiding the buttons at the ends keeps the stepped index inside the list: index 0 has no
        // previous entry and size-1 has no next. A one-item list hides both buttons.
        if (HactivityTag == 0){
            Pre_Button.setVisibility(View.INVISIBLE);
        }
        if (HactivityTag == (HactivityList.size()-1)){
            Next_Button.setVisibility(View.INVISIBLE);
        }
        Event();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both buttons hand the whole list plus the new index to a new instance, so the list travels
     * with every step instead of being reloaded. finish() removes the current screen, so Back does
     * not walk through each visited entry.
     */
    private void Event(){
        Pre_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HactivityTag--;
                Intent intent = new Intent(HactivityContentAvtivity.this,HactivityContentAvtivity.class);
                Bundle bunde = new Bundle();
                bunde.putInt("Tag",HactivityTag);
                bunde.putParcelableArrayList("List",HactivityList);
                intent.putExtras(bunde);
                startActivity(intent);
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
                HactivityContentAvtivity.this.finish();
            }
        });
        Next_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HactivityTag++;
                Intent intent = new Intent(HactivityContentAvtivity.this,HactivityContentAvtivity.class);
                Bundle bunde = new Bundle();
                bunde.putInt("Tag",HactivityTag);
                bunde.putParcelableArrayList("List",HactivityList);
                intent.putExtras(bunde);
                startActivity(intent);
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
                HactivityContentAvtivity.this.finish();
            }
        });
    }

    @Override
    public void updateJsonResult(String strType, String strJson) {
        try {
            jsonObj = new JSONObject(strJson);
            switch (jsonObj.getString("Result")) {
                case "A01":
                    JSONObject jsonData = new JSONObject(strJson);
                    JSONArray jSonListArray = jsonData.getJSONArray("List");
                    final JSONObject ttData = jSonListArray.getJSONObject(0);
                    String strContent = ttData.getString("TContent");
                    String strCPerson = ttData.getString("CPerson");
                    String strDate = ttData.getString("Actbdate");
                    String strTime = ttData.getString("STime");
                    Content_textview.setText(strContent);
                    CPerson_textview.setText(strCPerson);
                    Date_textview.setText(strDate+" "+strTime);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
