package com.ibm.rational.test.lt.rqm.adapter.application;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * A simple launcher which makes sure we invoke the Eclipse platform properly.
 */
public class Launcher {

	/**
	 * Default path to the adapter config file, relative to the product location
	 */
	private static final String PATH_TO_DEFAULT_ADAPTER_CONFIG = "/config/adapter.config";

	/**
	 * File to put adapter log data into, relative to the product location
	 */
	private static final String PATH_TO_ADAPTER_LOG_FILE = "/logs/adapter.log";

	/**
	 * Status file written by the running adapter; a recently modified one means
	 * an adapter is already running.
	 * Adapter will delete this file as soon as it starts up
	 */
	private static final String PATH_TO_MONITOR_FILE = "/tmp/status_monitor";

	/**
	 * This is the file to stop the adapter gracefully
	 */
	private static final String PATH_TO_STOP_FILE = "/tmp/stop";

	/**
	 * Configuration file key for workspace dir
	 */
	private static final String WORKSPACE_DIR_CONFIG_KEY = "WORKSPACE_DIR";

	
	/**
	 * Key used to store config file value in properties object
	 */
	private static final String CONFIG_FILE_KEY = "CONFIG_FILE";
	
	/**
	 * Key to determine which adapter method to invoke (start, stop, status)
	 */
	private static final String RQM_METHOD_KEY = "METHOD_KEY";
	
