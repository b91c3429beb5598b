/*
 * Records 16 kHz mono 16-bit audio from the microphone into a PCM file, converts it to WAV on a
 * background thread, and can play the PCM file back. It is a lazily created singleton. StartRecord
 * runs on the caller's thread and keeps reading while the volatile isRecording flag stays true, so
 * another thread must clear the flag to end it. After that the file is closed and handed to
 * PcmToWav. PlayRecord reads the same PCM path back as shorts, so it plays whatever that path
 * holds.
 */
package com.ixmezo.healthcare.audiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.ixmezo.healthcare.common.MyLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音类
 */
public class AudioRecorder {
    private static AudioRecorder audioRecorder;
    /**
     * Base name passed to FileUtils.getWavFileAbsolutePath for the converted WAV file.
     */
    private String fileName = "reverseme";
    private String filePaths;
    private File file;

    public static final int AUDIO_SAMPLE_RATE = 16000; //音频采样率
    public static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO; //单声道
    public static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;    // 脉冲编码调制,每个样本用16位来保存

    /**
     * Written by AudioManager on one thread and read by the recording loop on another; volatile
     * makes the loop see a cleared flag.
     */
    public volatile boolean isRecording;

    public static AudioRecorder getInstance(){
        if(audioRecorder == null){
            audioRecorder = new AudioRecorder();
        }

        return audioRecorder;
    }

    // 开始录音,保存为PCM文件，再转成WAV文件
    public void StartRecord(){
        MyLog.i(MyLog.Record, "开始录音");
        file = new File(FileUtils.getPcmFileAbsolutePath());    // 生成文件
        MyLog.i(MyLog.Record,"生成文件");
        if(file.exists()){
            file.delete();  // 删除以前文件
        }
        MyLog.i("ContentValues", "删除文件");

        try {
            file.createNewFile();
            MyLog.i("ContentValues", "创建文件");
        } catch (IOException e) {
            MyLog.e("ContentValues", "未能创建");
            MyLog.e("ContentValues", e.getMessage());
            // A file that cannot be created ends the call with IllegalStateException before the
            // microphone is opened, on the thread running StartRecord.
            throw new IllegalStateException("未能创建" + file.toString());
        }

        DataOutputStream  dos = null;
        AudioRecord record = null;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            dos = new DataOutputStream(bos);

            int buffersize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE,
                    AUDIO_CHANNEL,AUDIO_ENCODING,buffersize);
            //用于存放通过麦克风得到的音频数据
            short[] buffers = new short[buffersize];
            record.startRecording();
            MyLog.i("ContentValues", "开始录音");

            // The caller sets isRecording before starting this thread, so a stop that comes
            // first is not undone here.
            while (isRecording){
                // read returns how many shorts it filled, or a negative error code; a negative
                // count makes the loop below write nothing, and the outer loop reads again.
                int bufferReadResult = record.read(buffers, 0, buffersize);
                for(int i = 0; i < bufferReadResult; i++){
                    // writeShort stores each sample as two bytes, high byte first; PlayRecord
                    // reads them back with readShort in the same order.
                    dos.writeShort(buffers[i]);
                }
            }

            record.stop();
            // Closing here flushes the buffered stream so the file is complete before the
            // conversion thread reads it.
            dos.close();

            List<String> filePaths = new ArrayList<String>();
            filePaths.add(FileUtils.getPcmFileAbsolutePath());
            // The conversion runs on its own thread, so StartRecord returns before the WAV file
            // exists.
            mergePCMFilesToWAVFile(filePaths); // 启动相应的转换线程

        }catch (Throwable t){
            // Any failure, including errors, is only logged through MyLog, so the caller gets no
            // sign that recording stopped.
            MyLog.e("ContentValues", "录音失败");
        } finally {
            if (record != null) {
                record.release();
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // 播放语音
    public void PlayRecord(){
        file = new File(FileUtils.getPcmFileAbsolutePath());

        if(file == null){
            return;
        }

        // Each sample is two bytes, so length/2 is the sample count: a 32000-byte file gives 16000
        // samples, one second at 16000 Hz mono.
        int musicLength = (int)(file.length()/2);

        short[] music = new short[musicLength];

        DataInputStream dis = null;
        AudioTrack track = null;
        try{
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            dis = new DataInputStream(bis);

            int i = 0;
            while (dis.available() > 0){
                music[i] = dis.readShort();
                i++;
            }
            dis.close();

            // The track's buffer is musicLength*2 bytes, exactly the samples read, and the last
            // argument 1 is AudioTrack.MODE_STATIC, so the whole clip is supplied in one write.
            track = new AudioTrack(android.media.AudioManager.STREAM_MUSIC, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                    AUDIO_ENCODING, musicLength*2, 1);
            MyLog.d(MyLog.Record, "開始播放");
            track.play();
            track.write(music, 0, musicLength);     // 写入数据
            track.stop();
            MyLog.d(MyLog.Record, "停止播放");

        } catch (Throwable t){
            MyLog.e(MyLog.Record, "播放失败");
        } finally {
            if (track != null) {
                track.release();
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /*
 * 批量处理录音文件
 */
    private void mergePCMFilesToWAVFile(final List<String> filePaths){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(PcmToWav.mergePCMFilesToWAVFile(filePaths,
                        FileUtils.getWavFileAbsolutePath(fileName))) {
                } else {
                    Log.e("AudioRecorder", "mergePCMFilesToWAVFile fail");
                    // The exception is thrown on the conversion thread, so it does not reach
                    // StartRecord, which has already returned.
                    throw new IllegalStateException("mergePCMFilesToWAVFile fail");
                }
            }
        }).start();
    }

}
