/*
 * Eclipse plugin for the recorder core. Its constructor publishes the instance as a static
 * singleton and installs it as the RecorderLog target, so later RecorderLog calls reach the
 * platform log as Status objects tagged with ID. It also reads debug options, registers a
 * workspace listener once, and creates the native time helper lazily.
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

/**
 * The main recorder plugin.
 * Gives access to the base concepts of the recorder: logging and native time.
 */
public class RecorderPlugin extends Plugin implements IRecorderLog {
	public static final String ID = "com.ibm.rational.test.lt.recorder.core";

	public static final String REMOTE_JAR = "recorder-remote.jar";
	
	private static RecorderPlugin instance;
	
	public static RecorderPlugin getInstance() {
		return instance;
	}
	
	public RecorderPlugin() {
		instance = this;
		
		RecorderLog.setLog(this);
	}
	

	/**
	 * Wraps msg and t in an ERROR status under ID so callers can throw them as a CoreException.
	 */
	public static CoreException embedException(String msg, Throwable t) {
		return new CoreException(getStatus(msg,t));
	}
	
	public static IStatus getStatus(String msg, Throwable t) {
		return new Status(Status.ERROR,ID,msg,t);
	}
	
	public void logError(String msg) {
		Status status = new Status(Status.ERROR,ID,msg);
		getLog().log(status);
	}

	public void logError(String msg, Throwable t) {
		Status status = new Status(Status.ERROR,ID,msg,t);
		getLog().log(status);
	}

	/**
	 * Without a caller message, the generic unexpected-exception text from RecorderMessages is
	 * used.
	 */
	public void logError(Throwable t) {
		Status status = new Status(Status.ERROR,ID,RecorderMessages.RecorderPlugin_UNEXPECTED_EXCEPTION,t);
		getLog().log(status);
	}

	public void logDebug(String msg) {
	    Status status = new Status(Status.INFO,ID,msg);
	    getLog().log(status);	    
	}

	public void logWarning(String msg) {
		Status status = new Status(Status.WARNING,ID,msg);
		getLog().log(status);
	}

	public static boolean isDebugEnabled(String option) {
		// Example: option traces looks up ID/debug/traces; only a value equal to true, ignoring
		// case, enables it, and an absent option counts as false.
		String value = Platform.getDebugOption(ID+"/debug/"+option);
		if(value!=null && value.equalsIgnoreCase("TRUE")) {
			return true;
		}
		return false;
	}
	

	// this listener is registered on the first call only
	private static RecsessionListener recsessionListener = null;
	public static void addRecsessionListener(){
		// The null check makes later calls no-ops; the listener hears only POST_BUILD resource
		// change events.
		if (recsessionListener==null){
			recsessionListener = new RecsessionListener();
			ResourcesPlugin.getWorkspace().addResourceChangeListener(recsessionListener, IResourceChangeEvent.POST_BUILD);
		}
	}

	private NativeTime nativeTime;
	public NativeTime getNativeTime(){
    	// Created on first request, passing this plugin, and then reused for every later call.
    	if (nativeTime==null){
    		nativeTime = new NativeTime (NativeLibrariesPathUtil.getRecorderCoreLibraryPath(), this);
    	}
    	return nativeTime;
    }

}
