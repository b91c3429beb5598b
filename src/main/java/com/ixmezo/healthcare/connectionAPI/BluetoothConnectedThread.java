/*
 * Connects to one paired Bluetooth health meter, chosen by which record screen the Context is
 * (blood pressure, blood sugar, temperature or weight), and then reads and decodes its readings on
 * a separate thread. run() first starts a looper thread that creates the shared mainHandler and
 * waits for it. It then scans the paired devices for the matching name, opens an RFCOMM socket and
 * hands it to ConnectedThread with a socket type from 0 to 3. ConnectedThread parses the byte
 * stream by position for that type and posts the decoded values through a new MainHandler built
 * with them. Progress dialogs are closed and numeric status codes are posted through mainHandler
 * on the connect, failure and no-device paths.
 */
package com.ixmezo.healthcare.connectionAPI;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.record.Record_BPHP;
import com.ixmezo.healthcare.record.Record_BS;
import com.ixmezo.healthcare.record.Record_Temperature;
import com.ixmezo.healthcare.record.Record_Weight;
import com.ixmezo.healthcare.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

public class BluetoothConnectedThread extends Thread{

    /**
     * Socket for the BP, blood sugar and temperature branches, which closeSocket releases on I/O
     * failure; the weight branch keeps its socket in a local variable instead.
     */
    private BluetoothSocket btSocket;
    private final BluetoothAdapter mAdapterThread;
    private final Context ctx;
    private ConnectedThread mConnectedThread;
    /**
     * Shared by this thread, by HelloLooper, which first creates it, and by ConnectedThread, which
     * replaces it with a handler carrying readings; volatile so the yield loop in run() sees the
     * assignment made on the looper thread.
     */
    private volatile MainHandler mainHandler;
    /**
     * Gates the command written after the BP socket connects; the BP reader clears it once the
     * meter replies and sets it back when a reading ends or the stream fails.
     */
    private boolean started = true;
    /**
     * Set by the BP reader once a reading or a listed status byte is seen; it makes the reader
     * close the stream and suppresses the code-6 message when the next read then throws.
     */
    private boolean ended = false;
    private final Set<BluetoothDevice> pairedDevicesThread;
    /**
     * Each *_exist flag records that the paired set held the device name matching the current
     * screen; after the loop, Device_exist is taken from the flag for that screen type.
     */
    private boolean BP_exist = false;
    private boolean BS_exist = false;
    private boolean Temperature_exist = false;
    private boolean Weight_exist = false;
    private boolean Device_exist = false;

    /**
     * Only stores the Context, adapter and paired-device set; no Bluetooth work starts until run()
     * executes on the new thread.
     */
    public BluetoothConnectedThread(final Context ctx, BluetoothAdapter btAdapter, Set<BluetoothDevice> pairedDevices){
        this.ctx = ctx;
        this.mAdapterThread = btAdapter;
        this.pairedDevicesThread = pairedDevices;
    }

