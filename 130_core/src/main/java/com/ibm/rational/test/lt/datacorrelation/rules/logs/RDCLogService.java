package com.ibm.rational.test.lt.datacorrelation.rules.logs;

import com.ibm.rational.test.lt.datacorrelation.rules.IRuleDataCorrelatorLog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/** The logs of rules data correlation that the rules log view shows, by test. */
public class RDCLogService {

	public static final String VIEW_ID = "com.ibm.rational.test.lt.datacorrelation.rules.ui.views.DCRulesLogView"; //$NON-NLS-1$

	private static final RDCLogService INSTANCE = new RDCLogService();

	private final Map<String, IRuleDataCorrelatorLog> logs = new LinkedHashMap<String, IRuleDataCorrelatorLog>();
	private final java.util.List<Runnable> listeners = new java.util.ArrayList<Runnable>();

	public static RDCLogService get() {
		return INSTANCE;
	}

	/** @return true when the rules log view is open, false without a workbench */
	public boolean openLogView() {
		boolean[] open = { false };
		if (PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				try {
					open[0] = window != null && window.getActivePage() != null && window.getActivePage().showView(VIEW_ID) != null;
				} catch (PartInitException e) {
					open[0] = false;
				}
			});
		}
		return open[0];
	}

	public synchronized void addLog(IRuleDataCorrelatorLog log, String testName) {
		logs.put(testName, log);
		for (Runnable listener : listeners) {
			listener.run();
		}
	}

	/** @return the logs, by the name of their test */
	public synchronized Map<String, IRuleDataCorrelatorLog> getLogs() {
		return new LinkedHashMap<String, IRuleDataCorrelatorLog>(logs);
	}

	/** The listener runs when a log is added (the rules log view shows it). */
	public synchronized void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public synchronized void removeListener(Runnable listener) {
		listeners.remove(listener);
	}

	/** The log is complete: the view keeps showing it, and it isn't written any more. */
	public synchronized void unuseLog(IRuleDataCorrelatorLog log) {
		logs.values().remove(log);
	}
}
