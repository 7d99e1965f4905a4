package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActionRecorder;

/**
 * Stands between the sensor manager and an application's sensor listener (or an older
 * SensorListener, for its legacy sensor type): the first value that a sensor sends is recorded as
 * the start of its acquisition, and every value goes on to the listener.
 */
@SuppressWarnings("deprecation")
public class SensorEventListenerWrapper implements SensorEventListener, IListenerWrapper {

	private final SensorEventListener wrappedListener;
	private final SensorListener legacyListener;
	private final int legacyType;
	private final java.util.Set<Sensor> started = new java.util.HashSet<Sensor>();

	public SensorEventListenerWrapper(SensorEventListener listener) {
		wrappedListener = listener;
		legacyListener = null;
		legacyType = 0;
	}

	public SensorEventListenerWrapper(SensorListener listener, int legacyType) {
		wrappedListener = null;
		legacyListener = listener;
		this.legacyType = legacyType;
	}

	/** The legacy sensor bit of a SensorListener's wrapper; 0 for a SensorEventListener's. */
	public int getLegacyType() {
		return legacyType;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		ActionRecorder recorder = ActionRecorder.instance();
		if (recorder != null && started.add(event.sensor))
			recorder.startSensorAcquisition(event.sensor);
		if (wrappedListener != null)
			wrappedListener.onSensorChanged(event);
		else
			legacyListener.onSensorChanged(legacyType, event.values);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if (wrappedListener != null)
			wrappedListener.onAccuracyChanged(sensor, accuracy);
		else
			legacyListener.onAccuracyChanged(legacyType, accuracy);
	}
}
