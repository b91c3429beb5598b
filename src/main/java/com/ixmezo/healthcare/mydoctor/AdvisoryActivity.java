/*
 * Shows the signed-in user's list of consultations fetched from a server, and lets them open one
 * or write a new one. onCreate reads the user's identity from the "DATA" preferences, and onStart
 * sends a QueryEmpConsult request through GetUserDataAPI, which reports back through
 * updateJsonResult. That callback refills mConsultInfoList, and DisplayView builds one row per
 * entry, tagging each row with its list index so onClick can find the matching entry and open
 * AdvisoryContentActivity. The add dialog collects text or a voice note and sends InsConsult; a
 * successful reply closes that dialog and runs the list query again.
 */
package com.ixmezo.healthcare.mydoctor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.audiorecorder.AudioRecorder;
import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.ConsultInfo;
import com.ixmezo.healthcare.util.JsonUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvisoryActivity extends AppCompatActivity implements OnJsonResultListener, View.OnClickListener {
    private LinearLayout List_layout;
    /**
     * Holds the most recent query result; the row tags set in DisplayView are indexes into this
     * list, so it must not change between drawing the rows and handling a click.
     */
    private ArrayList<ConsultInfo> mConsultInfoList = new ArrayList<>();
    private ConsultInfo consultInfo;

    private SharedPreferences sp;
    private String User_PersonNo;
    private JsonUtil jsonData;
    private String User_Name,User_Bucd,User_RoleId,User_DeptId;

    private View fromLayout;
    private LayoutInflater layoutInflater;

    private AudioRecorder audioRecorder;
    public EditText editText_title,editText_content;
    public Button button_confirm,button_close;
    public ImageView imageView_record,imageView_play;

    private AlertDialog dialog;

    /**
     * Colours and sizes for the rounded background that DisplayView gives unanswered rows; the two
     * colours are set there just before use.
     */
    int strokeColor; // stroke
    int fillColor; // fill
    int strokeWidth = 1; // 边框宽度
    int roundRadius = 5; // 圆角半径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_advisory);

        // Mode 0 is private to the app; any key that was never stored reads back as an empty
        // string, which later goes into the request JSON as is.
        sp = getSharedPreferences("DATA", 0);
        User_PersonNo = sp.getString("userId", "");
        User_Name = sp.getString("name", "");
        User_Bucd = sp.getString("bucd", "");
        User_RoleId = sp.getString("RoleId", "");
        User_DeptId = sp.getString("deptId", "");

        audioRecorder = AudioRecorder.getInstance();

        Init();
    }

    private void Init() {
        List_layout = (LinearLayout)findViewById(R.id.content_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView)findViewById(R.id.toolbar_title);
        title.setText("线上咨询");
        setSupportActionBar(toolbar);

        // Shows the up arrow, whose android.R.id.home press onOptionsItemSelected handles by
        // finishing the activity; the built-in title is hidden so the custom toolbar TextView is
        // the only title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.advisory_bar));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);


        // Called last in Init, after the toolbar is set up; its body is empty.
        Event();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds and shows a dialog for a new consultation and keeps it in the dialog field, which the
     * InsConsult branch of updateJsonResult cancels on success.
     */
    public void add()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View add= layoutInflater.inflate(R.layout.record_advisoryadd,null) ;

        editText_title = (EditText)add.findViewById(R.id.editText_title);
        editText_content = (EditText)add.findViewById(R.id.editText_content);
        editText_content.clearFocus();

        button_confirm = (Button)add.findViewById(R.id.button_confirm);
        button_close = (Button)add.findViewById(R.id.button_close);

        imageView_record = (ImageView)add.findViewById(R.id.imageView_record);
        imageView_play = (ImageView)add.findViewById(R.id.imageView_play);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(add);
        dialog = builder.create();
        dialog.show();


        // Press-and-hold recording: pressing down starts recording and releasing stops it, then
        // swaps the text box and record button for the play button.
        imageView_record.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The flag is set before the worker thread starts, so StartRecord sees it
                    // already true; clearing it on release is the only stop signal given here.
                    audioRecorder.isRecording = true;
                    // StartRecord runs on its own thread so that recording does not block the UI
                    // thread that delivers the release event.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            audioRecorder.StartRecord();
                        }
                    }).start();
                }else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    audioRecorder.isRecording = false;
                    editText_content.setVisibility(View.GONE);
                    imageView_record.setVisibility(View.GONE);
                    imageView_play.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        imageView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioRecorder.PlayRecord();
            }
        });

        // Only the typed text is sent; an empty text box gets a warning dialog and no request.
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText_content.getText().toString();

                if(!content.equals("")) {
                    jsonData = new JsonUtil();
                    String jsonParString = jsonData.InsJsonConsult(User_PersonNo, User_Bucd, content);
                    MyLog.i(MyLog.ConnectionAPI, "jsonParString: " + jsonParString);
                    // The reply comes back through updateJsonResult under the method name
                    // "InsConsult".
                    new GetUserDataAPI(AdvisoryActivity.this).execute("InsConsult", jsonParString);
                }
                else
                {
                    new AlertDialog.Builder(AdvisoryActivity.this).setTitle("警告").setMessage("请输入咨询内容").setPositiveButton("确定",null).show();
                }
            }
        });

        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * The menu's add item opens AdvisoryAddActivity with an empty bundle rather than the in-page
     * dialog, and home closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.add:
                Intent intent = new Intent(this,AdvisoryAddActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
                return super.onOptionsItemSelected(item);
            case android.R.id.home:  //返回键的id
                finish();
                return super.onOptionsItemSelected(item);

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The support menu class hides icons in the overflow menu by default; this calls its
     * non-public setOptionalIconsVisible by reflection so the icons show. Any failure is only
     * printed, and the menu opens without icons.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if(menu != null)
        {
            if(menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder"))
            {
                try
                {
                    Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Runs on every return to the screen, so the list is fetched again after coming back from the
     * add or detail screens.
     */
    @Override
    public void onStart() {
        super.onStart();

        jsonData = new JsonUtil();
        String jsonParString = jsonData.genJSon4EmpConsult(User_PersonNo, User_DeptId);
        new GetUserDataAPI(this).execute("QueryEmpConsult",jsonParString);
    }

    @Override
    public void updateJsonResult(String strMethod, String strResult) {
        // Any method name other than QueryEmpConsult is treated as the insert reply.
        if(strMethod.equals("QueryEmpConsult"))
        {
            // Cleared before parsing, so a reply whose Result is not "A01" leaves the list empty
            // and DisplayView removes every row.
            mConsultInfoList.clear();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(strResult);
                String jStatus = jsonObject.getString("Result");
                if(jStatus.equals("A01"))
                {
                    JSONArray jResult = jsonObject.getJSONArray("List");
                    // Reads the server array from last to first, so the displayed order is
                    // reversed: a reply of [a, b, c] gives the list [c, b, a].
                    for (int i = jResult.length() - 1; i >= 0; i--) {
                        // Every key is read with getString, so a missing key throws JSONException
                        // and ends the loop; entries already added stay and are still shown.
                        JSONObject js = jResult.getJSONObject(i);
                        String consultid = js.getString("ConsultId");
                        String name = js.getString("name");
                        String userid = js.getString("Userid");
                        String datadate = js.getString("DataDate");
                        String consultcon = js.getString("ConsultCon");
                        String title = js.getString("title");
                        String replymsg = js.getString("replyMsg");
                        String lastreplyuser = js.getString("lastReplyUser");
                        String isread = js.getString("isRead");

                        ConsultInfo consultInfo = new ConsultInfo();
                        consultInfo.setConsultId(consultid);
                        consultInfo.setConsultName(name);
                        consultInfo.setConsultUserID(userid);
                        consultInfo.setDataDate(datadate);
                        consultInfo.setConsultCon(consultcon);
                        consultInfo.setTitle(title);
                        consultInfo.setLastReplyUser(lastreplyuser);
                        consultInfo.setReplyMsg(replymsg);
                        consultInfo.setIsRead(isread);

                        mConsultInfoList.add(consultInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DisplayView();
        }
        else  //InsConsult
        {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(strResult);
                String jStatus = jsonObject.getString("Result");
                if(jStatus.equals("A01"))
                {
                    // Relies on the dialog made by add(); it also reuses the jsonData built in
                    // onStart or on confirm to request the refreshed list.
                    dialog.cancel();
                    String jsonParString = jsonData.genJSon4EmpConsult(User_PersonNo, User_DeptId);
                    new GetUserDataAPI(this).execute("QueryEmpConsult", jsonParString);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Rebuilds the whole list from scratch on each call instead of updating rows, so it is safe to
     * call after every query reply.
     */
    private void DisplayView()
    {
        List_layout.removeAllViews();

        layoutInflater = getLayoutInflater();
        for(int i=0;i<mConsultInfoList.size();i++) {

            // The consultInfo and fromLayout fields are overwritten on each pass and hold only the
            // last row once the loop ends.
            consultInfo = mConsultInfoList.get(i);

            fromLayout = layoutInflater.inflate(R.layout.consult_form, null, false);
            LinearLayout layout = (LinearLayout) fromLayout.findViewById(R.id.layout);
            LinearLayout content = (LinearLayout) fromLayout.findViewById(R.id.content);
            TextView Advisory_Title = (TextView) fromLayout.findViewById(R.id.Advisory_Title);
            TextView Advisory_Date = (TextView) fromLayout.findViewById(R.id.Advisory_Date);
            TextView Advisory_Reply = (TextView) fromLayout.findViewById(R.id.Advisory_Reply);

            Advisory_Title.setText(consultInfo.getTitle());
            Advisory_Date.setText(consultInfo.getDataDate());
            // 最后回复者不是本人时才算已回复
            if (!consultInfo.getLastReplyUser().equals("") && !consultInfo.getLastReplyUser().equals("null")
                    && !consultInfo.getLastReplyUser().equals(User_Name)) {
                Advisory_Reply.setText("已回复");
            } else {
                // Titles with this marker get a blank status and keep the default style; every
                // other unanswered row gets a filled rounded background and white text.
                if(consultInfo.getTitle().contains("常见提问")) {
                    Advisory_Reply.setText("");
                }else {
                    Advisory_Reply.setText("未回复");

                    strokeColor = getResources().getColor(R.color.advisory_content);
                    fillColor = getResources().getColor(R.color.advisory_content);

                    // Fill and stroke use the same colour, so the 1-pixel border merges with the
                    // fill and only the 5-pixel rounded corners stand out.
                    GradientDrawable gd = new GradientDrawable();//创建drawable
                    gd.setColor(fillColor);
                    gd.setCornerRadius(roundRadius);
                    gd.setStroke(strokeWidth, strokeColor);
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                    content.setBackground(gd);

                    Advisory_Title.setTextColor(getResources().getColor(R.color.white));
                    Advisory_Date.setTextColor(getResources().getColor(R.color.white));
                    Advisory_Reply.setTextColor(getResources().getColor(R.color.white));
                }
            }

            // The tag is the row's index in mConsultInfoList, boxed as an Integer; onClick reads
            // it back with an int cast.
            layout.setTag(i);
            layout.setOnClickListener(this);

            List_layout.addView(fromLayout);
        }
    }

    /**
     * Only the inner row layouts from DisplayView are given this listener, so every view arriving
     * here carries an Integer tag.
     */
    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();

        String ConsultId = mConsultInfoList.get(position).getConsultId();
        String Title = mConsultInfoList.get(position).getTitle();
        String DataDate = mConsultInfoList.get(position).getDataDate();
        String ConsultCon = mConsultInfoList.get(position).getConsultCon();

        Intent intent = new Intent(this,AdvisoryContentActivity.class);
        Bundle bundle = new Bundle();
        // Passes the chosen consultation's id, title, date and text as string extras under these
        // keys for the detail screen to read.
        bundle.putString("ConsultId",ConsultId);
        bundle.putString("Title",Title);
        bundle.putString("DataDate",DataDate);
        bundle.putString("ConsultCon",ConsultCon);

        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.next_in, R.anim.next_out);
    }

    private void Event()
    {

    }
}
