/*
 * Extends the shared tool-action argument handling with a required -serverInfo value and checks
 * whether a WAS server process is alive. parseArgs lets the superclass read the common flags, then
 * picks out -serverInfo and immediately splits it into serverName and the ndCase flag, so both are
 * set before checkArgs and isServerRunning use them. isServerRunning builds the server's .pid path
 * from profilePath and serverName, runs ps on that pid and scans the ps output written under
 * runningDir.
 */
package com.ibm.rational.was.app.utilities.tools;

import com.ibm.rational.was.app.utilities.deployments.DeploymentUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Superclass for starting and stopping WAS servers
 *
 */
public class AbstractWasServerAction extends AbstractWasToolAction {
	/**
	 * Static, like the superclass state, so values parsed by one instance are seen by every later
	 * action in the same JVM.
	 */
	protected static String serverName = ""; //$NON-NLS-1$ 
	protected static String serverInfo = ""; //$NON-NLS-1$ 
	protected static boolean ndCase = false;

	
	protected void printUsage(){
		super.printUsage();
		printMessage("-serverInfo"); //$NON-NLS-1$ 
		printMessage("<Server Information property, for existing profile case>"); //$NON-NLS-1$ 
		printMessage(""); //$NON-NLS-1$ 
		printMessage("Notes"); //$NON-NLS-1$ 
		printMessage("-----"); //$NON-NLS-1$ 
		printMessage("Server Information property = Server information property from our panel"); //$NON-NLS-1$ 
	}

	protected void checkArgs(){
		super.checkArgs();
		if (serverInfo == null || serverInfo.trim().length() == 0){
			args_valid = false;
			printMessage("Missing -serverInfo argument"); //$NON-NLS-1$ 			
		} 
	}

	protected void parseArgs(String[] args){
		super.parseArgs(args);
		for (int i = 0; i<args.length; i++){
			if (args[i].equalsIgnoreCase("-serverInfo")){ //$NON-NLS-1$ 
				serverInfo = args[++i];
				parseServerInfo();
			}
		}
	}
	
	/**
	 * Splits on commas and looks for server= and cluster= inside each piece; for
	 * "node=n1,server=server1" serverName becomes "server1", the text after the first "=" of that
	 * piece. Any piece containing cluster= sets ndCase, and nothing here sets it back to false.
	 */
	protected void parseServerInfo(){
		String[] serverClusterInfoArray = serverInfo.split(",");
		for(int i = 0; i<serverClusterInfoArray.length; i++){
			String temp = serverClusterInfoArray[i];
			if(temp.contains("server=")){
				int index = temp.indexOf("=");
				serverName = temp.substring(index+1);
			}
			if(temp.contains("cluster=")){
				ndCase = true;
			}
			
		}
	}
	
	/**
	 * Waits three seconds before looking, then returns false straight away when the pid file is
	 * absent; with profilePath "/opt/p" and serverName "server1" the file is
	 * /opt/p/logs/server1/server1.pid.
	 */
	protected boolean isServerRunning() throws Exception{
		Thread.sleep(3000);
		String pidPath=profilePath+File.separator+"logs"+File.separator+serverName+File.separator+serverName+".pid";
		File pidFile = new File(pidPath);
		File outputFile = new File(runningDir+File.separator+"output.txt");
		File errFile = new File(runningDir+File.separator+"err.txt");
		// osgi.os, or the os.name when it is unset: "linux" uses /bin/ps and every other value uses
		// /usr/bin/ps; that folder is also the working directory.
		String os = System.getProperty("osgi.os", System.getProperty("os.name"));
		String psLocation="";
		int errorCode =0;
		int pid =0;
		if(os.compareToIgnoreCase("linux")==0){
			psLocation = "/bin";
		}
		else{
			psLocation = "/usr/bin";
		}
		File workingDirectory = new File(psLocation);
		
		// If the .pid file do not exist, we can return false because we know the server is not running
		if(pidFile.exists()){
			printMessage("PID File found: "+pidFile.getPath());
			try (BufferedReader in = new BufferedReader(new FileReader(pidFile))) {
				String line = in.readLine();
				// Only the first line is read, and it must be a bare integer once trimmed.
				pid = Integer.parseInt(line.trim());				
			} catch (IOException e) {
				e.printStackTrace(pWriter);
			}
			
			ArrayList<String> cmds = new ArrayList<String>();
			cmds.add(psLocation+"/ps");
			cmds.add("-p");
			cmds.add(Integer.toString(pid));
			
			printMessage("Command line to be run:");
			for(int i = 0 ; i < cmds.size(); i ++)
				printMessage(cmds.get(i));
			
			// ps output lands in runningDir/output.txt; a positive exit code becomes a
			// CoreException with warning severity instead of a false result.
			errorCode = DeploymentUtilities.runProgram(cmds.toArray(new String[cmds.size()]), workingDirectory, outputFile, errFile, pWriter);
			if(errorCode > 0){
				String  message= "Exception encountered while checking status for server "+serverName;
				IStatus status = new Status(IStatus.WARNING,"AbstactWasServerAction", 0, message, null); //$NON-NLS-1$ 
				throw new CoreException(status);	
			}
			
			//If the file contains the running PID, that means the server is running 
			try (BufferedReader in = new BufferedReader(new FileReader(outputFile))) {
				while (true){
					String line = in.readLine();
					if (line == null){
						break;
					}
					else{
						// Any output line containing the pid's digits counts as the server
						// running.
						if (line.contains(Integer.toString(pid))){
							return true;
						}	
					}
				}
			} catch (IOException e) {
				printMessage("Exception Error occured in server status checking code while reading the output file: "+ e.getMessage()); //$NON-NLS-1$ 
				e.printStackTrace();
			}
			
		}
		return false;
	}

}
