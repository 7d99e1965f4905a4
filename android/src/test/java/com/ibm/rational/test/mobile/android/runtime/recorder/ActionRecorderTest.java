/*
 * Drives RecordedActivity, launched for recording, with typed text and a tap, then reads back the
 * serialized action and hierarchy files the recorder stored. It checks their order, the view uids
 * they refer to, and that a capture holds the tapped view. A second test checks that
 * SensorRecorder, on the legacy SensorListener API, passes unregistering one sensor at a time on
 * to the platform manager. The helpers deserialize the files with ObjectInputStream and walk clone
 * trees recursively.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.BaseAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ViewAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.CloneBase;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.RootClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewGroupClone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recorder on an activity launched for recording: the text typed in a field and the tap on a
 * button are stored as the recording's actions, each referring to its view.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionRecorderTest {

	@Test
	public void recordsTextTypedAndTap() throws Exception {
		// The rmot_kind_of_launch extra set to recording marks this launch as a recording one for
		// the activity's monitor.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordedActivity.class)
				.putExtra("rmot_kind_of_launch", "recording");
		// setup() takes the activity through create, start and resume, so each monitor hook has
		// run before any input. Idling then runs anything they posted.
		ActivityController<RecordedActivity> controller = Robolectric.buildActivity(RecordedActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		RecordedActivity activity = controller.get();

		activity.label.setText("set by the application"); // not the user's: not recorded
		activity.field.requestFocus();
		// Commits text through the field's input connection, as a keyboard would; the 1 puts the
		// cursor after the text.
		activity.field.onCreateInputConnection(new EditorInfo()).commitText("hello", 1);
		long down = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap on the button that goes
		// through its touch handling.
		activity.button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		activity.button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the application's own listener still runs", "hello", activity.label.getText().toString());
		// Pausing and stopping runs the monitor's pause and stop hooks before the stored files are
		// read.
		controller.pause().stop();

		List<ViewAction> actions = readViewActions(new File(StorageEngine.instance(activity).getFolder(), "action"));
		// Two view actions: the Enter of hello and the Click. The label's text set by code gives
		// no action.
		assertEquals(2, actions.size());
		ViewAction enter = actions.get(0);
		assertEquals("Enter", enter.id);
		assertEquals("hello", enter.parameters.get("text").value);
		assertEquals(viewUid(activity.field), enter.reference.viewUID);
		ViewAction click = actions.get(1);
		assertEquals("Click", click.id);
		assertEquals(viewUid(activity.button), click.reference.viewUID);
		// A positive hierarchyUID means a capture was stored for the tap.
		assertTrue("the tap's view has a capture", click.reference.hierarchyUID > 0);
		assertNotNull("the tap is completed with its sync info", click.syncInfo);
		assertTrue("the tap's capture holds the button's clone", capturesView(
				new File(StorageEngine.instance(activity).getFolder(), "hierarchy"), click.reference.hierarchyUID, click.reference.viewUID));
	}

	@Test
	public void legacySensorListenerUnregisteredSensorBySensorStopsOnBoth() {
		// After installation, originalManager is the platform manager, whose shadow gets the
		// sensors and counts the listeners.
		SensorRecorder.installSensorRecorder(RuntimeEnvironment.getApplication());
		ShadowSensorManager platform = shadowOf(SensorRecorder.originalManager);
		platform.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		platform.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		SensorListener listener = new SensorListener() {
			public void onSensorChanged(int sensor, float[] values) {}
			public void onAccuracyChanged(int sensor, int accuracy) {}
		};
		SensorRecorder recorder = new SensorRecorder();
		// One legacy listener registered for two sensors at once through a bit mask.
		assertTrue(recorder.registerListener(listener, SensorManager.SENSOR_ACCELEROMETER | SensorManager.SENSOR_MAGNETIC_FIELD));
		recorder.unregisterListener(listener, SensorManager.SENSOR_ACCELEROMETER);
		// Removing the accelerometer alone must leave the magnetic field listener registered, and
		// removing that one too must leave none.
		assertEquals(1, platform.getListeners().size());
		recorder.unregisterListener(listener, SensorManager.SENSOR_MAGNETIC_FIELD);
		assertEquals(0, platform.getListeners().size());
	}

	/** Whether a capture of that index holds the clone of that view. */
	private static boolean capturesView(File folder, int hierarchyUid, int viewUid) throws Exception {
		// listFiles gives null when the folder is missing, which the assertion reports. Each file
		// is read as a RootClone, and the one whose hierarchyUid matches is searched for the view.
		File[] files = folder.listFiles();
		assertNotNull(files);
		for (File file : files) {
			CloneBase root = ((RootClone) read(file)).hierarchy;
			if (root.hierarchyUid == hierarchyUid && holds(root, viewUid))
				return true;
		}
		return false;
	}

	private static boolean holds(CloneBase clone, int viewUid) {
		// Depth-first search of the clone tree. Groups with null children are treated as leaves.
		if (clone.viewUid == viewUid)
			return true;
		if (clone instanceof ViewGroupClone && ((ViewGroupClone) clone).children != null)
			for (CloneBase child : ((ViewGroupClone) clone).children)
				if (holds(child, viewUid))
					return true;
		return false;
	}

	private static int viewUid(android.view.View view) {
		// The recorder's uid tag on the view. An untagged view gives null, and unboxing it throws
		// NullPointerException.
		return (Integer) view.getTag(R.id.viewUID);
	}

	/** The view actions of the recording, in their order, each with its sync info if it has one. */
	private static List<ViewAction> readViewActions(File folder) throws Exception {
		// Only .dat files are actions. Sorting by path name gives the order the assertions take as
		// the recording order.
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".dat"));
		assertNotNull(files);
		Arrays.sort(files);
		List<ViewAction> res = new ArrayList<>();
		for (File file : files) {
			BaseAction action = (BaseAction) read(file);
			// A sync info file shares its action's name with .syncinfo in place of .dat; when it
			// exists, it is attached to the action read.
			File syncInfo = new File(folder, file.getName().replace(".dat", ".syncinfo"));
			if (syncInfo.exists())
				action.syncInfo = (com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionSyncInfo) read(syncInfo);
			// Non-view actions are read but dropped, so the count covers only view actions.
			if (action instanceof ViewAction)
				res.add((ViewAction) action);
		}
		return res;
	}

	private static Object read(File file) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		}
	}
}
