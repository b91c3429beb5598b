/*
 * Shows the health-record menu and opens the screen for each measurement category when its row is
 * tapped. For blood pressure and weight, a flag read from the "DATA" preferences decides between a
 * Leading screen (flag empty) and the record screen. The flags are read again in onRestart. A
 * popup lists the user followed by relatives loaded from UserDBHelper; choosing one saves that
 * person to the "RelativeDATA" preferences and shows a confirmation dialog. Every content view is
 * passed through RelayoutTool, scaled by screen width over 720, and the factor is stored once in
 * Common.scale.
 */
package com.seltevan.mobile.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltevan.mobile.Leading_BP;
import com.seltevan.mobile.Leading_Weight;
import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.UserDataContent;

import java.util.List;

public class Menu_Record extends Activity {
	private LinearLayout Bloodpress,Bloodsugar,Bloodoxygen,Temperature,Weight,Advisory;
	private TextView Prepage;
	private String userLogin_BP = "";
	private String userLogin_Weight = "";
	private SharedPreferences sp,sp_relative;
	private String RelativeName[],RelativeNo[],RelativeNoStr,RelativeNameStr,userID,userName;
	private ListView relative_list;
	private List<UserDataContent.RemindRelative> RemindRelative2Display;
	private PopupWindow pop ;
	private boolean window_pop;
	private View view;
	/**
	 * Queried only by DisplayRelative, for relatives linked to userID.
	 */
	UserDBHelper userDBHelper = new UserDBHelper(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.record_menu);
    	this.getWindow().setWindowAnimations(0);	
		Init();
		sp = getSharedPreferences("DATA", MODE_PRIVATE);
		userLogin_BP = sp.getString("login_BP", "");
		userLogin_Weight = sp.getString("login_Weight", "");
		userID = sp.getString("userId", "");
		userName = sp.getString("username", "");
		sp_relative = getSharedPreferences("RelativeDATA", MODE_PRIVATE);
		// Must run after userID and userName are read, because DisplayRelative puts them in the
		// first list entry.
		initPopupWindow();
		// The listeners read userLogin_BP and userLogin_Weight when tapped, not when registered,
		// so onRestart's refresh reaches them.
		ProcEvent();
	}

	/**
	 * Builds the message by placing RelativeNameStr between two string resources, so it must be
	 * called after a list item has set that field.
	 */
	private void openDialog()
    {
    	String msg= getResources().getString(
	 		      R.string.HealthRecord_Relativeinfo);
    	String msg2= getResources().getString(
		 		      R.string.HealthRecord_Relativeinfo2);
    	 new AlertDialog.Builder(this)
    	.setTitle("" )
    	.setMessage(msg+RelativeNameStr+msg2)
    	.setPositiveButton(getResources().getString(
	 		      R.string.HealthRecord_Confrim), new DialogInterface.OnClickListener() {

    		// No extra handling is needed, because an AlertDialog button dismisses the dialog by
    		// default.
    		public void onClick(DialogInterface dialog, int Relative) {
    		}

    		})
    		.show(); 
    }
	private void DisplayRelative(){
		RemindRelative2Display = userDBHelper.queryRemindRelativeByUserID(userID); 
		// The arrays are one longer than the query result because slot 0 holds the user; with two
		// relatives both arrays have length 3, and list position 1 is the first relative.
		RelativeName = new String[RemindRelative2Display.size()+1];
		RelativeNo = new String[RemindRelative2Display.size()+1];
		RelativeName[0] = userName;
		RelativeNo[0] = userID;
		MyLog.i("Test", "RelativeName:"+RelativeName[0]);
		for(int i = 0;i<RemindRelative2Display.size();i++){
			RelativeName[i+1] = RemindRelative2Display.get(i).relativeName;
			RelativeNo[i+1] = RemindRelative2Display.get(i).relativeNo;
			MyLog.i("Test", "RelativeName:"+RelativeName[i+1]);
		}
		ArrayAdapter<String> relativeList;
		// The adapter is built on RelativeName, so a list position is the same index into
		// RelativeNo in the click handler.
		relativeList = new ArrayAdapter<String>(Menu_Record.this, R.layout.spinner_item2, RelativeName);
		relative_list.setAdapter(relativeList);
	}
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.relative_list, null);
		relative_list=(ListView) view.findViewById(R.id.listView);
		// The 400x600 size is replaced below by the full display width and the display height
		// minus 300.
		pop = new PopupWindow(view, 400, 600);
		pop.setContentView(view);
		pop.setFocusable(true);// 这个很重要
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();
		// The 300 taken off here matches the 300 y offset used in onPopupButtonClick, so the popup
		// runs from that offset to the bottom edge; on a 1280-pixel-high display it is 980 pixels
		// tall.
		int height = display.getHeight()-300; 
		pop.setWidth(width);
		pop.setHeight(height);
		// Fills the list once, when the popup is built.
		DisplayRelative();
		relative_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RelativeNameStr = RelativeName[position];
				RelativeNoStr=RelativeNo[position];
				// commit writes synchronously, so the stored number and name are in place before
				// the dialog appears; the keys must be spelled exactly as here, spaces included,
				// by any code reading them.
				SharedPreferences.Editor editor = sp_relative.edit();
	            editor.putString("RelativeNO",RelativeNoStr);
	            editor.putString("RelativeName",RelativeNameStr);
	            editor.putInt("PositonID ",position);
	            editor.commit();
				window_pop = false;
				pop.dismiss();
				// Called after RelativeNameStr is assigned, since the dialog text is built from
				// it.
				openDialog();
			}

		});	
	}
	/**
	 * Each click shows the popup when it is not showing and dismisses it when it is.
	 */
	public void onPopupButtonClick(View icon) {

		if (!pop.isShowing()) {

			window_pop = true;
			// The popup is anchored to the view with id main, top-aligned and pushed down 300
			// pixels.
			pop.showAtLocation((View) findViewById(R.id.main), Gravity.TOP, 0, 300);
		} else {
			window_pop = false;
			pop.dismiss();

		}
	}
	private void Init(){
		Prepage = (TextView)findViewById(R.id.Prepage);
		Bloodpress =(LinearLayout)findViewById(R.id.blood_perssure);
		Bloodsugar =(LinearLayout)findViewById(R.id.blood_sugar);
		Bloodoxygen =(LinearLayout)findViewById(R.id.blood_oxygen);
		Temperature =(LinearLayout)findViewById(R.id.blood_temperature);
		Weight =(LinearLayout)findViewById(R.id.blood_weight);
		Advisory=(LinearLayout)findViewById(R.id.health_advisory);
	}
	
	private void ProcEvent(){
		Prepage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Returns RESULT_OK with an empty bundle to the caller.
				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();
				intent_return.putExtras(bundle);
				setResult(RESULT_OK, intent_return);
				finish();	
			}
		});

		Bloodpress.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				MyLog.i("Test", "userLogin_BP:"+userLogin_BP);
				// An empty login_BP string routes to Leading_BP, and any other value opens
				// Record_BPHP.
				if(userLogin_BP.equals("")){
					Intent i = new Intent(Menu_Record.this, Leading_BP.class);
					Bundle bundle = new Bundle();
					i.putExtras(bundle);
					startActivity(i);
				}else{
					Intent i = new Intent(Menu_Record.this, Record_BPHP.class);
					Bundle bundle = new Bundle();
					i.putExtras(bundle);
					startActivity(i);
				}
			}
		});
		Bloodsugar.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Menu_Record.this, Record_BS.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		Bloodoxygen.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Menu_Record.this, Record_Oxygen.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		Temperature.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Menu_Record.this, Record_Temperature.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		Weight.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				MyLog.i("Test", "userLogin_Weight:"+userLogin_Weight);
				// Same rule as blood pressure: an empty login_Weight opens Leading_Weight, and
				// anything else opens Record_Weight.
				if(userLogin_Weight.equals("")){
					Intent i = new Intent(Menu_Record.this, Leading_Weight.class);
					Bundle bundle = new Bundle();
					i.putExtras(bundle);
					startActivity(i);
				}else{
					Intent i = new Intent(Menu_Record.this, Record_Weight.class);
					Bundle bundle = new Bundle();
					i.putExtras(bundle);
					startActivity(i);
				}
			}
		});
		Advisory.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Menu_Record.this, Record_AdvisoryList.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
			}
		});
	}



	@Override
    protected void onRestart() 
    { 
		super.onRestart();
		// Re-reads both flags so that a value changed in "DATA" while this activity was stopped
		// decides the next tap.
		userLogin_BP = sp.getString("login_BP", "");
		userLogin_Weight = sp.getString("login_Weight", "");
    } 
	@Override
	public void setContentView(int layoutResID) {
		// Inflates without a parent and hands the view to the View overload, so layouts given by
		// resource id are scaled too.
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// A scale of 0 means it has not been computed yet; once set in the shared Common field,
		// later screens reuse it.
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
		// The explicit layout params are scaled along with the view tree.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}

	private void initScreenScale()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		final int STANDARDWIDTH = 720;
		// On a 1080-pixel-wide screen this gives 1080 / 720 = 1.5.
		Common.scale = dm.widthPixels / (float) STANDARDWIDTH;
	}
}
