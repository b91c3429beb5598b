/*
 * Lets the signed-in user post a new consultation, either as typed text or as a voice recording,
 * and shows the posted item as a bubble on the page. onCreate reads the name, user id and other
 * fields once from the "DATA" preferences. Init then wires the voice/text toggle, the text watcher
 * that shows or hides Send, the recorder's finish callback and the Send click. Send calls
 * GetUserDataAPI with "InsConsult", and the answer arrives in updateJsonResult, which draws the
 * text bubble. A finished recording adds a row whose play icon runs PlayRecord, which streams the
 * PCM file through an AudioTrack; this activity is the track's position listener, so
 * onMarkerReached ends playback and restores the row's colour.
 */
package com.ixmezo.healthcare.mydoctor;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.AudioTrack;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.AudioRecordButton;
import com.ixmezo.healthcare.AudioRecordButton.AudioFinishRecorderListener;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.audiorecorder.AudioRecorder;
import com.ixmezo.healthcare.audiorecorder.FileUtils;
import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.util.JsonUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：線上診詢>新增詢問
 * 
 * */

public class AdvisoryAddActivity extends AppCompatActivity implements OnJsonResultListener, AudioTrack.OnPlaybackPositionUpdateListener{
	private SharedPreferences sp;

	private AudioRecordButton Speak_button;
	private LinearLayout ContentLayout;
	private LinearLayout EnterLayout;
	private EditText Content_editText;
	private ImageView Send_button;
	/**
	 * ContentStr is set by the Send click and read again in updateJsonResult, so the bubble shows
	 * the text that was sent even though the field is cleared afterwards.
	 */
	private String ContentStr, User_Deptid, User_UserId, User_Bucd, User_Name;
	private JsonUtil jsonData;
	private LayoutInflater layoutInflater;
	/**
	 * Row of the latest recording; each onFinished replaces it, and the play and stop styling
	 * methods colour only this row.
	 */
	private View RecorderfromLayout;
	/**
	 * Shared by both bubble kinds for the time stamp, written as year/month/day followed by
	 * 24-hour time with seconds.
	 */
	SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	int strokeWidth = 1; // 边框宽度
    int roundRadius = 5; // 圆角半径
    /**
     * strokeColor and fillColor are reassigned just before each drawable is built, so they only
     * ever hold the most recent colour used.
     */
    int strokeColor; // 边框颜色
    int fillColor; // 内部填充颜色
    private ImageView imageView_record;
    private ImageView recorder_play;
    /**
     * Holds the drawable id the toggle icon currently shows; it starts as recording and is only
     * compared against R.drawable ids to pick the branch.
     */
    private int ImageTag;

