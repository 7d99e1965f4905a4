/*
 * Broadcasts test generation progress to registered listeners and, at the end of a run, may show a
 * dialog about errors or warnings. A single shared reporter is reached through getInstance. During
 * a run, producers call the start, task, percent, status and error reports, then reportTestgenEnd.
 * That call notifies listeners, may prompt the user, and then discards the shared instance. Two
 * sticky flags set through setWarnUser record whether severe or warning conditions occurred, and
 * they decide whether and how the end dialog appears.
 */
package com.ibm.rational.test.lt.testgen.core;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class TestgenStatusReporter implements ITestgenStatusReporter {

	/**
	 * Holds ITestgenListener objects in a HashSet, so adding the same listener twice keeps one
	 * entry and the notification order is not defined.
	 */
	private Set listeners = new HashSet();
	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin testgenPlugin = TestgenPlugin.getDefault();

	/**
	 * Each flag stays true once set, until clearWarnUser runs or reportTestgenEnd drops the
	 * instance that holds it.
	 */
	private boolean warnTheUserSev = false;
	private boolean warnTheUserWar = false;

	private static TestgenStatusReporter instance = null;

	/**
	 * Creates the reporter lazily on the first call, and again on the first call after
	 * freeInstance, so callers must not keep an old reference across runs.
	 */
	public static TestgenStatusReporter getInstance() {
		if (instance == null) {
			instance = new TestgenStatusReporter();
		}
		return instance;
	}

	/**
	 * Drops the shared reporter, so the next getInstance returns a new one with no listeners and
	 * both warn flags false.
	 */
	private void freeInstance() {
		instance = null;
	}

	/**
	 * true marks a severe condition and false marks a warning; neither call clears the other flag,
	 * so both can be true at once.
	 */
	public static void setWarnUser(boolean severeTrue) {
		if (severeTrue) {
			getInstance().warnTheUserSev = true;
		} else {
			getInstance().warnTheUserWar = true;
		}
	}

	public static void clearWarnUser() {
		getInstance().warnTheUserSev = false;
		getInstance().warnTheUserWar = false;
	}

	public static boolean getWarnUserSev() {
		return getInstance().warnTheUserSev;
	}

	public static boolean getWarnUserWar() {
		return getInstance().warnTheUserWar;
	}

	public void addTestgenListener(ITestgenListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removing a listener that was never added does nothing.
	 */
	public void removeTestgenListener(ITestgenListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public void reportTestgenStart() {
		Iterator iter = listeners.iterator();

		while (iter.hasNext()) {
			ITestgenListener listener = (ITestgenListener) iter.next();

			// Catching Throwable lets one failing listener be logged without stopping the rest
			// from being notified; the same pattern repeats in every report method.
			try {
				listener.testgenStarted();
			} catch (Throwable t) {
				pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
			}
		}
	}

	public void reportTestgenEnd(int status, String statusMsg) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ITestgenListener listener = (ITestgenListener) iter.next();
			try {
				listener.testgenEnded(status, statusMsg);
			} catch (Throwable t) {
				pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
			}
		}

		// prompt the user about errors or warnings unless running under JUnit
		if (System.getProperty("JUNIT_NOPROMPT", "false").equalsIgnoreCase("false") && 
				System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("false")&&
				(status == 1 
						||  getWarnUserSev()
						|| (pdLog.wouldLog(testgenPlugin, 49) && getWarnUserWar()))) {
			// Reached only when neither JUNIT_NOPROMPT nor JUNIT_RUNNING is set to anything but
			// "false", and the status is 1, the severe flag is set, or the warning flag is set and
			// wouldLog accepts level 49.
			Display display = Display.getDefault();

			// Builds the dialog text on the UI thread, starting with warning text and WARNING
			// severity.
			class DisplayPopUp implements Runnable {
				String title = TestgenPlugin.getResourceString("RPTO0033I_NAME_TG");
				String text = TestgenPlugin.getResourceString("RPTO0030I_TESTGEN_END_WAR");

				int severity = MessageDialog.WARNING;
				
				public void run() {
					// Only the severe flag switches the dialog to error text. For example, status
					// 1 with only the warning flag set still shows a WARNING dialog.
					if (getWarnUserSev()) {
						text = TestgenPlugin.getResourceString("RPTO0019I_TESTGEN_END_ERR");
						severity = MessageDialog.ERROR;
					}	
					
					text += "\n" + TestgenPlugin.getResourceString("RPTO0027I_SEE_ERROR_LOG"); //$NON-NLS-1$
					text += "\n" + TestgenPlugin.getResourceString("RPTO0028I_FIND_ERROR_LOG"); //$NON-NLS-1$

					MessageDialog prompt = new MessageDialog(display.getActiveShell(),
							title,
							null,
							text,
							severity,
							new String[]{IDialogConstants.OK_LABEL}, 0);

					prompt.open();

				}
			}

			DisplayPopUp popCorn = new DisplayPopUp();
			// syncExec runs the popup on the UI thread and waits for it to finish before the
			// instance is freed.
			display.syncExec(popCorn);
		} 
		// Runs whether or not a dialog was shown, so listeners and flags never carry over into the
		// next run.
		freeInstance();
	}

	public void reportTaskStart(String taskName) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ITestgenListener listener = (ITestgenListener) iter.next();
			try {
				listener.taskStarted(taskName);
			} catch (Throwable t) {
				pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
			}
		}

	}

	public void reportTaskEnd(String taskName) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ITestgenListener listener = (ITestgenListener) iter.next();
			try {
				listener.taskEnded(taskName);
			} catch (Throwable t) {
				pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
			}
		}

	}

	public void reportPercentComplete(int percent) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ITestgenListener listener = (ITestgenListener) iter.next();
			try {
				listener.percentComplete(percent);
			} catch (Throwable t) {
				pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
			}
		}

	}

	public void reportTaskStatus(String taskName, String statusMsg) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ITestgenListener listener = (ITestgenListener) iter.next();
			try {
				listener.statusReported(taskName, statusMsg);
			} catch (Throwable t) {
				pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
			}
		}
	}

	public void reportError(String taskName, String errorMsg, Throwable error) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ITestgenListener listener = (ITestgenListener) iter.next();
			try {
				listener.errorOccurred(taskName, errorMsg, error);
			} catch (Throwable t) {
				pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
			}
		}
	}

}
