/*
 * Shows one consultation thread and lets the user reply to it. onCreate reads the thread id and
 * title from the intent extras and the user fields from the "DATA" preferences, builds the views
 * in Init, binds Send in ProcEvent, then requests "QueryConsultId". updateJsonResult handles two
 * answers: the query fills ConsultContentInfoList and DisplayView redraws the thread, while a
 * successful "InsConsultReply" clears the field and queries again, so a reply appears only through
 * that reload. Threads whose title contains the common-questions label hide the reply area.
 */
package com.ixmezo.healthcare.mydoctor;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ixmezo.healthcare.data.ConsultContentInfo;
import com.ixmezo.healthcare.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：線上診詢>詢問內容
 * 
 * */
public class AdvisoryContentActivity extends AppCompatActivity implements OnJsonResultListener{
	private SharedPreferences sp;
	private JsonUtil jsonData;
	private GetUserDataAPI getUserDataAPI;
	private LinearLayout Content_layout,Reply_layout;
	private EditText editText_reply;
	private TextView Advisory_Title;
	private LayoutInflater layoutInflater;
	/**
	 * Rebuilt on each QueryConsultId answer; DisplayView draws exactly these entries.
	 */
	private ArrayList<ConsultContentInfo> ConsultContentInfoList = new ArrayList<ConsultContentInfo>();
	/**
	 * The first entry's userName; DisplayView compares every entry against it to pick that entry's
	 * colour.
	 */
	private String Questioner;
	private ImageView button_confirm;
	private Button Speak_button;
	private String User_UserId, User_Deptid, User_Bucd, User_Name; 
    /**
     * Filled from the intent extras; ConsultId is the key for both the query and the reply
     * request, and Init uses Title to decide whether replies are allowed.
     */
    private String ConsultId, Title, DataDate, ConsultCon;
    int strokeWidth = 1; // 边框宽度
    int roundRadius = 5; // 圆角半径
    int strokeColor; // 边框颜色
    int fillColor; // 内部填充颜色
    private ImageView imageView_record;
    private int ImageTag;
    
