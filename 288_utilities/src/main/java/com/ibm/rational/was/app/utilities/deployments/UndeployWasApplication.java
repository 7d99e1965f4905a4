package com.ibm.rational.was.app.utilities.deployments;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Uninstalls the application named by -appName through wsadmin running uninstallApplication.py.
 */
public class UndeployWasApplication extends AbstractWasDeploymentAction {

	// Name of the application to uninstall
	private static String appName = "";


	// plugin id to use for CoreException
	{ PLUGIN_ID = "com.ibm.rational.was.app.utilities.deployments.UndeployWasApplication"; }

	/*
	 * Undeploy application
	 *   - call function to perform uninstall action
	 */
	public static void main(String[] args) {
		try {
			new UndeployWasApplication().perform(args, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void run(String[] args, PrintWriter writer) throws Exception{
		perform(args, writer);
	}
	
	protected void executeWasAction(String[] args) throws Exception {

		// Only "uninstall" and "rollback" run. Any other action returns without doing anything.
		if (imAction.equalsIgnoreCase("uninstall")
				|| imAction.equalsIgnoreCase("rollback")) {
			
				String installAppPath = scriptsPath + "/" + "uninstallApplication.py";
			
				// create a java File to contain the working directory 
				File workingDirectory = new File(scriptsPath);
				if ( ! workingDirectory.exists() ){
					String message = "Could not undeploy application since the profile directory does not exist: "
							+ profilePath;
					IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, 0, message, null);
					throw new CoreException(status);
				}
				// files to receive output and error from jython script
				File outputFile = new File(scriptsPath + "/" + "output.txt");
				File errFile = new File(scriptsPath + "/" + "output_err.txt");				
				
				// array list of commands to run
				ArrayList<String> cmds = new ArrayList<String>();
		
				// use OS specific wsadmin script
				String os = System.getProperty("osgi.os");
				// Uses the osgi.os system property, or the file separator when it is unset. "win32"
				// runs wsadmin.bat directly, and any other value runs wsadmin.sh through sh.
				if (os == null ? File.separatorChar == '\\' : os.equalsIgnoreCase("win32"))  {  
					cmds.add(profilePath.trim() + "/bin/" + "wsadmin.bat");
				} else {
					cmds.add("sh");
					cmds.add(profilePath.trim() + "/bin/" + "wsadmin.sh");
				}
				cmds.add("-lang");
				cmds.add("jython");
				cmds.add("-conntype");
				cmds.add("NONE");
				
				// Credentials go on the command line only when security is enabled. In that case
				// checkArgs has already required both to be non-blank.
				if(securityEnabled)
				{
					cmds.add("-username");
					cmds.add(username);
					cmds.add("-password");
					cmds.add(password);
				}
				cmds.add("-f");
				cmds.add(installAppPath);
				// The application name follows the script path as the script's own argument.
				cmds.add(appName);
				

				// print the command line, masking credential values
				printMessage("cmds array is:");
				// Each "-username" or "-password" entry is printed, followed by "*****" in place
				// of the next entry, which the i++ skips.
				for (int i = 0; i < cmds.size(); i++) {
					printMessage(cmds.get(i));
					if (cmds.get(i).compareTo("-username") == 0
							|| cmds.get(i).compareTo("-password") == 0) {
						printMessage("*****");
						i++;
					}
				}				
				
				DeploymentUtilities.runProgram(
							cmds.toArray(new String[cmds.size()]),
									workingDirectory, outputFile, errFile, pWriter);
				
				// Any "Exception" text in stdout or stderr becomes a CoreException naming the
				// application.
				if (parseOutputFiles(outputFile, errFile)) {
						String message = "Exception encountered while undeploying application  " + appName;
						IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, 0, message,
								null);
						throw new CoreException(status);
				}	
		}
	}

	protected void printUsage() {
		super.printUsage();

		printMessage("-appName");
		printMessage("<Application name>");
		printMessage("");
		printMessage("Notes");
		printMessage("-----");
		printMessage("Application name = name of application to uninstall");
	}

	protected void checkArgs() {

		super.checkArgs();

		// -appName
		if (appName == null || appName.trim().length() == 0) {
			args_valid = false;
			printMessage("Missing -appName argument");
		}
	}

	protected void parseArgs(String[] args) {

		super.parseArgs(args);

		// The whole array is scanned again, and "-appName" must be followed by its value.
		for (int i = 0; i < args.length; i++) {
			// -appName
			if (args[i].equalsIgnoreCase("-appName")) {
				appName = args[++i];
			}
		}		
	}
	
	/**
	 * Because this is static, it hides the base method rather than overriding it. Output goes to
	 * the same place.
	 */
	protected static void printMessage (String msg){
		if(pWriter == null)
			System.out.println(msg);
		else
			pWriter.println(msg);		
		}

}
