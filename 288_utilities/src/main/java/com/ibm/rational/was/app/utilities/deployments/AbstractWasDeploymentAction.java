package com.ibm.rational.was.app.utilities.deployments;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Base for WAS deployment actions. Subclasses add their own flags by extending parseArgs,
 * checkArgs and printUsage, and they do the work in executeWasAction.
 */
public class AbstractWasDeploymentAction {

	// IM action, e.g. "install", "update", "rollback" or "uninstall"
	protected static String imAction = "";
	// Location of given WAS version scripts and related files
	protected static String scriptsPath = "";
	// Path to the WAS profile to use
	protected static String profilePath = "";
	// Optional WAS username for deployment
	protected static String username = "";
	// Optional WAS password for deployment
	protected static String password = "";

	// Flag designating whether WAS is security enabled
	protected static boolean securityEnabled = false;

	/**
	 * This flag and the option fields are static, so every instance in the JVM shares them, and an
	 * option left out of a later call keeps its earlier value. perform sets this flag before each
	 * parse, and checkArgs only clears it.
	 */
	protected static boolean args_valid = true;

	protected String PLUGIN_ID = "";

	protected static PrintWriter pWriter = null;
	
	
	/*
	 * --- Function to execute a particular WAS deployment action ---
	 * Calls function to parse the actions/args, then calls function
	 * specific to the particular deployment action
	 */
	public void perform(String[] args, PrintWriter writer) throws Exception {
		// The writer is stored before parsing so that parse and check messages go to it. A null
		// writer sends messages to System.out.
		pWriter = writer;
		args_valid = true;
		parseArgs(args);
		// This must run after parseArgs because it reads the fields parseArgs fills.
		checkArgs();
		if (!args_valid) {
			printUsage();
			String message = "Missing required arguments.";
			IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, 0, message,
					null);
			// Invalid arguments print the usage text and end in a CoreException with WARNING
			// severity, so executeWasAction does not run.
			throw new CoreException(status);
		} else {
			executeWasAction(args);
		}
	}

	protected void executeWasAction(String[] args) throws Exception {
		// overridden by individual WAS actions
	}

	protected void printUsage() {
		printMessage("Usage:");
		printMessage("-iuAction");
		printMessage("<IM Action>");
		printMessage("-scriptsLocation");
		printMessage("<path to scripts files>");
		printMessage("-profileLocation");
		printMessage("<WAS profile path>");
		printMessage("-enableSecurity");
		printMessage("<security enabled flag>");
		printMessage("-username");
		printMessage("<username>");
		printMessage("-password");
		printMessage("<password>");
	}

	protected void checkArgs() {

		printMessage("INFO: Validating Arguments.");

		// -iuAction
		if (imAction == null || imAction.trim().length() == 0) {
			args_valid = false;
			printMessage("Missing -iuAction argument");
		}

		// -scriptsLocation
		if (scriptsPath == null || scriptsPath.trim().length() == 0) {
			args_valid = false;
			printMessage("Missing -scriptsLocation argument");
		}

		// -profileLocation
		if (profilePath == null || profilePath.trim().length() == 0) {
			args_valid = false;
			printMessage("Missing -profileLocation argument");
		}

		// -username and -password
		if (securityEnabled) {
			// Credentials are required only when -enableSecurity was parsed as true.
			if (username == null || username.trim().length() == 0
					|| password == null || password.trim().length() == 0) {
				args_valid = false;
				printMessage("Missing -username or -password argument");
			}
		}
	}

	protected void parseArgs(String[] args) {

		printMessage("INFO: Parsing Arguments.");

		// Each flag must be followed by its value, which args[++i] consumes. A flag given as the
		// last argument throws ArrayIndexOutOfBoundsException. Flags match ignoring case, and
		// unknown flags are skipped for a subclass's own pass to handle.
		for (int i = 0; i < args.length; i++) {

			// -iuAction
			if (args[i].equalsIgnoreCase("-iuAction")) {
				imAction = args[++i];
				printMessage("imAction = " + imAction);
			}

			// -scriptsLocation
			else if (args[i].equalsIgnoreCase("-scriptsLocation")) {
				scriptsPath = args[++i];
				// The regex matches a single backslash, so "C:\WAS\scripts" becomes
				// "C:/WAS/scripts".
				scriptsPath = scriptsPath.replaceAll("\\\\", "/");
				printMessage("scriptsPath = " + scriptsPath);
			}

			// -profileLocation
			else if (args[i].equalsIgnoreCase("-profileLocation")) {
				profilePath = args[++i];
				profilePath = profilePath.replaceAll("\\\\", "/");
				printMessage("profilePath = " + profilePath);
			}

			// -enableSecurity
			else if (args[i].equalsIgnoreCase("-enableSecurity")) {
				String securityEnabledArg = args[++i];
				// Only "true", in any letter case, gives true. Any other value gives false.
				Boolean securityEnabledBoolean = new Boolean(
						securityEnabledArg);
				securityEnabled = securityEnabledBoolean.booleanValue();
			}

			// -username
			else if (args[i].equalsIgnoreCase("-username")) {
				username = args[++i];
			}

			// -password
			else if (args[i].equalsIgnoreCase("-password")) {
				password = args[++i];
			}
		}
	}

	protected static void printMessage(String msg) {
		if (pWriter == null)
			System.out.println (msg);
		else
			pWriter.println(msg);
	}
	
	/**
	 * Print the contents of the stdout and stderr files of an executed action
	 * and delete both files afterwards
	 * @param outputFile file holding the standard output
	 * @param errFile file holding the error output
	 * @return true if any line contains "Exception"
	 */
	protected boolean parseOutputFiles(File outputFile, File errFile) {
		// Returns true when any line of either file contains "Exception". The match is
		// case-sensitive, so "exception" does not count.
		boolean errorEncountered	= false;
		BufferedReader in = null;
		
		try {
			// If the output file is missing, FileReader throws. The error is printed and the error
			// file is still checked.
			FileReader zipContentReader = new FileReader(outputFile);
			in = new BufferedReader(zipContentReader);
			String line = null;

			if (outputFile.length() > 0) {
				printMessage("Stdout from executing action:");
			}
			while ((line = in.readLine()) != null) {
				printMessage(line);
				if (line.contains("Exception")) {
					errorEncountered = true;
				}
			}
		} catch (IOException e) {
			printMessage("Exception Error occured in the application deployment code while reading the output file: "
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			closeReader(in);
		}

		// The error file is read only if it exists and is non-empty.
		if (errFile.exists()) {
			if (errFile.length() > 0) {
				printMessage("Stderr from executing action:");
				try {
					FileReader zipContentReader = new FileReader(errFile);
					in = new BufferedReader(zipContentReader);
					String line = null;

					while ((line = in.readLine()) != null) {
						printMessage(line);
						if (line.contains("Exception")) {
							errorEncountered = true;
						}
					}
				} catch (IOException e) {
					printMessage("Exception Error occured in the application deployment code while reading the output file: "
							+ e.getMessage());
					e.printStackTrace();
				} finally {
					closeReader(in);
				}		
			}
		}

		// Both files are deleted on every path, whether or not reading succeeded.
		outputFile.delete();
		errFile.delete();
		
		return errorEncountered;
	}

	private static void closeReader(BufferedReader reader) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}

}
