/*
 * Shows a menu of six self-test questionnaires and opens the one tapped, closing the menu as it
 * goes. onCreate hides the title bar and inflates the layout through the overridden
 * setContentView, which scales the whole view tree by a shared factor taken from screen width.
 * Init then binds the six tiles to one shared click listener, and ProcEvent wires the back label,
 * which hands RESULT_OK and an empty bundle to the caller.
 */
package com.seltevan.mobile.quest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;

public class Menu_SelfTest extends Activity {

	private LinearLayout SelfTest_Quest_Alone;
	private LinearLayout SelfTest_Quest_HealthCare;
	private LinearLayout SelfTest_Quest_FallDown ;
	private LinearLayout SelfTest_Quest_Sleep;
	private LinearLayout SelfTest_Quest_Upset;
	private LinearLayout SelfTest_Quest_Nutrition;
	
	private TextView Prepage;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_selftest);
        getWindow().setWindowAnimations(0);
        
        // Init must follow setContentView because findViewById finds nothing before a layout is
        // set, and ProcEvent needs the Prepage field that Init fills.
        Init();
        ProcEvent();
    }
	private void Init()
	{
		Prepage = (TextView)this.findViewById(R.id.Prepage);
		
		SelfTest_Quest_Alone = (LinearLayout)this.findViewById(R.id.SelfTest_Alone);
		SelfTest_Quest_HealthCare = (LinearLayout)this.findViewById(R.id.SelfTest_HealthCare);
		SelfTest_Quest_FallDown = (LinearLayout)findViewById(R.id.SelfTest_FallDown);
		SelfTest_Quest_Sleep = (LinearLayout)findViewById(R.id.SelfTest_Sleep);
		SelfTest_Quest_Upset = (LinearLayout)findViewById(R.id.SelfTest_Upset);
		SelfTest_Quest_Nutrition =(LinearLayout)findViewById(R.id.SelfTest_Quest_Nutrition);
		
		SelfTest_Quest_Alone.setOnClickListener(ibnClickListener);
		SelfTest_Quest_HealthCare.setOnClickListener(ibnClickListener);
		SelfTest_Quest_FallDown.setOnClickListener(ibnClickListener);
		SelfTest_Quest_Sleep.setOnClickListener(ibnClickListener);
		SelfTest_Quest_Upset.setOnClickListener(ibnClickListener);
		SelfTest_Quest_Nutrition.setOnClickListener(ibnClickListener);
	}
	/**
	 * Field initialisers run before onCreate, so this listener already exists when Init attaches
	 * it. The switch picks the target activity by view id, and ids with no case do nothing.
	 */
	private OnClickListener ibnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.SelfTest_Sleep: {
				// Each branch sends an empty bundle and calls finish, so this menu leaves the back
				// stack once a questionnaire opens.
				Intent intent = new Intent();
				intent.setClass(Menu_SelfTest.this, Quest_SleepQuality.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			}
			case R.id.SelfTest_HealthCare: {
				Intent intent = new Intent();
				intent.setClass(Menu_SelfTest.this, Quest_HealthCare.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			}
			case R.id.SelfTest_Alone: {
				Intent intent = new Intent();
				intent.setClass(Menu_SelfTest.this, Quest_AloneLive.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			}
			case R.id.SelfTest_FallDown: {
				Intent intent = new Intent();
				intent.setClass(Menu_SelfTest.this, Quest_Fall.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			}
			case R.id.SelfTest_Upset: {
				Intent intent = new Intent();
				intent.setClass(Menu_SelfTest.this, Quest_GDS.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			}
			case R.id.SelfTest_Quest_Nutrition: {
				Intent intent = new Intent();
				intent.setClass(Menu_SelfTest.this, Quest_Nutrition.class);
				Bundle bundle = new Bundle();
		        intent.putExtras(bundle);
		        startActivity(intent);
				finish();
				break;
			}
			}
		}
	};
	private void ProcEvent() {
        Prepage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
	            Intent intent_return = new Intent();
	            Bundle bundle = new Bundle();
	            intent_return.putExtras(bundle);
	            // The result is set before finish so that a caller waiting in onActivityResult
	            // receives RESULT_OK.
	            setResult(Activity.RESULT_OK, intent_return);
	            finish();
            }
        });
	}
	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated with no parent and passed to the View overload, so resource
		// layouts are scaled too.
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}
	
	@Override
	public void setContentView(View view) {
		
		// A scale of zero means no factor has been computed yet; the value is a static on Common,
		// so later screens reuse it.
		if (Common.scale ==0)
			initScreenScale();
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		
		if (Common.scale ==0)
			initScreenScale();
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		// Explicit layout params are scaled by the same factor so their sizes match the rescaled
		// views.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}
	
	// Layouts are designed for a 720px-wide screen
	private void initScreenScale() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Float division gives, for example, 1080 / 720 = 1.5 and 480 / 720 ≈ 0.667. Integer
		// division would turn 480 / 720 into 0, which would leave the scale unset.
		Common.scale = dm.widthPixels / 720.0F;
	}
}
