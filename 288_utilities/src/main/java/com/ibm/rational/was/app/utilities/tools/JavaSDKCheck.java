package com.ibm.rational.was.app.utilities.tools;

import com.ibm.cic.common.core.api.utils.PlatformUtils;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Static helpers. SDKName is shared state: isCorrectWasSdkInstalled sets it and setWasSdkToProfile
 * reads it.
 */
public class JavaSDKCheck 
{
	/**
	 * Plugin name
	 */
	private static String PLUGIN_ID = JavaSDKCheck.class.getName();
	
	/**
	 * Candidate SDK we will use
	 */
	private static String SDKName = "";
		
	/**
	 * Check the installed WAS SDKs to find a compatible Java level
	 * @param wasBinPath WAS bin folder path
	 * @param writer Writer for logger panel
	 * @return boolean
	 * @throws CoreException 
	 * @throws Exception
	 */
	public static boolean isCorrectWasSdkInstalled(String wasBinPath, PrintWriter writer) throws Exception 
	{

		// Lists SDKs with managesdk -listAvailable and stores the highest-ranked name. Throws
		// CoreException for a blank path or a missing script, and returns false when no supported
		// version text appears.
		writeMessage(writer, "INFO: Checking if a compatible SDK is installed started.");
		//INIT ***********************************************
		
		File manageSdkFile = null;
		String os = System.getProperty("osgi.os");
		
		if (wasBinPath == null || (wasBinPath.trim().length() == 0))
		{
			String message = "An empty or null value was received. Check WAS profile path.";
			writeMessage(writer, message);
			IStatus status = new Status(IStatus.ERROR,PLUGIN_ID, 1, message, null);
			throw new CoreException(status);
		}
		
		// Only "win32" selects the .bat script; every other osgi.os value uses the .sh script.
		if ("win32".equalsIgnoreCase(os))
		{
			manageSdkFile = new File(wasBinPath, "managesdk.bat");
		} 
		else
		{
			manageSdkFile = new File(wasBinPath, "managesdk.sh");
		}

		//Create for console output use
		StringWriter out = new StringWriter();
		StringWriter err = new StringWriter();
		
		//check if the file exist
		if (manageSdkFile != null & manageSdkFile.isFile())
		{
			
			//RUN AT PROFILE LEVEL ***********************************************
			
			if ("win32".equalsIgnoreCase(os))
			{
				// The batch file runs through cmd /c and the shell script through sh, so neither
				// needs to be executable on its own.
				String[] cmd = {"cmd", "/c", manageSdkFile.getAbsolutePath(), "-listAvailable"}; 
				writeMessage(writer, "Running command:\ncmd /c " + manageSdkFile.getAbsolutePath() + " " + "-listAvailable");
				PlatformUtils.runProcess(cmd, null, new File(wasBinPath), out , err);
			} 
			else
			{
				String[] cmd = {"sh", manageSdkFile.getAbsolutePath(), "-listAvailable"}; 			
				writeMessage(writer, "Running command:\nsh " + manageSdkFile.getAbsolutePath() + " " + "-listAvailable");
				PlatformUtils.runProcess(cmd, null, new File(wasBinPath), out, err);
			}
			
			writeMessage(writer, out.toString());
			writeMessage(writer, err.toString());
		

			//PARSE INFO ****************************************************
			//The file must contain at least one of the following:
			String outString = out.toString();
			String maxString = "";
			String sdkName = "";
			int max = 0;
			int current = 0;
			
			// This is a coarse check on the whole output. If it passes but no line contains a
			// matching "SDK name:" entry, the method still returns true with an empty SDK name.
			if (outString.contains("1.7") || outString.contains("1.8") || outString.contains("8.") || outString.contains("9."))
			{
				try {
					LineNumberReader reader = new LineNumberReader(new StringReader(outString));
				
					String line = null;			
				
					while ((line = reader.readLine()) != null) 
					{
						//Looking for SDKname
						if(line.contains("SDK name: 1.7") || line.contains("SDK name: 1.8") || line.contains("SDK name: 8.") || line.contains("SDK name: 9."))
						{
							//Filter in the comparation process
							sdkName = line.substring(line.lastIndexOf(":") + 2, line.length());
							// Keeps the text after ": " up to two characters past the first '_',
							// so "SDK name: 1.7.1_64" gives "1.7.1_64". A matching line without
							// '_' gives invalid bounds and throws StringIndexOutOfBoundsException,
							// which the IOException handler does not catch.
							line = line.substring(line.lastIndexOf(":") + 2, line.indexOf("_") + 3);
							
							//Standarize line to valid int
							current = standarizeStringToInt(line);
							
							//Determine the max
							if (max < current) 
							{
								// The comparison is strict, so among equal ranks the SDK listed
								// first is kept. Given 1.8_64 (18000) and 8.0_64 (80000), 8.0_64
								// wins.
								max = current;
								maxString = sdkName; 
							}
						}
					}
					
					//Save SDK Name chosen
					setSDKName(maxString);
					writeMessage(writer, "The SDK <" + getSDKName() + "> will be used");
					writeMessage(writer, "INFO: Checking if a compatible SDK is installed finished.");
		            return true;
				}
				catch(java.io.IOException e) 
				{
					writeMessage(writer, "ERROR: Something went wrong when detecting the SDK name...\n" + e.getMessage());
		            return false;
		        } 
			}
			else 
			{
				//No valid SDK found in this profile
				return false;
			}
		} 
		else
		{
			// Thrown when the managesdk script is not a regular file.
			String message = "The WAS folder/file path may not exist. Managesdk script couldn't be executed:\n" + manageSdkFile.getPath();
			writeMessage(writer, message);
			IStatus status = new Status(IStatus.ERROR,PLUGIN_ID, 1, message, null);
			throw new CoreException(status);
		}
		
	}
	
