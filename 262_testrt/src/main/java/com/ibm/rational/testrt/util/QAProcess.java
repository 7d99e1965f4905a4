package com.ibm.rational.testrt.util;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IProgressMonitor;

public class QAProcess {
	/**
	 * With a null monitor nothing is set up, and the process is returned unwatched.
	 */
	private static void launchProcessMonitorThread(final Process process, final IProgressMonitor monitor) {
		if (monitor == null)
			return;
		final Thread thread = new Thread(new Runnable() {
			public void run() {
				// The loop ends once the process has exited or was destroyed after a cancel.
				for (;;) {
					try {
						// Waits in short steps, so that a cancel is seen while the process runs.
						if (process.waitFor(100, TimeUnit.MILLISECONDS))
							return;
					} catch (InterruptedException e) {
						// waitFor has already cleared the interrupt flag.
					}
					// After a timeout or an interrupt, the process is destroyed only when the
					// monitor is already cancelled.
					if (monitor.isCanceled()) {
						process.destroy();
						return;
					}
				}
			}
		});
		
		// As a daemon, a thread blocked in waitFor cannot keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}
	/**
	 * Each overload passes its arguments to the matching Runtime.exec and returns the process as
	 * is.
	 */
	public static Process exec(final String cmd, final IProgressMonitor monitor) throws IOException {
		Process p = Runtime.getRuntime().exec(cmd);
		launchProcessMonitorThread(p, monitor);
		return p;
	}
	public static Process exec(final String[] cmdarray, final IProgressMonitor monitor) throws IOException {
		Process p = Runtime.getRuntime().exec(cmdarray);
		launchProcessMonitorThread(p, monitor);
		return p;
	}
	public static Process exec(final String[] cmdarray, final String[] envp, final IProgressMonitor monitor) throws IOException {
		Process p = Runtime.getRuntime().exec(cmdarray, envp);
		launchProcessMonitorThread(p, monitor);
		return p;
	}
	public static Process exec(final String cmd, final String[] envp, final IProgressMonitor monitor) throws IOException {
		Process p = Runtime.getRuntime().exec(cmd, envp);
		launchProcessMonitorThread(p, monitor);
		return p;
	}
	public static Process exec(final String cmd, final String[] envp, final File dir, final IProgressMonitor monitor) throws IOException {
		Process p = Runtime.getRuntime().exec(cmd, envp, dir);
		launchProcessMonitorThread(p, monitor);
		return p;
	}
	public static Process exec(final String[] cmdarray, final String[] envp, final File dir, final IProgressMonitor monitor) throws IOException {
		Process p = Runtime.getRuntime().exec(cmdarray, envp, dir);
		launchProcessMonitorThread(p, monitor);
		return p;
	}
}