	/**
	 * This will invoke the RPT RQM Adapter (@see {@link RPTAdapterApplication})
	 * It is very primitive for now.  We end up launching the RPT RQM Adapter as a separate 
	 * process from this launcher after making sure the following items are correct:
	 *  1.  The location of the adapter home directory (com.ibm.rpt.adapter.home)
	 *  2.  The location of eclipse (com.ibm.rpt.adapter.eclipsehome)
	 *  3.  The workspace value specified in the properties 
	 *  4.  The configuration file for the RPT RQM Adapter @see {@link Launcher#parseArgs(String[])}
	 *  	a)  If value does not exist, we assume adapter home/config/adapter.config
	 *      b)  Abort if value does not refer to an existing path
	 *  5. We end up spawning a new process to launch the eclipse to start the RPT RQM Adapter
	 *  6. Watch for issues such as having multiple instances of the RQM adapter running
	 * 
	 * @param args None of the arguments are mandatory.  Valid options:
	 *                  [{STOP | START | STATUS}] [-f config_file]
	 * @see {@link RPTAdapterApplication}
	 */
	public static void main(String[] args) {
		// Setup the run-time environment
		String adapterHome = System.getProperty("com.ibm.rpt.adapter.home"); //$NON-NLS-1$
		// These system properties are optional. When they are unset, the relative defaults below
		// are resolved against the working directory.
		String eclipseHome = System.getProperty("com.ibm.rpt.adapter.eclipsehome"); //$NON-NLS-1$

		// Parse the command line arguments into key value pairs
		Properties cmdProperties = parseArgs(args);
		String workspaceLocation = null;

		// This should be in the exe.jar, which is in ${ATLC_HOME}/bin.
		if (adapterHome == null) {
			// Paths are built by appending "/config/...", so "../" gives
			// "..//config/adapter.config", which File reads as "../config/adapter.config".
			adapterHome = "../"; //$NON-NLS-1$
		}

		if (eclipseHome == null) {
			// The executable becomes eclipseHome + "/" + name, for example "../..//eclipse" on
			// non-Windows systems.
			eclipseHome = "../../"; //$NON-NLS-1$
		}

		// Parse the config file to retrieve workspace
		String configFileName = cmdProperties.getProperty(CONFIG_FILE_KEY, null);
		
		if (configFileName == null) {
			configFileName = adapterHome + PATH_TO_DEFAULT_ADAPTER_CONFIG;
		}
		String logFileName = adapterHome + PATH_TO_ADAPTER_LOG_FILE;
		
		try {
			Properties configProperties = null;
			File configFile = new File(configFileName);
			
			// exitProgramInError calls System.exit(1), so the config is never parsed when the file
			// is missing.
			if (!configFile.exists()) {
				exitProgramInError(LauncherMessages.getResourceString("AdapterLauncher.NoConfigFile", new String[] {configFileName})); //$NON-NLS-1$
			}
			configProperties = parseAdapterConfig(configFileName);
			// The default here is null, so a config without WORKSPACE_DIR leaves the workspace
			// null. Only START rejects that; STOP and STATUS never use it.
			workspaceLocation = configProperties.getProperty(WORKSPACE_DIR_CONFIG_KEY, workspaceLocation);
		} catch (IOException e) {
			e.printStackTrace(System.err);
			exitProgramInError(LauncherMessages.getResourceString("AdapterLauncher.ParseFileError", new String[] {configFileName})); //$NON-NLS-1$
		}
		
		// Get the status file
		String statusFileName = adapterHome + PATH_TO_MONITOR_FILE;
		// parseArgs always puts a method, defaulting to START, so this is never null.
		String method = (String)cmdProperties.get(RQM_METHOD_KEY);
		
		// The match is exact, but parseArgs upper-cases the first argument, so "start" and "Start"
		// also match.
		if(method.compareTo("START") == 0) { //$NON-NLS-1$
			// A workspace value of only whitespace counts as missing.
			if (workspaceLocation == null || workspaceLocation.trim().compareTo("") == 0) { //$NON-NLS-1$
				exitProgramInError(LauncherMessages.getResourceString("AdapterLauncher.NoWorkspaceSpecified", new String[] {WORKSPACE_DIR_CONFIG_KEY, configFileName})); //$NON-NLS-1$
			}
			
			// startup rqm adapter
			ArrayList<String> eclipseArgs = new ArrayList<String>();
			
			addApplicationArguments(eclipseArgs, eclipseHome);
			addWorkspaceArguments(eclipseArgs, workspaceLocation);
			
			// Argument order matters: the executable must be element 0 because exec runs it as the
			// program. It is followed by -application, the optional -data pair, and -nosplash.
			eclipseArgs.add("-nosplash"); //$NON-NLS-1$

			String[] eclipseArgsArray = new String[eclipseArgs.size()];
			for (int i = 0; i < eclipseArgs.size(); i++) {
				eclipseArgsArray[i] = eclipseArgs.get(i);
			}
			
		
			// startMethod returns once the child process is spawned, after which main exits with
			// status 0.
			startMethod(eclipseArgsArray, statusFileName, configFileName, logFileName);
		} else if(method.compareTo("STOP") == 0) { //$NON-NLS-1$
			String stopFileName = adapterHome + PATH_TO_STOP_FILE;
			stopMethod(stopFileName, statusFileName, configFileName, logFileName);
		} else if(method.compareTo("STATUS") == 0) { //$NON-NLS-1$
			statusMethod(statusFileName);
		} else {
			// Any other first word, for example "RESTART", aborts with status 1.
			exitProgramInError(LauncherMessages.getResourceString("AdapterLauncher.InvalidMethod", new String[] {method})); //$NON-NLS-1$
		}
		
		// done
		System.exit(0);
	}

