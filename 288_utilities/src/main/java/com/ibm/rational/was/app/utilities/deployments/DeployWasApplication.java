package com.ibm.rational.was.app.utilities.deployments;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Installs or updates an application through wsadmin running the installApp.py Jython script.
 */
public class DeployWasApplication extends AbstractWasDeploymentAction {

	// Path to the WAS properties file to use for deployment
	private static String propertiesFilePath = "";

	// destination cluster/server as a key/value pair list
	private static String serverClusterInfo = "";

	// destination WAS cell name
	private static String cellName = "";

	// destination WAS node name
	private static String nodeName = "";

	// Path to the application to deploy
	private static String appFilePath = "";


	// plugin id to use for CoreException
	{ PLUGIN_ID = "com.ibm.rational.was.app.utilities.deployments.DeployWasApplication"; }

	
	public DeployWasApplication() {
	}

	/*
	 * Deploy application
	 *   - parse and check the arguments
	 *   - call function to perform the deployment
	 */
	public static void main(String[] args) {
		try {
			new DeployWasApplication().perform(args, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	public void run(String[] args, PrintWriter writer) throws Exception{
		perform(args, writer);
	}
	
	protected void executeWasAction(String[] args) throws Exception {

		// Cell and node names must be taken from -serverChoice before the command is built.
		parseServerClusterInfo();

		// Only these actions deploy. Any other action, such as "uninstall", returns without doing
		// anything.
		if (imAction.equalsIgnoreCase("install")
				|| imAction.equalsIgnoreCase("reinstall")
				|| imAction.equalsIgnoreCase("update")
				|| imAction.equalsIgnoreCase("rollback")) {
			deployWebApplication();
		}
	}

	protected void printUsage() {
		super.printUsage();

		printMessage("-propertiesLocation");
		printMessage("<path to properties file>");
		printMessage("-appFile");
		printMessage("<path to application file>");
		printMessage("-serverChoice");
		printMessage("<server/cluster property>");
		printMessage("");
		printMessage("Notes");
		printMessage("-----");
		printMessage("path to properties file = Path to properties file to use for this deployment");
		printMessage("path to application file = Path to application file (.ear or .war) to deploy");
		printMessage("Server/cluster property = string listing cell, node and other information needed for deployment");
	}

	protected void checkArgs() {

		super.checkArgs();

		// -propertiesLocation
		if (propertiesFilePath == null || propertiesFilePath.trim().length() == 0) {
			args_valid = false;
			printMessage("Missing -propertiesLocation argument");
		}

		// -appFile 
		if (appFilePath == null || appFilePath.trim().length() == 0) {
			args_valid = false;
			printMessage("Missing -appFile argument");
		}
	}

	protected void parseArgs(String[] args) {

		super.parseArgs(args);

		// This pass scans the whole array again and acts only on its own flags. Base flags were
		// already handled in super.parseArgs.
		for (int i = 0; i < args.length; i++) {

			// -propertiesLocation 
			if (args[i].equalsIgnoreCase("-propertiesLocation")) {
				propertiesFilePath = args[++i];
				propertiesFilePath = propertiesFilePath.replaceAll("\\\\", "/");
				printMessage("propertiesFilePath = " + propertiesFilePath);
			}

			// -appFile
			else if (args[i].equalsIgnoreCase("-appFile")) {
				appFilePath = args[++i];
				appFilePath = appFilePath.replaceAll("\\\\", "/");
				printMessage("appFilePath = " + appFilePath);
			}
			// -serverChoice
			else if (args[i].equalsIgnoreCase("-serverChoice")) {
				serverClusterInfo = args[++i];
				printMessage("serverClusterInfo = " + serverClusterInfo);
			}
		}
	}

	/**
	 * Deploy the application specified in appFilePath to the cell and node
	 * represented by the cellName and nodeName
	 * 
	 * Passes the deployment properties file and creates/updates the application
	 * in the cell
	 */
	private void deployWebApplication() throws Exception {

		// Uses the osgi.os system property, or the file separator when it is unset. "win32" runs
		// wsadmin.bat directly, and any other value runs wsadmin.sh through sh.
		String os = System.getProperty("osgi.os"); //$NON-NLS-1$
		String comparatorPath = scriptsPath + "/" + "comparator.jar";	
		String installAppPath = scriptsPath + "/" + "installApp.py";
		String jythonInitPath = scriptsPath + "/" + "installAppInit.py";
		String pythonPath = "-Dpython.path="+scriptsPath; 
		
		// create a java File to contain the working directory 
		File workingDirectory = new File(scriptsPath);
		// The scripts location is the working directory, and the output files are written there
		// too.
		if ( ! workingDirectory.exists() ){
			String message = "Could not deploy application since the profile directory does not exist: "
					+ profilePath;
			IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, 0, message,
					null);
			throw new CoreException(status);
		}
		// These fixed file names are also used by the undeploy action. runProgram removes old
		// copies before each run.
		File outputFile = new File(scriptsPath + "/" + "output.txt");
		File errFile = new File(scriptsPath + "/" + "output_err.txt");
		
		// array list of commands to run
		ArrayList<String> cmds = new ArrayList<String>();

		
		if (os == null ? File.separatorChar == '\\' : os.equalsIgnoreCase("win32")) { //$NON-NLS-1$
			cmds.add(profilePath.trim() + "/bin/" + "wsadmin.bat");
		} else {
			cmds.add("sh");
			cmds.add(profilePath.trim() + "/bin/" + "wsadmin.sh");
		}
		cmds.add("-lang");
		cmds.add("jython");
		cmds.add("-conntype");
		cmds.add("NONE");
		
		cmds.add("-f");
		cmds.add(installAppPath);
		cmds.add("-wsadmin_classpath");
		cmds.add(comparatorPath);
		cmds.add("-profile");
		cmds.add(jythonInitPath);
		cmds.add("-javaoption");
		cmds.add(pythonPath);
		cmds.add("-javaoption");		
		cmds.add("-DRAFW_HOME="+scriptsPath);		
		cmds.add("-scope");
		cmds.add("cell");
		cmds.add("-cell");
		cmds.add(cellName);
		// -cell is always passed, and is empty if -serverChoice had no cell entry. -node is passed
		// only when a node name was found.
		if (nodeName.length() > 0) {
			cmds.add("-node");
			cmds.add(nodeName);
		}
		cmds.add("-scopename");
		cmds.add("cell");
		
		cmds.add("-appFile"); 
		cmds.add(appFilePath);
		cmds.add("-appProps");
		cmds.add(propertiesFilePath);
		cmds.add("-mode");
		cmds.add("execute");
		
		// print the command line, masking credential values
		printMessage("cmds array is:");
		// Each "-username" or "-password" entry is printed, followed by "*****" in place of the
		// next entry, which the i++ skips.
		for (int i = 0; i < cmds.size(); i++) {
			printMessage(cmds.get(i));
			if (cmds.get(i).compareTo("-username") == 0	|| cmds.get(i).compareTo("-password") == 0) {
				printMessage("*****");
				i++;
			}
		}
		DeploymentUtilities.runProgram(cmds.toArray(new String[cmds.size()]),
				workingDirectory, outputFile, errFile, pWriter);
		// Any "Exception" text in stdout or stderr becomes a CoreException naming the application
		// file.
		if (parseOutputFiles(outputFile, errFile)) {
			String message = "Exception encountered while deploying application  "
					+ appFilePath;
			IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, 0, message,
					null);
			throw new CoreException(status);
		}
	}

	/*
	 * parse the serverClusterInfo string for key/value pairs for the cell and node names
	 */
	private static void parseServerClusterInfo() {
		// split the input string on commas
		String [] serverClusterInfoArray = serverClusterInfo.split(",");
		// For example, "cell=c1,node=n1" gives cellName "c1" and nodeName "n1". Each value is
		// everything after the first "=", so "cell=a=b" gives "a=b". A later entry overrides an
		// earlier one, and an empty string leaves both names unchanged.
		for (int i=0; i<serverClusterInfoArray.length; i++) {
			String temp = serverClusterInfoArray[i];

			// strip value for each cell name key
			if (temp.contains("cell=")) {
				// The "cell=" test comes first, so an entry containing both keys sets only the
				// cell name.
				int index = temp.indexOf("=");
				cellName = temp.substring(index+1);
			}

			// strip value for each node name key
			else if (temp.contains("node=")) {
				int index = temp.indexOf("=");
				nodeName = temp.substring(index+1);		
			}
		}
	}
}//end of class
