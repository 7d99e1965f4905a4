package com.ibm.rational.was.app.utilities.tools;

import com.ibm.rational.was.app.utilities.deployments.DeploymentUtilities;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Runs a wsadmin script with the given commands
 *
 */
public class RunWasScript extends AbstractWasToolAction {
	
	private static String PLUGIN_ID = "com.ibm.rational.was.app.RunWasScript"; //$NON-NLS-1$
	
	/**
	 * scriptName is static and keeps its value across instances. workingDirectory and commandArgs
	 * start empty for each instance.
	 */
	private static String scriptName = ""; //$NON-NLS-1$

	private String workingDirectory = ""; //$NON-NLS-1$
	private ArrayList<String> commandArgs = new ArrayList<String>();
	

	/**
	 * @param args
	 */
	public static void main(String[] args) 
	{
	    try 
	    {
	    	new RunWasScript().perform(args, null);
	    } 
	    catch (Exception ex) 
	    {
	    	ex.printStackTrace();
	    }
	    
	}
	
	
	
	/**
	 * @param args arguments from command line
	 * @param writer logging writer
	 * @throws Exception
	 */
	public void run(String [] args, PrintWriter writer) throws Exception{
		perform(args, writer);
	}	

	protected void executeWasAction(String [] args) throws Exception{
		//Run the wsadmin Jython script
		runWsadminScript();
	}

	/**
	 * Builds wsadmin -profile <workingDirectory>/<scriptName>, then the -c groups, then optional
	 * -user and -password, and runs it from workingDirectory.
	 */
	private void runWsadminScript() throws Exception
	{
		String os = System.getProperty("osgi.os", System.getProperty("os.name", "").toLowerCase().startsWith("windows") ? "win32" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ 

		String wsadminPath = profilePath + File.separator + "bin" + File.separator; //$NON-NLS-1$ 
		 
		ArrayList<String> cmds = new ArrayList<String>();
		
		int errorCode = 0;
		
		// On Windows the .bat path and the script path carry literal double quotes. Elsewhere
		// paths are passed bare, and wsadmin.sh runs through sh.
		if(os.equalsIgnoreCase("win32")) { //$NON-NLS-1$ 
			cmds.add("\"" + wsadminPath + "wsadmin.bat\""); //$NON-NLS-1$ //$NON-NLS-2$ 
		}
		else {
			cmds.add("sh"); //$NON-NLS-1$ 
			cmds.add(wsadminPath + "wsadmin.sh"); //$NON-NLS-1$ 
		}
	
		
		cmds.add("-profile"); //$NON-NLS-1$ 
		if(os.equalsIgnoreCase("win32")) { //$NON-NLS-1$ 
			cmds.add("\""+workingDirectory + File.separator +scriptName+"\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		}
		else {
			cmds.add(workingDirectory + File.separator +scriptName); 
		}
		
		for(int i = 0 ; i < commandArgs.size(); i ++){
			cmds.add(commandArgs.get(i));
		}
		
		
		// Credentials go after all -c groups, and only when security is enabled.
		if(securityEnabled){ 
			cmds.add("-user"); //$NON-NLS-1$ 
			cmds.add(username); 
			cmds.add("-password"); //$NON-NLS-1$ 
			cmds.add(password);			 
		}
		
	
		// The token after "-password" is printed as asterisks; the username is printed as is.
		printMessage("cmds array is:"); //$NON-NLS-1$ 
		//Mask the password value so it does not end up in the log
		for(int i = 0 ; i < cmds.size(); i ++)
			printMessage(i > 0 && "-password".equals(cmds.get(i - 1)) ? "********" : cmds.get(i)); //$NON-NLS-1$ //$NON-NLS-2$ 
			
		File outputFile = new File(runningDir+File.separator+"output.txt"); //$NON-NLS-1$ 
		File errFile = new File(runningDir+File.separator+"output_err.txt");
		File workingDir = new File(workingDirectory);

		
		errorCode = DeploymentUtilities.runProgram(cmds.toArray(new String[cmds.size()]), workingDir, outputFile, errFile, pWriter);
		
		// A positive exit code throws before the output is read, leaving both files in place. Exit
		// 0 still fails when the output contains "Exception".
		if(errorCode > 0)
		{
			String  message= "Exception encountered while running script "+scriptName;
			IStatus status = new Status(IStatus.WARNING,PLUGIN_ID, 0, message, null);
			throw new CoreException(status);	
		}
		
		if(parseOutputFiles(outputFile, errFile)){
			String  message= "Exception encountered while running script "+scriptName;
			IStatus status = new Status(IStatus.WARNING,PLUGIN_ID, 0, message, null);
			throw new CoreException(status);	
		}
	}

	protected void printUsage(){
		super.printUsage();
		printMessage("-scriptName"); //$NON-NLS-1$ 
		printMessage("Script for wsadmin to run"); //$NON-NLS-1$ 
		printMessage("-workingDirectory"); //$NON-NLS-1$ 
		printMessage("Directory to run script from"); //$NON-NLS-1$ 
		printMessage("-c command");
		printMessage("Command to run in script"); //$NON-NLS-1$ 
		printMessage("argument1");
		printMessage("The arguments passed in following the '-c command' argument are the arguments to pass to the command. These must follow the command, and can be any number of arguments."); //$NON-NLS-1$ 
	
	}

	protected void checkArgs(){
		super.checkArgs();
		if (commandArgs.size() == 0){
			args_valid = false;
			printMessage("Missing commands to run from script"); //$NON-NLS-1$ 			
		} 
		
		if (scriptName == null || scriptName.trim().length() == 0){
			args_valid = false;
			printMessage("Missing -scriptName argument"); //$NON-NLS-1$ 			
		} 
		
		if (workingDirectory == null || workingDirectory.trim().length() == 0){
			args_valid = false;
			printMessage("Missing -workingDirectory argument"); //$NON-NLS-1$ 			
		}
	}

	/**
	 * Each -c takes a command name, then every following token up to the next "-c", each
	 * wrapped in braces. "-c installApp a b -c stop" gives ["-c", "installApp {a} {b}", "-c",
	 * "stop"]. -scriptName and -workingDirectory must come before the first -c, or they are
	 * absorbed as arguments.
	 */
	protected void parseArgs(String[] args){
		super.parseArgs(args);
		for (int i = 0; i<args.length; i++){
			if (args[i].equalsIgnoreCase("-c")){ //$NON-NLS-1$ 
				if (i + 1 >= args.length){
					args_valid = false;
					printMessage("Missing command after -c"); //$NON-NLS-1$ 
					break;
				}
				String argument = args[++i];

				//Every argument following needs to surrounded by curly braces for the wsadmin script
				i++;
				// The group ends at the next "-c" token.
				while(i<args.length && args[i] != null && !args[i].equalsIgnoreCase("-c")) //$NON-NLS-1$ 
				{	
					String commandArg = args[i++].trim();
					commandArg = "{"+commandArg+"}";
					argument = argument+" "+commandArg;
					
				}
				
				if(i<args.length && args[i] != null && args[i].equalsIgnoreCase("-c")){ //$NON-NLS-1$ 
					// Step back so the loop's i++ lands on the next -c.
					i = i-1;
				} 
				
				commandArgs.add("-c");
				commandArgs.add(argument);
			}
			else if (args[i].equalsIgnoreCase("-scriptName")){ //$NON-NLS-1$ 
				scriptName = args[++i];
			} 
			else if (args[i].equalsIgnoreCase("-workingDirectory")){ //$NON-NLS-1$ 
				workingDirectory = args[++i];
			} 
		}
	}

}
