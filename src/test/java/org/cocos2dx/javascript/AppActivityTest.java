/*
 * Robolectric tests that build AppActivity against a shadow sensor manager and check what its
 * startup wires up. They cover the app instance given to HxrSdkHandle, Gyroscope readings from
 * fake sensor events before and after stop, and the exit dialog from HxrSdkHandle.exitHandle.
 * Events go through send, and readings returns the six Gyroscope getters in a fixed order that the
 * assertions index into.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private ShadowSensorManager sensors;
    private AppActivity activity;

    @Before
    public void startApp() {
        // Sensors are added before the activity is built, because setup() runs onCreate and with
        // it Gyroscope.init.
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private void send(int type, float... values) {
        // Delivers the event only to listeners registered with the shadow manager at that moment,
        // so nothing arrives once Gyroscope has stopped listening.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type)).setValues(values).setTimestamp(1).build());
    }

    /**
     * The order is yaw, pitch, roll, then shake x, y, z, so index 3 is shake x and copyOf(..., 3)
     * keeps just the orientation part.
     */
    private static float[] readings() {
        return new float[] {Gyroscope.getYaw(), Gyroscope.getPitch(), Gyroscope.getRoll(),
                Gyroscope.getShakex(), Gyroscope.getShakey(), Gyroscope.getShakez()};
    }

    @Test
    public void startSetsAppInstance() {
        assertSame(activity, HxrSdkHandle.appinstance);
    }

    @Test
    public void orientationEventIsRead() {
        Gyroscope.start();
        send(Sensor.TYPE_ORIENTATION, 10f, 20f, 30f);
        // A delta of 0 demands exact equality: 10, 20 and 30 must come back unchanged as yaw,
        // pitch and roll.
        assertArrayEquals(new float[] {10f, 20f, 30f}, java.util.Arrays.copyOf(readings(), 3), 0f);
    }

    @Test
    public void gyroscopeEventOnlyChangesShake() {
        Gyroscope.start();
        send(Sensor.TYPE_ORIENTATION, 4f, 5f, 6f);
        send(Sensor.TYPE_GYROSCOPE, 1f, 2f, 3f);
        float[] expected = {4f, 5f, 6f, 1f, 2f, 3f};
        assertArrayEquals(expected, readings(), 0f);
        // An accelerometer event must leave all six readings as they were.
        send(Sensor.TYPE_ACCELEROMETER, 7f, 8f, 9f);
        assertArrayEquals(expected, readings(), 0f);
    }

    @Test
    public void stopKeepsLastReadings() {
        Gyroscope.start();
        send(Sensor.TYPE_GYROSCOPE, 11f, 12f, 13f);
        float[] last = readings();
        Gyroscope.stop();
        send(Sensor.TYPE_GYROSCOPE, 14f, 15f, 16f);
        assertArrayEquals(last, readings(), 0f);
        // Confirms the event before stop was read, so the comparison above is not between two
        // untouched sets of values.
        assertEquals(11f, last[3], 0f);
    }

    /**
     * Opens the exit dialog and checks that it is showing and cancelable and has the expected
     * title and message before returning it.
     */
    private AlertDialog exitDialog() {
        HxrSdkHandle.exitHandle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("退出确认", shadow.getTitle().toString());
        assertEquals("现在还早，要不要再玩⼀会？", shadow.getMessage().toString());
        assertTrue(shadow.isCancelable());
        return dialog;
    }

    @Test
    public void exitDialogStayOnlyCloses() {
        AlertDialog dialog = exitDialog();
        assertEquals("好吧", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper, such as the dismissal, before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void exitDialogLeaveFinishesAndExits() {
        AlertDialog dialog = exitDialog();
        // A one-element array lets the anonymous SecurityManager write the exit code; -1 remains
        // if exit is never requested.
        int[] status = {-1};
        // checkPermission is left empty so that other permission checks pass, including removing
        // this manager in finally. checkExit records the code and throws, so System.exit cannot
        // end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            // The neutral button is the leave choice; the SecurityException thrown on exit is
            // swallowed by the empty catch.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        assertEquals(0, status[0]);
    }
}
