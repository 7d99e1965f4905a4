/*
 * Eclipse plugin class for the recorder core: its constructor stores itself as the static instance
 * and becomes the target of RecorderLog, so logging calls end up as statuses in this plugin's log
 * under ID. It also builds error statuses and CoreExceptions for callers, reads debug options, and
 * creates shared helpers (native time, session upgrade manager, workspace recsession listener) on
 * first request.
 */
package com.ibm.rational.test.lt.recorder.core.internal;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.io.RecsessionListener;
import com.ibm.rational.test.lt.recorder.core.internal.util.NativeLibrariesPathUtil;
import com.ibm.rational.test.lt.recorder.core.internal.util.NativeTime;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public class RecorderPlugin extends Plugin implements IRecorderLog {

	public static final String ID = "com.ibm.rational.test.lt.recorder.core";

	/**
	 * This contain the name of the jar and name of the resource directory for
	 * packaged remote recorders agent.
	 */
	public final static String REMOTE_JAR = "recorder-remote.jar";

	/**
	 * Set by the constructor, so getInstance returns null until the platform has constructed the
	 * plugin.
	 */
	private static RecorderPlugin instance;
	
	/* We keep track of our native time object
     * It can not be initialized in the static context
     */
	private NativeTime nativeTime;
	
	public static RecorderPlugin getInstance() {
		return instance;
	}

	public RecorderPlugin() {
		instance = this;
		// From here on, RecorderLog calls are routed to the log methods below.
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

	public void logDebug(String msg) {
		Status status = new Status(IStatus.INFO, ID, msg);
		getLog().log(status);
	}

	public void logWarning(String msg) {
		Status status = new Status(IStatus.WARNING, ID, msg);
		getLog().log(status);
	}

	public static boolean isDebugEnabled(String option) {
		// Key is ID + "/debug/" + option, e.g. option "io" reads
		// "com.ibm.rational.test.lt.recorder.core/debug/io"; a missing option gives false, and
		// "true" in any letter case gives true.
		String value = Platform.getDebugOption(ID + "/debug/" + option);
		if (value != null && value.equalsIgnoreCase("TRUE"))
			return true;
		else
			return false;
	}

	/* Enable recfile deletion when their associated recsession disapears
	 * Done here to access to ResourcesPlugin in runtime environment
	 */
	private static RecsessionListener recsessionListener = null;
	
	public static void addRecsessionListener() {
		// Once the listener exists, later calls do nothing; it is notified only for POST_BUILD
		// workspace change events.
		if (recsessionListener == null)
		{
			recsessionListener = new RecsessionListener();
			ResourcesPlugin.getWorkspace().addResourceChangeListener(recsessionListener, IResourceChangeEvent.POST_BUILD);
		}
	}

	/** Returns the native time object, creating it on first use.
	 */
	public NativeTime getNativeTime() {
		if (nativeTime == null)
		{
			// Built from the recorder core native library path and this plugin, then kept for
			// later calls.
			nativeTime = new NativeTime(NativeLibrariesPathUtil.getRecorderCoreLibraryPath(), this);
		}
		return nativeTime;
	}
	
	private volatile SessionUpgradeManager sessionUpgradeManager;
	
	public SessionUpgradeManager getSessionUpgradeManager() {
	  // Double-checked locking: the volatile field lets callers skip the lock once the manager
	  // exists, and the second check inside the lock keeps two threads from both creating one.
	  if(sessionUpgradeManager == null) {
	    synchronized (this) {
        if(sessionUpgradeManager == null) {
          sessionUpgradeManager = new SessionUpgradeManager();
        }
      }
	  }
	  return sessionUpgradeManager;
	}

}
