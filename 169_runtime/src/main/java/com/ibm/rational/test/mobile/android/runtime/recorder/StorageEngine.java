package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionSyncInfo;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.BaseAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stores a recording in the application's files, as the workbench reads it back once uploaded:
 * each action Java-serialized in action/NNNN_name.dat and its sync info, once known, in
 * action/NNNN_name.syncinfo; the captured hierarchies in hierarchy/; the screens' snapshots in
 * snapshot/; and an index, one line per capture and text typed.
 */
public class StorageEngine {

	/** Traces the time that snapshots take (launch flag RMOT_INSTR_TRACE_SCREENSHOT_PERF). */
	public static boolean traceScreenshotPerf = System.getProperty("RMOT_INSTR_TRACE_SCREENSHOT_PERF") != null; //$NON-NLS-1$
	private static long traceStart;

	private static StorageEngine __instance;

	private final File folder;
	private OutputStream indexStream;
	private int actionCounter = 0;
	private final Set<String> filters = new HashSet<String>();

	private StorageEngine(Context context) {
		folder = new File(context.getFilesDir(), "rmot_recording"); //$NON-NLS-1$
	}

	public static StorageEngine instance(Activity activity) {
		if (__instance == null)
			__instance = new StorageEngine(activity.getApplicationContext());
		return __instance;
	}

	/** The folder that holds the recording. */
	public File getFolder() {
		return folder;
	}

	/** Opens the recording; a recording already open goes on. */
	public synchronized void startRecorder() {
		if (indexStream != null)
			return;
		try {
			new File(folder, "action").mkdirs(); //$NON-NLS-1$
			indexStream = new FileOutputStream(new File(folder, "index.txt"), true); //$NON-NLS-1$
		} catch (IOException e) {
			RecorderUtils.traceException(e);
		}
	}

	/** Ends the action still pending, completes the last one and closes the recording. */
	public synchronized void stopRecorder() {
		ActionRecorder recorder = ActionRecorder.instance();
		if (recorder != null && indexStream != null) {
			recorder.postponeAction(null);
			ActionRecorder.onStop();
		}
		if (indexStream != null) {
			try {
				indexStream.close();
			} catch (IOException e) {
				RecorderUtils.traceException(e);
			}
			indexStream = null;
		}
	}

	public boolean isOpen() {
		return indexStream != null;
	}

	public OutputStream getIndexStream() {
		return indexStream != null ? indexStream : new java.io.ByteArrayOutputStream();
	}

	/** A name made of the prefix and the time, unique to the millisecond. */
	public String BuildName(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()); //$NON-NLS-1$
	}

	/** Actions of these kinds are not stored. */
	public void addFilter(String actionName) {
		filters.add(actionName);
	}

	/** Stores the action; returns its entry's name, or null if it isn't stored. */
	public synchronized String storeAction(BaseAction action, String actionName) {
		if (!isOpen() || filters.contains(actionName))
			return null;
		String name = String.format(Locale.US, "action/%04d_%s.dat", ++actionCounter, //$NON-NLS-1$
				actionName.replaceAll("[^A-Za-z0-9_.-]", "_")); //$NON-NLS-1$ //$NON-NLS-2$
		flushObject(name, action);
		return name;
	}

	/** Writes the sync info of a stored action beside it. */
	public void completeAction(String name, ActionSyncInfo syncInfo) {
		if (name != null)
			flushObject(name.substring(0, name.lastIndexOf('.')) + ".syncinfo", syncInfo); //$NON-NLS-1$
	}

	/** Writes the object, Java-serialized, at the path in the recording. */
	public synchronized void flushObject(String path, Object object) {
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(object);
		} catch (IOException e) {
			RecorderUtils.traceException(e);
		}
	}

	/** Draws the view into snapshot/NAME.png; returns that path, or null if it can't be drawn. */
	public String snapshotApp(View view, String name) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		String path = snapshotWebApp(name, bitmap);
		bitmap.recycle();
		return path;
	}

	/** Writes the image into snapshot/NAME.png; returns that path, or null on failure. */
	public String snapshotWebApp(String name, Bitmap bitmap) {
		String path = "snapshot/" + name + ".png"; //$NON-NLS-1$ //$NON-NLS-2$
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return path;
		} catch (IOException e) {
			RecorderUtils.traceException(e);
			return null;
		}
	}

	/** 0 starts the clock of a snapshot, another step traces the time since. */
	public static void traceTime(int step) {
		long now = System.currentTimeMillis();
		if (step == 0)
			traceStart = now;
		else
			RecorderUtils.trace("snapshot step " + step + ": " + (now - traceStart) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