	// ----Recorder----
	private AudioRecorder audioRecorder;
	/**
	 * These three are passed to the AudioTrack constructor in PlayRecord as its sample rate,
	 * channel and encoding arguments, and must agree with how the PCM file was written for
	 * playback to sound right.
	 */
	private final static int AUDIO_SAMPLE_RATE = 16000;
	private final static int AUDIO_CHANNEL = 2;
	private final static int AUDIO_ENCODING = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advisory_add);
		// 語音物件宣告
		audioRecorder = AudioRecorder.getInstance();

		// Mode 0 on the same "DATA" file that AdvisoryContentActivity reads; missing keys fall
		// back to empty strings, which are then sent unchanged in the request.
		sp = getSharedPreferences("DATA", 0);
		User_Name = sp.getString("name", "");
		User_UserId = sp.getString("userId", "");
		User_Deptid = sp.getString("deptId", "");
		User_Bucd = sp.getString("bucd", "");
		// Init must run after setContentView and after the user fields are loaded, because it
		// looks up views and the recorder callback uses User_Name.
		Init();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's up arrow closes this screen; other items fall through to the default
		// handling.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void Init() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_title.setText("新增咨询");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(AdvisoryAddActivity.this, R.color.advisory_bar));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);
		getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.backwithtext_list));
		
		ContentLayout = (LinearLayout) findViewById(R.id.content);
		EnterLayout = (LinearLayout) findViewById(R.id.enter_layout);
		Content_editText = (EditText) findViewById(R.id.content_editText);
		Send_button = (ImageView) findViewById(R.id.send_button);
		Speak_button = (AudioRecordButton) findViewById(R.id.speak_button);
		imageView_record = (ImageView) findViewById(R.id.recording_button);
		
		//語音按鈕 
        ImageTag = R.drawable.recording;
        // Tapping while the icon shows recording switches to voice input: it shows the speak
        // button, hides and clears the text field and hides Send. The other branch returns to text
        // input with Send hidden until something is typed.
        imageView_record.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ImageTag == R.drawable.recording){//顯示鍵盤
					ImageTag = R.drawable.keybord;
					imageView_record.setImageDrawable(getResources().getDrawable(R.drawable.keybord));
					Speak_button.setVisibility(View.VISIBLE);		
					Content_editText.setVisibility(View.GONE);
					Content_editText.setText("");
					Send_button.setVisibility(View.GONE);
				}else{//顯示語音
					ImageTag = R.drawable.recording;	
					imageView_record.setImageDrawable(getResources().getDrawable(R.drawable.recording));
					Speak_button.setVisibility(View.GONE);				
					Content_editText.setVisibility(View.VISIBLE); 
					Send_button.setVisibility(View.GONE);
				}
			}
		});

		Content_editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				MyLog.i("onTextChanged", "onTextChanged " + start + " before "
						+ before + " count " + count);
				// Any insertion shows Send. It is hidden only when the field becomes empty,
				// as when setText("") clears the field.
				if (count > 0) {
					Send_button.setVisibility(View.VISIBLE);
				}
				if (s.length() == 0)
					Send_button.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		//語音按鈕釋放事件 
		Speak_button.setAudioFinishRecorderListener(new AudioFinishRecorderListener() {
					
					// Runs when the recorder button reports a finished take; seconds is rounded
					// for display, e.g. 3.6 becomes "4s".
					@Override
					public void onFinished(float seconds) {
						Date date = new Date(System.currentTimeMillis());
						String today = Dateformatter.format(date);
						LayoutInflater layoutInflater = getLayoutInflater();
						RecorderfromLayout = layoutInflater.inflate(R.layout.recorder_layout, null, false);	
				        TextView username_view = ((TextView) RecorderfromLayout.findViewById(R.id.textView_username));
						username_view.setText(User_Name);
						TextView sec_view = (TextView) RecorderfromLayout.findViewById(R.id.textView_sec);
						sec_view.setText(Math.round(seconds)+"s");
						TextView date_view = (TextView) RecorderfromLayout.findViewById(R.id.textView_date);
						date_view.setText(today);
						recorder_play = (ImageView) RecorderfromLayout.findViewById(R.id.recorder_play);
						recorder_play.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								PlayRecord();//播放錄音
							} 
						});
						// Adding the row and hiding EnterLayout leaves this screen with a single
						// posted item; Recorder_StopView then gives the new row its idle colour.
						ContentLayout.addView(RecorderfromLayout);
						EnterLayout.setVisibility(View.GONE);
						Recorder_StopView();
					}		
		});	
	
		Send_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field sends nothing, but text made only of spaces still counts as
				// content.
				ContentStr = Content_editText.getText().toString();
				if (!ContentStr.equals("")) {
					jsonData = new JsonUtil();
					String jsonParString = jsonData.InsJsonConsult(User_UserId,
							User_Bucd, ContentStr);
					MyLog.i(MyLog.ConnectionAPI, "jsonParString: "
							+ jsonParString);
					// 依參數取得資料
					GetUserDataAPI getUserDataAPI = new GetUserDataAPI(AdvisoryAddActivity.this);
					// This activity is the listener passed to GetUserDataAPI, so the server answer
					// comes back to updateJsonResult.
					getUserDataAPI.execute("InsConsult", jsonParString);
				}
			}
		});

	}

	@Override
	public void updateJsonResult(String APIName, String jsonStr) {

		layoutInflater = getLayoutInflater();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (obj.getString("Result").equals("A01")) {
				Date date = new Date(System.currentTimeMillis());
				String today = Dateformatter.format(date);

				View convertView = layoutInflater.inflate(
						R.layout.consultcontent_form, null, false);
				LinearLayout content_layout = (LinearLayout) convertView
						.findViewById(R.id.consultcontent_layout);
				TextView username_view = ((TextView) convertView
						.findViewById(R.id.textView_username));
				TextView msg_view = (TextView) convertView
						.findViewById(R.id.textView_msg);
				TextView date_view = (TextView) convertView
						.findViewById(R.id.textView_date);
				username_view.setText(User_Name);
				msg_view.setText(ContentStr);
				date_view.setText(today);
				ContentLayout.addView(convertView);
				EnterLayout.setVisibility(View.GONE);
				// The field is cleared only after the bubble is built, which is fine because
				// ContentStr already holds the text shown in msg_view.
				Content_editText.setText("");
				strokeColor = getResources().getColor(R.color.advisory_contentbackground);
				fillColor = getResources().getColor(R.color.advisory_contentbackground);
				GradientDrawable gd = new GradientDrawable();// 创建drawable
				gd.setColor(fillColor);
				gd.setCornerRadius(roundRadius);
				gd.setStroke(strokeWidth, strokeColor);
				gd.setGradientType(GradientDrawable.RECTANGLE);
				content_layout.setBackground(gd);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
    /**
     * Reads the whole PCM file into memory as 16-bit samples and plays it in stream mode.
     * musicLength is half the file size, e.g. a 32000-byte file gives 16000 shorts, a 32000-byte
     * track buffer and a notification marker at 16000.
     */
    public void PlayRecord(){ 
        File file = new File(FileUtils.getPcmFileAbsolutePath()); 
        int musicLength = (int) (file.length()/2);  
        short[] music = new short[musicLength];  
        try { 
            InputStream is = new FileInputStream(file); 
            BufferedInputStream bis = new BufferedInputStream(is); 
            DataInputStream dis = new DataInputStream(bis); 
            int i = 0;  
            // Each readShort consumes two bytes, so the loop fills music in file order until the
            // stream reports nothing left.
            while (dis.available() > 0) { 
                music[i] = dis.readShort(); 
                i++; 
            } 
            dis.close(); 
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
                        AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, 
                        AUDIO_ENCODING, 
                        musicLength*2, 
                        AudioTrack.MODE_STREAM); 
            //播放開始後播放色變 
            Recorder_PlayView();
            MyLog.d(MyLog.Record,"開始播放");
            
            //播放結束後回去 
            audioTrack.setPlaybackPositionUpdateListener(this); 
            
            // play is called before write. In stream mode write blocks while feeding the buffer,
            // and the marker set afterwards fires onMarkerReached once playback reaches the last
            // sample.
            audioTrack.play();//开始播放
            audioTrack.write(music, 0, musicLength); 
            audioTrack.setNotificationMarkerPosition(musicLength); 
            MyLog.d(MyLog.Record,String.valueOf(audioTrack.getPlayState()));
        }catch (Throwable t) 
        { 
        	MyLog.e(MyLog.Record,"播放失败"); 
        	Recorder_StopView();
        } 
   } 
    
    
    
    /**
     * Both style helpers rebuild a rounded rectangle with the shared stroke and radius and differ
     * only in colour; they expect a recording row to have been inflated already.
     */
    private void Recorder_PlayView(){
	    this.strokeColor = this.getResources().getColor(R.color.advisory_playaudio);
	    this.fillColor = this.getResources().getColor(R.color.advisory_playaudio);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(roundRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);         
        RecorderfromLayout.setBackground(gradientDrawable);
	}
	
	private void Recorder_StopView(){
	    this.strokeColor = this.getResources().getColor(R.color.advisory_contentbackground);
	    this.fillColor = this.getResources().getColor(R.color.advisory_contentbackground);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(roundRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);         
        RecorderfromLayout.setBackground(gradientDrawable);
	}
	
	@Override
    public void onMarkerReached(AudioTrack audioTrack) { 
		MyLog.i(MyLog.Record,"MarkerReached State:"+audioTrack.getState());
        audioTrack.stop();
        audioTrack.release();
        Recorder_StopView();

	} 

    @Override 
    public void onPeriodicNotification(AudioTrack audioTrack) {
    	MyLog.i(MyLog.Record,"PeriodicNotification State:"+audioTrack.getState());
    } 
}
