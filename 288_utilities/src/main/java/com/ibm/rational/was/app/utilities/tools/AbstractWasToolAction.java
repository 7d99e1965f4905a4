/*
 * Provides the command-line flow shared by WAS tool actions: perform stores the log writer, parses
 * arguments, validates them, and either prints usage and throws IllegalArgumentException or calls
 * executeWasAction, which subclasses override. Subclasses extend parseArgs, checkArgs and
 * printUsage by calling super first, so common flags are handled before their own.
 * parseOutputFiles echoes a finished command's stdout and stderr files to the log, reports whether
 * any line mentioned an exception, and deletes both files afterwards.
 */
package com.ibm.rational.was.app.utilities.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * All operations using the WAS tooling (i.e. wsadmin, deploycutil etc) should be based off this class
 *
 */
public class AbstractWasToolAction {
	/**
	 * All state is static and shared by every action and every perform call. args_valid is reset
	 * to true at the start of each perform call.
	 */
	protected static String profilePath = ""; //$NON-NLS-1$ 
	protected static String username = ""; //$NON-NLS-1$ 
	protected static String password = ""; //$NON-NLS-1$ 
	protected static PrintWriter pWriter = null;
	protected static boolean securityEnabled = false;
	protected static boolean args_valid = true;
	protected static String runningDir = "";
	/**
	 * Starts from the localized default and is replaced only when -warningMessage appears in the
	 * arguments.
	 */
	protected static String correctiveMessage = Messages.DefaultCorrectiveSteps;
	
	/**
	 * 
	 * @param args arguments from command line
	 * @param writer logging writer
	 * @throws Exception
	 */
	public void perform(String [] args, PrintWriter writer) throws Exception{
		// Set before parsing so that messages printed during parseArgs and checkArgs already go to
		// this writer.
		pWriter = writer;
		// Needed because the flag is static, and a failed earlier perform call would otherwise
		// leave it false.
		args_valid = true;
		parseArgs(args);
		checkArgs();
		if (!args_valid){
			printUsage();
			throw new IllegalArgumentException("Missing required arguments."); //$NON-NLS-1$ 
		}else{
			executeWasAction(args);
		}
	}
	
	/**
	 * Empty here; it is only reached once every check in checkArgs has passed.
	 */
	protected void executeWasAction(String [] args) throws Exception{
		
	}

	protected void printUsage(){
		printMessage("Usage:"); //$NON-NLS-1$ 
		printMessage("-profileLocation"); //$NON-NLS-1$ 
		printMessage("<WAS profile path>"); //$NON-NLS-1$ 
		printMessage("-enableSecurity"); //$NON-NLS-1$ 
		printMessage("<security enabled flag>"); //$NON-NLS-1$ 
		printMessage("-username"); //$NON-NLS-1$ 
		printMessage("<username>"); //$NON-NLS-1$ 
		printMessage("-password"); //$NON-NLS-1$ 
		printMessage("<password>"); //$NON-NLS-1$ 
		printMessage(""); //$NON-NLS-1$ 
		printMessage("Notes"); //$NON-NLS-1$ 
		printMessage("-----"); //$NON-NLS-1$ 
		printMessage("WAS profile path = Location of profile to deploy application in to"); //$NON-NLS-1$ 
		printMessage("Security enabled flag = Indicate whether security is enabled for this profile"); //$NON-NLS-1$ 
		printMessage("Username = user name for this profile, or \"\""); //$NON-NLS-1$ 
		printMessage("Password = password for this profile, or \"\""); //$NON-NLS-1$ 
	}

	/**
	 * Each check clears args_valid and prints its own message without returning, so a caller sees
	 * every missing argument in one pass; username and password are required only when
	 * -enableSecurity was true.
	 */
	protected void checkArgs(){
		if (profilePath == null || profilePath.trim().length() == 0){
			args_valid = false;
			printMessage("Missing -profileLocation argument"); //$NON-NLS-1$ 		
		} 
		if (securityEnabled && (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0)){
			args_valid = false;
			printMessage("Missing -username or -password argument"); //$NON-NLS-1$ 			
		}
		if(runningDir == null || runningDir.trim().length() == 0){
			args_valid = false;
			printMessage("Missing -runningDir argument"); //$NON-NLS-1$ 
		}
	}

