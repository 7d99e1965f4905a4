/*
 * Runs the install step by hand with a fixed plugin path, an auto-flushing writer on System.err,
 * and a monitor that prints each progress step to System.out.
 */
package com.ibm.rational.test.lt.recorder.socket.installer;

import java.io.PrintWriter;

import org.eclipse.core.runtime.IProgressMonitor;

public class TestInstaller {

	private final static class TestProgressMonitor implements IProgressMonitor {
		private int totalWork;
		private int work;
		private String name;

		public void beginTask(String taskName, int workTotal) {
			this.name = taskName;
			this.totalWork = workTotal;
			work = 0;
			System.out.println("Started task " + name); //$NON-NLS-1$
		}

		public void done() {
			System.out.println("Done task " + name); //$NON-NLS-1$
		}

		public void internalWorked(double work) {
		}

		public boolean isCanceled() {
			return false;
		}

		public void setCanceled(boolean value) {
		}

		public void setTaskName(String taskName) {
			this.name = taskName;
		}

		public void subTask(String name) {
		}

		/**
		 * Keeps a running total; after the three single steps and the installer's 7 it prints
		 * "Step 10/10".
		 */
		public void worked(int amount) {
			this.work += amount;
			System.out.println("Step " + work + "/" + totalWork); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	
	public static void main(String[] args) {
		SckRecorderInstallStep installStep = new SckRecorderInstallStep();
		// The command-line args are ignored; the plugin directory is fixed here.
		installStep.run(new String[] { "D:\\RPT 8.0\\Workspace\\com.ibm.rational.test.lt.recorder.socket" }, new PrintWriter(System.err, true), new TestProgressMonitor()); //$NON-NLS-1$
	}
}
