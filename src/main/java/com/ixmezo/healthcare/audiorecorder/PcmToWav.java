/*
 * Merges the PCM files into one WAV file in two passes. The first pass sums the input lengths so
 * the header can state the data size up front. The second pass writes the header and then streams
 * each input, swapping every pair of bytes into little-endian order. Any missing input or I/O
 * error yields false.
 */
package com.ixmezo.healthcare.audiorecorder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 把 AudioRecorder 录下的 PCM 文件(16kHz、单声道、16位)合并成一个 WAV 文件
 */
public class PcmToWav {
    private static final int SAMPLE_RATE = AudioRecorder.AUDIO_SAMPLE_RATE;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    /**
     * 依次合并 pcmPaths 里的文件，写到 wavPath。
     * AudioRecorder 用 DataOutputStream.writeShort 写样本，高字节在前；WAV 的样本低字节在前，所以逐个样本对调字节。
     * 任何文件读写失败都返回 false。
     */
    public static boolean mergePCMFilesToWAVFile(List<String> pcmPaths, String wavPath) {
        // The total must be known before writing, because the header comes first and the stream
        // cannot seek back to patch it.
        long dataLength = 0;
        for (String path : pcmPaths) {
            File file = new File(path);
            // The inputs are checked before the output is opened, so a missing input leaves no WAV
            // file behind.
            if (!file.isFile()) {
                return false;
            }
            dataLength += file.length();
        }

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(wavPath));
            out.write(header(dataLength));
            byte[] buffer = new byte[4096];
            for (String path : pcmPaths) {
                InputStream in = new BufferedInputStream(new FileInputStream(path));
                try {
                    // -1 means no byte is held. This is reset for each file, so every file's
                    // pairing starts at its own first byte.
                    int pending = -1;       // 上一次读剩的高字节
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        for (int i = 0; i < read; i++) {
                            if (pending < 0) {
                                // The & 0xff mask maps bytes 0x80 to 0xff onto 128 to 255, keeping
                                // them apart from the -1 "empty" marker.
                                pending = buffer[i] & 0xff;
                            } else {
                                // Low byte first, then the held high byte: the input 0x12 0x34
                                // becomes 0x34 0x12.
                                out.write(buffer[i]);
                                out.write(pending);
                                pending = -1;
                            }
                        }
                    }
                    if (pending >= 0) {
                        out.write(pending);     // 不成对的最后一个字节原样写入
                    }
                } finally {
                    in.close();
                }
            }
            // Closing inside the try makes a failed final flush return false. Setting out to null
            // keeps the finally block from closing it a second time.
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // 44 字节的 RIFF/WAVE 文件头，数值都是小端
    private static byte[] header(long dataLength) {
        // Bytes per second are the rate times channels times bytes per sample. At 16000 Hz, mono,
        // 16-bit, this is 32000.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] h = new byte[44];
        putText(h, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the data.
        putInt(h, 4, 36 + dataLength);
        putText(h, 8, "WAVE");
        putText(h, 12, "fmt ");
        putInt(h, 16, 16);                              // fmt 块长度
        putShort(h, 20, 1);                             // PCM
        putShort(h, 22, CHANNELS);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putShort(h, 32, CHANNELS * BITS_PER_SAMPLE / 8);  // block align
        putShort(h, 34, BITS_PER_SAMPLE);
        putText(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putText(byte[] b, int at, String text) {
        for (int i = 0; i < 4; i++) {
            // Each char is cast to its low 8 bits, and exactly four characters are written.
            b[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, long value) {
        for (int i = 0; i < 4; i++) {
            // Little-endian order: 32000 (0x7D00) is stored as 00 7D 00 00.
            b[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static void putShort(byte[] b, int at, int value) {
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
    }
}