    public void run() {
        Util util = new Util(ctx);
        // HelloLooper creates mainHandler on its own looper thread, so messages sent from here and
        // from the reader are handled there rather than on this thread. Wait until it exists.
        HelloLooper l = new HelloLooper();
        l.start();
        while (mainHandler == null) Thread.yield();

        // A null or empty paired set skips the scan and goes to the else branch, which posts code
        // 3.
        if ((pairedDevicesThread != null) && (pairedDevicesThread.size()>0)) {
            util.Dismiss_BTConnect_ProgressDialog();
            // If there are paired devices
            for (BluetoothDevice device : pairedDevicesThread) {
                // Each branch needs both the screen class and an exact device name, so a matching
                // name under another screen is ignored. Several devices with the matching name
                // would each connect in turn, each overwriting btSocket and mConnectedThread.
                if (ctx instanceof Record_BPHP && "Bluetooth BP".equals(device.getName())) {
                    BP_exist = true;
                    try {
                        try {
                            Message m = new Message();
                            // Code 4 is posted before the connect attempt, so it reaches the
                            // handler even if connect() then fails.
                            m.what = 4;
                            mainHandler.sendMessage(m);

                            // The BP meter is reached by reflection through
                            // createRfcommSocket(int) on RFCOMM channel 1, not by service-record
                            // lookup as in the other branches; reflection failures are caught
                            // below and reported as code 2.
                            Method m1 = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                            btSocket = (BluetoothSocket)m1.invoke(device, 1);
                            btSocket.connect();
                            MyLog.v(MyLog.BT_Tag, "btSocket connected.");

                            if (started) {
                                // Get the BluetoothSocket output stream
                                //            建立輸出串流
                                OutputStream outStream = btSocket.getOutputStream();
                                // Written only while started is true and before the reader starts,
                                // so the meter gets this command before any reply is parsed.
                                byte[] sendDataArray = {(byte)0xFD,(byte)0xFD,(byte)0xFA,(byte)0x05,(byte)0x0D,(byte)0x0A};
                                outStream.write(sendDataArray);
                            }
                            // Start the thread to manage the connection and perform transmissions
                            int mmsocketType = 0;
                            // Type 0 selects the blood-pressure parser in ConnectedThread.run.
                            mConnectedThread = new ConnectedThread(btSocket, mmsocketType);
                            mConnectedThread.start();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                            // Reflection failures close no socket, since btSocket is either unset
                            // or never connected on these paths.
                            NoBluetooth(util);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            NoBluetooth(util);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            NoBluetooth(util);
                        }
                    }catch (IOException e) {
                        e.printStackTrace();
                        closeSocket(btSocket);
                        // NoBluetooth runs for I/O failures here and for reflection failures
                        // above, so a failure code reaches the UI for both.
                        NoBluetooth(util);
                    }
                } else if (ctx instanceof Record_BS && "Sinocare".equals(device.getName())) {
                    BS_exist = true;
                    try {
                        util.Dismiss_BTConnect_ProgressDialog();
                        Message m = new Message();
                        m.what = 4;
                        mainHandler.sendMessage(m);
                        // The socket is stored in btSocket so that closeSocket can release it if
                        // connect() throws.
                        btSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                        btSocket.connect();

                        // Type 1 selects the blood-sugar parser.
                        int mmsocketType=1;
                        mConnectedThread = new ConnectedThread(btSocket, mmsocketType);
                        // Start the thread to manage the connection and perform transmissions
                        MyLog.v(MyLog.BT_Tag, "btSocket connected.");
                        mConnectedThread.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        closeSocket(btSocket);
                        NoBluetooth(util);
                    }
                }else if (ctx instanceof Record_Temperature && "BF4030".equals(device.getName())) {
                    Temperature_exist = true;
                    try {
                        MyLog.v(MyLog.BT_Tag, "Dismiss_BTConnect_ProgressDialog()");

                        util.Dismiss_BTConnect_ProgressDialog();
                        Message m = new Message();
                        m.what = 4;
                        mainHandler.sendMessage(m);

                        btSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
                        btSocket.connect();
                        MyLog.v(MyLog.BT_Tag, "btSocket connected.");

                        // Type 2 selects the temperature parser.
                        int mmsocketType = 2;
                        mConnectedThread = new ConnectedThread(btSocket,mmsocketType);
                        // Start the thread to manage the connection and perform transmissions
                        mConnectedThread.start();

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        MyLog.v(MyLog.BT_Tag, e.getMessage());
                        closeSocket(btSocket);
                        NoBluetooth(util);
                    }
                }else if (ctx instanceof Record_Weight && "Electronic Scale".equals(device.getName())) {
                    Weight_exist = true;
                    try {
                        Message m = new Message();
                        m.what = 4;
                        mainHandler.sendMessage(m);

                        // Kept local, so this branch's IOException path posts code 2 without
                        // closing the socket.
                        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
                        socket.connect();

                        int mmsocketType = 3;
                        mConnectedThread = new ConnectedThread(socket,mmsocketType);
                        // Height and age come from static fields on Record_Weight, so these must
                        // be set before this thread runs. Each decimal value becomes a hex string
                        // and then a byte array, and only the first array element is sent; e.g. a
                        // height of 170.6 becomes 170 and then "aa".
                        Double user_height = Record_Weight.User_HeightDouble;
                        int user_height_toInt = user_height.intValue();
                        String user_height_toHex = Integer.toHexString(user_height_toInt);
                        byte[] bytes_height = Util.hexToByteArray(user_height_toHex);

                        String Height = "bytes_height " + bytes_height.toString();
                        MyLog.v(MyLog.BT_Tag, Height);

                        String user_age = Record_Weight.User_AgeInt + "";
                        String user_age_toHex = Integer.toHexString(Integer.valueOf(user_age));
                        byte[] bytes_age = Util.hexToByteArray(user_age_toHex);

                        byte gender_byte = 0x00;
                        // "M" gives 0x01 and any other value gives 0x00; a null User_Sex throws
                        // NullPointerException here.
                        if(Record_Weight.User_Sex.equals("M")){
                            gender_byte=0x01;
                        }else{
                            gender_byte=0x00;
                        }

                        byte LoadType_byte = 0x00;

                        // Masking with 0xFF and casting back to byte leaves the byte value
                        // unchanged.
                        byte h = (byte)(bytes_height[0] & 0xFF);
                        byte a = (byte)(bytes_age[0] & 0xFF);
                        byte g = gender_byte;
                        byte LT = LoadType_byte;
                        // CS is the XOR of every byte after 0xFE in the frame; e.g. g=0x01,
                        // LT=0x00, h=0xAA and a=0x1E give 0x01^0x01^0x00^0xAA^0x1E^0x01 = 0xB5, so
                        // the frame is FE 01 01 00 AA 1E 01 B5.
                        byte CS = (byte)(g ^ 0x01 ^ LT ^ h ^ a ^ 0x01); //g=Gender,LT=Load Type,h=Human Height,a=Human Age,CS=Check Sum
                        byte[] sendDataArray = {(byte)0xFE,(byte)0x01, g, LT, h , a ,(byte)0x01,CS};
                        // Written through the ConnectedThread's output stream before its reader
                        // starts, so the scale receives the user settings before the reader's
                        // five-second wait and single read.
                        mConnectedThread.write(sendDataArray);

                        // Start the thread to manage the connection and perform transmissions

                        mConnectedThread.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        NoBluetooth(util);
                    }
                }
            }
            // Only the flag for the current screen type counts; a Context of any other class
            // leaves Device_exist false, and code 3 is posted below.
            if (ctx instanceof Record_BPHP) {
                if(BP_exist == true){
                    Device_exist = true;
                }else{
                    Device_exist = false;
                }
            }else if (ctx instanceof Record_BS) {
                if(BS_exist == true){
                    Device_exist = true;
                }else{
                    Device_exist = false;
                }
            }else if (ctx instanceof Record_Temperature){
                if(Temperature_exist == true){
                    Device_exist = true;
                }else{
                    Device_exist = false;
                }
            }else if (ctx instanceof Record_Weight){
                if(Weight_exist == true){
                    Device_exist = true;
                }else{
                    Device_exist = false;
                }
            }

            // Code 3 reports that no paired device matched the current screen.
            if(Device_exist==false){
                util.Dismiss_BTConnect_ProgressDialog();
                Message m = new Message();
                m.what = 3;
                mainHandler.sendMessage(m);
            }
            
        }else{
            // No paired devices
            util.Dismiss_BTConnect_ProgressDialog();
            // With no paired devices, this thread becomes a looper itself and posts code 3 through
            // a handler it creates here; Looper.loop() keeps the thread alive until that looper
            // quits.
            Looper.prepare();
            MainHandler h = new MainHandler(ctx);
            Message m = new Message();
            m.what = 3;
            h.sendMessage(m);
            Looper.loop();
        }
    }

