package com.ibm.rational.test.lt.recorder.socket.utils;

import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;
import com.ibm.rational.test.lt.recorder.socket.log.Log;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * The class that modify all information that are
 * needed for a launch and set parameters to the launcher
 */
public class SckProgramConfiguration {
	
	/* static members */
	private static final String recorderPluginDir=getARecorderPath(""); //$NON-NLS-1$
	
	//Windows
	private final static String consoleOSString = SckInstallerUtil.nativeOSStringW+"/console.exe"; //$NON-NLS-1$
	/**
	 * The 64 variants are chosen when is64Bit returns true.
	 */
	private final static String console64OSString = SckInstallerUtil.nativeOSStringW+"/console64.exe"; //$NON-NLS-1$
	private final static String dynamicLauncherOSString = SckInstallerUtil.nativeOSStringW+"/dynamic_launcher.exe"; //$NON-NLS-1$;
	private final static String dynamicLauncher64OSString = SckInstallerUtil.nativeOSStringW+"/dynamic_launcher64.exe"; //$NON-NLS-1$;
	private final static String dynamicDll  = SckInstallerUtil.nativeOSStringW+"/dynamic_ws2_32rpt.dll"; //$NON-NLS-1$
	private final static String dynamic64Dll  = SckInstallerUtil.nativeOSStringW+"/dynamic_ws2_64rpt.dll"; //$NON-NLS-1$
	
	//Linux
	private final static String dynamicLauncherLinuxString = SckInstallerUtil.nativeOSStringL+"/dynamic_launcher"; //$NON-NLS-1$
	private final static String consoleLinuxString = SckInstallerUtil.nativeOSStringL+"/console"; //$NON-NLS-1$
	
	
	/* Env variables names for the console application */
	private final static String programName  = "IBM_RATIONAL_RPT_SOCKET_AGENT_PROG_NAME";  //$NON-NLS-1$
	private final static String programArgs  = "IBM_RATIONAL_RPT_SOCKET_AGENT_PROG_ARGS";  //$NON-NLS-1$
	private final static String libPath      = "IBM_RATIONAL_RPT_SOCKET_AGENT_LIB_PATH";      //$NON-NLS-1$
	private final static String agentIp      = "IBM_RATIONAL_RPT_SOCKET_AGENT_IP_ADDRESS";    //$NON-NLS-1$
	private final static String agentPort    = "IBM_RATIONAL_RPT_SOCKET_AGENT_PORT_NUMBER";   //$NON-NLS-1$

	
	/* member variables */
	private String		location;				//	the path of the program to execute
	private String		workingDirectory;		//	the working directory
	private List<String> 		args;					//	the arguments to give to the program
	
	private String ipAddress;
	private int port;
	private boolean		useConsole;
	
	/**
	 * Constructs the configuration from the given parameters
	 * 
	 * @param _location (non-<code>null</code>)
	 * @param _workingDirectory (non-<code>null</code>)
	 */
	public SckProgramConfiguration(String _location, String _workingDirectory) {
		location = _location;
		workingDirectory = _workingDirectory;
	}
	
	/**
	 * @return the associated location
	 */
	public String getLocation() {
		return location;
	}
	
	/**
	 * @return the associated working directory
	 */
	public File getWorkingDirectory() {
		// An empty directory means the current directory.
		if (workingDirectory.length() == 0)
			return new File("."); //$NON-NLS-1$
		return new File(workingDirectory);
	}
	
	/**
	 * @return the associated arguments in a list of {@link String}
	 */
	public List<String> getArguments() {
		return args;
	}
	
	/**
	 * Sets the program arguments
	 * 
	 * @param _args a space separated list of arguments. Optional
	 */
	public void setArguments(String _args) {
		// Splits on single spaces and drops empty pieces: "a  b" gives [a, b]. Quotes are not
		// honored, so an argument containing a space is split.
		args=new ArrayList<String>();
		if (_args!=null){
			String[] arguments=_args.split(" "); //$NON-NLS-1$
			int size=0;
			for (int i=0; i<arguments.length; i++){
				if (arguments[i]!=null) {
					if (arguments[i].trim().length()>0){
						size++;
					} else {
						arguments[i]=null;
					}
				}
			}
			if (size >0){
				for (String arg : arguments)
					if (arg!=null)
						args.add(arg);
			}
		}
      }
	
	/**
	 * Sets the program arguments
	 * 
	 * @param _args
	 */
	public void setArguments(List<String> _args) {
		// The list is stored as given. It must be non-null before setEnvironmentVariables runs.
		args = _args;
		
	}
	
	public boolean isUseConsole() {
		return useConsole;
	}

	public void setUseConsole(boolean _useConsole) {
		useConsole = _useConsole;
	}

	/**
	 * Fix the IP address and the Port number if the agent use a socket connection
	 * 
	 * @param _ipAddress the local agent ip address
	 * @param _port the local agent port
	 */
	public void setLauncherInformation(String _ipAddress, int _port) {
		ipAddress = _ipAddress;
		port = _port;
	}
	
	/**
	 * Put the map information to the context
	 * 
	 * @param context the IClientDecoratorContext to modify
	 */
	public void setEnvironmentVariables(IClientDecoratorContext context) throws UnsupportedPropertyException {
		// args must be set first. On Linux they are joined with trailing spaces: [a, b] gives "a b
		// ". On Windows each one is quoted: "\"a\" \"b\" ".
		Map<String, String> env = (Map<String, String>) context.getClientProperty("environment"); //$NON-NLS-1$
		fillEnvironment(env);
		context.setClientProperty("environment", env); //$NON-NLS-1$
	}

