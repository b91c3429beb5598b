/*
 * Shows one consultation thread and lets the user post a reply to it. The ConsultId from the
 * intent extras is sent through ConnectionAPI under the tag "QueryConsultId ". updateJsonResult
 * turns a reply with that tag into ConsultContentInfo items, and DisplayView redraws them. The add
 * button opens a dialog that sends a reply under "InsConsult ". When a result with that tag
 * arrives, the dialog closes and the thread is queried again. The add button is hidden for
 * ConsultIds containing "DC". Views are scaled by screen width over 720, kept in Common.scale.
 */
package com.seltevan.mobile.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.ConnectionAPI;
import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.ConsultContentInfo;
import com.seltevan.mobile.common.OnJsonResultListener;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.util.JsonUtil;
import com.ixmezo.healthcare.common.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Record_Advisory extends Activity implements OnJsonResultListener  {
	private TextView Prepage ;
	private JsonUtil jsonData;
	private String jsonString,userID,ConsultId,Title,DataDate,ConsultCon;
	private ArrayList<ConsultContentInfo> ConsultContentInfoList = new ArrayList<ConsultContentInfo>();	
	private SharedPreferences sp;
	private LinearLayout Content_layout;
	private ConsultContentInfo consultcontentInfo;
	private LayoutInflater layoutInflater;
	private View fromLayout;
	private AlertDialog dialog;
	private TextView textView_title ,textView_datadate,textview_content;
	private ImageButton imageButton_add;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.getWindow().setWindowAnimations(0);	
		// There is no resource-id overload here, so the layout is inflated directly to pass
		// through the scaling View overload.
		setContentView(getLayoutInflater().inflate(R.layout.record_advisory, null));
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			ConsultId = bundle.getString("ConsultId");
			Title = bundle.getString("Title");
			DataDate = bundle.getString("DataDate");
			ConsultCon = bundle.getString("ConsultCon");
		}
		sp = getSharedPreferences("DATA", MODE_PRIVATE); 
		userID = sp.getString("userId", "");
		Init();
	    ProcEvent();
	    // Kept in a field so the reply handler and updateJsonResult can build further requests.
	    jsonData =new JsonUtil();
	    jsonString =  jsonData.genJSon4ConsultId(userID,ConsultId);
	    ConnectionAPI connectionAPI = new ConnectionAPI(Record_Advisory.this);
	    // The tag, trailing space included, must match the string compared in updateJsonResult.
	    connectionAPI.execute(new String[]{"QueryConsultId ",jsonString});
	}


	private void ProcEvent(){
		Prepage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();
				intent_return.putExtras(bundle);
				setResult(RESULT_OK, intent_return);
				finish();	
			}
		});
		// ConsultId comes from the extras and must be non-null here.
		if(ConsultId.contains("DC"))
			imageButton_add.setVisibility(View.INVISIBLE);
		imageButton_add.setOnClickListener(new OnClickListener(){
			// These fields hold the views from the latest click; each click inflates a new layout
			// and replaces the dialog field.
			public EditText editText_content;
			public Button button_confirm,button_close;
			public View Pop_view;
			@Override
			public void onClick(View v) {
				Pop_view =LayoutInflater.from(Record_Advisory.this).inflate(R.layout.record_advisoryadd, null);
				editText_content = (EditText) Pop_view.findViewById(R.id.editText_content);
				button_confirm = (Button) Pop_view.findViewById(R.id.button_confirm);
				button_close = (Button) Pop_view.findViewById(R.id.button_close);
				AlertDialog.Builder builder = new AlertDialog.Builder(Record_Advisory.this);	
				builder.setView(Pop_view);
				dialog = builder.create();
				dialog.show();
				button_confirm.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						String ContentStr = editText_content.getText().toString();
						// Empty text sends nothing and leaves the dialog open.
						if(ContentStr.equals("")){
							
						}else{
						    jsonData =new JsonUtil();
						    // The reply is tied to this user and consultation through userID and
						    // ConsultId.
						    String jsonString =  jsonData.InsJsonConsultReply(userID,ConsultId,ContentStr);
						    ConnectionAPI connectionAPI = new ConnectionAPI(Record_Advisory.this);
						    connectionAPI.execute(new String[]{"InsConsult ",jsonString});
						}
					}
				});
				button_close.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			}
		});

	}

	private void Init(){
		Prepage = (TextView)findViewById(R.id.Prepage);
		Content_layout = (LinearLayout) findViewById(R.id.content_layout);
		imageButton_add = (ImageButton)findViewById(R.id.imageButton_add2);
	}

	@Override
	public void updateJsonResult(String DevType,String results) {
		MyLog.i("ReminderList",results);
		if(DevType.equals("QueryConsultId ")){
			// Cleared first so each reply replaces the list rather than adding to it.
			ConsultContentInfoList.clear();
			try {
				///數據分拆
				JSONObject jsonObj = new JSONObject(results);	
				// Expects an object whose List array holds items with ConsultId, userName,
				// DataDate and ConsultCon. If a key is missing, the items parsed before it stay in
				// the list and are still shown.
				JSONArray ListArray = jsonObj.getJSONArray("List");		
				for (int i =0;i < ListArray.length(); i++ ){
					JSONObject jsonObject = ListArray.getJSONObject(i);
					// This local ConsultId shadows the field, so the item's value never changes
					// the consultation being queried.
					String ConsultId = jsonObject.getString("ConsultId");
					String UserName = jsonObject.getString("userName");
					String DataDate = jsonObject.getString("DataDate");
					String ConsultCon = jsonObject.getString("ConsultCon");
					ConsultContentInfo consultContentInfo = new ConsultContentInfo();
					consultContentInfo.setConsultId(ConsultId);
					consultContentInfo.setUserName(UserName);
					consultContentInfo.setDataDate(DataDate);
					consultContentInfo.setConsultCon(ConsultCon);
					ConsultContentInfoList.add(consultContentInfo);
				}
			}catch (JSONException e){
				e.printStackTrace();
			}			
			// Runs even after a parse failure, so the list is redrawn from whatever was collected.
			DisplayView();
			}else if(DevType.equals("InsConsult ")){
				// Relies on dialog having been set by the add button, which is the only code shown
				// that sends "InsConsult ".
				dialog.cancel();
				String jsonString = jsonData.genJSon4ConsultId(userID, ConsultId);
				ConnectionAPI connectionAPI = new ConnectionAPI(Record_Advisory.this);
			    // Reuses the query tag so the same branch above redraws the thread, now including
			    // the new reply.
			    connectionAPI.execute(new String[]{"QueryConsultId ",jsonString});
			}	
	}
	private void DisplayView(){
		TextView textView_username,textView_msg,textView_date;
		LinearLayout layout;
		// Clears the old rows so that repeated queries do not duplicate entries.
		Content_layout.removeAllViews();
		layoutInflater = getLayoutInflater();
        for(int i = 0; i < ConsultContentInfoList.size(); i++){
        	consultcontentInfo = ConsultContentInfoList.get(i);
        	fromLayout = layoutInflater.inflate(R.layout.consultcontent_form, null, false);
    		// Each row is inflated outside setContentView, so it is scaled here with the factor
    		// already stored.
    		RelayoutTool.relayoutViewHierarchy(fromLayout, Common.scale); 
    		layout= (LinearLayout) fromLayout.findViewById(R.id.consultcontent_layout);
        	textView_username =  (TextView) fromLayout.findViewById(R.id.textView_username);
        	textView_msg =  (TextView) fromLayout.findViewById(R.id.textView_msg);
        	textView_date =  (TextView) fromLayout.findViewById(R.id.textView_date);
        	textView_username.setText(consultcontentInfo.getUserName());
        	textView_date.setText(consultcontentInfo.getDataDate());
        	textView_msg.setText(consultcontentInfo.getConsultCon());
        	Content_layout.addView(fromLayout);
        }
	}

	@Override
	public void setContentView(View view) {
		if (Common.scale == 0)
		{
			initScreenScale();
		}

		RelayoutTool.relayoutViewHierarchy(view, Common.scale); 
		super.setContentView(view);
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (Common.scale == 0)
		{
			initScreenScale();
		}

		RelayoutTool.relayoutViewHierarchy(view, Common.scale); 
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}

	private void initScreenScale()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		final int STANDARDWIDTH = 720;
		// On a 540-pixel-wide screen this gives 540 / 720 = 0.75.
		Common.scale = dm.widthPixels / (float) STANDARDWIDTH;
	}
}
