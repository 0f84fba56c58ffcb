/*
 * Keeps the latest device orientation angles and gyroscope angular speeds in static fields, so
 * other code can poll them through the static getters. The order of calls matters: init must run
 * first, since it gets the sensor service, looks up both default sensors and builds one listener.
 * After that, start registers the listener for both sensors at normal delay, and stop unregisters
 * it from all of them.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.util.Log;

import java.util.Arrays;

public class Gyroscope {
    /**
     * A single listener instance serves both sensors. onSensorChanged tells them apart by sensor
     * type, and stop relies on this same instance to unregister both.
     */
    private static SensorEventListener sensorEventListener;
    private static SensorManager sensorManager;
    private static Sensor orientationSensor;
    private static Sensor gyroscopeSensor;

    /**
     * Only the listener writes these six fields and only the getters read them. Each stays 0 until
     * the first matching event after start and keeps its last value after stop.
     */
    private static float yaw   ;
    private static float pitch ;
    private static float roll  ;
    private static float shakex ;
    private static float shakey ;
    private static float shakez ;

    private static String showcontent = "null";

    public static float getPitch() {
        return pitch;
    }

    public static float getRoll() {
        return roll;
    }

    public static float getShakex() {
        return shakex;
    }

    public static float getShakey() {
        return shakey;
    }

    public static float getShakez() {
        return shakez;
    }

    public static float getYaw() {
        return yaw;
    }

    static void init(Context context) {
        Log.i("Gyroscope", "init");
        // Every later call goes through sensorManager, so calling start or stop before init throws
        // a NullPointerException.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Log.i("Gyroscope", "sensorManager:" + sensorManager);
        // getDefaultSensor returns null when the device has no sensor of that type, which is why
        // both lookups are logged.
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        Log.i("Gyroscope", "orientationSensor:" + orientationSensor);

        sensorEventListener = new SensorEventListener(){
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                Log.i("Gyroscope onAccuracyChanged", "" + sensor);
            }
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Orientation sensor: azimuth, pitch and roll
                if(event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                    // Orientation values are in degrees; for example, a device lying flat with its
                    // top toward magnetic north reports yaw 0, pitch 0 and roll 0.
                    yaw = event.values[0];
                    pitch = event.values[1];
                    roll = event.values[2];
                }
                // Gyroscope: angular speed around x, y and z
                if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    // Gyroscope values are rotation rates in radians per second rather than
                    // angles, so a device held still reads near 0 on each axis.
                    shakex = event.values[0];
                    shakey = event.values[1];
                    shakez = event.values[2];
                }
            }
            public void onTrigger(TriggerEvent event) {
                Log.i("Gyroscope onTrigger", Arrays.toString(event.values));
            }
        };
        Log.i("Gyroscope", "init finish");
    }

    public static String show()
    {
        return showcontent;
    }

    public static void start(){
        Log.i("Gyroscope", "start");
        Log.i("Gyroscope", "orientationSensor:" + orientationSensor);
        // Both registrations use the same listener, so events from each sensor arrive in the one
        // onSensorChanged.
        sensorManager.registerListener(sensorEventListener, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(sensorEventListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        Log.i("Gyroscope", "gyroscopeSensor:" + gyroscopeSensor);
        Log.i("Gyroscope", "start finish");
    }

    public static void stop(){
        // This one call stops both feeds, and start can register the listener again later.
        sensorManager.unregisterListener(sensorEventListener);
    }
}
