package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;

/** The progress of a build run from the command line: reported to the given monitor from any thread. */
public class ThreadableCLIProgressMonitor extends ProgressMonitorWrapper implements IThreadableProgressMonitor {

	private volatile boolean done;

	public ThreadableCLIProgressMonitor(IProgressMonitor monitor) {
		super(monitor);
	}

	@Override
	public void done() {
		done = true;
		super.done();
	}

	public boolean isDone() {
		return done;
	}
}
