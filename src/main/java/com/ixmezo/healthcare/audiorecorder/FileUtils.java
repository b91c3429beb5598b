/*
 * Builds absolute paths for the recording files inside one record directory on external storage,
 * creating that directory whenever a path is requested.
 */
package com.ixmezo.healthcare.audiorecorder;

import android.os.Environment;

import java.io.File;

/**
 * 录音文件的路径：都放在本应用的外部存储目录 Android/data/com.ixmezo.healthcare/files/record 下
 * (MainActivity 申请了 WRITE_EXTERNAL_STORAGE)。
 */
public class FileUtils {
    private static final String PCM_FILE_NAME = "reverseme.pcm";    // 录音时写入、播放时读取的 PCM 文件

    // 录音目录，不存在时建立
    private static File getRecordDir() {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.ixmezo.healthcare/files/record");
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
        return dir;
    }

    // 录音的 PCM 文件
    public static String getPcmFileAbsolutePath() {
        return new File(getRecordDir(), PCM_FILE_NAME).getAbsolutePath();
    }

    // 转换后的 WAV 文件，name 不含扩展名
    public static String getWavFileAbsolutePath(String name) {
        // For example, name "a" gives ".../files/record/a.wav".
        return new File(getRecordDir(), name + ".wav").getAbsolutePath();
    }
}
