package com.tools.photoplus.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tools.photoplus.RP;

/**
 * The face-down action (FormSTurnback, RP.Data clock-down type): while on, it listens to the
 * accelerometer, and when the phone lies screen down it closes the app (type 1), or opens the chosen
 * app (type 2, RP.Data package name) and closes this one.
 */
public class FaceDownSensor implements SensorEventListener {
    /** Gravity along -z beyond this (m/s², of 9.8) with little along x and y means screen down. */
    static final float FACE_DOWN_Z = -8f;
    static final float FLAT_XY = 3f;

    private final Activity activity;
    private boolean listening;

    public FaceDownSensor(Activity activity) {
        this.activity = activity;
    }

    /** Listens while the chosen type is not 0; a device without an accelerometer does nothing. */
    public void update() {
        if (RP.Data.getClockDownType() > 0) {
            start();
        } else {
            stop();
        }
    }

    public void start() {
        if (listening) {
            return;
        }
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            listening = sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (!listening) {
            return;
        }
        listening = false;
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            sm.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        if (z > FACE_DOWN_Z || Math.abs(x) > FLAT_XY || Math.abs(y) > FLAT_XY || activity.isFinishing()) {
            return;
        }
        int type = RP.Data.getClockDownType();
        if (type == 2) {
            String pkg = RP.Data.getPackageName();
            Intent intent = pkg == null ? null : activity.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
        if (type == 1 || type == 2) {
            stop();
            activity.finish();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
