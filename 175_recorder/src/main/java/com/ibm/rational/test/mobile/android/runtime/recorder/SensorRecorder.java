/*
 * Stands in for the platform SensorManager so that the app's sensor registrations can be observed:
 * installSensorRecorder puts an instance in place of the context's sensor service and keeps the
 * real manager in originalManager. Each registration wraps the app's listener in a
 * SensorEventListenerWrapper and registers that wrapper on the real manager, and the modern
 * registration paths also tell ActionRecorder to start acquiring the sensor. Two static maps tie
 * each app listener to its wrappers so that unregistration can find them. The platform's protected
 * implementation methods are forwarded to the real manager by reflection. installSensorRecorder
 * must run before any other call, since the maps, originalManager and currentCtx are only set
 * there.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.SensorEventListenerWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SensorRecorder extends SensorManager {

	/**
	 * The real platform manager that every registration, unregistration and delegated call goes
	 * to; static, so all instances share it.
	 */
	public static SensorManager originalManager;
	static ContextWrapper currentCtx;
	/**
	 * One wrapper per modern listener, reused for every sensor the listener registers on, so that
	 * unregistering by listener or by sensor reaches the same wrapper.
	 */
	static Map<SensorEventListener, SensorEventListenerWrapper> originalSensorEventListeners;
	/**
	 * Legacy listener to its wrappers, one per legacy sensor bit that registered successfully;
	 * each wrapper carries its bit as its legacy type.
	 */
	static Map<SensorListener, Set<SensorEventListenerWrapper>> originalSensorListeners;

	/**
	 * Reads currentCtx, which only installSensorRecorder sets, so calling this before installation
	 * throws a NullPointerException.
	 */
	public static int getRotation() {
		Display display = ((WindowManager) currentCtx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getOrientation();
	}

	public SensorRecorder() {
		super();
	}

	/** The platforms whose manager takes a looper; on the others, the same as the constructor above. */
	public SensorRecorder(Looper mMainLooper) {
		super();
	}
	

	public static void installSensorRecorder(ContextWrapper ctx) {
		try {
			currentCtx = ctx;
			// The maps are created once and kept across repeated installs, so listeners tracked
			// for an earlier context stay tracked.
			if (originalSensorEventListeners == null) {
				originalSensorEventListeners = new HashMap<SensorEventListener, SensorEventListenerWrapper>();
			}
			if (originalSensorListeners == null) {
				originalSensorListeners = new HashMap<SensorListener, Set<SensorEventListenerWrapper>>();
			}
			System.out.println("Sensor recorder v20121120");
			SensorManager mgr = ((SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE));
			// Already replaced: returning here keeps originalManager from pointing at a recorder
			// and stops a second layer of wrapping.
			if(mgr instanceof SensorRecorder){
				return;
			}
			originalManager = mgr;
			final Class<?> cls = SensorManager.class;
			boolean done = false;
			// first try the no-argument constructor
			try {
				// getConstructor only finds public constructors, so an exception here means this
				// platform's SensorManager has no public no-argument one.
				cls.getConstructor();
				mgr = new SensorRecorder();
				done = true;
			} catch (final Exception e) {
				// not available, fall back below
			}
			if(!done){ // then the Looper constructor
				try {
					cls.getConstructor(Looper.class);
					mgr = new SensorRecorder(ctx.getMainLooper());
					done = true;
				} catch (final Exception e) {
					// Neither constructor shape exists, so the constructors are logged and the
					// service is left unwrapped.
					ReflectionUtil.logConstructors(cls);
					return;
			}
		}
			if(!(mgr instanceof SensorRecorder)){
				return;
	} 
			String managerFieldName = "mSensorManager";
			EventManager.installWrapper(ctx, mgr, originalManager, Context.SENSOR_SERVICE, managerFieldName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean registerListener(SensorListener listener, int sensors) {
		// Uses a rate of 3, the value of SensorManager.SENSOR_DELAY_NORMAL.
		return registerListener(listener, sensors, 3);
	}

	@Override
	public boolean registerListener(SensorListener listener, int sensors, int rate) {
		// Each bit set in sensors is tried in turn; for example, SENSOR_ACCELEROMETER |
		// SENSOR_ORIENTATION yields up to two wrappers, each registered on its own default sensor.
		// Unlike the modern paths, this one does not notify ActionRecorder.
		Set<SensorEventListenerWrapper> listenersSet = new HashSet<SensorEventListenerWrapper>();

		registerLegacyListener(SENSOR_ACCELEROMETER, Sensor.TYPE_ACCELEROMETER, listener, sensors, rate, listenersSet);
		registerLegacyListener(SENSOR_MAGNETIC_FIELD, Sensor.TYPE_MAGNETIC_FIELD, listener, sensors, rate, listenersSet);
		// Both orientation bits map to TYPE_ORIENTATION but get separate wrappers, each keeping
		// its own legacy bit for later unregistration.
		registerLegacyListener(SENSOR_ORIENTATION_RAW, Sensor.TYPE_ORIENTATION, listener, sensors, rate, listenersSet);
		registerLegacyListener(SENSOR_ORIENTATION, Sensor.TYPE_ORIENTATION, listener, sensors, rate, listenersSet);
		registerLegacyListener(SENSOR_TEMPERATURE, Sensor.TYPE_TEMPERATURE, listener, sensors, rate, listenersSet);

		if (!listenersSet.isEmpty()) {
			// The new set replaces the stored one and the earlier wrappers are then merged into
			// it; because the map holds this same set object, the merged entry is what stays
			// stored.
			Set<SensorEventListenerWrapper> previous = originalSensorListeners.put(listener, listenersSet);
			if (previous != null) {
				listenersSet.addAll(previous);
			}
			return true;
		} else {
			// Nothing registered, so any existing entry for the listener is left as it was.
			return false;
		}
	}

	private void registerLegacyListener(int legacyType, int type, SensorListener listener, int sensors, int rate, Set<SensorEventListenerWrapper> listenersSet) {
		// Only bits present in the caller's mask are registered, and a wrapper is kept only if the
		// real manager accepted it.
		if ((sensors & legacyType) != 0) {
			SensorEventListenerWrapper wrapper = new SensorEventListenerWrapper(listener, legacyType);
			if (originalManager.registerListener(wrapper, originalManager.getDefaultSensor(type), rate)) {
				listenersSet.add(wrapper);
			}
		}
	}

	@Override
	public void unregisterListener(SensorListener listener, int sensors) {
		// Only the wrappers of the given legacy bits go; each is registered on its one sensor. The
		// entry is dropped with its last wrapper.
		Set<SensorEventListenerWrapper> wrapperSet = originalSensorListeners.get(listener);
		if (wrapperSet != null) {
			// Removing through the iterator is what allows deleting while looping. For example,
			// with accelerometer and orientation wrappers and sensors = SENSOR_ACCELEROMETER, only
			// the accelerometer wrapper is unregistered and the entry stays.
			for (Iterator<SensorEventListenerWrapper> it = wrapperSet.iterator(); it.hasNext();) {
				SensorEventListenerWrapper wrapper = it.next();
				if ((sensors & wrapper.getLegacyType()) != 0) {
					originalManager.unregisterListener(wrapper);
					it.remove();
				}
			}
			if (wrapperSet.isEmpty()) {
				originalSensorListeners.remove(listener);
			}
		}											
	}

	@Override
	public void unregisterListener(SensorListener listener) {
		// The entry is removed first, then each of its wrappers is unregistered from all of its
		// sensors.
		Set<SensorEventListenerWrapper> wrapperSet = originalSensorListeners.remove(listener);
		if (wrapperSet != null) {
			for (SensorEventListenerWrapper wrapper : wrapperSet) {
				originalManager.unregisterListener(wrapper);
			}
		}
	}

	@Override
	public void unregisterListener(SensorEventListener listener, Sensor sensor) {
		// A listener that was never registered yields a null wrapper, which is passed on as is. The
		// wrapper stays mapped, since it may still be registered on other sensors.
		SensorEventListenerWrapper wrapper = originalSensorEventListeners.get(listener);
		originalManager.unregisterListener(wrapper, sensor);
	}

	@Override
	public void unregisterListener(SensorEventListener listener) {
		// The mapping is dropped, so a later registration of the same listener gets a fresh
		// wrapper; an unknown listener passes null on.
		SensorEventListenerWrapper wrapper = originalSensorEventListeners.remove(listener);
		originalManager.unregisterListener(wrapper);
	}

	@Override
	public boolean registerListener(SensorEventListener listener, Sensor sensor, int rate) {
		SensorEventListenerWrapper wrapper = wrapperOf(listener);
		// Acquisition starts before registration and whatever the registration's result turns out
		// to be.
		ActionRecorder.instance().startSensorAcquisition(sensor);
		return originalManager.registerListener(wrapper, sensor, rate);
	}

	@Override
	public boolean registerListener(SensorEventListener listener, Sensor sensor, int rate, Handler handler) {
		// A listener that is already a wrapper is registered as is: not wrapped again, not added
		// to the map and without starting acquisition.
		if (listener instanceof SensorEventListenerWrapper) {
			return originalManager.registerListener(listener, sensor, rate, handler);
		} else {
			SensorEventListenerWrapper wrapper = wrapperOf(listener);
			ActionRecorder.instance().startSensorAcquisition(sensor);
			return originalManager.registerListener(wrapper, sensor, rate, handler);
		}
	}

	/** The listener's wrapper, made and kept on its first registration. */
	private static SensorEventListenerWrapper wrapperOf(SensorEventListener listener) {
		// Keyed by the listener's equals and hashCode, so listeners that compare equal share one
		// wrapper.
		SensorEventListenerWrapper wrapper = originalSensorEventListeners.get(listener);
		if (wrapper == null) {
			wrapper = new SensorEventListenerWrapper(listener);
			originalSensorEventListeners.put(listener, wrapper);
		}
		return wrapper;
	}

	@Override
	public List<Sensor> getFullSensorList() {
		return (List<Sensor>) delegate("getFullSensorList", new Class<?>[0]);
	}

	@Override
	public void unregisterListenerImpl(SensorEventListener listener, Sensor sensor) {
		delegate("unregisterListenerImpl", new Class<?>[] { SensorEventListener.class, Sensor.class }, listener, sensor);
	}

	public boolean registerListenerImpl(SensorEventListener listener, Sensor sensor, int delay, Handler handler) {
		// Has no @Override; it forwards with a report latency of 0 and flags of 0 to the
		// six-argument form, which is delegated.
		return registerListenerImpl(listener, sensor, delay, handler, 0, 0);
	}

	@Override
	protected boolean registerListenerImpl(SensorEventListener listener, Sensor sensor, int delay, Handler handler, int maxReportLatency, int reservedFlags) {
		return (Boolean) delegate("registerListenerImpl", new Class<?>[] { SensorEventListener.class, Sensor.class, int.class, Handler.class, int.class, int.class },
				listener, sensor, delay, handler, maxReportLatency, reservedFlags);
	}

	// the rest of the platform's manager, passed on to it

	@Override
	protected List<Sensor> getFullDynamicSensorList() {
		return (List<Sensor>) delegate("getFullDynamicSensorList", new Class<?>[0]);
	}

	@Override
	protected boolean flushImpl(SensorEventListener listener) {
		return (Boolean) delegate("flushImpl", new Class<?>[] { SensorEventListener.class }, listener);
	}

	@Override
	protected android.hardware.SensorDirectChannel createDirectChannelImpl(android.os.MemoryFile memoryFile, android.hardware.HardwareBuffer buffer) {
		return (android.hardware.SensorDirectChannel) delegate("createDirectChannelImpl", new Class<?>[] { android.os.MemoryFile.class, android.hardware.HardwareBuffer.class }, memoryFile, buffer);
	}

	@Override
	protected void destroyDirectChannelImpl(android.hardware.SensorDirectChannel channel) {
		delegate("destroyDirectChannelImpl", new Class<?>[] { android.hardware.SensorDirectChannel.class }, channel);
	}

	@Override
	protected int configureDirectChannelImpl(android.hardware.SensorDirectChannel channel, Sensor sensor, int rate) {
		return (Integer) delegate("configureDirectChannelImpl", new Class<?>[] { android.hardware.SensorDirectChannel.class, Sensor.class, int.class }, channel, sensor, rate);
	}

	@Override
	protected void registerDynamicSensorCallbackImpl(SensorManager.DynamicSensorCallback callback, Handler handler) {
		delegate("registerDynamicSensorCallbackImpl", new Class<?>[] { SensorManager.DynamicSensorCallback.class, Handler.class }, callback, handler);
	}

	@Override
	protected void unregisterDynamicSensorCallbackImpl(SensorManager.DynamicSensorCallback callback) {
		delegate("unregisterDynamicSensorCallbackImpl", new Class<?>[] { SensorManager.DynamicSensorCallback.class }, callback);
	}

	@Override
	protected boolean requestTriggerSensorImpl(android.hardware.TriggerEventListener listener, Sensor sensor) {
		return (Boolean) delegate("requestTriggerSensorImpl", new Class<?>[] { android.hardware.TriggerEventListener.class, Sensor.class }, listener, sensor);
	}

	@Override
	protected boolean cancelTriggerSensorImpl(android.hardware.TriggerEventListener listener, Sensor sensor, boolean disable) {
		return (Boolean) delegate("cancelTriggerSensorImpl", new Class<?>[] { android.hardware.TriggerEventListener.class, Sensor.class, boolean.class }, listener, sensor, disable);
	}

	@Override
	protected boolean initDataInjectionImpl(boolean enable, int mode) {
		return (Boolean) delegate("initDataInjectionImpl", new Class<?>[] { boolean.class, int.class }, enable, mode);
	}

	@Override
	protected boolean injectSensorDataImpl(Sensor sensor, float[] values, int accuracy, long timestamp) {
		return (Boolean) delegate("injectSensorDataImpl", new Class<?>[] { Sensor.class, float[].class, int.class, long.class }, sensor, values, accuracy, timestamp);
	}

	@Override
	protected boolean setOperationParameterImpl(android.hardware.SensorAdditionalInfo parameter) {
		return (Boolean) delegate("setOperationParameterImpl", new Class<?>[] { android.hardware.SensorAdditionalInfo.class }, parameter);
	}

	/** Calls the platform manager's own (protected) implementation. */
	private static Object delegate(String name, Class<?>[] types, Object... args) {
		try {
			// getDeclaredMethod finds the method as SensorManager declares it, and invoke
			// dispatches to the real manager's own override of it.
			java.lang.reflect.Method method = SensorManager.class.getDeclaredMethod(name, types);
			// Needed because these methods are protected and so are not reachable from this
			// package without it.
			method.setAccessible(true);
			return method.invoke(originalManager, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			// The real manager's own exception is rethrown wrapped in an unchecked
			// RuntimeException, not as the reflection wrapper.
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			// A method that this platform's SensorManager does not declare surfaces as
			// UnsupportedOperationException carrying its name.
			throw new UnsupportedOperationException(name, e);
		}
	}

}