	/**
	 * Takes same arguments as main, but will invoke only the stop method
	 * @param stopFileName
	 * @param statusFileName
	 * @param configFileName
	 * @param logFileName
	 */
	private static void stopMethod(String stopFileName, String statusFileName, String configFileName, String logFileName) {
		// Assert that permissions are OK, and present helpful instructions otherwise
		assertPermissions(statusFileName, configFileName, logFileName);
		
		// If the file exists, attempt to remove the adapter
		File stopFile = new File(stopFileName);
		
		// Create the directories (this we know we have permission for).
		stopFile.getParentFile().mkdirs();
		
		// The running adapter checks for this file after each 3-second sleep, deletes it, and
		// stops. The content of the file is irrelevant; only its existence matters.
		try {
			FileOutputStream out = new FileOutputStream(stopFileName);
			String content = "stop it"; //$NON-NLS-1$
			out.write(content.getBytes());
			out.close();
			
			System.out.println(LauncherMessages.getResourceString("AdapterLauncher.StopRequest")); //$NON-NLS-1$
			
			// Sleep for a few seconds
			try {
				// Six seconds covers about two poll cycles. An adapter that takes longer to shut
				// down is reported as still running, even if it later stops.
				Thread.sleep(6000L);
			} catch (InterruptedException e) {
				// continue
			}
			
			// Check existence of status file
			File statusFile = new File(statusFileName);
			
			// The adapter deletes the status file only after its run has fully ended, so its
			// presence here means shutdown has not finished.
			if (statusFile.exists()) {
				System.out.println(LauncherMessages.getResourceString("AdapterLauncher.StillRunning")); //$NON-NLS-1$
				statusMethod(statusFileName);
			} else {
				System.out.println(LauncherMessages.getResourceString("AdapterLauncher.Stopped")); //$NON-NLS-1$
			}
		} catch (IOException e) {
			exitProgramInError(LauncherMessages.getResourceString("AdapterLauncher.StopException", new String[] {e.toString()})); //$NON-NLS-1$
		}
	}

