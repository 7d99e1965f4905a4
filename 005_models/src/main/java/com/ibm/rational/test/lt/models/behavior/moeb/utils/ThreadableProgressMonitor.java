package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

/**
 * The progress of a build shown in the workbench: the reports of the build's thread reach the given
 * monitor on the display's thread.
 */
public class ThreadableProgressMonitor extends ThreadableCLIProgressMonitor {

	private final Display display;

	public ThreadableProgressMonitor(IProgressMonitor monitor, Display display) {
		super(monitor);
		this.display = display;
	}

	private void inUi(Runnable r) {
		if (display == null || display.isDisposed() || display.getThread() == Thread.currentThread())
			r.run();
		else
			display.asyncExec(r);
	}

	@Override
	public void beginTask(String name, int totalWork) {
		inUi(() -> super.beginTask(name, totalWork));
	}

	@Override
	public void subTask(String name) {
		inUi(() -> super.subTask(name));
	}

	@Override
	public void worked(int work) {
		inUi(() -> super.worked(work));
	}

	@Override
	public void setTaskName(String name) {
		inUi(() -> super.setTaskName(name));
	}
}
