/*
 * Acts as the plug-in entry point. Its constructor publishes the instance through a static
 * accessor and installs itself as the sink behind RecorderLog, so the log methods turn messages
 * into platform Status entries under this plug-in's ID. Static helpers wrap errors into ERROR
 * statuses and read debug options. A workspace listener and a native time helper are each created
 * only on first request.
 */
package com.ibm.rational.test.lt.recorder.core.internal;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.recmodel.RecsessionListener;
import com.ibm.rational.test.lt.recorder.core.internal.util.NativeLibrariesPathUtil;
import com.ibm.rational.test.lt.recorder.core.internal.util.NativeTime;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public class RecorderPlugin extends Plugin implements IRecorderLog
{

	public static final String ID = "com.ibm.rational.test.lt.recorder.core";
	public static final java.lang.String REMOTE_JAR = "recorder-remote.jar";
	
	private static RecorderPlugin instance;
	
	/**
	 * Returns null until the plug-in constructor has run.
	 */
	public static RecorderPlugin getInstance()
	{
		return instance;
	}
	


	public RecorderPlugin() {
		instance = this;
		// From here on, RecorderLog calls are routed to this instance's getLog().
		RecorderLog.setLog(this);
	}

	public static CoreException embedException(String msg, Throwable t) {
		return new CoreException(getStatus(msg, t));
	}

	public static IStatus getStatus(String msg, Throwable t) {
		return new Status(IStatus.ERROR, ID, msg, t);
	}
	
	public void logError(String msg) {
		Status status = new Status(IStatus.ERROR, ID, msg);
		getLog().log(status);
	}

	public void logError(String msg, Throwable t) {
		Status status = new Status(IStatus.ERROR, ID, msg, t);
		getLog().log(status);
	}

	public void logError(Throwable t) {
		Status status = new Status(IStatus.ERROR, ID, RecorderMessages.RecorderPlugin_UNEXPECTED_EXCEPTION, t);
		getLog().log(status);
	}

	/**
	 * Debug messages are recorded with INFO severity.
	 */
	public void logDebug(String msg) {
		Status status = new Status(IStatus.INFO, ID, msg);
		getLog().log(status);
	}

	public void logWarning(String msg) {
		Status status = new Status(IStatus.WARNING, ID, msg);
		getLog().log(status);
	}
	
	public static boolean isDebugEnabled(String option) {
		// For option "foo" the key is ID + "/debug/foo". A missing option yields null and so
		// false, and only the text true, in any letter case, enables it.
		String value = Platform.getDebugOption(ID + "/debug/" + option);
		if(value != null && value.equalsIgnoreCase("TRUE")) {
			return true;
		}		
		return false;
	}

	
	/*
	 * Recsession
	 */
	private static RecsessionListener recsessionListener = null;

	public static void addRecsessionListener() {
		// Only the first call registers a listener, which is notified after workspace builds;
		// later calls keep the existing one.
		if(recsessionListener == null) {
			recsessionListener = new RecsessionListener();
			ResourcesPlugin.getWorkspace().addResourceChangeListener(recsessionListener, IResourceChangeEvent.POST_BUILD);
		}
	}
	
	/*
	 * Native Time
	 */
	private NativeTime nativeTime;
	
	public NativeTime getNativeTime() {
		// Created on first use with the recorder core native library path, passing this plug-in as
		// the log.
		if(nativeTime == null) 
			nativeTime = new NativeTime(NativeLibrariesPathUtil.getRecorderCoreLibraryPath(), this);
		return nativeTime;
		
	}
}