	/**
	 * Takes the same arguments as launch method
	 * @param statusFileName
	 */
	private static void statusMethod(String statusFileName) {
		// Existence alone is treated as running, with no age check. The file holds the last
		// heartbeat text written by the adapter.
		File statusFile = new File(statusFileName);
		
		if (statusFile.exists()) {
			BufferedReader in = null;
			try {
				System.out.println(LauncherMessages.getResourceString("AdapterLauncher.Status")); //$NON-NLS-1$
				in = new BufferedReader(new FileReader(statusFileName));
				String line = in.readLine();
				while(line != null) {
					System.out.println(line);
					line = in.readLine();
				}
			} catch(IOException e) {
				exitProgramInError(LauncherMessages.getResourceString("AdapterLauncher.StatusException", new String[] {e.toString()})); //$NON-NLS-1$
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		} else {
			System.out.println(LauncherMessages.getResourceString("AdapterLauncher.NotRunning")); //$NON-NLS-1$
		}
	}

	/**
	 * For now we just check whether we can write to the directory of the status
	 * monitor file.
	 * 
	 * @param statusFileName
	 * @param configFileName
	 * @param logFileName
	 */
	private static void assertPermissions(String statusFileName, String configFileName, String logFileName) {
		File statusFile = new File(statusFileName);
		
		try {
			// Write access is probed by creating and deleting a temp file in the tmp directory. The
			// directory is created first if it does not exist yet.
			statusFile.getParentFile().mkdirs();
			File testFile = File.createTempFile("test.", ".file", statusFile.getParentFile()); //$NON-NLS-1$ //$NON-NLS-2$
			testFile.delete();
		} catch (IOException e) {
			// We do not have permission to create files in the adapter home directory
			System.out.println(LauncherMessages.getResourceString("AdapterLauncher.PermissionError")); //$NON-NLS-1$
			System.out.println();
			System.out.println(LauncherMessages.getResourceString("AdapterLauncher.PermissionResolve")); //$NON-NLS-1$
			
			try {
				// These are the three locations the adapter needs write access to, printed as
				// canonical paths.
				for (File file : Arrays.asList(statusFile.getParentFile(), new File(configFileName), new File(logFileName))) {
					System.out.println("\t" + file.getCanonicalPath()); //$NON-NLS-1$
				}
				
				System.out.println();
				System.out.println(LauncherMessages.getResourceString("AdapterLauncher.PermissionWindows")); //$NON-NLS-1$
				System.out.println();
				exitProgramInError(LauncherMessages.getResourceString("AdapterLauncher.PermissionTest", new String[] {statusFile.getParentFile().getCanonicalPath(), e.toString()})); //$NON-NLS-1$
			} catch (IOException e1) {
				e1.printStackTrace();
				exitProgramInError(e1.toString());
			}
		}
	}

	/**
	 * This will start up the adapter in eclipsehome using the arguments in eclipseArgsArray
	 * @param eclipseArgsArray will contain the following items at a minimum:
	 *                         1.  Path to the eclipse executable
	 *                         2.  -application com.ibm.rational.test.lt.rqm.adapter.RPTAdapterApplication
	 *                         3.  -data {workspace} if present in the config file
	 * @param statusFileName 
	 * @param configFileName
	 * @param logFileName
	 */
	private static void startMethod(String[] eclipseArgsArray, String statusFileName, String configFileName, String logFileName) {
		// Assert that permissions are OK, and present helpful instructions otherwise
		assertPermissions(statusFileName, configFileName, logFileName);
		
		// Now check to make sure another instance is not running
		boolean shouldStart = true;
		
		File statusFile = new File(statusFileName);
		
		if (statusFile.exists()) {
			// the adapter did not clean its status file? The adapter may have crashed last time.
			// let's make sure the last modified time is old enough so that the adapter does not process requests yet from before
			
			// fudge time - assume status file written out every few seconds when adapter running
			// add to last written time and assume not running if current time is later
			final long FUDGE_TIME = 60 * 1000;
			// The adapter rewrites the status file every 3 seconds, so a file modified within the
			// last 60 s means a live instance. Example: modified 45 s ago gives 45000 + 60000 > 0
			// elapsed, so start is refused; modified 70 s ago, the file is treated as left behind
			// by a crash.
			if ( statusFile.lastModified() + FUDGE_TIME > System.currentTimeMillis() ) {
				shouldStart = false;
				exitProgramInError(LauncherMessages.getResourceString("AdapterLauncher.AlreadyStarted")); //$NON-NLS-1$
			}
		}

		// Now run the process
		if (shouldStart) {
			try {
				// When -DDebugLauncher is set, the command line is only printed and nothing is
				// launched.
				if (System.getProperty("DebugLauncher") != null) { //$NON-NLS-1$
					StringBuffer out = new StringBuffer();
					
					for (String s : eclipseArgsArray) {
						out.append(s + " "); //$NON-NLS-1$
					}
					
					System.out.println(out.toString());
					System.out.println(LauncherMessages.getResourceString("AdapterLauncher.DebugMode")); //$NON-NLS-1$
				} else {
					// exec does not wait for the child, which keeps running after this launcher
					// exits.
					Runtime.getRuntime().exec(eclipseArgsArray);

					System.out.println(LauncherMessages.getResourceString("AdapterLauncher.BackgroundLaunch")); //$NON-NLS-1$
					System.out.println(LauncherMessages.getResourceString("AdapterLauncher.ErrorsToLog")); //$NON-NLS-1$
				}
			} catch (IOException e) {
				e.printStackTrace(System.err);
				exitProgramInError(LauncherMessages.getResourceString("AdapterLauncher.LaunchException")); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Parse command line arguments
	 * @param argv
	 *            the arguments from the command line, including platform
	 *            metadata
	 */
	private static Properties parseArgs(String[] argv) {
		// START is the method when no first word is given.
		Properties cmdProperties = new Properties();
		cmdProperties.put(RQM_METHOD_KEY, "START"); //$NON-NLS-1$
		boolean F_ON = false;
		
		// Only argv[0] can set the method, and only when it does not start with "-". The argument
		// following each "-f" becomes the config file, and the last one wins. Example: ["stop",
		// "-f", "a.cfg"] gives method STOP and config a.cfg. A trailing "-f" sets nothing.
		for (int i = 0; i < argv.length; i++) {
			if (i == 0) {
				String curArg = argv[i];
				
				if (!curArg.startsWith("-")) { //$NON-NLS-1$
					curArg = curArg.toUpperCase();
					cmdProperties.put(RQM_METHOD_KEY, curArg);
				}
			}
			
			// F_ON is tested before it is updated, so "-f" itself is never stored as the file
			// name.
			if (F_ON) {
				cmdProperties.put(CONFIG_FILE_KEY, argv[i]);
			}
			
			if (argv[i].equals("-f")) { //$NON-NLS-1$
				F_ON = true;
			} else {
				F_ON = false;
			}
		}
		
		return cmdProperties;
	}
	
	/**
	 * Adds the required arguments to launch the RPT RQM adapter
	 * 
	 * @param eclipseArgs
	 * @param eclipseHome
	 */
	private static void addApplicationArguments(ArrayList<String> eclipseArgs, String eclipseHome) {
		boolean isWindows = false;
		// os.name may be null. Matching is a lower-case substring test, so any name containing
		// "windows" selects eclipse.exe.
		String osName = System.getProperty("os.name"); //$NON-NLS-1$
		
		if (osName == null) {
			osName = ""; //$NON-NLS-1$
		}
	
		osName = osName.toLowerCase();
		
		if (osName.indexOf("windows") >= 0) { //$NON-NLS-1$
			isWindows = true;
		}

		String eclipseExe;
		
		if (isWindows) {
			eclipseExe = "eclipse.exe"; //$NON-NLS-1$
		} else {
			eclipseExe = "eclipse"; //$NON-NLS-1$
		}
		
		eclipseArgs.add(eclipseHome + "/" + eclipseExe); //$NON-NLS-1$
		eclipseArgs.add("-application"); //$NON-NLS-1$
		eclipseArgs.add("com.ibm.rational.test.lt.rqm.adapter.RPTAdapterApplication"); //$NON-NLS-1$
	}

	/**
	 * Add workspace arguments if present
	 * @param eclipseArgs
	 * @param workspaceLocation
	 */
	private static void addWorkspaceArguments(ArrayList<String> eclipseArgs, String workspaceLocation) {
		// A missing workspace only prints a warning and launching continues. An existing path that
		// is not a directory aborts.
		if (workspaceLocation != null)
		{
			eclipseArgs.add("-data"); //$NON-NLS-1$
			eclipseArgs.add(workspaceLocation);
			
			File file = new File(workspaceLocation);
		
			if (!file.exists()) {
				System.out.println(LauncherMessages.getResourceString("AdapterLauncher.WorkspaceNotExist", new String[] {workspaceLocation})); //$NON-NLS-1$
			} else {
				if (!file.isDirectory()) {
					exitProgramInError(LauncherMessages.getResourceString("AdapterLauncher.WorkspaceNotDirectory", new String[] {workspaceLocation})); //$NON-NLS-1$
				}
			}
		}
	}
	
	
	/**
	 * Print message and exit
	 * @param msg
	 */
	private static void exitProgramInError(String msg) {
		System.err.println(msg);
		System.err.println(LauncherMessages.getResourceString("AdapterLauncher.AdapterNotStarted")); //$NON-NLS-1$
		// This never returns. Callers rely on that and have no return after calling it.
		System.exit(1);
	}

	/**
	 * Parse a properties file and replace all \ with \\
	 * @param configFile file to parse 
	 * @return properties from file
	 * @throws IOException 
	 */
	private static Properties parseAdapterConfig(String configFile) throws IOException {
		Properties properties = new Properties();
		FileInputStream in = null;
		
		try {
			in = new FileInputStream(configFile);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			int rc = in.read();
		
			while (rc != -1) {
				byteOut.write(rc);
				
				if (rc == '\\') {
					byteOut.write('\\');
				}
				
				rc = in.read();
			}
		
			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			properties.load(byteIn);
			
			return properties;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
}