    //語音
    private AudioRecorder audioRecorder;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advisory_content);
		//依Intent內容取得詢問資料
 		Bundle extras = getIntent().getExtras();
		// Without extras these four fields stay null.
		if (extras != null) {
			ConsultId = extras.getString("ConsultId");
			Title = extras.getString("Title");
			DataDate = extras.getString("DataDate");
			ConsultCon = extras.getString("ConsultCon");
		}
        
		sp = getSharedPreferences("DATA", 0); // 建立偏好設定檔，名為DATA
		User_Name = sp.getString("name", "");
		User_UserId = sp.getString("userId", "");
		User_Deptid = sp.getString("deptId", "");
		User_Bucd = sp.getString("bucd", "");
        //----Recorder----
		audioRecorder = AudioRecorder.getInstance();
		// Init, then ProcEvent, then the request: views and handlers are in place before any
		// answer can arrive and reach DisplayView.
		Init();
		ProcEvent();
		jsonData = new JsonUtil();
		String jsonParString = jsonData.genJSon4ConsultId(User_UserId, ConsultId);
		getUserDataAPI = new GetUserDataAPI(AdvisoryContentActivity.this);
		getUserDataAPI.execute("QueryConsultId", jsonParString);
	}
	
	private void Init(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView toolbar_title = (TextView)findViewById(R.id.toolbar_title);
		toolbar_title.setText("线上咨询");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(AdvisoryContentActivity.this, R.color.advisory_bar));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);
		getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.backwithtext_list));
		
		Content_layout = (LinearLayout) findViewById(R.id.content_layout);
		Reply_layout = (LinearLayout) findViewById(R.id.reply_layout);
		Advisory_Title = (TextView) findViewById(R.id.advisory_title);
		editText_reply = (EditText) findViewById(R.id.content_editText);
		editText_reply.clearFocus();
		imageView_record = (ImageView) findViewById(R.id.recording_imageview);
		button_confirm = (ImageView) findViewById(R.id.send_button);
		//================語音的================
		Speak_button = (Button) findViewById(R.id.speak_button);
		
		//只给常见提问关闭回复		
		if(Title.contains("常见提问")){
			// Hides the reply area for titles that include the common-questions label, so those
			// threads can only be read.
			Reply_layout.setVisibility(View.GONE);
		}
		ImageTag = R.drawable.recording;
		// Same toggle as in AdvisoryAddActivity: tapping while the icon shows recording switches
		// to the speak button and clears and hides the text field; the other branch restores text
		// input with Send hidden.
		imageView_record.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ImageTag == R.drawable.recording){//顯示鍵盤
					ImageTag = R.drawable.keybord;
					imageView_record.setImageDrawable(getResources().getDrawable(R.drawable.keybord));
					Speak_button.setVisibility(View.VISIBLE);		
					editText_reply.setVisibility(View.GONE);
					editText_reply.setText("");
					button_confirm.setVisibility(View.GONE);
				}else{//顯示語音
					ImageTag = R.drawable.recording;	
					imageView_record.setImageDrawable(getResources().getDrawable(R.drawable.recording));
					Speak_button.setVisibility(View.GONE);				
					editText_reply.setVisibility(View.VISIBLE); 
					button_confirm.setVisibility(View.GONE);
				}
			}
		});
		
		editText_reply.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				MyLog.i("onTextChanged", "onTextChanged " + start
						+ " before " + before + " count " + count);
				// Any insertion shows Send. It hides only when the change starts at offset 0 and
				// inserts nothing, as when setText("") clears the field or the last remaining
				// character is deleted; deleting text further along leaves Send visible.
				if (count > 0) {
					button_confirm.setVisibility(View.VISIBLE);
				}
				if ((start + count) == 0)
					button_confirm.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	
	}
	
	private void ProcEvent(){
		button_confirm.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
			    // Empty input is ignored; otherwise the reply is sent under ConsultId.
			    String ContentStr = editText_reply.getText().toString();
	    		if(!ContentStr.equals("")){
					jsonData = new JsonUtil();
					String jsonParString = jsonData.InsJsonConsultReply(User_UserId, ConsultId, ContentStr);
					//依參數取得資料
					getUserDataAPI = new GetUserDataAPI(AdvisoryContentActivity.this);
					getUserDataAPI.execute("InsConsultReply", jsonParString);
	    		}
			}
		});
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {    
        switch (item.getItemId()) {
        case android.R.id.home:            
            finish();
            break;  
        default:  
            break;    
        }    
        return super.onOptionsItemSelected(item);  
    }
    
	@Override
	public void updateJsonResult(String APIName, String jsonStr) {
		// Dispatches on the name that was given to execute for the request.
		if(APIName.equals("QueryConsultId")){
			// Clearing first makes each reload replace the list rather than add to it. If parsing
			// fails partway, the entries read before the failure are kept and still drawn, since
			// DisplayView runs after the catch.
			ConsultContentInfoList.clear();
			try {
				JSONObject obj = new JSONObject(jsonStr);
				JSONArray JsonArray = obj.getJSONArray("List");
				for (int i = 0; i < JsonArray.length(); i++) {
					JSONObject listobj = JsonArray.getJSONObject(i);
					String responseConsultId = listobj.getString("ConsultId");
					String responseUserName = listobj.getString("userName");
					String responseDataDate = listobj.getString("DataDate");
					String responseConsultCon = listobj.getString("ConsultCon");

					ConsultContentInfo consultContentInfo = new ConsultContentInfo();
					consultContentInfo.setConsultId(responseConsultId);
					consultContentInfo.setUserName(responseUserName);
					consultContentInfo.setDataDate(responseDataDate);
					consultContentInfo.setConsultCon(responseConsultCon);
					ConsultContentInfoList.add(consultContentInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DisplayView();
		}else if(APIName.equals("InsConsultReply")){
			try {
				JSONObject obj = new JSONObject(jsonStr);
				// On "A01" the field is cleared and the thread is queried again; the jsonData
				// reused here was set by onCreate or by the Send click. Any other result leaves
				// the text in place so it can be sent again.
				if(obj.getString("Result").equals("A01")){
					editText_reply.setText("");
					String jsonPar = jsonData.genJSon4ConsultId(User_UserId,ConsultId);  
					getUserDataAPI = new GetUserDataAPI(AdvisoryContentActivity.this);
					getUserDataAPI.execute("QueryConsultId", jsonPar);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	private void DisplayView() {
		// Removing the old rows first lets each answer fully replace what is shown.
		Content_layout.removeAllViews();
		layoutInflater = getLayoutInflater();
		for (int i = 0; i < ConsultContentInfoList.size(); i++) {
			ConsultContentInfo consultContentInfo = ConsultContentInfoList.get(i);
			View convertView = layoutInflater.inflate(R.layout.consultcontent_form,null, false);
			LinearLayout content_layout = (LinearLayout)convertView.findViewById(R.id.consultcontent_layout);
			TextView username_view = ((TextView) convertView.findViewById(R.id.textView_username));
			TextView msg_view = (TextView) convertView.findViewById(R.id.textView_msg);
			TextView date_view = (TextView) convertView.findViewById(R.id.textView_date);

			// The first entry is treated as the question: it sets the page title and the
			// Questioner name.
			if (i == 0) {
				Questioner = consultContentInfo.getUserName();
				Advisory_Title.setText(consultContentInfo.getConsultCon());
			}
			username_view.setText(consultContentInfo.getUserName());
			date_view.setText(consultContentInfo.getDataDate());
			msg_view.setText(consultContentInfo.getConsultCon());
			//詢問人與回覆人顏色不一樣
			if(!consultContentInfo.getUserName().equals(Questioner)){
				strokeColor = this.getResources().getColor(R.color.button_lightgray);
				fillColor = this.getResources().getColor(R.color.button_lightgray);
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setColor(fillColor);
				gradientDrawable.setCornerRadius(roundRadius);
				gradientDrawable.setStroke(strokeWidth, strokeColor);
				gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
				content_layout.setBackground(gradientDrawable);
			}else{
				strokeColor = this.getResources().getColor(R.color.advisory_contentbackground);
				fillColor = this.getResources().getColor(R.color.advisory_contentbackground);
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setColor(fillColor);
				gradientDrawable.setCornerRadius(roundRadius);
				gradientDrawable.setStroke(strokeWidth, strokeColor);
				gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
				content_layout.setBackground(gradientDrawable);
			}
			Content_layout.addView(convertView);
		}
	}
}
