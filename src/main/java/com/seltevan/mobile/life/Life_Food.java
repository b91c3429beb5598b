/*
 * Records meals for the logged-in user. The form picks a meal type from a wheel popup, takes a
 * camera photo and takes a description, and Save inserts a row into DietTable that holds the photo
 * as Base64 text. Below the form, a spinner lists the distinct dates that already have entries,
 * and choosing one fills RecordLayout with a card for each meal saved on that date. State flows
 * through userDietInfo: onActivityResult fills its photo, Save fills type, text, date and time,
 * and AddDB writes it, then clears the photo and rebuilds the date list.
 */
package com.seltevan.mobile.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.UserDataContent;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.WheelView;

public class Life_Food extends Activity {

	private static final String TAG = Life_Food.class.getSimpleName();
	private LinearLayout Save_Button;
	private TextView Prepage, NowDate;
	private EditText Food_Time, Food_Value;
	private ImageButton Food_TakePhoto;
	private ImageView Food_Photo;
	private Spinner RecordDate;
	private LinearLayout RecordLayout;
	private LinearLayout pop_layout;
	private ArrayAdapter<String> SpinnerList;
	private String[] datearray;
	private Handler mHandler;
	private Bitmap bitmap;
	/**
	 * Handle opened in onCreate and closed in onDestroy; AddDB inserts through it, while reads go
	 * through userDBHelper.
	 */
	SQLiteDatabase db;
	UserDBHelper userDBHelper = new UserDBHelper(this);
	/**
	 * Working record for the entry being composed; dietPhoto stays empty until a picture is taken,
	 * and Save will not store a record without one.
	 */
	UserDataContent.DietInfo userDietInfo = new UserDataContent.DietInfo();
	private String weekStr;
	private SharedPreferences sp;
	private String Member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life_food);
		getWindow().setWindowAnimations(0);
		// The handle must exist before Save can reach AddDB.
		db = userDBHelper.getReadableDatabase();
		Init();
		ProcEvent();
		// Must run before ReadDB, which filters diet rows by userDietInfo.userID.
		UserInfo();// 抓个人资料
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the 0 to 6
		// range weekTotext expects.
		int i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		weekTotext(i - 1);
		String dateStr = formatter.format(curDate);
		NowDate.setText(dateStr + getResources().getString(R.string.LifeFood_week) + weekStr);
		SimpleDateFormat formatter_date = new SimpleDateFormat("yyyy/MM/dd");
		// These are starting values only; Save overwrites date and time with the moment of saving.
		userDietInfo.dietDate = formatter_date.format(curDate);
		SimpleDateFormat formatter_time = new SimpleDateFormat("HHmmss");
		userDietInfo.dietTime = formatter_time.format(curDate);
		userDietInfo.dietPhoto = "";
		ReadDB();
		// 将重复的datearray放在一个set里，去除多余的日期
		Set<String> set = new LinkedHashSet<String>();
		// One date arrives per stored meal, so duplicates are dropped; LinkedHashSet keeps
		// first-seen order, turning [A, A, B] into [A, B].
		set.addAll(Arrays.asList(datearray));
		datearray = set.toArray(new String[0]);
		// 定义Spinner用SpinnerList属性,把内容貼上去
		SpinnerList = new ArrayAdapter<String>(this, R.layout.spinner_item, datearray);
		// 天數選單
		RecordDate.setAdapter(SpinnerList);
		// Spinner改變事件
		RecordDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@SuppressWarnings("unused")
			private View record_view;

			// pos indexes the deduplicated datearray that backs the adapter, so the array and
			// adapter must be replaced together.
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				RecordLayout.removeAllViews();// 先移除原本顯示的view
				String Record_date = datearray[pos];
				ReadDB(Record_date);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	// 個人資料
	@SuppressWarnings("static-access")
	private void UserInfo() {
		// Both ids default to an empty string when the key is absent.
		sp = getSharedPreferences("DATA", Context.MODE_PRIVATE);
		userDietInfo.userID = sp.getString("loginId", ""); // 存入userID
		Member = sp.getString("userId", ""); // 存入Member
	}

	/**
	 * Fills datearray with one date per stored meal, in the order the helper returns them; callers
	 * deduplicate it afterwards.
	 */
	private void ReadDB() {
		List<UserDataContent.DietInfo> userDietInfo2Display = new ArrayList<UserDataContent.DietInfo>();
		userDietInfo2Display = userDBHelper.getAllDietInfoByUserId(userDietInfo.userID);
		datearray = new String[userDietInfo2Display.size()];// 配置陣列長度
		for (int i = 0; i < userDietInfo2Display.size(); i++) {
			String formatter_date = userDietInfo2Display.get(i).dietDate;
			datearray[i] = formatter_date;
		}
	}

	/**
	 * Appends one card to RecordLayout for each of the user's meals on the given date; it only
	 * appends, so anything already in RecordLayout stays.
	 */
	private void ReadDB(String Date) {
		List<UserDataContent.DietInfo> userDietInfo2Display = new ArrayList<UserDataContent.DietInfo>();
		userDietInfo2Display = userDBHelper.getAllDietInfoByDate(userDietInfo.userID, Date);
		for (UserDataContent.DietInfo diet : userDietInfo2Display) {
			String DB_Photo = diet.dietPhoto;
			// A stored photo is Base64 text; decoding gives the image bytes, which BitmapFactory
			// turns into the bitmap shown on the card.
			if (!DB_Photo.equals("")) {
				byte[] buffer = Base64.decode(DB_Photo, Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			}
			// Codes 1 to 4 are the breakfast, lunch, dinner and other values Save assigns; each
			// inflates its own card layout, and a row with any other code gets no card.
			if (diet.dietType.equals("1")) {
				LayoutInflater inflater = LayoutInflater.from(this);
				@SuppressWarnings("static-access")
				View breakfast_view = inflater.inflate(R.layout.life_food_layout_breakfast, null);
				TextView Breakfast_Value = (TextView) breakfast_view.findViewById(R.id.Breakfast_textView);
				ImageView Breakfast_Photo = (ImageView) breakfast_view.findViewById(R.id.Breakfast_imageView);
				Breakfast_Value.setText(diet.dietValue);
				Breakfast_Photo.setImageBitmap(bitmap);
				RecordLayout.addView(breakfast_view);
			} else if (diet.dietType.equals("2")) {
				LayoutInflater inflater = LayoutInflater.from(this);
				@SuppressWarnings("static-access")
				View lunch_view = inflater.inflate(R.layout.life_food_layout_lunch, null);
				TextView Lunch_Value = (TextView) lunch_view.findViewById(R.id.Lunch_textView);
				ImageView Lunch_Photo = (ImageView) lunch_view.findViewById(R.id.Lunch_imageView);
				Lunch_Value.setText(diet.dietValue);
				Lunch_Photo.setImageBitmap(bitmap);
				RecordLayout.addView(lunch_view);
			} else if (diet.dietType.equals("3")) {
				LayoutInflater inflater = LayoutInflater.from(this);
				@SuppressWarnings("static-access")
				View dinner_view = inflater.inflate(R.layout.life_food_layout_dinner, null);
				TextView Dinner_Value = (TextView) dinner_view.findViewById(R.id.Dinner_textView);
				ImageView Dinner_Photo = (ImageView) dinner_view.findViewById(R.id.Dinner_imageView);
				Dinner_Value.setText(diet.dietValue);
				Dinner_Photo.setImageBitmap(bitmap);
				RecordLayout.addView(dinner_view);
			} else if (diet.dietType.equals("4")) {
				LayoutInflater inflater = LayoutInflater.from(this);
				@SuppressWarnings("static-access")
				View other_view = inflater.inflate(R.layout.life_food_layout_other, null);
				TextView Other_Value = (TextView) other_view.findViewById(R.id.Other_textView);
				ImageView Other_Photo = (ImageView) other_view.findViewById(R.id.Other_imageView);
				Other_Value.setText(diet.dietValue);
				Other_Photo.setImageBitmap(bitmap);
				RecordLayout.addView(other_view);
			}
		}

	}

	/**
	 * Maps 1 to 6 onto LifeFood_week1 to week6 and 0 (Sunday) onto LifeFood_week7; any other
	 * number leaves weekStr unchanged.
	 */
	private void weekTotext(int number) {
		if (number == 1) {
			weekStr = getResources().getString(R.string.LifeFood_week1);
		} else if (number == 2) {
			weekStr = getResources().getString(R.string.LifeFood_week2);
		} else if (number == 3) {
			weekStr = getResources().getString(R.string.LifeFood_week3);
		} else if (number == 4) {
			weekStr = getResources().getString(R.string.LifeFood_week4);
		} else if (number == 5) {
			weekStr = getResources().getString(R.string.LifeFood_week5);
		} else if (number == 6) {
			weekStr = getResources().getString(R.string.LifeFood_week6);
		} else if (number == 0) {
			weekStr = getResources().getString(R.string.LifeFood_week7);
		}
	}

	private void Init() {
		NowDate = (TextView) findViewById(R.id.textView2);
		RecordDate = (Spinner) findViewById(R.id.spinner2);
		Prepage = (TextView) findViewById(R.id.Prepage);
		pop_layout = (LinearLayout) findViewById(R.id.popLayout);
		Save_Button = (LinearLayout) findViewById(R.id.Save);
		Food_Time = (EditText) findViewById(R.id.spinner1);
		// TYPE_NULL also keeps the soft keyboard away, so the text changes only through the wheel
		// popup; it starts on breakfast, which Save maps to type 1.
		Food_Time.setInputType(InputType.TYPE_NULL);// EditText不顯示游標
		Food_Time.setText(getResources().getString(R.string.LifeFood_Breakfast));
		Food_Value = (EditText) findViewById(R.id.editText1);
		Food_TakePhoto = (ImageButton) findViewById(R.id.TakePhoto);
		Food_Photo = (ImageView) findViewById(R.id.Photo);
		RecordLayout = (LinearLayout) findViewById(R.id.RecordLayout);
	}

	private void ProcEvent() {
		Prepage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();
				intent_return.putExtras(bundle);
				setResult(-1, intent_return);
				finish();
			}
		});
		Food_TakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera reports back to onActivityResult under request code 0.
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(i, 0);
			}
		});
		Save_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A record is stored only once a photo exists; without one, a warning dialog whose
				// button does nothing is shown instead.
				if (!userDietInfo.dietPhoto.equals("")) {
					// The label set by the wheel popup is matched back to a type code, e.g. the
					// lunch string becomes 2.
					if (Food_Time.getText().toString().equals(getResources().getString(R.string.LifeFood_Breakfast))) {
						userDietInfo.dietType = "1";
					} else if (Food_Time.getText().toString()
							.equals(getResources().getString(R.string.LifeFood_Lunch))) {
						userDietInfo.dietType = "2";
					} else if (Food_Time.getText().toString().equals(getResources()
							.getString(R.string.LifeFood_Dinner))) {
						userDietInfo.dietType = "3";
					} else if (Food_Time.getText().toString().equals(getResources().getString(R.string.LifeFood_Other))) {
						userDietInfo.dietType = "4";
					}
					userDietInfo.dietValue = Food_Value.getText().toString();
					// Date and time are taken at save time, so the new row falls under today's
					// date; a time of 14:05:09 is stored as 140509.
					Date saveDate = new Date(System.currentTimeMillis());
					userDietInfo.dietDate = new SimpleDateFormat("yyyy/MM/dd").format(saveDate);
					userDietInfo.dietTime = new SimpleDateFormat("HHmmss").format(saveDate);
					AddDB();
				} else if (userDietInfo.dietPhoto.equals("")) {
					if (userDietInfo.dietPhoto.equals("")) {
						new AlertDialog.Builder(Life_Food.this)
								.setTitle(getResources().getString(R.string.LifeFood_warning))
								.setMessage(getResources().getString(R.string.LifeFood_warningMsg))
								.setPositiveButton(getResources().getString(R.string.LifeFood_warningdefine),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
											}
										}).show();
					}
				}
			}
		});
		Food_Time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindow popupWindow = makePopupWindow(Life_Food.this);
				int[] xy = new int[2];// 透過xy定義控制顯示螢幕的位置
				pop_layout.getLocationOnScreen(xy);// 獲取螢幕位置
				// Centred on screen and shifted 150 pixels down.
				popupWindow.showAtLocation(pop_layout, Gravity.CENTER, 0, 150);
			}
		});
	}

	// 儲存資料
	protected void AddDB() {
		// 建立準備要寫入的資料內容
		ContentValues cv = new ContentValues();
		// Keys are DietTable column names; the description goes into DietValue1.
		cv.put("Userid", userDietInfo.userID);
		cv.put("Date", userDietInfo.dietDate);
		cv.put("Time", userDietInfo.dietTime);
		cv.put("Photo", userDietInfo.dietPhoto);
		cv.put("DietType", userDietInfo.dietType);
		cv.put("DietValue1", userDietInfo.dietValue);
		// 執行新增動作, 成功會傳回id; 失敗傳回-1
		long rowid = db.insert("DietTable", "", cv);
		if (rowid == -1) {
			Toast.makeText(this, getResources().getString(R.string.Data_Save_Fail), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getResources().getString(R.string.Data_Save_Susses), Toast.LENGTH_SHORT).show();
			// Reloads the dates so that a first entry for a new day appears, then clears the form,
			// so the next Save needs a fresh photo.
			ReadDB();
			userDietInfo.dietPhoto = "";
			Food_Value.setText("");
			Food_Photo.setImageResource(android.R.color.transparent);
			// 將重複的datearray放在一個set里，去除多餘的日期
			Set<String> set = new LinkedHashSet<String>();
			set.addAll(Arrays.asList(datearray));
			datearray = set.toArray(new String[0]);
			// 定義Spinner用SpinnerList屬性,把內容貼上去
			SpinnerList = new ArrayAdapter<String>(this, R.layout.spinner_item, datearray);
			RecordDate.setAdapter(SpinnerList);
			// Shows the meals of the day just saved, using the dietDate set by Save.
			ReadDB(userDietInfo.dietDate);
		}

		mHandler = new Handler() {
			int i = 0;

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					ReadDB();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			// 判斷是否拍照成功
			if (resultCode == Activity.RESULT_OK) {
				try {
					// The camera returns its picture in the data extra; if data or the extra is
					// null, the exception is caught and dietPhoto keeps its previous value.
					Bitmap pic = (Bitmap) data.getExtras().get("data");
					Food_Photo.setImageBitmap(pic);
					Bitmap photo = pic;
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// The PNG bytes become Base64 text in dietPhoto, the form ReadDB(String)
					// decodes for display.
					photo.compress(Bitmap.CompressFormat.PNG, 50, bos);
					// 轉成base64
					String Food_PhotoBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
					userDietInfo.dietPhoto = Food_PhotoBase64;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	protected PopupWindow makePopupWindow(Context cx) {

		PopupWindow window = new PopupWindow(cx);

		// 從xml的layout中取得選單
		View contentView = LayoutInflater.from(this).inflate(R.layout.scroll, null);
		window.setContentView(contentView);

		WheelView data = (WheelView) contentView.findViewById(R.id.country);
		// These labels must equal the strings Save compares Food_Time against, or no type code is
		// set.
		final String type[] = { getResources().getString(R.string.LifeFood_Breakfast),
				getResources().getString(R.string.LifeFood_Lunch), getResources().getString(R.string.LifeFood_Dinner),
				getResources().getString(R.string.LifeFood_Other) };
		data.setVisibleItems(3);
		data.setAdapter(new ArrayWheelAdapter<String>(type));
		// Cyclic wheel showing three rows at a time; getCurrentItem indexes the type array
		// directly.
		data.setCyclic(true);
		Button button_ok = (Button) contentView.findViewById(R.id.button_ok);
		button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only OK copies the choice into Food_Time; cancel and outside touches leave it as
				// it was.
				Food_Time.setText(type[data.getCurrentItem()]);
				window.dismiss();
			}
		});
		Button button_Cancel = (Button) contentView.findViewById(R.id.button1);
		button_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		@SuppressWarnings("deprecation")
		int height = display.getHeight();
		// 设置宽度
		window.setWidth(width);
		// 设置高度
		window.setHeight(height/4 + 150);

		// 设置可点击
		window.setFocusable(true);
		window.setTouchable(true);
		// 设置点击外面可退出
		window.setOutsideTouchable(true);

		return window;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflates first, then goes through the View overload so the layout is rescaled before it
		// is attached.
		View root = View.inflate(this, layoutResID, null);
		setContentView(root);
	}

	@Override
	public void setContentView(View view) {
		if (Common.scale == 0.0F) {
			// Computed only while Common.scale is still 0.0, as the screen width divided by 720,
			// and shared with the other screens through Common.
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		if (Common.scale == 0.0F) {
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}

	@Override
	protected void onDestroy() {
		// Closes the handle opened in onCreate before closing the helper that produced it.
		db.close();
		userDBHelper.close();
		super.onDestroy();
	}

	private void initScreenScale() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Common.scale = dm.widthPixels / (720f);
		
	}

}
