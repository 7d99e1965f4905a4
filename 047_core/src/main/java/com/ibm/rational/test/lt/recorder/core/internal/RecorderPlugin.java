package com.ibm.rational.test.lt.recorder.core.internal;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.PacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.RecorderExtensionRegistry;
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

/**
 * The central class for the recorder core plugin. 
 */
public class RecorderPlugin extends Plugin implements IRecorderLog {
	
	/** The client plugin identifier*/
	public static final String ID = "com.ibm.rational.test.lt.recorder.core"; //$NON-NLS-1$
	
	/** The name of the jar file for remote requests*/
	public static final String REMOTE_JAR = "recorder-remote.jar"; //$NON-NLS-1$

	/** The plug-in singleton instance */
	private static RecorderPlugin instance;

	private NativeTime nativeTime;
	
	private volatile SessionUpgradeManager sessionUpgradeManager;
	
	private volatile RecorderExtensionRegistry recorderExtensionregistry;
	private volatile IPacketExtensionRegistry packetExtensionRegistry;

	public static RecorderPlugin getInstance() {
		return instance;
	}

	/**
	 * Instantiates the singleton instance.
	 */
	public RecorderPlugin() {
		// The framework creates this plug-in, and the constructor publishes it. Until then,
		// getInstance returns null and RecorderLog has no log to forward to.
		instance = this;
		RecorderLog.setLog (this);
	}
	
	/**
	 * Converts an exception into a CoreException.
	 * @param msg the status message
	 * @param t the exception to embed 
	 * @return the CoreException
	 */
	public static CoreException embedException (String msg, Throwable t) {
		return new CoreException(getStatus(msg, t));
	}
	
	/**
	 * Helps to build an embedding status. 
	 * @param msg the status message
	 * @param t the exception to embed 
	 * @return the status message
	 */
	public static IStatus getStatus (String msg, Throwable t) {
		// Always ERROR severity under this plug-in's ID. The throwable travels as the status
		// exception, so its stack trace is kept.
		return new Status(IStatus.ERROR, ID, msg, t);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.core.IRecorderLog#logError(java.lang.String)
	 */
	public void logError(String message) {
		Status status = new Status(IStatus.ERROR, ID, message);
		getLog().log(status);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.core.IRecorderLog#logError(java.lang.String, java.lang.Throwable)
	 */
	public void logError(String message, Throwable e) {
		Status status = new Status(IStatus.ERROR, ID, message, e);
		getLog().log(status);
	}

	/**
	 * The caller supplies only the exception, so a generic localized message is used as the status
	 * text.
	 */
	public void logError(Throwable e) {
		Status status = new Status(IStatus.ERROR, ID,
				RecorderMessages.RecorderPlugin_UNEXPECTED_EXCEPTION, e);
		getLog().log(status);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.core.IRecorderLog#logDebug(java.lang.String)
	 */
	public void logDebug(String message) {
		// Debug messages are logged at INFO severity, and nothing here checks isDebugEnabled
		// first.
		Status status = new Status(IStatus.INFO, ID, message);
		getLog().log(status);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.core.IRecorderLog#logWarning(java.lang.String)
	 */
	public void logWarning(String message) {
		Status status = new Status(IStatus.WARNING, ID, message);
		getLog().log(status);
	}
	

	
	/**
	 * Tells whether the given debug option of this plug-in is set to true.
	 */
	public static boolean isDebugEnabled(String option) {
		// For example, option "io" reads "com.ibm.rational.test.lt.recorder.core/debug/io". Only
		// "true", in any letter case, enables it; an absent option gives false.
		String val = Platform.getDebugOption(ID + "/debug/" + option); //$NON-NLS-1$
		if (val != null && val.equalsIgnoreCase("TRUE")) { //$NON-NLS-1$
			return true;
		} else {
			return false;
		}
	}

	/**
	 * One listener is shared across the plug-in and is never removed here.
	 */
	private static RecsessionListener recsessionListener = null;
	
	public static void addRecsessionListener() {
		// Repeated calls leave a single registered listener because the field is checked first.
		if (recsessionListener == null) {
			recsessionListener = new RecsessionListener();
			// The listener is notified after each workspace build

			ResourcesPlugin.getWorkspace().addResourceChangeListener(
					recsessionListener,
					IResourceChangeEvent.POST_BUILD);

		}		
	}

	/**
	 * Returns the lazily initialized native time handler
	 * @return
	 */
	public NativeTime getNativeTime() {
		// Created on first use, with the library path chosen for the running JVM's architecture.
		// This getter takes no lock.
		if (nativeTime == null) {
			nativeTime = new NativeTime(NativeLibrariesPathUtil.getRecorderCoreLibPathFromJVMArch(), this);
		}
		return nativeTime;
	}
	
	/**
	 * Returns the session upgrade manager
	 * @return
	 */
	public SessionUpgradeManager getSessionUpgradeManager() {
		if (sessionUpgradeManager == null) {
			// The second null check inside the lock means concurrent first callers create only one
			// manager.
			synchronized (this) {
				if (sessionUpgradeManager == null) {
					sessionUpgradeManager = new SessionUpgradeManager();
				}
			}
		}
		return sessionUpgradeManager;
	}

	public RecorderExtensionRegistry getExtensionRegistry() {
		if (recorderExtensionregistry == null) {
			// Same double check as the upgrade manager: one registry per plug-in instance.
			synchronized (this) {
				if (recorderExtensionregistry == null) {
					recorderExtensionregistry = new RecorderExtensionRegistry();
				}
			}
		}
		return recorderExtensionregistry;
	}

	public IPacketExtensionRegistry getPacketExtensionRegistry() {
		if (packetExtensionRegistry == null) {
			// Same double check: one packet registry per plug-in instance.
			synchronized (this) {
				if (packetExtensionRegistry == null) {
					packetExtensionRegistry = new PacketExtensionRegistry();
				}
			}
		}
		return packetExtensionRegistry;
	}

}