    /**
     * Common failure path: it closes both progress dialogs and posts code 2 through mainHandler,
     * which run() has already waited for.
     */
    private void NoBluetooth(Util util) {
        //Dismiss ProgressDialog
        util.Dismiss_BTConnect_ProgressDialog();
        util.Dismiss_DataConnect_ProgressDialog();

        Message m = new Message();
        m.what = 2;
        mainHandler.sendMessage(m);
    }

    /**
     * Accepts null because btSocket is still null when socket creation fails; a failing close is
     * logged and otherwise ignored.
     */
    private void closeSocket(BluetoothSocket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException e) {
            MyLog.e(MyLog.BT_Tag, "close() of connect socket failed");
        }
    }

    /**
     * Owns one connected socket and its two streams. run() picks a parser from mmSocketType (0 BP,
     * 1 blood sugar, 2 temperature, 3 weight). write() can be called before start() because the
     * streams are fetched in the constructor.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        private final int mmSocketType;
        private final Util util;
        private boolean start = true;
        private double blood_sugar;
        /**
         * temp holds the first byte's two hex digits until the next byte is appended, and every
         * parser uses it; run() clears it at the start.
         */
        private String BS_Sugar,temperature = "0", temp;

        private String SysValue,DIAValue,PULValue;
        private boolean error = false;
        private String Weight_Value,Fat_Value,Skeleton_Value,Muscle_Value,Visceral_Value,Water_Value,Heat_Value;

        public ConnectedThread(BluetoothSocket socket, int socketType) {
            MyLog.d(MyLog.BT_Tag, "create ConnectedThread: " + socketType);
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            mmSocketType = socketType;
            // Get the BluetoothSocket input and output streams

            try {

                tmpIn = mmSocket.getInputStream(); //建立input流
                tmpOut = mmSocket.getOutputStream(); //建立output流

            } catch (IOException e) {
                // If either stream cannot be obtained, the matching field below is left null.
                MyLog.e(MyLog.BT_Tag, "temp sockets not created");
            }
            mmInStream = tmpIn;
            mmOutStream = tmpOut;
            util = new Util();
        }

        /**
         * Every parser turns each byte into two hex digits and tracks its 1-based position in
         * byteIndex; the positions that trigger a value differ by type, and a type outside 0 to 3
         * matches no case and the thread ends.
         */
        public void run() {
            MyLog.i(MyLog.BT_Tag, "BEGIN mConnectedThread");
            byte[] buffer = new byte[1024];
            int bytes;
            temp = "";
            switch(mmSocketType){
                case 0:
                    // Keep listening to the InputStream while connected
                    try {
                        bytes = mmInStream.read(buffer);

                        String target = "";

                        // byteIndex starts at 1, so if the very first byte is one of the listed
                        // status bytes, code 5 is posted before any 0xFC or 0xFD arrives.
                        int byteIndex= 1;
                        while(bytes != -1){
                            for (int i = 0; i < bytes; i++) {

                                // Masking makes the byte 0 to 255, and single digits get a leading
                                // zero so that the comparisons below match two-digit codes.
                                target = Integer.toHexString(buffer[i] & 0xFF);
                                if (target.length() == 1) {
                                    target = "0" + target;
                                }

                                // A 0xFC byte sets byteIndex to 11, and the increment at the end
                                // of the iteration makes the next three bytes positions 12, 13 and
                                // 14; e.g. FC 78 50 48 gives SysValue 120, DIAValue 80 and
                                // PULValue 72.
                                if ("fc".equals(target)) {
                                    MyLog.i(MyLog.BT_Tag, "量測成功");
                                    byteIndex = 11;
                                    started = false;
                                }

                                // A 0xFD byte resets byteIndex so that the byte right after it
                                // lands at position 1 and is checked against the status list
                                // below.
                                if ("fd".equals(target)) {
                                    MyLog.i(MyLog.BT_Tag, "量測成功");
                                    byteIndex = 0;
                                    started = false;
                                }

                                // At position 1, any of the bytes 05, 01, 02, 03, 0c or 0b posts
                                // code 5 and ends the session.
                                if ((byteIndex == 1) && (("05".equals(target)) || ("01".equals(target)) || ("02".equals(target)) || ("03".equals(target)) || ("0c".equals(target)) || ("0b".equals(target)))) {
                                    started = false;

                                    Message m = new Message();
                                    m.what = 5;
                                    mainHandler.sendMessage(m);

                                    ended = true;
                                }

                                if (byteIndex == 12) {
                                    // Long.parseLong of the two hex digits gives the unsigned byte
                                    // value as decimal text.
                                    SysValue = String.valueOf(Long.parseLong(target, 16));
                                }
                                if (byteIndex == 13) {
                                    DIAValue = String.valueOf(Long.parseLong(target, 16));
                                }
                                if (byteIndex == 14) {
                                    PULValue = String.valueOf(Long.parseLong(target, 16));

                                    Message m = new Message();
                                    m.what = 1;
                                    // Looper.prepare() gives this reader thread its own looper, so
                                    // a MainHandler carrying the three values can be built here
                                    // and replace the shared one; Looper.loop() then keeps the
                                    // thread dispatching messages, so no further bytes are read
                                    // while it runs.
                                    Looper.prepare();
                                    mainHandler = new MainHandler(ctx, mmSocketType, SysValue, DIAValue, PULValue);
                                    mainHandler.sendMessage(m);
                                    Looper.loop();

                                    ended = true;
                                }

                                byteIndex++;

                            }
                            // After a reading or status byte, the dialog is closed, started is
                            // restored for the next command, and the stream is closed, so the
                            // following read leaves the loop through the IOException handler.
                            if (ended == true) {

                                //關閉ProgressDialog讀取資料的動畫
                                util.Dismiss_DataConnect_ProgressDialog();
                                started = true;

                                mmInStream.close();

                                byteIndex = 0;
                            }
                            // The next bytes of the frame; after a closed stream this throws.
                            bytes = mmInStream.read(buffer);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Code 6 is posted only when the stream failed before any reading or
                        // status byte was seen.
                        if(ended != true) {

                            //關閉ProgressDialog讀取資料的動畫
                            util.Dismiss_DataConnect_ProgressDialog();

                            Message m = new Message();
                            m.what = 6;
                            mainHandler.sendMessage(m);
                            started = true;
                        }
                    }

                    break;

                case 1:
                    try {
                        // Reads until the socket fails; byteIndex restarts at 1 for every read, so
                        // the two value bytes must arrive at positions 12 and 13 of a single read.
                        while (true) {
                            bytes = mmInStream.read(buffer);
                            start = false;
                            String target = "";

                            int byteIndex= 1;
                            for (int i = 0; i < bytes; i++) {

                                target = Integer.toHexString(buffer[i] & 0xFF);
                                if (target.length() == 1) {
                                    target = "0" + target;
                                }

                                if (byteIndex == 6 && target.equals(4)) {
                                    start = true;
                                }
                                start = true;
                                //血糖值
                                if (byteIndex == 12) {
                                    temp = target;
                                    MyLog.i(MyLog.BT_Tag, "byteIndex==12 " + temp);
                                }
                                if (byteIndex == 13) {
                                    temp = temp + target;
                                    MyLog.i(MyLog.BT_Tag, "byteIndex==13 " + temp);
                                    // Bytes 12 and 13 form a 16-bit value in tenths, e.g. 0x00,
                                    // 0x5A gives "00"+"5a" = 0x5A = 90, i.e. 9.0.
                                    blood_sugar = Integer.parseInt(Integer.valueOf(temp, 16).toString()) * 0.1;

                                    BS_Sugar = util.Numberformat(blood_sugar);
                                    temp = "";

                                    Message m = new Message();
                                    m.what = 1;
                                    // Same looper handoff as in the BP parser: the new handler
                                    // carries BS_Sugar, and Looper.loop() stops further reads.
                                    Looper.prepare();
                                    mainHandler = new MainHandler(ctx, mmSocketType, BS_Sugar);
                                    mainHandler.sendMessage(m);
                                    Looper.loop();

                                }
                                byteIndex++;

                            }
                            //關閉ProgressDialog讀取資料的動畫
                            util.Dismiss_DataConnect_ProgressDialog();
                        }

                    } catch (IOException e) {
                        MyLog.e(MyLog.BT_Tag, "disconnected");
                        // A read failure, such as a disconnect, closes the socket through
                        // cancel().
                        cancel();
                    }
                    break;

                case 2:

                    try {
                        // byteIndex is set once and counts across reads. Bytes 2 and 3 of every
                        // 4-byte group hold a reading in tenths, e.g. 0x01, 0x6D gives "01"+"6d" =
                        // 365, i.e. 36.5.
                        int byteIndex = 1;
                        while(true) {
                            bytes = mmInStream.read(buffer);
                            for (int i = 0; i < bytes; i++) {
                                String target_temperature = Integer.toHexString(buffer[i] & 0xFF);
                                if (target_temperature.length() == 1) {
                                    target_temperature = "0" + target_temperature;
                                }
                                MyLog.i(MyLog.BT_Tag, "byteIndex:" + byteIndex + "buffer:" + buffer[i] + "target:" + target_temperature);
                                if (byteIndex % 4 == 2) {
                                    temp = target_temperature;
                                    MyLog.i(MyLog.BT_Tag, "temp1:" + temp);
                                }
                                if (byteIndex % 4 == 3) {
                                    temp = temp + target_temperature;
                                    MyLog.i(MyLog.BT_Tag, "temp2:" + temp);
                                    double temperature_double = Integer.valueOf(temp, 16) * 0.1;
                                    temperature = util.Numberformat(temperature_double);
                                    temp = "";
                                }
                                byteIndex++;
                                // The check runs after every byte, and temperature holds "0" until
                                // a value is completed at position 3 of a group, so the post
                                // happens right after that byte; Looper.loop() then stops further
                                // reads.
                                if (temperature.equals("0")) {
                                    }else {

                                    //關閉ProgressDialog讀取資料的動畫
                                    util.Dismiss_DataConnect_ProgressDialog();

                                    Message m = new Message();
                                    m.what = 1;
                                    Looper.prepare();
                                    mainHandler = new MainHandler(ctx, mmSocketType, temperature);
                                    mainHandler.sendMessage(m);
                                    Looper.loop();

                                }
                            }
                        }

                    } catch (IOException e) {
                        MyLog.e(MyLog.BT_Tag, "disconnected");
                        // On failure this closes the connect dialog rather than the data dialog
                        // and posts no status code.
                        util.Dismiss_BTConnect_ProgressDialog();
                    }
                    break;
                case 3:
                    try {
                        // The scale reader waits five seconds after start and then takes a single
                        // read; bytes outside that one read are never parsed.
                        Thread.sleep(5000);
                        bytes = mmInStream.read(buffer);

                        int byteIndex = 1;
                        for (int i = 0; i < bytes; i++) {

                            String target_weight = Integer.toHexString(buffer[i] & 0xFF);
                            MyLog.i(MyLog.BT_Tag, "byteIndex:" + byteIndex + "buffer:" + buffer[i] + "target:" + target_weight);
                            if (target_weight.length() == 1) {
                                target_weight = "0" + target_weight;
                            }
                            // Positions follow a 16-byte frame; byte 1 is only logged.
                            if ((byteIndex % 16) == 1) {
                                MyLog.i(MyLog.BT_Tag, "CF:" + target_weight);
                            }
                            // A second byte of 0x31 or 0x33 marks the frame as an error: the
                            // skeleton value is skipped, and code 5 is posted instead of the
                            // readings.
                            if ((byteIndex % 16) == 2) {
                                if (target_weight.equals("31")) {
                                    error = true;
                                }
                                if (target_weight.equals("33")) {
                                    error = true;
                                }
                            }
                            //重量
                            if (byteIndex == 5) {
                                temp = target_weight;
                            }
                            if (byteIndex == 6) {
                                temp = temp + target_weight;
                                // e.g. bytes 02 BC give "02bc" = 700, that is 70.0.
                                double weight = Integer.parseInt(Integer.valueOf(temp, 16).toString()) * 0.1;
                                Weight_Value = util.Numberformat_weight(weight);
                                temp = "";
                            }
                            //脂肪率
                            if (byteIndex == 7) {
                                temp = target_weight;
                            }
                            if (byteIndex == 8) {
                                temp = temp + target_weight;
                                double fat = Integer.parseInt(Integer.valueOf(temp, 16).toString()) * 0.1;
                                Fat_Value = util.Numberformat_weight(fat);
                                temp = "";
                            }
                            //骨骼率
                            if (byteIndex == 9 && !error) {
                                temp = target_weight;
                                double skeleton = Integer.parseInt(Integer.valueOf(temp, 16).toString()) * 0.1;
                                // One byte in tenths, turned into a share of the weight: e.g. 0x1C
                                // = 28 gives 2.8, and with Weight_Value 70.0 the result is 2.8 /
                                // 70.0 * 100 = 4.0. It depends on Weight_Value having been set
                                // from bytes 5 and 6 of the same read.
                                Skeleton_Value = util.Numberformat_weight(Double.parseDouble(util.Numberformat_weight(skeleton)) / Double.parseDouble(Weight_Value) * 100.0);
                                temp = "";
                            }
                            //肌肉率
                            if (byteIndex == 10) {
                                temp = target_weight;
                            }
                            if (byteIndex == 11) {
                                temp = temp + target_weight;
                                double muscle = Integer.parseInt(Integer.valueOf(temp, 16).toString()) * 0.1;
                                Muscle_Value = util.Numberformat_weight(muscle);
                                temp = "";
                            }
                            //內臟脂肪
                            if (byteIndex == 12) {
                                temp = target_weight;
                                // The visceral value is one byte taken as a whole number, without
                                // the 0.1 scale used for most other readings.
                                double visceral = Integer.parseInt(Integer.valueOf(temp, 16).toString());
                                Visceral_Value = String.valueOf(visceral);
                                temp = "";
                            }
                            //體內水分
                            if (byteIndex == 13) {
                                temp = target_weight;
                            }
                            if (byteIndex == 14) {
                                temp = temp + target_weight;
                                double water = Integer.parseInt(Integer.valueOf(temp, 16).toString()) * 0.1;
                                Water_Value = util.Numberformat_weight(water);
                                temp = "";
                            }
                            //基礎代謝率
                            if (byteIndex == 15) {
                                temp = target_weight;
                            }
                            if (byteIndex == 16) {
                                temp = temp + target_weight;
                                // Two bytes taken as a whole number; e.g. 05 DC gives 1500 and the
                                // text "1500.0".
                                double heat = Integer.parseInt(Integer.valueOf(temp, 16).toString());
                                Heat_Value = String.valueOf(heat);
                                temp = "";
                                // Position 16 completes the frame: an error frame posts code 5,
                                // and otherwise all seven values go out through a new MainHandler
                                // on this thread's looper.
                                if (error) {
                                    util.Dismiss_DataConnect_ProgressDialog();
                                    Message m = new Message();
                                    m.what = 5;
                                    mainHandler.sendMessage(m);
                                } else {
                                Message m = new Message();
                                m.what = 1;
                                Looper.prepare();
                                mainHandler = new MainHandler(ctx, mmSocketType, Weight_Value, Fat_Value, Skeleton_Value, Muscle_Value, Visceral_Value, Water_Value, Heat_Value);
                                mainHandler.sendMessage(m);
                                Looper.loop();
                                }
                            }

                            byteIndex++;
                        }

                    } catch (IOException e) {
                        MyLog.e(MyLog.BT_Tag, "disconnected");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        /**
         * Write to the connected OutStream.
         * @param buffer  The bytes to write
         */
        public void write(byte[] buffer) {
            // Failures are only logged, so a caller such as the weight branch cannot tell whether
            // the bytes were sent.
            try {
                mmOutStream.write(buffer);
            } catch (IOException e) {
                MyLog.e(MyLog.BT_Tag, "Exception during write");
            }
        }

        /**
         * Closing the socket also ends a read that is blocked on its input stream.
         */
        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                MyLog.e(MyLog.BT_Tag, "close() of connect socket failed");
            }
        }
    }
    /**
     * Its Looper.loop() does not return unless the looper is quit, so this thread stays alive as
     * long as the shared handler is in use.
     */
    class HelloLooper extends Thread {
        public void run() {
            Looper.prepare();//Initialise the current thread as a looper(current thread is the message Loop thread)
            mainHandler=new MainHandler(ctx);//Create the handler bound to this looper
            Looper.loop();
        }
    };
}
