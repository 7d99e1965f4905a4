/*
 * Launches a Mozilla browser for recording and afterwards restores its preference files, as an
 * implementation of the recorder application adapter contract. init parses a semicolon-separated
 * list of key,value pairs for the port and startup URL. It also checks that the browser path
 * points to an existing file, and records error -9 in a fresh MozillaPrefs when it does not. The
 * browser path comes from the plugin preference store when one is set, otherwise from a fixed
 * install location for the OS. start runs the executable, stop destroys that process, and cleanup
 * moves saved original preference files back over the generated ones using paths held in
 * prefsToUse, so init must run before cleanup. getRecFileContent and scanRecFileContent together
 * read a text file and pull a path from its first line that begins with "Mozilla:".
 */
package com.ibm.rational.test.lt.recorder.http.appadapters;

import com.ibm.rational.test.lt.recorder.http.RecorderHttpPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.execution.recorder.local.appadapters.IRecorderApplicationAdapter;
import org.eclipse.hyades.execution.recorder.local.appadapters.RecorderApplicationAdapterException;

public class MozillaAdapter implements IRecorderApplicationAdapter
{
	private Process mozillaProcess;
	
	/**
	 * cleanup looks for the saved original prefs under these names inside the prefs directories
	 * held by prefsToUse, and renames them back.
	 */
	private String originalMozillaDefaultPrefsFileName = "MozillaOriginalDefaultPrefs.js";
	private String originalMozillaUserPrefsFileName 	 = "MozillaOriginalUserPrefs.js";
	private String startupURL = "about:blank";
	private String WindowsLaunchPath = "C:\\Program Files\\mozilla.org\\Mozilla\\mozilla.exe";
	private String LinuxLaunchPath  = "/usr/local/mozilla/mozilla";
	/**
	 * Set by parseInitInfo, where a non-numeric port value becomes "443".
	 */
	private String portnum = null;
	private String currentOS = "";
	
	boolean isProxyEnabled = false;
	
	public String  mozillaDefaultPrefsPath = "";
	public String  mozillaUserPrefsPath = "";
	public String  mozillaDefaultPrefsPathDir = "";
	public String  mozillaUserPrefsPathDir = "";
	File mozDefaultPrefsFile = null;
	File mozUserPrefsFile    = null;
	boolean foundDefaultFile = false;
	boolean foundUserFile    = false;
	/**
	 * Replaced with a new instance on every init call; cleanup reads its path fields, so it
	 * depends on init having run.
	 */
	public MozillaPrefs prefsToUse = null;
	public MozillaPrefs myMozDefaultPrefs = null;
	public MozillaPrefs myMozUserPrefs    = null;
	public String RecorderPathFileStr = "";
	public String recorderPathFileName = "recorderPathFile";
	
	public final static String PREFERENCE_PATH = "RECORDER_MOZILLA_PATH";
	
	public final static String extensionID = "com.ibm.rational.test.lt.recorder.http.appadapters.Mozilla";

	String initString = "";

	public final int PROXY_SETTINGS_OK = 0;
	public final int SOCKS_SET   = -1; 
	public final int HTTP_PROXY_ONLY_SET = -2;
	public final int SECURE_PROXY_ONLY_SET = -3;
	public final int HTTP_SECURE_MISMATCH = -4;
  public final int HTTP_SECURE_LOCALHOST = -5;
	public final int HTTP_PROXY_OVERRIDE = -6;
	public final int AUTO_CONFIG_URL = -7;
	
	public MozillaAdapter() 
	{
	}
	
	/*	
		Parses the init info and flags an adapter error (-9) when the
		configured browser path does not exist.
	*/
	public void init(String initInfo)
			throws RecorderApplicationAdapterException
	{
	  // Parsing comes first so that startupURL reflects the init string before start is called.
	  parseInitInfo(initInfo);
//	  Find out the operating system
	  currentOS = Platform.getOS();


	  prefsToUse = new MozillaPrefs();
	  String appPath = this.getApplicationPath();
	  // A null path, which getDefaultApplicationPath gives on an OS other than win32 or linux,
	  // becomes an empty string so File can be constructed.
	  File testBrowser = new File(appPath == null ? "" : appPath);
	  if (!testBrowser.exists() && prefsToUse != null)
	  {
	  	     prefsToUse.setAdapterProblem(true);
	  	     prefsToUse.setAdapterError(-9);
	  }
	}
	
