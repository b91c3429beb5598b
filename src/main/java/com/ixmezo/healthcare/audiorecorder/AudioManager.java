/*
 * Lazily creates one shared instance that drives the singleton AudioRecorder. prepareAudio raises
 * the recorder's isRecording flag, runs StartRecord on a new thread and tells the listener it is
 * ready. release and cancel both lower the flag so the recording loop ends. getInstance must run
 * before the other methods, since it also fetches the recorder they use.
 */
package com.ixmezo.healthcare.audiorecorder;

/**
 * 管理音频的使用和Audio的准备
 */
public class AudioManager {
    private boolean isPrepared = false;                     // 是否完成录播准备
    private final String mDirString;                        // 文件夹名称

    private static AudioManager mInstance;
    private static AudioRecorder audioRecorder;

    // 用于监听音频是否准备完毕
    public interface AudioStageListener {
        void wellPrepared();
    }
    public AudioStageListener mListener;

    public void setOnAudioStageListener(AudioStageListener listener){
        mListener = listener;
    }

    private AudioManager(String dir){
        mDirString = dir;
    }

    // 获得实例
    public static AudioManager getInstance(String dir){
        // Only the first call's dir is kept; later calls return the same instance whatever dir
        // they pass.
        if(mInstance == null){
            synchronized (AudioManager.class){
                if(mInstance == null){
                    mInstance = new AudioManager(dir);
                    audioRecorder = AudioRecorder.getInstance();
                }
            }
        }
        return mInstance;
    }

    //录音准备
    public void prepareAudio(){
        isPrepared = false;
        // The flag is raised before the thread starts so the recording loop's first check sees
        // true; wellPrepared fires right after start, without waiting for the microphone to open.
        audioRecorder.isRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                audioRecorder.StartRecord();
            }
        }).start();

        isPrepared = true;                      // 做好开始录音的准备
        if(mListener != null)
            mListener.wellPrepared();
    }

    // 释放资源，停止录音
    public void release(){
        audioRecorder.isRecording = false;
    }

    // 取消录音
    public void cancel(){
        release();
    }


}
