package com.ibm.rational.test.lt.testgen.ui.internal.dialogs;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.swt.widgets.Display;

/**
 * A progress monitor that a job's thread reports to and that hands the reports on to a monitor of
 * the user interface on the display's thread. The work done between two updates of the display is
 * added up and handed on at once; cancellation is read from the monitor itself.
 */
public class AccumulatingProgressMonitor extends ProgressMonitorWrapper {

	private final Display display;
	private double pendingWork;
	private boolean updatePosted;

	public AccumulatingProgressMonitor(IProgressMonitor monitor, Display display) {
		super(monitor);
		this.display = display;
	}

	private void post(Runnable r) {
		if (!display.isDisposed()) {
			display.asyncExec(r);
		}
	}

	@Override
	public void beginTask(final String name, final int totalWork) {
		post(() -> getWrappedProgressMonitor().beginTask(name, totalWork));
	}

	@Override
	public void done() {
		post(() -> getWrappedProgressMonitor().done());
	}

	@Override
	public void setTaskName(final String name) {
		post(() -> getWrappedProgressMonitor().setTaskName(name));
	}

	@Override
	public void subTask(final String name) {
		post(() -> getWrappedProgressMonitor().subTask(name));
	}

	@Override
	public void worked(int work) {
		internalWorked(work);
	}

	@Override
	public void internalWorked(double work) {
		synchronized (this) {
			pendingWork += work;
			if (updatePosted) {
				return;
			}
			updatePosted = true;
		}
		post(() -> {
			double w;
			synchronized (AccumulatingProgressMonitor.this) {
				w = pendingWork;
				pendingWork = 0;
				updatePosted = false;
			}
			getWrappedProgressMonitor().internalWorked(w);
		});
	}
}
