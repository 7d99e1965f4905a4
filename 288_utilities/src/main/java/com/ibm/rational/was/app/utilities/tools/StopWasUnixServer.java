/*
 * Stops a WebSphere server or node through its Unix shell scripts, mirroring the start action.
 * executeWasAction calls stopServer only when isServerRunning reports true, so stopping a server
 * that is already down does nothing. stopServer checks that the profile's bin directory exists and
 * builds an sh command from the inherited fields. It runs the command via
 * DeploymentUtilities.runProgram and raises a WARNING CoreException on a positive exit code or on
 * problems that parseOutputFiles finds in the captured output.
 */
package com.ibm.rational.was.app.utilities.tools;

import com.ibm.rational.was.app.utilities.deployments.DeploymentUtilities;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class StopWasUnixServer extends AbstractWasServerAction {

	private static String PLUGIN_ID = "com.ibm.rational.was.app.utilities.tools.StopWasUnixServer";
	/**
	 * Constructor
	 */
	public StopWasUnixServer() {
		super();
	}

	public static void main(String[] args) {
		try {
			// No progress writer is given from the command line, and exceptions are printed rather
			// than rethrown.
			new StopWasUnixServer().perform(args, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Performs the action with the given arguments, reporting to the given
	 * writer.
	 * 
	 * @param args
	 *            the action arguments
	 * @param pWriter
	 *            the writer for progress output
	 * @throws Exception
	 */
	public void run(String[] args, PrintWriter pWriter) throws Exception {
		perform(args, pWriter);
	}

	/**
	 * Stops the server if it is running.
	 */
	protected void executeWasAction(String[] args) throws Exception {
		if (isServerRunning()) {
			stopServer();
		}
	}

	/**
	 * Method to stop the server
	 * 
	 */
	private void stopServer() throws Exception {
		ArrayList<String> cmds = new ArrayList<String>();
		File workingDirectory = new File(this.profilePath.trim()
				+ File.separator + "bin");
		// A missing bin directory fails before any command runs.
		if (!workingDirectory.exists()) {
			String message = "Could not stop server since the profile directory does not exist: "
					+ this.profilePath;
			IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, 0, message,
					null);
			throw new CoreException(status);
		}

		// Output goes to the same output.txt and output_err.txt names under runningDir that the
		// start action uses.
		File outputFile = new File(this.runningDir + File.separator
				+ "output.txt");
		File errFile = new File(this.runningDir + File.separator
				+ "output_err.txt");

		int errorCode = 0;
		cmds.add("sh");
		// stopNode.sh gets no server name; otherwise serverName follows stopServer.sh, ahead of
		// any credentials.
		if (this.ndCase) {
			cmds.add("stopNode.sh");
		} else {
			cmds.add("stopServer.sh");
			cmds.add(this.serverName);
		}
		if (this.securityEnabled) {
			// pass the credentials on the command line.
			cmds.add("-username");
			cmds.add(this.username);
			cmds.add("-password");
			cmds.add(this.password);
		}

		errorCode = DeploymentUtilities.runProgram(cmds.toArray(new String[cmds
				.size()]), workingDirectory, outputFile, errFile, pWriter);
		if (errorCode > 0) {
			String message = "Exception encountered while stopping profile "
					+ this.profilePath + "\n " + this.correctiveMessage;
			IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, 0, message,
					null);
			throw new CoreException(status);
		} else {
			// A zero exit code is not enough: parseOutputFiles returning true means the captured
			// output showed a problem, which is reported the same way as a failing exit code.
			if (parseOutputFiles(outputFile, errFile)) {
				// Throw error and get out.
				String message = "Exception encountered while stopping profile "
						+ this.profilePath + "\n " + this.correctiveMessage;
				IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, 0,
						message, null);
				throw new CoreException(status);
			}
		}
	}

}