	/**
	 * Set a WAS 8 SDK to WAS profile
	 * @param wasProfileLocation WAS profile location
	 * @param wasProfileName WAS profile name
	 * @param writer Writer for logger panel
	 * @return boolean
	 * @throws CoreException 
	 * @throws Exception
	 */
	public static boolean setWasSdkToProfile(String wasProfileLocation, String wasProfileName, PrintWriter writer) throws Exception 
	{
		
		writeMessage(writer, "INFO: Setting SDK started.");
		//INIT ***********************************************
		
		File manageSdkFile = null;
		String os = System.getProperty("osgi.os");
		
		if (wasProfileLocation == null || (wasProfileLocation.trim().length() == 0))
		{
			String message = "An empty or null value was received. Check WAS profile path.";
			writeMessage(writer, message);
			IStatus status = new Status(IStatus.ERROR,PLUGIN_ID, 1, message, null);
			throw new CoreException(status);
		}
	
		// This call must come first because it fills SDKName, which is passed to -sdkname below.
		String wasBinPath = wasProfileLocation + File.separator + "bin";
		
		//Check if an SDK is available
		if(isCorrectWasSdkInstalled(wasBinPath, writer))
		{	
			//Detect used OS
			if ("win32".equalsIgnoreCase(os))
			{
				manageSdkFile = new File(wasBinPath, "managesdk.bat");
			} 
			else
			{
				manageSdkFile = new File(wasBinPath, "managesdk.sh");
			}
			
			//Create for console output use
			StringWriter out = new StringWriter();
			StringWriter err = new StringWriter();
			
			//check if the file exist
			if (manageSdkFile != null & manageSdkFile.isFile())
			{
				
				//RUN AT PROFILE LEVEL ***********************************************
				
				if ("win32".equalsIgnoreCase(os))
				{
					String[] cmd = {"cmd", "/c", manageSdkFile.getAbsolutePath(), "-enableProfile", "-profileName", wasProfileName, "-sdkname", SDKName}; 
					writeMessage(writer, "Running command:\n" + manageSdkFile.getAbsolutePath() + " -enableProfile" + " -profileName " + wasProfileName + " -sdkname " + SDKName);
					PlatformUtils.runProcess(cmd, null, new File(wasBinPath), out , err);
				} 
				else
				{
					String[] cmd = {"sh", manageSdkFile.getAbsolutePath(), "-enableProfile", "-profileName", wasProfileName, "-sdkname", SDKName}; 			
					writeMessage(writer, "Running command:\nsh " + manageSdkFile.getAbsolutePath() + " -enableProfile" + " -profileName " + wasProfileName + " -sdkname " + SDKName);
					PlatformUtils.runProcess(cmd, null, new File(wasBinPath), out, err);
				}
				
				// Success is judged only by "successfully" appearing, in any case, in stdout.
				// Otherwise the error message includes stderr.
				String outString = out.toString();
				
				//Check for success
				if (!outString.toLowerCase().contains("successfully"))
				{
					// Placeholders are filled with String.replace, not NLS.bind.
					String message = Messages.WAS_SDKConfigurationFailedError.replace("{0}", SDKName + "\n" + err.toString());
					writeMessage(writer, message);
					IStatus status = new Status(IStatus.ERROR,PLUGIN_ID, 1, message, null);
					throw new CoreException(status);
				}

				writeMessage(writer, outString);
				
				//Warn the SDK has changed
				writeMessage(writer, "WARNING: " + Messages.WAS_ProfileSDKChangedWarning.replace("{0}", wasProfileName).replace("{1}", SDKName));
				writeMessage(writer, "INFO: Setting SDK finished.");
				return true;
	
			}
	    }
		else 
		{
			//No valid SDK found in the indicated WAS
			String message = Messages.WAS_NoCompatibleSDKError;
			writeMessage(writer, message);
			IStatus status = new Status(IStatus.ERROR,PLUGIN_ID, 1, message, null);
			throw new CoreException(status);
		}
		// Reached only if the script is no longer a regular file after isCorrectWasSdkInstalled
		// found it.
		return false;
	}