	private void fillEnvironment(Map<String, String> env) {
		env.put(programName, location);
		env.put(agentIp, ipAddress);
		env.put(agentPort, Integer.toString(port));
		
		StringBuffer buff = new StringBuffer();
		if (SckInstallerUtil.isRunningLinux()){
			Iterator<String> it = args.iterator();
			while(it.hasNext()){
				String val = it.next();
				buff.append(val);
				buff.append(' ');
			}
			env.put(programArgs, buff.toString());
		} else {
			Iterator<String> it = args.iterator();
			while(it.hasNext()){
				String val = it.next();
				buff.append('"');
				buff.append(val);
				buff.append("\" "); //$NON-NLS-1$
			}
			env.put(programArgs, buff.toString());
			// The wrapper library must match the launcher chosen in getCommandLine.
			if (is64Bit()) {
				env.put(libPath, recorderPluginDir+dynamic64Dll);
			} else {
				env.put(libPath, recorderPluginDir+dynamicDll);
			}
		}
	}
	
	/**
	 * @return the full command line to run this configuration
	 */
	public String[] getCommandLine() {
		
		// Result is [console, launcher] or just [launcher]. The target program is not on this
		// line; the launcher gets it from the environment.
		List<String> argList = new ArrayList<String>();
		
		if (SckInstallerUtil.isRunningLinux()){
			if (useConsole)
				argList.add(recorderPluginDir + consoleLinuxString);
			argList.add(recorderPluginDir + dynamicLauncherLinuxString);
		} else {
			if (is64Bit()) {
				if (useConsole) 
					argList.add(recorderPluginDir +console64OSString);
				argList.add(recorderPluginDir + dynamicLauncher64OSString);
			} else {
				if (useConsole) 
					argList.add(recorderPluginDir +consoleOSString);
				argList.add(recorderPluginDir + dynamicLauncherOSString);
			}
		}
		return argList.toArray(new String[argList.size()]);
	}
	
	/**
	 * Check the current architecture
	 * @return true if the OS is 64 bits 
	 */
	public static boolean is64Bit() {
		// On Windows, ProgramFiles(x86) exists only on a 64-bit OS, whatever the JVM's bitness.
		// Elsewhere os.arch reports the JVM, for example "amd64".
		if (System.getProperty("os.name").contains("Windows")) {
			if (System.getenv("ProgramFiles(x86)") != null)
				return true;
			else
				return false;
		} else {
			if (System.getProperty("os.arch").indexOf("64") != -1)
				return true;
			else
				return false;
		}
	}
	
	/**
	 * @return an arch error message if the arch for the SUT is NOT compatible with the recorder 
	 * or null if compatible
	 */
	public static String checkArchitecture(String programLocation)
	{
	    
		return null;
	
	}

	/**
	 * Generate a displayable command line from the launch command line.
	 * 
	 * @return the command line
	 */
	public String generateCommandLine() {
		String[] cmdLine = getCommandLine();
		if (cmdLine.length < 1) 
			return ""; //$NON-NLS-1$
		StringBuffer buf = new StringBuffer();
		
		// the first 3 elements are skipped, they are not needed for display
		for (int i = 3; i < cmdLine.length; i++) { 
			// Surround the argument with " " if it contains spaces, and escape the " character.
			buf.append(' ');
			char[] characters = cmdLine[i].toCharArray();
			StringBuffer command = new StringBuffer();
			boolean containsSpace = false;
			for (char character : characters) {
				if (character == '\"') {
					command.append('\\');
				} else if( character == ' ') {
					containsSpace = true;
				}
				command.append(character);
			}
			if(containsSpace){
				buf.append('\"');
				buf.append(command);
				buf.append('\"');
			} else {
				buf.append(command);
			}
		}
		return buf.toString();
	}
	
	
	/**
	 * Launches the application with the set private variables
	 * @return true if the process was created and started correctly,
	 * 			false otherwise
	 */
	public boolean launch(final int kinfOfLaunch) {		
		try {
			String[] cmdLine = getCommandLine();
			// The child gets this JVM's environment plus the launcher variables.
			Map<String, String> envMap = new HashMap<String, String>(System.getenv());
			fillEnvironment(envMap);
			List<String> envList = new ArrayList<String>();
			for (Map.Entry<String, String> entry : envMap.entrySet())
				envList.add(entry.getKey() + "=" + entry.getValue()); //$NON-NLS-1$
			Process p = Runtime.getRuntime().exec(cmdLine, envList.toArray(new String[envList.size()]), getWorkingDirectory());
			if (p != null)
				return true;
			else
				return false;
		} catch (final Exception e) {
			Log.log(Activator.getDefault(), LogConstants.RPKF0090E_EXCEPTION_LAUNCHING, e);
			// syncExec blocks until the error dialog closes, then false is returned.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(Display.getDefault().getActiveShell(), Messages.PRODUCT_NAME, e.getLocalizedMessage());
				}
			});
			return false;
		}
	}
	
	static public String getARecorderPath(String relative)
	{
		URL url = null;                          
		try{                                                   
			url = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.socket").getEntry(relative)); //$NON-NLS-1$
		}catch (Exception e) {            
			Log.log(Activator.getDefault(),LogConstants.RPKF0122E_EXCEPTION_RESOLVING_BUNDLE_ENTRY, e);
			return null;                                
		}
		// The resolved URL's path is used as the file system path.
		String file=url.getFile(); 
		
		// on Windows, drop the leading slash of the URL path
		if (System.getProperty("file.separator").equals("\\"))
		{ 
			// Example: "/C:/plugins/x/" becomes "C:/plugins/x/".
			if (file.charAt(0)=='/')
				file=file.substring(1);
		}
		return file;
	}
}
