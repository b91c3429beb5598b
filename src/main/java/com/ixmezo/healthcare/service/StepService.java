/*
 * Counts steps in a service from the hardware step sensor and hands the running total to clients
 * that bind to it. onCreate registers a receiver for screen and time broadcasts, then registers
 * the service as listener on the step counter sensor, or on the step detector when no counter
 * exists. stepSensorType remembers which sensor was chosen so onSensorChanged reads its events
 * correctly. CURRENT_STEP holds the steps seen since the service was created and is read through
 * getStepCount, reached via the StepBinder returned by onBind. onDestroy unregisters both the
 * sensor listener and the receiver.
 */
package com.ixmezo.healthcare.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.ixmezo.healthcare.treasurebox.UpdateUiCallBack;
import com.orhanobut.logger.Logger;

public class StepService extends Service implements SensorEventListener {

    private String TAG = "StepService";

    private SensorManager sensorManager;

    /**
     * Steps counted since this service instance was created; starts at 0 and is changed only in
     * onSensorChanged.
     */
    private int CURRENT_STEP;

    private BroadcastReceiver mBatInfoReceiver;


    /**
     * False until the first step-counter event arrives; that event supplies the baseline instead
     * of counting steps.
     */
    private boolean hasRecord = false;

    /**
     * Step-counter reading from the first event, subtracted from every later reading.
     */
    private int hasStepCount = 0;

    /**
     * Steps above the baseline as of the previous event, so each event adds only its new steps.
     */
    private int previousStepCount = 0;

    private StepBinder stepBinder = new StepBinder();

    /**
     * Set by registerCallback; a later registration replaces an earlier one.
     */
    private UpdateUiCallBack mCallback;

    /**
     * Static, so the value set by the screen broadcasts is shared by every instance.
     */
    private static int duration = 30000;

    /**
     * Holds Sensor.TYPE_STEP_COUNTER or TYPE_STEP_DETECTOR as chosen in addCountStepListener; it
     * stays 0 when neither sensor exists, and then no listener is registered at all.
     */
    private int stepSensorType;
    public StepService() {
    }

    /**
     * Local binder: a client in the same process casts the IBinder to StepBinder and calls
     * getService to reach this instance directly.
     */
    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    public void registerCallback(UpdateUiCallBack mCallback) {
        this.mCallback = mCallback;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        initBroadcastReceiver();
        startStepDetector();
    }

    // 初始化广播
    private void initBroadcastReceiver() {
        // 定义意图过滤器
        final IntentFilter filter = new IntentFilter();
        // 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //关机广播
        filter.addAction(Intent.ACTION_SHUTDOWN);
        // 屏幕亮屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // 当长按电源键弹出“关机”对话或者锁频时系统会发出这个广播
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //监听日期变化
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        //监听时间设置
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        //监听时间变化
        filter.addAction(Intent.ACTION_TIME_TICK);


        mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                //根据广播的类型来记录数据
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Log.d(TAG, "screen on");
                }
                else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d(TAG, "screen off");
                    // Turning the screen off raises the shared duration from 30000 to 60000.
                    duration = 60000;
                }
                else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    Log.d(TAG, "screen unlock");
                    duration = 30000;
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    Log.i(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                }
                //监听手机关机广播
                else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                    Log.i(TAG, " receive ACTION_SHUTDOWN");
                }

                //日期或时间变化时不做处理
                else if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
                }
                //每分钟的时间变化不做处理
                else if (Intent.ACTION_TIME_TICK.equals(action)) {
                }
            }
        };
        // 注册广播
        registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * Fetches the sensor manager again and registers for step events only on API 19 and later; on
     * older versions no sensor listener is registered and the count stays 0.
     */
    private void startStepDetector() {
        if (sensorManager != null) {
            sensorManager = null;
        }
        // 获得传感器的实例
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);

        // Android4.4以后可以使用计步传感器
        if (Build.VERSION.SDK_INT >= 19) {
            addCountStepListener();
        }
    }

    /**
     * Prefers the step counter and falls back to the detector; only one listener is registered, so
     * each step is counted once.
     */
    private void addCountStepListener() {
        //计步检测器
        Sensor detectorSensor =sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        //计步传感器
        Sensor countSensor =sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);



        if(countSensor != null){
            stepSensorType=Sensor.TYPE_STEP_COUNTER;

            //第三个参数为采样延迟，这里使用默认延迟 SENSOR_DELAY_NORMAL
            Log.v(TAG,"Sensor.TYPE_STEP_COUNTER");
            sensorManager.registerListener(this,countSensor,SensorManager.SENSOR_DELAY_NORMAL);
        }else if(detectorSensor != null){
            stepSensorType=Sensor.TYPE_STEP_DETECTOR;

            Log.v(TAG,"Sensor.TYPE_STEP_DETECTOR");
            sensorManager.registerListener(this,detectorSensor,SensorManager.SENSOR_DELAY_NORMAL);
        }else{
            Log.v(TAG,"Count sensor not available!");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stepBinder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //获取底层返回的记步数
        //和记步检测传感器不一样，记步传感器返回的是最后一次重启设备后到现在的总步数
        //所以要想获取本次启动APP后的步数，要先把初始的步数记录下，以后每次返回的步数减去它
        if (stepSensorType == Sensor.TYPE_STEP_COUNTER) {
            // The counter reports a float total, which is truncated to int here.
            int tempStep = (int)event.values[0];
            // The first event only sets the baseline, so steps taken before the service started
            // are not counted.
            if (!hasRecord) {
                hasRecord = true;
                hasStepCount = tempStep;
            }else{
                // With a first reading of 5000, a reading of 5003 gives thisStepCount 3 and cc 3,
                // and then 5010 gives 10 and cc 7, leaving CURRENT_STEP at 10.
                int thisStepCount = tempStep - hasStepCount;
                //当前步数
                int cc = thisStepCount - previousStepCount;
                CURRENT_STEP += cc;
                previousStepCount = thisStepCount;
            }
            Log.d(TAG,"tempStep"+tempStep);
        }

        //每次有返回记步检测器就累加
        if (stepSensorType == Sensor.TYPE_STEP_DETECTOR) {
            //并且传回的步数是1.0的时候才累加，因为记步检测器只要每走检测到一步就返回数值的，
            if (event.values[0] == 1) {
                CURRENT_STEP += 1;
                Log.d(TAG,"CURRENT_STEP"+CURRENT_STEP);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Returns the steps counted by this instance; a recreated service starts again from 0.
     */
    public int getStepCount() {
        return CURRENT_STEP;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations made in onCreate, so no sensor events or broadcasts reach
        // the destroyed service.
        sensorManager.unregisterListener(this);
        unregisterReceiver(mBatInfoReceiver);
        Logger.d("stepService关闭");
    }
}