	/**
	 * Save the SDK name
	 * @param sdkName
	 */
	public static void setSDKName(String sdkName) 
	{
		SDKName = sdkName;
	}
	
	/**
	 * Get the SDK name
	 * @return String
	 */
	public static String getSDKName() 
	{
		return SDKName;
	}
	
	/**
	 * Drop the part after the last underscore and the dots, then pad to five digits
	 * so it can be converted into an int (1.7.1_64 becomes 17100)
	 * @param input
	 * @return int
	 */
	public static int standarizeStringToInt(String input) 
	{
		// Drops everything from the last '_' and all dots, then pads right with zeros to five
		// digits: "1.7.1_64" becomes "171" and then 17100, and "8.0_64" becomes 80000. Longer
		// results are not cut, so six digits outrank any five-digit value. Input without '_'
		// throws StringIndexOutOfBoundsException.
		input = input.substring(0, input.lastIndexOf("_")).replace(".", "");
		
		int n = 5 - input.length();
		
		for (int i=0; i<n; i++)
		{
			input = input + "0";
		}
		
		return Integer.parseInt(input);
	}
	
	/**
	 * Write in console
	 * @param writer
	 * @param message
	 */
	public static void writeMessage(PrintWriter writer, String message)
	{
		// A null writer sends messages to standard out.
		if (writer != null){
			writer.println(message);
		} else {
			System.out.println(message);
		}
	}
	
	/**
	 * Run Java SDKs checks
	 * @param args arguments from command line
	 * @param writer logging writer
	 * @throws Exception
	 */
	public static void run(String [] args, PrintWriter writer) throws Exception
    {
		
		// Expects exactly three arguments: phase, profile location and profile name. Only the
		// INSTALL phase, in any case, does anything; other phases return after logging the start.
		writeMessage(writer, "INFO: JavaSDKCheck started.");
		
		//Check amount of arguments
		if (args.length != 3)
		{
			String message = "Invalid number of arguments. Expected 3:\n"
					+ " \"IM_PHASE\" \"wasProfileLocation\" \"wasProfileName\"";
			writeMessage(writer, message);
			IStatus status = new Status(IStatus.ERROR,PLUGIN_ID, 1, message, null);
			throw new CoreException(status);
		}
		
		//Only act during the install phase
		if ((args[0].toUpperCase().equals("INSTALL")))
		{
			writeMessage(writer, "INFO: Arguments:\n"
							   + "- " + args[0] + "\n"
							   + "- " + args[1] + "\n"
							   + "- " + args[2] + "\n");
			
			//Set the SDK
			if(!setWasSdkToProfile(args[1], args[2], writer))
			{
				// Reached only on a false return; failures that throw pass straight through.
				String message = "Something went wrong while trying to set the IBM WebSphere SDK Java Technology";
				writeMessage(writer, message);
				IStatus status = new Status(IStatus.ERROR,PLUGIN_ID, 1, message, null);
				throw new CoreException(status);
			}
			
			writeMessage(writer, "INFO: JavaSDKCheck finished.");
		}
    }
	
	
	
	/**
	 * Main
	 * @param args arguments from command line
	 */
	public static void main(String[] args) 
	{
		try {
			// Exceptions are only printed, and main returns normally.
			run(args, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
