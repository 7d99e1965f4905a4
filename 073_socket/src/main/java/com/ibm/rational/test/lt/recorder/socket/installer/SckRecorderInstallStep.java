/*
 * Checks that the single argument names an existing directory, then has SckInstallerUtil install
 * the platform's DLL variant into it. Each failure writes a message to the log writer and ends the
 * monitor instead of throwing, so the caller sees a problem only in the log. Progress totals 10
 * units: three single steps here plus 7 inside installWS2_32Dll.
 */
package com.ibm.rational.test.lt.recorder.socket.installer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import org.eclipse.core.runtime.IProgressMonitor;

public class SckRecorderInstallStep {

	/**
	 * Overload that supplies a monitor which ignores all progress and only keeps the cancel flag.
	 */
	public void run(String[] args, PrintWriter logWriter) {
		run(args, logWriter, new IProgressMonitor() {
			private boolean cancelled;
			public void beginTask(String name, int totalWork) { }
			public void done() { }
			public void internalWorked(double work) { }
			public boolean isCanceled() { return cancelled; }
			public void setCanceled(boolean value) { cancelled = value; }
			public void setTaskName(String name) { }
			public void subTask(String name) { }
			public void worked(int work) { }
		});
	}

	/**
	 * 
	 * @param args A single-element array containing the absolute path to this plugin
	 */
	public void run(String[] args, PrintWriter logWriter, IProgressMonitor monitor) {

		monitor.beginTask("RPT Socket Extension - Recorder install step", 10);

		// Only args[0] is used; any further elements are ignored.
		if ( args == null || args.length == 0 )
			fail("No args given: expecting <this-plugin-directory>, i.e. \"C:\\Program Files\\IBM\\SDP70Shared\\plugins\\com.ibm.rational.test.lt.recorder.socket.<build-id>\"", logWriter, monitor); //$NON-NLS-1$
		else {
		    
			monitor.worked(1);
			File pluginDir = new File(args[0]);
			if ( ! pluginDir.exists() )
				fail("Argument <this-plugin-directory> does not exist; expecting for instance: \"C:\\Program Files\\IBM\\SDP70Shared\\plugins\\com.ibm.rational.test.lt.recorder.socket.<build-id>\"", logWriter, monitor); //$NON-NLS-1$
			else {
				monitor.worked(1);
				if ( ! pluginDir.isDirectory() )
					fail("Argument <this-plugin-directory> is not a directory; expecting for instance: \"C:\\Program Files\\IBM\\SDP70Shared\\plugins\\com.ibm.rational.test.lt.recorder.socket.<build-id>\"", logWriter, monitor); //$NON-NLS-1$
				else {
					
					monitor.worked(1);
					try {
						SckInstallerUtil.installWS2_32Dll(args[0], monitor);

						monitor.done();
					}
					catch (FileNotFoundException e) {
						fail(e.getMessage(), logWriter, monitor);
						e.printStackTrace(logWriter);
					}
					catch (IOException e) {
						fail(e.getMessage(), logWriter, monitor);
						e.printStackTrace(logWriter);
					}
				}
			}
		}
	}

	/**
	 * Logs the message and ends the monitor; it returns no status.
	 */
	private void fail(String message, PrintWriter logWriter, IProgressMonitor monitor) {
		logWriter.println(message);
		monitor.done();
	}
}
