/*
 * When a default SWT display exists and a facade was given, clears the facade's shutdown flag,
 * saves its resources, marks it inactive and unloads it, in that order.
 */
package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;

import org.eclipse.swt.widgets.Display;

public class StatServiceCleanupRunnable implements Runnable {
	private final IStatModelFacadeInternal facade;

	public StatServiceCleanupRunnable(IStatModelFacadeInternal facade) {
		this.facade = facade;
	}

	public void run() {
		if ((Display.getDefault() != null) && (facade != null)) {
			facade.setShutdownInProgress(false);
			facade.saveResources();
			synchronized (this) {
				facade.setActive(false);				
			}
			facade.unload(false, null);

		}
	}
}
