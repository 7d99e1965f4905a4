package com.ibm.rational.test.mobile.android.runtime.service;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestScript;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.core.moeb.services.transfer.log.LogLevel;
import com.ibm.rational.test.mobile.android.runtime.recorder.RecorderUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * The runtime's link to the workbench (its address: the launch's rtw.workbench.url, which the
 * runner makes a system property): the playback service that hands a device the test to play and
 * its next steps, taking the results of the steps played; and the messages and exceptions that
 * the runtime traces.
 */
public class ServiceUtils {

	private static final String PLAYBACK_SERVICE = "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.playback.IPlaybackService/?action="; //$NON-NLS-1$
	private static final String TAG = "RMoT"; //$NON-NLS-1$

	private static ServiceUtils instance;
	private static final ServiceObservableData<DeviceTestScript> deviceTestReceived = new ServiceObservableData<DeviceTestScript>();
	private static final ServiceObservableData<DeviceTestSteps> nextStepsReceived = new ServiceObservableData<DeviceTestSteps>();

	private final Context context;

	private ServiceUtils(Context context) {
		this.context = context;
	}

	public static synchronized ServiceUtils instance(Context context) {
		if (instance == null || instance.context != context)
			instance = new ServiceUtils(context);
		return instance;
	}

	/** The test to play, once the workbench answers requestStartTestSuite; null if it can't be had. */
	public static ServiceObservableData<DeviceTestScript> getDeviceTestReceived() {
		return deviceTestReceived;
	}

	/** The next steps, once the workbench answers requestNextStep; null if they can't be had. */
	public static ServiceObservableData<DeviceTestSteps> getNextStepsReceived() {
		return nextStepsReceived;
	}

	/** Asks the workbench for the test of that uid, to play under the playback's uid. */
	public void requestStartTestSuite(String testUID, String playbackUID) {
		DeviceTestScript script = null;
		try {
			String answer = request(PLAYBACK_SERVICE + "getTestSuiteToStart&testuid=" + encode(testUID) //$NON-NLS-1$
					+ "&playbackuid=" + encode(playbackUID), null, null); //$NON-NLS-1$
			script = (DeviceTestScript) JSONUtils.fromJson(answer, getClass().getClassLoader());
		} catch (Exception e) {
			sendException(e);
		}
		deviceTestReceived.setData(script);
	}

	/** Sends the results of the steps played (the log file) and asks the workbench for the next steps. */
	public void requestNextStep(String playbackUID, String logFileName) {
		DeviceTestSteps steps = null;
		try {
			String answer = request(PLAYBACK_SERVICE + "getNextTestSteps", playbackUID, logFileName); //$NON-NLS-1$
			// the answer's object stands between brackets, in the page that the upload gets back
			String json = answer.substring(answer.indexOf('[') + 1, answer.lastIndexOf(']'));
			steps = (DeviceTestSteps) JSONUtils.fromJson(json, getClass().getClassLoader());
		} catch (Exception e) {
			sendException(e);
		}
		nextStepsReceived.setData(steps);
	}

	private static String encode(String value) throws IOException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A GET of the path, or a multipart POST of the log file and the playback's uid when a uid is given. */
	private String request(String path, String playbackUID, String logFileName) throws IOException {
		String base = System.getProperty("rtw.workbench.url"); //$NON-NLS-1$
		if (base == null)
			throw new IOException("no workbench address (rtw.workbench.url)"); //$NON-NLS-1$
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		try {
			if (playbackUID != null) {
				String boundary = UUID.randomUUID().toString();
				connection.setDoOutput(true);
				connection.setRequestMethod("POST"); //$NON-NLS-1$
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary); //$NON-NLS-1$ //$NON-NLS-2$
				try (OutputStream out = connection.getOutputStream()) {
					if (logFileName != null) {
						File log = new File(logFileName);
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"testlogfile\"; filename=\"" + log.getName() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								+ "\"\r\nContent-Type: application/zip\r\n\r\n").getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
						try (InputStream in = new FileInputStream(log)) {
							copy(in, out);
						}
						out.write("\r\n".getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
					}
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"playbackuid\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" //$NON-NLS-1$ //$NON-NLS-2$
							+ playbackUID + "\r\n--" + boundary + "--\r\n").getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage()); //$NON-NLS-1$
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				copy(in, answer);
			}
			return answer.toString("UTF-8"); //$NON-NLS-1$
		} finally {
			connection.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
	}

	/** Traces a message of the playback at its level. */
	public void sendMsg(LogLevel level, String msg) {
		int priority = level == null ? Log.INFO : level == LogLevel.Trace || level == LogLevel.Debug ? Log.DEBUG
				: level == LogLevel.Info ? Log.INFO : level == LogLevel.Warning ? Log.WARN : Log.ERROR;
		Log.println(priority, TAG, msg);
	}

	public void sendException(Throwable e) {
		sendMsg(LogLevel.Error, exceptionToString(e));
	}

	/** Traces a message about a view. */
	public static void sendMsg(View view, String msg) {
		RecorderUtils.trace(view == null ? null : view.getContext(), msg);
	}

	/** Traces the views from the given one up to its root. */
	public static void displayHierarchy(View view) {
		StringBuilder builder = new StringBuilder("hierarchy:"); //$NON-NLS-1$
		for (Object v = view; v instanceof View; v = ((View) v).getParent())
			builder.append("\n\t").append(v.getClass().getName()).append(v instanceof ViewGroup ? " (" + ((ViewGroup) v).getChildCount() + " children)" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		sendMsg(view, builder.toString());
	}

	/** Traces the classes of the view, from its own up to View. */
	public static void displayClassHierarchy(View view) {
		StringBuilder builder = new StringBuilder("classes:"); //$NON-NLS-1$
		for (Class<?> cls = view.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass())
			builder.append("\n\t").append(cls.getName()); //$NON-NLS-1$
		sendMsg(view, builder.toString());
	}

	/** The exception's stack trace, as text. */
	public static String exceptionToString(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
