/*
 * Shows up to three emergency phone numbers for the user whose id is kept in shared preferences,
 * lets each number be edited in a dialog, and places a phone call when a number's icon is tapped.
 * onCreate binds the views through Init, loads the stored numbers through UserDBHelper into three
 * text views, then ProcEvent attaches the click handlers. Confirming an edit writes the text into
 * its text view and the shared Number field, then AddDB inserts or updates that single column of
 * ContactTABLE for the user. The call handlers read the text views, not the database. Every
 * content view is rescaled by a width-based factor cached in Common.scale.
 */
package com.seltevan.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.UserDataContent.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContact extends Activity 
{
	private TextView Prepage,Call1,Call2,Call3;
	private LinearLayout Member_Call1,Member_Call2,Member_Call3;
	private ImageView ImageView_Call1,ImageView_Call2,ImageView_Call3;
	private SharedPreferences sp;
	/**
	 * Number holds the text from the most recently confirmed edit dialog and is what AddDB stores,
	 * so it must be assigned before AddDB runs.
	 */
	private String userID,Number,Call1_number,Call2_number,Call3_number;
	/**
	 * The same handle serves the existence query, the insert and the update in AddDB.
	 */
	private SQLiteDatabase db;
	protected Context ctx=this;
	UserDBHelper userDBHelper=new UserDBHelper(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before any setContentView, or the window rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This goes through the overridden setContentView below, so the layout is rescaled before
		// it is shown.
		setContentView(R.layout.emergencycontact);
		getWindow().setWindowAnimations(0);
		// Mode 0 is Context.MODE_PRIVATE.
		sp=getSharedPreferences("DATA", 0);
		// The database is opened before any handler exists that could reach AddDB.
		db=userDBHelper.getReadableDatabase();
		Init();
		userID=sp.getString("userId", "");
		List<ContactInfo> CallData=new ArrayList<ContactInfo>();
		CallData=userDBHelper.getAllContactInfoByID(userID);
		// Each returned record overwrites all three texts, so with several records the last one
		// wins; with none, the views keep their layout text.
		for(ContactInfo Data:CallData)
		{
			Call1.setText(Data.number1);
			Call2.setText(Data.number2);
			Call3.setText(Data.number3);
		}
		Call1_number=Call1.getText().toString();
		Call2_number=Call2.getText().toString();
		Call3_number=Call3.getText().toString();
		// Handlers are attached only after the views hold the loaded numbers, so the edit dialogs
		// open prefilled.
		ProcEvent();
	}
	
	@Override
	protected void onDestroy()
	{
		userDBHelper.close();
		super.onDestroy();
	}
	
	private void Init()
	{
		// Init must run after setContentView, because findViewById only searches the view tree
		// that is already set.
		Prepage=(TextView)findViewById(R.id.Prepage);
		Call1=(TextView)findViewById(R.id.textView4);
		Call2=(TextView)findViewById(R.id.textView5);
		Call3=(TextView)findViewById(R.id.textView6);
		Member_Call1=(LinearLayout)findViewById(R.id.member_call1);
		Member_Call2=(LinearLayout)findViewById(R.id.member_call2);
		Member_Call3=(LinearLayout)findViewById(R.id.member_call3);
		ImageView_Call1=(ImageView)findViewById(R.id.imageView4);
		ImageView_Call2=(ImageView)findViewById(R.id.imageView5);
		ImageView_Call3=(ImageView)findViewById(R.id.imageView6);
	}
	
	private void ProcEvent()
	{
		// The back control returns RESULT_OK with an empty extras bundle to the caller and closes
		// this screen.
		Prepage.setOnClickListener(new OnClickListener()
		{
			private int Fraction=0;
			public  void onClick(View arg0) 
			{
				Intent intent_return=new Intent();
				Bundle bundle=new Bundle();
				intent_return.putExtras(bundle);
				EmergencyContact.this.setResult(RESULT_OK, intent_return);
				EmergencyContact.this.finish();
			}	
		});
		// Each contact row opens an edit dialog prefilled with its current number; the three row
		// handlers differ only in the text view they use and the index they pass to AddDB.
		Member_Call1.setOnClickListener(new OnClickListener()
		{
			// editText is reassigned on every click, so the confirm button reads the field of the
			// dialog this row opened most recently.
			private  EditText editText;
			public  void onClick(View   arg0) 
			{
				LayoutInflater factory = LayoutInflater.from(EmergencyContact.this);
				View Icon_view = factory.inflate(R.layout.emergency_dialog_form, null);
				editText=(EditText)Icon_view.findViewById(R.id.editText1);
				editText.setText(Call1.getText());
				AlertDialog.Builder builder  = new Builder(ctx);
			    builder.setView(Icon_view);
	    		builder.setPositiveButton(getString(R.string.Test_confirm), new
	    	  	  DialogInterface.OnClickListener() {
	    	    	public   void   onClick(DialogInterface dialog,   int which) 
		  	        {
		    			// AddDB takes no number argument and reads this field instead, so the
		    			// assignment has to come first.
		    			Number=editText.getText().toString();
		    			// The view is updated at once, so a later call tap uses the edited number;
		    			// confirming an empty field stores "" and makes that call icon show the
		    			// no-phone message.
		    			Call1.setText(editText.getText().toString());
		    			AddDB("1");
		  	    		dialog.dismiss();
		  	    	}
		  	    });
	    		// Cancel only closes the dialog; neither the view nor the database changes.
	    		builder.setNegativeButton(getString(R.string.Data_Del_Cancel), new
		    	  	  DialogInterface.OnClickListener() {
		    	    	public   void   onClick(DialogInterface dialog,   int which) 
			  	        {
			  	    		dialog.dismiss();
			  	    	}
			  	    });
	    		AlertDialog    dialog = builder.create();
	    		dialog.show();
			}	
		});
		// Same flow as the first row, bound to the second number and index "2".
		Member_Call2.setOnClickListener(new OnClickListener()
		{
			private  EditText editText;
			public  void onClick(View   arg0) 
			{
				LayoutInflater factory = LayoutInflater.from(EmergencyContact.this);
				View Icon_view = factory.inflate(R.layout.emergency_dialog_form, null);
				editText=(EditText)Icon_view.findViewById(R.id.editText1);
				editText.setText(Call2.getText());
				AlertDialog.Builder builder  = new Builder(ctx);
			    builder.setView(Icon_view);
	    		builder.setPositiveButton(getString(R.string.Test_confirm), new
	    	  	  DialogInterface.OnClickListener() {
	    	    	public   void   onClick(DialogInterface dialog,   int which) 
		  	        {
		    			Number=editText.getText().toString();
		    			Call2.setText(editText.getText().toString());
		    			AddDB("2");
		  	    		dialog.dismiss();
		  	    	}
		  	    });
	    		builder.setNegativeButton(getString(R.string.Data_Del_Cancel), new
		    	  	  DialogInterface.OnClickListener() {
		    	    	public   void   onClick(DialogInterface dialog,   int which) 
			  	        {
			  	    		dialog.dismiss();
			  	    	}
			  	    });
	    		AlertDialog    dialog = builder.create();
	    		dialog.show();
			}	
		});
		// Same flow as the first row, bound to the third number and index "3".
		Member_Call3.setOnClickListener(new OnClickListener()
		{
			private  EditText editText;
			public  void onClick(View   arg0) 
			{
				LayoutInflater factory = LayoutInflater.from(EmergencyContact.this);
				View Icon_view = factory.inflate(R.layout.emergency_dialog_form, null);
				editText=(EditText)Icon_view.findViewById(R.id.editText1);
				editText.setText(Call3.getText());
				AlertDialog.Builder builder  = new Builder(ctx);
			    builder.setView(Icon_view);
	    		builder.setPositiveButton(getString(R.string.Test_confirm), new
	    	  	  DialogInterface.OnClickListener() {
	    	    	public   void   onClick(DialogInterface dialog,   int which) 
		  	        {
		    			Number=editText.getText().toString();
		    			Call3.setText(editText.getText().toString());
		    			AddDB("3");
		  	    		dialog.dismiss();
		  	    	}
		  	    });
	    		builder.setNegativeButton(getString(R.string.Data_Del_Cancel), new
		    	  	  DialogInterface.OnClickListener() {
		    	    	public   void   onClick(DialogInterface dialog,   int which) 
			  	        {
			  	    		dialog.dismiss();
			  	    	}
			  	    });
	    		AlertDialog    dialog = builder.create();
	    		dialog.show();
			}	
		});
		// The number is re-read from the view on every tap, so edits made on this screen take
		// effect without reloading from the database.
		ImageView_Call1.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				Call1_number=Call1.getText().toString();
				if(!Call1_number.equals(""))
				{
			        // ACTION_CALL dials straight away instead of opening the dialer, and needs the
			        // CALL_PHONE permission.
			        Intent    callIntent = new Intent(Intent.ACTION_CALL);
			        // For example, the text 5551234 becomes the URI tel:5551234.
			        callIntent.setData(Uri.parse("tel:"+Call1_number));
			        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        startActivity(callIntent);
				}
				else
				{
					// With no number stored, an alert is shown instead; its button listener is
					// empty because an AlertDialog button dismisses the dialog by itself.
					new AlertDialog.Builder(ctx) 
	    			.setTitle("")
	    			.setMessage(getString(R.string.Emergecy_NoPhone))
	    			.setPositiveButton(getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
	    				public void	onClick(DialogInterface dialog, int whichButton) 
	    				{
	    				}	
	    			})
	    			.show();
				}
			}
		});
		// Same check and call as the first icon, for the second number.
		ImageView_Call2.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				Call2_number=Call2.getText().toString();
				if(!Call2_number.equals(""))
				{
			        Intent    callIntent = new Intent(Intent.ACTION_CALL);
			        callIntent.setData(Uri.parse("tel:"+Call2_number));
			        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        startActivity(callIntent);
				}
				else
				{
					new AlertDialog.Builder(ctx) 
	    			.setTitle("")
	    			.setMessage(getString(R.string.Emergecy_NoPhone))
	    			.setPositiveButton(getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
	    				public void	onClick(DialogInterface dialog, int whichButton) 
	    				{
	    				}	
	    			})
	    			.show();
				}
			}
		});
		// Same check and call as the first icon, for the third number.
		ImageView_Call3.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				Call3_number=Call3.getText().toString();
				if(!Call3_number.equals(""))
				{
			        Intent    callIntent = new Intent(Intent.ACTION_CALL);
			        callIntent.setData(Uri.parse("tel:"+Call3_number));
			        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        startActivity(callIntent);
				}
				else
				{
					new AlertDialog.Builder(ctx) 
	    			.setTitle("")
	    			.setMessage(getString(R.string.Emergecy_NoPhone))
	    			.setPositiveButton(getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
	    				public void	onClick(DialogInterface dialog, int whichButton) 
	    				{
	    				}	
	    			})
	    			.show();
				}
			}
		});
	}
	
	/**
	 * Index "1", "2" or "3" picks column Number1, Number2 or Number3; any other value writes
	 * nothing. Only that column and UserID are written, so the other numbers in the row are kept.
	 * Example: a user's first save of number 2 inserts a row holding only UserID and Number2;
	 * saving number 1 later updates that row, sets Number1 and leaves Number2 as it was.
	 */
	private void AddDB(String index)
	{
		if(index.equals("1"))
		{
			ContentValues cv = new ContentValues();
			cv.put("UserID",userID);
			cv.put("Number1",Number);
			// Only the count of matching rows is used, to choose between insert and update.
			Cursor cursor = db.query("ContactTABLE",new String[] {"UserID"}, "UserID=?", new String[] { userID }, null, null, null);
			boolean isNew = cursor.getCount()<=0;
			// The cursor is closed right after counting, before any write.
			cursor.close();
			if(isNew)
			{
				// insert returns -1 on failure; the empty-string argument is the null-column hack,
				// not used here because cv always has values.
				if (db.insert("ContactTABLE", "", cv) == -1) {
				}
			}
			else
			{
				// The update applies to every row whose UserID matches.
				long rows = db.update("ContactTABLE", cv, "UserID=?",new String[] { userID });
			}
		}
		else if(index.equals("2"))
		{
			ContentValues cv = new ContentValues();
			cv.put("UserID",userID);
			cv.put("Number2",Number);
			Cursor cursor = db.query("ContactTABLE",new String[] {"UserID"}, "UserID=?", new String[] { userID }, null, null, null);
			boolean isNew = cursor.getCount()<=0;
			cursor.close();
			if(isNew)
			{
				if (db.insert("ContactTABLE", "", cv) == -1) {
				}
			}
			else
			{
				long rows = db.update("ContactTABLE", cv, "UserID=?",new String[] { userID });
			}
		}
		else if(index.equals("3"))
		{
			ContentValues cv = new ContentValues();
			cv.put("UserID",userID);
			cv.put("Number3",Number);
			Cursor cursor = db.query("ContactTABLE",new String[] {"UserID"}, "UserID=?", new String[] { userID }, null, null, null);
			boolean isNew = cursor.getCount()<=0;
			cursor.close();
			if(isNew)
			{
				if (db.insert("ContactTABLE", "", cv) == -1) {
				}
			}
			else
			{
				long rows = db.update("ContactTABLE", cv, "UserID=?",new String[] { userID });
			}
		}
	}
	
	@Override   
    public void setContentView(int layoutResID) {   
        // The layout is inflated here so that it passes through the View overload and gets scaled.
        View view = View.inflate(this, layoutResID, null);   
        setContentView(view);   
    }   
  
    @Override  
    public void setContentView(View view) {   
        // The factor is computed once and kept in the static Common.scale, so later screens skip
        // the display lookup.
        if (Common.scale == 0) {    
            initScreenScale();   
        }     
        // The hierarchy is rescaled before super.setContentView attaches it, so it is never shown
        // at design size.
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);   
        super.setContentView(view);   
    }    
    @Override  
    public void setContentView(View view, ViewGroup.LayoutParams params) {   
        if(Common.scale == 0){    
            initScreenScale();   
        }   
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);   
        // The caller's layout params are scaled as well, so the root view's size matches its
        // scaled children.
        RelayoutTool.scaleLayoutParams(params, Common.scale);   
        super.setContentView(view, params);   
    }   
    // Layouts are designed for a 720px-wide screen; scale relative to that width
    private void initScreenScale() 
    {   
        DisplayMetrics dm = getResources().getDisplayMetrics();   
        // A screen 1080 px wide gives 1080 / 720 = 1.5; one 480 px wide gives about 0.667.
        Common.scale = dm.widthPixels/(float)720; 
    }   
}
