/*
 * Callback receiving a byte array plus begin and end positions of recorded audio.
 */
package com.ixmezo.healthcare.audiorecorder;

// 音频流监听
public interface RecordStreamListener {
    void recordOfByte(byte[] data, int begin, int end);
}
