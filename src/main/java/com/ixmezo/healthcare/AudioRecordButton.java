/*
 * Runs a hold-to-talk recording gesture. A press asks the shared AudioManager to prepare audio.
 * Its wellPrepared callback marks the recording as live and stamps the start time. A release
 * inside the button then releases the recorder and reports the elapsed seconds to the listener,
 * while a release outside or a cancelled touch discards the take. The order is prepareAudio, then
 * wellPrepared, then release or cancel, and mRecording and mStartTime carry the state between
 * these steps.
 */
package com.ixmezo.healthcare;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.ixmezo.healthcare.audiorecorder.AudioManager;
import com.ixmezo.healthcare.audiorecorder.FileUtils;

import java.io.File;

/**
 * 按住说话的按钮：按下开始录音(AudioManager → AudioRecorder，写入 FileUtils.getPcmFileAbsolutePath())，
 * 松开结束录音并回报录音秒数；在按钮外松开或触摸被取消时放弃这次录音，不回报。
 */
public class AudioRecordButton extends Button implements AudioManager.AudioStageListener {

    // 录音结束的回调
    public interface AudioFinishRecorderListener {
        /**
         * The seconds are counted from wellPrepared, not from the press, so the time spent
         * preparing is not included.
         */
        void onFinished(float seconds);
    }

    private AudioFinishRecorderListener mListener;
    private final AudioManager mAudioManager;
    /**
     * Only wellPrepared sets this, and ACTION_UP and ACTION_CANCEL touch the recorder only while
     * it is true.
     */
    private boolean mRecording = false;     // 按下后是否已开始录音
    private long mStartTime;                // 开始录音的时间(ms)

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.audio_button_normal);
        // getPcmFileAbsolutePath creates the record directory if it is missing, so AudioManager is
        // handed an existing parent folder of the PCM file.
        String dir = new File(FileUtils.getPcmFileAbsolutePath()).getParent();
        mAudioManager = AudioManager.getInstance(dir);
        mAudioManager.setOnAudioStageListener(this);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    // AudioManager 准备好录音
    @Override
    public void wellPrepared() {
        mRecording = true;
        // elapsedRealtime is monotonic, so changing the wall clock during a take cannot distort
        // the reported length.
        mStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setText(R.string.audio_button_recording);
                setPressed(true);
                mAudioManager.prepareAudio();
                // Returning true claims the gesture; without it the view would not receive the
                // later UP or CANCEL events.
                return true;
            case MotionEvent.ACTION_UP:
                if (mRecording) {
                    float x = event.getX();
                    float y = event.getY();
                    // The coordinates are relative to this view. For example, with a width of 300,
                    // x = -5 or x = 310 counts as a release outside and discards the take.
                    if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                        mAudioManager.cancel();
                    } else {
                        mAudioManager.release();
                        // For example, 2350 ms since wellPrepared gives 2350 / 1000f = 2.35
                        // seconds.
                        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
                        if (mListener != null) {
                            mListener.onFinished(seconds);
                        }
                    }
                }
                // reset runs even when nothing was recorded, so the text and pressed state always
                // return to normal.
                reset();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mRecording) {
                    mAudioManager.cancel();
                }
                reset();
                return true;
        }
        // Other actions, such as MOVE, fall through to Button's default handling.
        return super.onTouchEvent(event);
    }

    private void reset() {
        mRecording = false;
        setPressed(false);
        setText(R.string.audio_button_normal);
    }
}