	/**
	 * Reads the whole file in 1000-character chunks using the platform default charset. Returns
	 * null when the file is absent, and whatever was read so far if an IOException occurs.
	 */
	public StringBuffer getRecFileContent(String recFilePath){
		
		InputStreamReader inputReader = null;
		File file = null;
		StringBuffer inputFileContents = new StringBuffer();
		char[] inputBuf = new char[1000];
		
		try
		{
			file = new File(recFilePath);
			if(!file.exists()){
				return null;
			}
			
			inputReader = new InputStreamReader(new FileInputStream(file));

			int read = inputReader.read(inputBuf);
			while (read != -1)
			{
				inputFileContents.append(inputBuf, 0, read);
				read = inputReader.read(inputBuf);
			}
			inputReader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (inputReader != null)
			{
				try
				{
					inputReader.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		
		return inputFileContents;
	}
	
	/**
	 * Returns the trimmed text after the first line starting with "Mozilla:", e.g. "Mozilla:
	 * /opt/moz/mozilla " gives "/opt/moz/mozilla"; returns an empty string when no line matches.
	 */
	public String scanRecFileContent(StringBuffer recFileContents){
    	
		String returnedPath = "";
		String tmpPath = "";
		
		String firefoxStr = "Mozilla:";
		
		// Splitting on both CR and LF handles either line-ending style and skips blank lines.
		StringTokenizer fileTokenizer = new StringTokenizer(recFileContents.toString(), "\r\n");
	    while (fileTokenizer.hasMoreTokens()) {
	      String line = fileTokenizer.nextToken();
	      
	      if (line.startsWith(firefoxStr)) {
	        tmpPath = line.substring(firefoxStr.length());
	        tmpPath = tmpPath.trim();
	        returnedPath = tmpPath;
	        // Only the first matching line counts.
	        break;
	      }
	    }
	    
	    return returnedPath;
	}
	
    public Process start()
			throws RecorderApplicationAdapterException 	 
    {
		mozillaProcess = null;
		try {
			// Pass the startup url as a separate argument, so embedded spaces are kept
			String[] cmd;
			if(startupURL!=null && startupURL.length()>0){
				cmd = new String[]{String.valueOf(getApplicationPath()), startupURL};
			}
			else{
				// With an empty startupURL the command is just the path.
				cmd = new String[]{String.valueOf(getApplicationPath())};
			}
			
			mozillaProcess = Runtime.getRuntime().exec(cmd);
				
		} catch (IOException e) {
			// The IOException is rethrown as the adapter exception, keeping only its message.
			throw new RecorderApplicationAdapterException("unable to start Mozilla Process: "+e.getMessage() );
		}

		return mozillaProcess;
    }
	
	public void cleanup()
			throws RecorderApplicationAdapterException
	{
		
    // All four paths come from prefsToUse; each original file name is appended directly to the
    // directory string.
    File newTPTPGeneratedUserPrefs = new File(prefsToUse.mozillaUserPrefsPath);
    File originalUserPrefs 				 = new File(prefsToUse.mozillaUserPrefsPathDir + originalMozillaUserPrefsFileName);
    File newTPTPGeneratedDefaultPrefs = new File(prefsToUse.mozillaDefaultPrefsPath);
    File originalDefaultPrefs         = new File(prefsToUse.mozillaDefaultPrefsPathDir + originalMozillaDefaultPrefsFileName);
	
    
		// Nothing is restored unless the saved default prefs exist; the user prefs are handled
		// only inside this branch.
		if (originalDefaultPrefs.exists())
		{
			  if (newTPTPGeneratedDefaultPrefs.exists())
			  {
			    // The generated file is deleted first so the rename onto its path can take effect.
			    newTPTPGeneratedDefaultPrefs.delete();
			  }
			  
			  originalDefaultPrefs.renameTo(newTPTPGeneratedDefaultPrefs);

			  if (originalUserPrefs.exists())
			  {
			        if (newTPTPGeneratedUserPrefs.exists())
			        {
			          newTPTPGeneratedUserPrefs.delete();
			        }
			        originalUserPrefs.renameTo(newTPTPGeneratedUserPrefs);
			  }
			  else
			  {
			  	    // With no saved user prefs, the generated user prefs file is simply removed.
			  	    if (newTPTPGeneratedUserPrefs.exists())
			  	    {
			              newTPTPGeneratedUserPrefs.delete();
			           }
			  }
		}
	}
	
	
      /**
       * Relies on start having set mozillaProcess.
       */
      public void stop()
	                   throws RecorderApplicationAdapterException 
	 { mozillaProcess.destroy();
    }
    
  
     private void parseInitInfo(String initInfo)
     {
         portnum = "";
         startupURL = "";
         StringTokenizer tok = new StringTokenizer(initInfo, ";");
         while(tok.hasMoreTokens())
         {
             String curTokn = tok.nextToken();
             StringTokenizer tok2 = new StringTokenizer(curTokn, ",");
             String key = tok2.nextToken();
             String val = tok2.nextToken();
             if(key.equals("port"))
             {   
             	portnum = val;
             	try
             	{
            	   int testVal = Integer.parseInt(portnum);
             	}
             	catch (NumberFormatException nfe)
             	{
                    // portnum must be a valid integer, setting to default
                    portnum = "443";
             	}
             } 
             else if(key.equals("startupURL"))
             {
            	 startupURL = val;
             }
         }
     }
     
     public void setInitString(String initString){
    	 this.initString = initString;
     }
     
     public String getInitString(){
    	 return initString;
     }

     /**
      * A non-empty value stored under PREFERENCE_PATH by setApplicationPath takes precedence over
      * the built-in default.
      */
     public String getApplicationPath(){
       String prefPath = RecorderHttpPlugin.getDefault().getPluginPreferences().getString(PREFERENCE_PATH);
       if(prefPath==null || prefPath.length()==0){
    	 return  getDefaultApplicationPath();
       }
       
       return prefPath;
     }
     
     /**
      * Returns the fixed install path for win32 or linux only when that file exists, an empty
      * string when it does not, and null on any other OS.
      */
     public String getDefaultApplicationPath(){
       currentOS = Platform.getOS();

       if(currentOS.equals("win32")){
         File browserApp = new File(this.WindowsLaunchPath);
         if(browserApp.exists()){
           return WindowsLaunchPath;
         }
          else{
        	  return ("");
          }
       }
       else if(currentOS.equals("linux")){
         File browserApp = new File(this.LinuxLaunchPath);
         if(browserApp.exists()){
           return LinuxLaunchPath;
         }
          else{
        	  return ("");
          }
       }
       return null;
     }
     
     public void setApplicationPath(String path){
       RecorderHttpPlugin.getDefault().getPluginPreferences().setValue(PREFERENCE_PATH, path);
     }
     
}
