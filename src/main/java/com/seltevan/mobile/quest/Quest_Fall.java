/*
 * Runs a fall-risk questionnaire screen with two yes/no radio pairs, three read-only fields filled
 * from a wheel popup, and a finish button that totals points and shows a low, middle or high risk
 * dialog. onCreate inflates the layout through the overridden setContentView, which rescales every
 * view by screen width, then Init binds the widgets and ProcEvent attaches the listeners. Init
 * must come first, because ProcEvent dereferences the bound fields. The shared Type field carries
 * which question was tapped into makePopupWindow, which picks the option list and target field
 * from it. Scoring compares the displayed field text against string resources, so the popup lists
 * and the scoring must use the same strings.
 */
package com.seltevan.mobile.quest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.WheelView;

/***
 * 跌倒測試
 */
public class Quest_Fall extends Activity {
	private TextView Prepage;// 返回上一頁
	/**
	 * tb1/tb2 answer question 1 and tb3/tb4 answer question 2; tbCheckedChangeListener keeps each
	 * pair exclusive, and only tb1 and tb3 add points.
	 */
	private RadioButton QuestFall_tb1, QuestFall_tb2, QuestFall_tb3, QuestFall_tb4;
	/**
	 * These fields are display-only; their text is set solely by the wheel popup and later
	 * compared with string resources when scoring.
	 */
	private EditText Sp_Aid, Sp_Gait, Sp_Mental;// 輔助工具、步態或移動能力是否異常、精神狀態
	private LinearLayout Finish;// 完成按鈕
	/**
	 * Holds "Aid", "Gait" or "Mental"; a click handler sets it just before calling
	 * makePopupWindow, which reads it to choose the list.
	 */
	protected String Type;// 判斷哪種滾輪
	/**
	 * Anchor view passed to showAtLocation for every popup.
	 */
	private LinearLayout pop_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Goes through the overridden setContentView(int), so the layout is scaled to the screen
		// before it is shown.
		setContentView(R.layout.quest_fall);
		getWindow().setWindowAnimations(0);
		// Order matters: ProcEvent uses the fields Init assigns, so swapping these calls would
		// throw on null views.
		Init();// 初始化方法
		ProcEvent();// 事件實現方法
	}

	/***
	 * 初始化方法
	 */
	private void Init() {
		Prepage = (TextView) findViewById(R.id.Prepage);
		QuestFall_tb1 = (RadioButton) findViewById(R.id.QuestFall_tb1);
		// All four buttons share one listener, which tells them apart by view id.
		QuestFall_tb1.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestFall_tb2 = (RadioButton) findViewById(R.id.QuestFall_tb2);
		QuestFall_tb2.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestFall_tb3 = (RadioButton) findViewById(R.id.QuestFall_tb3);
		QuestFall_tb3.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestFall_tb4 = (RadioButton) findViewById(R.id.QuestFall_tb4);
		QuestFall_tb4.setOnCheckedChangeListener(tbCheckedChangeListener);
		Sp_Aid = (EditText) findViewById(R.id.Aid);
		pop_layout = (LinearLayout) findViewById(R.id.layout2);
		// TYPE_NULL keeps the soft keyboard from opening; the value can only come from the popup.
		Sp_Aid.setInputType(InputType.TYPE_NULL);
		Sp_Gait = (EditText) findViewById(R.id.Gait);
		Sp_Gait.setInputType(InputType.TYPE_NULL);
		Sp_Mental = (EditText) findViewById(R.id.Mental);
		Sp_Mental.setInputType(InputType.TYPE_NULL);
		Finish = (LinearLayout) findViewById(R.id.QuestFall_Finish);
	}

	/***
	 * 事件實現方法
	 */
	@SuppressWarnings("deprecation")
	private void ProcEvent() {
		// 返回上一頁
		Prepage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Returns to Menu_SelfTest with an empty bundle and finishes this activity, so the
				// answers here are discarded.
				Intent i = new Intent(Quest_Fall.this, Menu_SelfTest.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
				Quest_Fall.this.finish();
			}
		});
		// 輔助工具
		Sp_Aid.setOnClickListener(new View.OnClickListener() {
			private String Aid;

			@Override
			public void onClick(View v) {
				// Type must be set before makePopupWindow runs, since that method branches on it.
				Type = "Aid";
				final PopupWindow popupWindow = makePopupWindow(Quest_Fall.this);
				int[] xy = new int[2];
				pop_layout.getLocationOnScreen(xy);
				// Gravity.CENTER centres the popup on screen, and the y offset of 200 pushes it
				// downward.
				popupWindow.showAtLocation(pop_layout, Gravity.CENTER, 0, 200);
			}
		});
		// 步態或移動能力是否異常
		Sp_Gait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Type = "Gait";
				final PopupWindow popupWindow = makePopupWindow(Quest_Fall.this);
				int[] xy = new int[2];
				pop_layout.getLocationOnScreen(xy);
				popupWindow.showAtLocation(pop_layout, Gravity.CENTER, 0, 200);
			}
		});
		// 精神狀態
		Sp_Mental.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Type = "Mental";
				final PopupWindow popupWindow = makePopupWindow(Quest_Fall.this);
				int[] xy = new int[2];
				pop_layout.getLocationOnScreen(xy);
				popupWindow.showAtLocation(pop_layout, Gravity.CENTER, 0, 200);
			}
		});
		// 完成按鈕
		Finish.setOnClickListener(new View.OnClickListener() {
			// Being a field of the anonymous listener, this total survives between clicks, which
			// is why it is reset at the end of onClick.
			private int Fraction = 0;// 判斷跌倒風險高低

			@Override
			public void onClick(View v) {
				// 第1題
				if (QuestFall_tb1.isChecked()) {
					// Question 1 gives 25 points only when tb1 is checked; tb2 adds nothing.
					Fraction += 25;
				}
				// 第2題
				if (QuestFall_tb3.isChecked()) {
					Fraction += 25;
				}
				// 第3題，判斷輔助工具
				if (Sp_Aid.getText().toString().equals(getString(R.string.QuestFall_aid1))) {
					Fraction += 30;
				}
				else if (Sp_Aid.getText().toString().equals(getString(R.string.QuestFall_aid2))) {
					Fraction += 15;
				}
				// 第4題，判斷步態或移動能力
				if (Sp_Gait.getText().toString().equals(getString(R.string.QuestFall_gait1))) {
					Fraction += 20;
				}
				else if (Sp_Gait.getText().toString().equals(getString(R.string.QuestFall_gait2))) {
					Fraction += 10;
				}
				// 第5題，判斷精神狀態
				if (Sp_Mental.getText().toString().equals(getString(R.string.QuestFall_mental1))) {
					Fraction += 15;
				}
				// 跌倒風險高低
				if (Fraction < 25) {
					new AlertDialog.Builder(Quest_Fall.this).setTitle(getString(R.string.Test_scoreresults)).setMessage(getString(R.string.QuestFall_low))
							.setPositiveButton(getString(R.string.Test_confirm), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int i)
								{
									// 點選「確定」後的動作
									// 這裡不寫任何程式碼，這樣使用者點選「確定」後就會離開了
								}
							}).show();
				}
				else if (Fraction > 24 && Fraction < 45) {
					new AlertDialog.Builder(Quest_Fall.this).setTitle(getString(R.string.Test_scoreresults)).setMessage(getString(R.string.QuestFall_middle))
							.setPositiveButton(getString(R.string.Test_confirm), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int i)
								{
									// 點選「確定」後的動作
									// 這裡不寫任何程式碼，這樣使用者點選「確定」後就會離開了
								}
							}).show();
				}
				else if (Fraction >= 45) {
					new AlertDialog.Builder(Quest_Fall.this).setTitle(getString(R.string.Test_scoreresults)).setMessage(getString(R.string.QuestFall_high))
							.setPositiveButton(getString(R.string.Test_confirm), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int i)
								{
									// 點選「確定」後的動作
									// 這裡不寫任何程式碼，這樣使用者點選「確定」後就會離開了
								}
							}).show();
				}
				// Without this reset, each further press would add onto the previous total and
				// inflate the result.
				Fraction = 0;// 設Fraction為「0」，準備下次計分
			}
		});
	}

	/***
	 * 跌倒測試狀態切換
	 */
	private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {// 開關兩兩一致性
		// Checking one button unchecks its partner, and unchecking it checks the partner. The
		// partner's callback then sets this button to the state it already has. CompoundButton
		// only notifies on a real change, so that call fires nothing and the back-and-forth stops.
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {// 開關兩兩一致性
			switch (buttonView.getId()) {
			case R.id.QuestFall_tb1:
				if (isChecked) {
					QuestFall_tb2.setChecked(false);
				}
				else {
					QuestFall_tb2.setChecked(true);
				}
				break;
			case R.id.QuestFall_tb2:
				if (isChecked) {
					QuestFall_tb1.setChecked(false);
				}
				else {
					QuestFall_tb1.setChecked(true);
				}
				break;
			case R.id.QuestFall_tb3:
				if (isChecked) {
					QuestFall_tb4.setChecked(false);
				}
				else {
					QuestFall_tb4.setChecked(true);
				}
				break;
			case R.id.QuestFall_tb4:
				if (isChecked) {
					QuestFall_tb3.setChecked(false);
				}
				else {
					QuestFall_tb3.setChecked(true);
				}
				break;
			}
		}
	};

	/***
	 * 文字滾輪
	 */
	protected PopupWindow makePopupWindow(Context cx) {
		// A new popup and wheel are built on every tap, so no selection carries over between
		// openings.
		final PopupWindow window = new PopupWindow(cx);
		View contentView = LayoutInflater.from(this).inflate(R.layout.scroll, null);
		window.setContentView(contentView);
		// 選項滾輪
		final WheelView country = (WheelView) contentView.findViewById(R.id.country);
		if (Type.equals("Aid")) {// 輔助工具
			final String type1 = getString(R.string.QuestFall_aid1);
			final String type2 = getString(R.string.QuestFall_aid2);
			final String type3 = getString(R.string.QuestFall_aid3);
			// Each option appears twice, giving six entries. getCurrentItem indexes this same
			// array, so either copy writes the same text.
			final String[] type = { type1, type2, type3, type1, type2, type3 };
			country.setVisibleItems(5);
			country.setAdapter(new ArrayWheelAdapter<String>(type));
			// Cyclic mode lets the wheel wrap from the last entry back to the first.
			country.setCyclic(true);
			// 按下ok會將目前選取的值帶入text
			final Button button_ok = (Button) contentView.findViewById(R.id.button_ok);
			button_ok.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					// The wheel's current index selects the text, and dismissing closes the popup.
					Sp_Aid.setText(type[country.getCurrentItem()]);
					window.dismiss();
				}
			});
			// 關閉視窗
			final Button button_Cancel = (Button) contentView.findViewById(R.id.button1);
			button_Cancel.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					window.dismiss();
				}
			});
		}
		else if (Type.equals("Gait")) {// 步態或移動能力是否異常
			final String type1 = getString(R.string.QuestFall_gait1);
			final String type2 = getString(R.string.QuestFall_gait2);
			final String type3 = getString(R.string.QuestFall_gait3);
			final String[] countries = { type1, type2, type3, type1, type2, type3 };
			country.setVisibleItems(5);
			country.setAdapter(new ArrayWheelAdapter<String>(countries));
			country.setCyclic(true);
			// 按下ok會將目前選取的值帶入text
			final Button button_ok = (Button) contentView.findViewById(R.id.button_ok);
			button_ok.setOnClickListener(new OnClickListener()
			{

				public void onClick(View v)
				{
					Sp_Gait.setText(countries[country.getCurrentItem()]);
					window.dismiss();
				}
			});
			// 關閉視窗
			final Button button_Cancel = (Button) contentView.findViewById(R.id.button1);
			button_Cancel.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					window.dismiss();
				}
			});
		}
		else if (Type.equals("Mental")) {// 精神狀態
			final String type1 = getString(R.string.QuestFall_mental1);
			final String type2 = getString(R.string.QuestFall_mental2);
			// The two mental options are repeated three times, giving six entries, so any index
			// maps back to one of the two strings.
			final String[] countries = { type1, type2, type1, type2, type1, type2 };
			country.setVisibleItems(5);
			country.setAdapter(new ArrayWheelAdapter<String>(countries));
			country.setCyclic(true);
			// 按下ok會將目前選取的值帶入text
			final Button button_ok = (Button) contentView.findViewById(R.id.button_ok);
			button_ok.setOnClickListener(new OnClickListener()
			{

				public void onClick(View v)
				{
					Sp_Mental.setText(countries[country.getCurrentItem()]);
					window.dismiss();
				}
			});
			// 關閉視窗
			final Button button_Cancel = (Button) contentView.findViewById(R.id.button1);
			button_Cancel.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					window.dismiss();
				}
			});
		}
		// The popup spans the full display width and half its height, using the deprecated Display
		// size getters.
		Display display = getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		@SuppressWarnings("deprecation")
		int height = display.getHeight();
		window.setWidth(width);
		window.setHeight(height / 2);
		// Focusable lets the wheel and buttons inside the popup receive input.
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		return window;
	}

	@Override
	public void setContentView(int layoutResID) {
		// 设置自动布局的用法: Activity 不再直接调用 setContentView(),
		// 而是先调用 View.inflate() 生成目标 View, 再调用本对象的 setContentView(View)
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// A scale of 0 means it has not been computed yet; it is worked out once and kept in
		// Common for later screens.
		if (Common.scale == 0) {
			initScreenScale();
		}
		// Views are rescaled before being attached, so they never appear at their unscaled sizes.
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (Common.scale == 0) {
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		// The supplied layout params are scaled with the same factor as the views, so sizes stay
		// consistent.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}

	private void initScreenScale() {
		// 自动布局用到的屏幕尺寸系数，0 是默认值
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Uses 720 px width as the base; a 1080 px wide screen gives 1.5 and a 480 px one about
		// 0.667. The 720f literal forces float division.
		Common.scale = (metrics.widthPixels / 720f);
	}
}