	/**
	 * Flag names match regardless of case and each consumes the following token as its value;
	 * unknown tokens are skipped, which lets subclasses read their own flags from the same array.
	 */
	protected void parseArgs(String[] args){
		printMessage("INFO: Parsing Arguments."); //$NON-NLS-1$ 
		for (int i = 0; i<args.length; i++){
			if (args[i].equalsIgnoreCase("-profileLocation")){ //$NON-NLS-1$ 
				profilePath = args[++i];
			} else if (args[i].equalsIgnoreCase("-enableSecurity")){ //$NON-NLS-1$ 
				String securityEnabledArg = args[++i];
				// Boolean(String) yields true only for "true" in any case, so "yes" or "1" leave
				// security disabled.
				Boolean securityEnabledBoolean = new Boolean(securityEnabledArg);
				securityEnabled = securityEnabledBoolean.booleanValue();
			} else if (args[i].equalsIgnoreCase("-username")){ //$NON-NLS-1$ 
				username = args[++i];
			} else if (args[i].equalsIgnoreCase("-password")){ //$NON-NLS-1$ 
				password = args[++i];
			} else if (args[i].equalsIgnoreCase("-runningDir")){
				runningDir = args[++i];
			} else if (args[i].equalsIgnoreCase("-warningMessage")){ //$NON-NLS-1$ 
				correctiveMessage = args[++i];
			} 
		}
	}

	/**
	 * Falls back to standard output when perform was given a null writer.
	 */
	protected void printMessage(String msg){
		if (pWriter == null){
			System.out.println(msg);
		} else {
			pWriter.println(msg);
		}
	}
	
	
	
	/**
	 * Returns true if any line of either file contains the case-sensitive text "Exception"; a
	 * stdout line "java.lang.NullPointerException" makes the result true.
	 */
	protected boolean parseOutputFiles(File outputFile, File errFile){
		boolean errorEncountered = false;
		BufferedReader in = null;
		
		try {
			FileReader fileReader = new FileReader(outputFile);
			
			//check output for exceptions
			in = new BufferedReader(fileReader);
			
			// The header is printed only for a non-empty file, though every line is still echoed.
			if(outputFile.length() > 0) printMessage("Stdout from executing action:"); //$NON-NLS-1$ 
			while (true){
				String line = in.readLine();
				if (line == null){
					break;
				}
				else{
					printMessage(line);
					if (line.contains("Exception")) { //$NON-NLS-1$ 
						errorEncountered = true;
					}
				}
			}
			
		} catch (IOException e)
		{
			printMessage("Exception Error occured in the application deployment code while reading the output file: "+ e.getMessage()); //$NON-NLS-1$ 
			e.printStackTrace();
	
		}
		finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) { }
			}
		}
		
		// Stderr is read only when the file exists and has content, so an empty error file adds
		// nothing to the log.
		if(errFile.exists() && errFile.length() > 0)
		{
			printMessage("Stderr from executing action:"); //$NON-NLS-1$ 
			try{
				FileReader fileReader = new FileReader(errFile);
				in = new BufferedReader(fileReader);
				
				while (true){
					String line = in.readLine();
					if (line == null){
						break;
					}
					else{
							printMessage(line);
							if (line.contains("Exception")) { //$NON-NLS-1$ 
								errorEncountered = true;
							}	
					}
				}
			}
			catch (IOException e) 
			{
				printMessage("Exception Error occured in the application deployment code while reading the output file: "+ e.getMessage()); //$NON-NLS-1$ 
				e.printStackTrace();
			}
			finally {
				if (in != null) {
					try { in.close(); } catch (IOException e) { }
				}
			}
			
		}
		
		// Both files are deleted whatever was found, including after a read failure, so a later
		// call does not re-read this command's output.
		outputFile.delete();
		errFile.delete();
		return errorEncountered;
	}

}
