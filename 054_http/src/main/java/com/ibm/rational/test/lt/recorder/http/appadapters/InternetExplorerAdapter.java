package com.ibm.rational.test.lt.recorder.http.appadapters;

import com.ibm.rational.test.lt.recorder.http.HttpRecorderExecOptions;
import com.ibm.rational.test.lt.recorder.http.RecorderHttpPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.execution.recorder.local.appadapters.IRecorderApplicationAdapter;
import org.eclipse.hyades.execution.recorder.local.appadapters.JNIWrapper;
import org.eclipse.hyades.execution.recorder.local.appadapters.RecorderApplicationAdapterException;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("all")
public class InternetExplorerAdapter  implements IRecorderApplicationAdapter {
	/**
	 * Also forms the preference name that turns off the add-on prompt.
	 */
	public static final String extensionID = "com.ibm.rational.test.lt.recorder.http.appadapters.InternetExplorer";

	/**
	 * Stored by installIEAddOn and compared by isCorrectIEPluginVersion. A different registered
	 * value triggers reinstallation.
	 */
	private static final String EXPECTED_BROWSER_PLUGIN_VERSION = "20100114";		  

	// The current registry settings are saved into a file so they can be restored when
	// the recording terminates
	private Process ieProcess;
	private String originalSettingsFileName = "IEConfig.reg";
	private String consoleSettingsFileName = "IEConfigConsole.reg";
	private String tempSettingsFileName = "tempIEConfig.reg";
	private String startupURL = "about:blank";
	private String launchPath = "C:\\Program Files\\Internet Explorer\\iexplore.exe";
	/**
	 * Stays null until parseInitInfo sets it.
	 */
	private String portnum = null;

	// the following strings are used to compare and find the portions of the registry information which need to be changed
        final String ProxySrvStr = "\"ProxyServer";
        final String BadCertStr = "\"WarnonBadCertRecving";
        final String BadCertStr2 = "\"WarnOnBadCertRecving";
        final String ZoneCrossStr = "\"WarnonZoneCrossing";
        final String ZoneCrossStr2 = "\"WarnOnZoneCrossing";
        final String JavaConsoleStr = "\"EnableJavaConsole";
        final String NegotiateStr = "\"EnableNegotiate";
        final String ZonesMixedContentStr = "\"1609";

	// Paths of the saved original settings, of the modified settings to be imported,
	// and of the exported Java console settings, which live outside IE's registry key.
	private String originalSettingsFilePath = "";
	private String tempSettingsFilePath = "";
	private String consoleSettingsFilePath = "";
	private boolean bUseNativeRegistryInterface = false;
	private boolean bRunningVista = false;
	
	/* The following vars are used if we are running in Vista, not as admin, and making registry
	 * calls through the registry APIs, rather than using the regedit command line
	*/
	private JNIWrapper jniWrapper = null;
	private RPTWrapper rptWrapper = null;
	final String mylocalhost = "127.0.0.1:";
	
	/**
	 * Line separator of registry files. parseRegistryFileContents splits only on this, not on a
	 * lone LF.
	 */
	public static final String REGISTRY_FILE_NEW_LINE = "\r\n";

	/**
	 * Saves the current settings before changing any, so cleanup() can restore them. The file
	 * paths are set first for the same reason.
	 */
	public void init(String initInfo)
	throws RecorderApplicationAdapterException {
		// initialize the file names according to the workspace location and set it in the 3 variables
		// that are used to create the registry files and read from them.
		setTempFilePaths();

		// parse the received instructions in order to proceed knowing the port number and such.
		parseInitInfo(initInfo);
		
		// check the OS version. If it's Vista or later and not running elevated, we will make calls directly
		// through the registry APIs.
		checkOSVersion();
		
		StringBuffer inputFileContents;

		// capture the current registry settings and read them in memory in inputFileContents.
		if (bUseNativeRegistryInterface) {
			inputFileContents = getRegistryInfoUsingNativeAPI();
		} else {
			inputFileContents = getRegistryInfo();
		}
		
		try {
			createOriginalRegSettingsFile(inputFileContents);
		} catch (IllegalStateException e) {
			throw new RecorderApplicationAdapterException(e.getMessage());
		}
		
		StringBuffer outputFileContents = new StringBuffer();

		// first checking if there are already set proxy settings (interfering with the ones needed for the tracing to work)
		boolean isProxyEnabled = checkProxyEnabled(inputFileContents);
		
		// go through the parse registry file entries and make approprate changes
		Iterator<String> registryFileEntriesIterator =
			parseRegistryFileContents(inputFileContents).iterator();
		while (registryFileEntriesIterator.hasNext()) {
			String line = registryFileEntriesIterator.next();
			String newLine = line;

			// Changes needed
			if (line.startsWith("\"ProxyEnable")) {
				StringTokenizer lineTokenizer = new StringTokenizer(line, ":");
				newLine = lineTokenizer.nextToken();
				newLine = newLine + ":00000001";
				setNativeRegistryValue(newLine);
				outputFileContents.append(newLine + REGISTRY_FILE_NEW_LINE);

				if (isProxyEnabled) {
					newLine = "\"ProxyServer\"=\"http="+ mylocalhost+portnum;
					newLine += ";https=" + mylocalhost + portnum + "\"";
				} else {
					newLine = "\"ProxyServer\"=\"socks=" + mylocalhost;
					newLine += portnum + "\"";
				}
			} else if (line.startsWith("\"ProxyHttp1.1")) {
				StringTokenizer lineTokenizer = new StringTokenizer(line, ":");
				newLine = lineTokenizer.nextToken();
				newLine += ":00000001";
			} else if (line.startsWith("\"ProxyServer")) {
				// Existing ProxyServer entries are dropped, so the only one written is the one
				// generated from ProxyEnable.
				newLine = null;
			} else if  (line.startsWith("\"ProxyOverride")) {
				newLine = "\"ProxyOverride\"=\"\"";
			} else if  (line.startsWith(BadCertStr) || 
					line.startsWith(BadCertStr2) ||
					line.startsWith(ZoneCrossStr) ||
					line.startsWith(ZoneCrossStr2)){
				newLine = disableLine(line);
			} else if (line.startsWith(JavaConsoleStr)) {
				newLine = enableConsoleLine(line);				
			} else if (line.startsWith(ZonesMixedContentStr)) {
				newLine = enableZonesLine(line);	
			} else if  (line.startsWith("[HKEY_CLASSES_ROOT\\Applications\\iexplore.exe\\shell\\open\\command]")) {
				// Takes the entry after the key header as the key's default value. The header must
				// not be the last entry, or next() throws NoSuchElementException.
				line = registryFileEntriesIterator.next();
				if (line.startsWith("@=")) {
					launchPath = line.substring(2);
					// The value after "@=" must be non-empty, or charAt(0) throws.
					if (launchPath.charAt(0) == '\"' && launchPath.charAt(launchPath.length() - 1) == '\"') {
						launchPath = launchPath.substring(1, launchPath.length() - 1);
					}
					// Take out unneccessary argument
					launchPath = launchPath.replaceAll("%1","");
					// in case there are some "\\" or excessive "\"
					int n = launchPath.indexOf("\\\\");
					int m = launchPath.indexOf("\\\"");
					// Each pass removes one backslash, from an escaped backslash or from before a
					// quote. The string gets shorter every time, so the loop ends. Example:
					// C:\\Program Files\\iexplore.exe becomes C:\Program Files\iexplore.exe.
					while (n > -1 || m > -1) {
						if (n > -1) {
							launchPath = launchPath.substring(0,n) + launchPath.substring(n + 1, launchPath.length()); 
						} else if (m > -1) {
							launchPath = launchPath.substring(0,m) + launchPath.substring(m + 1, launchPath.length()); 
						}
						n = launchPath.indexOf("\\\\");
						m = launchPath.indexOf("\\\"");
					}
				}
				// The command key and its value are never written back to the registry.
				newLine = null;
			}
			if (newLine != null) {
				if (bUseNativeRegistryInterface) {
					setNativeRegistryValue(newLine);
				} else {
					outputFileContents.append(newLine + REGISTRY_FILE_NEW_LINE);
				}
			}
		}
		
		// In native mode launchPath came from getIEPath rather than from the registry entries, so
		// it gets the same unescaping here.
		if (bUseNativeRegistryInterface) {
			// Take out unneccessary argument
			launchPath = launchPath.replaceAll("%1","");
			// in case there are some "\\" or excessive "\"
			int n = launchPath.indexOf("\\\\");
			int m = launchPath.indexOf("\\\"");
			while (n > -1 || m > -1) {
				if (n > -1) {
					launchPath = launchPath.substring(0,n) + launchPath.substring(n + 1, launchPath.length()); 
				} else if (m > -1) {
					launchPath = launchPath.substring(0,m) + launchPath.substring(m + 1, launchPath.length()); 
				}
				n = launchPath.indexOf("\\\\");
				m = launchPath.indexOf("\\\"");
			}
		}
		
		// create a temp registry file (to be imported later into the registry)
		// but only if we're not calling the registry APIs
		try {
			// In native mode the values were already set inside the loop, so only regedit mode
			// writes and imports a file.
			if (!bUseNativeRegistryInterface) {
				createRegSettingsFile(outputFileContents);
				pushRegFile(tempSettingsFilePath);
			}
		} catch (Exception e) {
			throw new RecorderApplicationAdapterException(e.getMessage());
		}
		
		try {
			checkIEAddOn();
		} catch (IOException e) {
			// The IOException's message is not passed on.
			throw new RecorderApplicationAdapterException();
		}
	}
	
	private void checkOSVersion() {
		String currentOS = Platform.getOS();	
		if (currentOS.equals("win32")) {
			String myVersion = System.getProperty("os.version");
			// Only os.version values starting with "6" take this path. An elevated process keeps
			// using regedit.
			if (myVersion.startsWith("6")) {
				// OK, that's Vista or up; need to check if we're running elevated to decide
				// if we should call the registry APIs directly or use regedit from the command line
				try {
					// Set before the wrappers are built, so it stays true even if the native
					// library fails to load.
					bRunningVista = true;
					jniWrapper = new JNIWrapper();
					rptWrapper = new RPTWrapper();
					if (!jniWrapper.isProcessRunningElevated()) {
						bUseNativeRegistryInterface = true;
					}
				} catch (UnsatisfiedLinkError e) {
					// can't find the dll; the native registry interface stays disabled
					StringBuffer inputFileContents = new StringBuffer();
					inputFileContents.append("VISTA_ADMIN_ERROR");
				}
			}
		}
	}
	
	private void setNativeRegistryValue(String newLine) {
		if (bUseNativeRegistryInterface) {
			int index1 = 1;  // skip over the first quotation mark
			int index2 = newLine.indexOf("="); 
			String keyname = newLine.substring(index1, index2 -1);
			String value = newLine.substring(index2 + 1);
			if (value.charAt(0) == '"') {
				value = value.substring(1);
			}
			if (value.endsWith("\"")) {
				value = value.substring(0, value.length() -1);
			}
			// Connection-blob settings go through rptWrapper; all others go through jniWrapper.
			if (keyname.contains("DefaultConnectionSettings") || keyname.contains("SavedLegacySettings")) {
				rptWrapper.setInternetConnectionsSetting(keyname, value);
			} else {
				jniWrapper.setInternetSetting(keyname, value);
			}
		}
	}

	private void setTempFilePaths() {

		// Get the folder to store the registry files in
		String tempPath = getTempPath();
		// creating the file path names in case an error occurs during init()
		// and this information needs to be used in the clean up period to restore the registry settings
		originalSettingsFilePath = tempPath + "\\" + originalSettingsFileName;
		tempSettingsFilePath = tempPath + "\\" + tempSettingsFileName;
		consoleSettingsFilePath = tempPath + "\\" + consoleSettingsFileName;
	}

	/**
	 * returns the path for this application to store temporary files in.
	 * 
	 * @return
	 *  the path for this application to store temporary files in.
	 */
	public String getTempPath() {
		String theTmpPath = "";
		IPath baseLoc =
			org.eclipse.core.runtime.Platform.getLocation();
		String newtpath =  baseLoc.toOSString();
		theTmpPath = newtpath;
		return theTmpPath;
	}

	/**
	 * A missing file means nothing to import, so the method returns without error. "/s" imports
	 * without a confirmation dialog.
	 */
	private void pushRegFile(String fileName) throws InterruptedException, IOException {
		File file = new File(fileName);

		// in case the "Internet Settings" tree does not exists (thuss the reg file will not be created)
		if (! file.exists()) {
			return;
		}

		// silently importing the registry settings from the given file
		String pushFileCommandLine = "regedit /s \"" + fileName;
		pushFileCommandLine += "\"";

		try {
			Process pusher = Runtime.getRuntime().exec(pushFileCommandLine, null);
			pusher.waitFor();
		} catch (InterruptedException e) {
		}
	}
	
	private void createOriginalRegSettingsFile(StringBuffer inputFileContents) {
		// saving the original reg info so it can be restored later
		File newFile = new File(originalSettingsFilePath);
		OutputStreamWriter outputWriter = null;
		try {
			// "UnicodeLittle" writes UTF-16 little-endian with a byte-order mark, the layout
			// regedit imports. This overwrites the raw export with the combined text of all
			// subtrees read.
			outputWriter = new OutputStreamWriter(new FileOutputStream(newFile), "UnicodeLittle");
			outputWriter.write(inputFileContents.toString());
			outputWriter.close();
		} catch (UnsupportedEncodingException e1) {
			throw new IllegalStateException(e1.getMessage(), e1);
		} catch (FileNotFoundException e1) {
			throw new IllegalStateException(e1.getMessage(), e1);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		} finally {
			if (outputWriter != null) {
				try {
					outputWriter.close();
				} catch (IOException e) {}
			}
		}
	}

	private void createRegSettingsFile(StringBuffer outputFileContents) {
		// writing the modified reg info to be imported
		File newFile = new File(tempSettingsFilePath);
		OutputStreamWriter outputWriter = null;
		try {
			outputWriter = new OutputStreamWriter(new FileOutputStream(newFile), "UnicodeLittle");
			outputWriter.write(outputFileContents.toString());
			outputWriter.close();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputWriter != null) {
				try {
					outputWriter.close();
				} catch (IOException e) {}
			}
		}
	}
	
	private StringBuffer getRegistryInfo() {
		String[] regInfo = {"\"HKEY_CLASSES_ROOT\\Applications\\iexplore.exe\\shell\\open\\command\"",
				"\"HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\"",
				"\"HKEY_CURRENT_USER\\Software\\Microsoft\\Java VM\""};

		// the two commands that captures and create the registry files
		String cmdLine = "regedit /e \"" + originalSettingsFilePath + "\" ";
		String consolecmdLine = "regedit /e \"" + consoleSettingsFilePath + "\" ";
		try {
			jniWrapper = new JNIWrapper();
			rptWrapper = new RPTWrapper();
		} catch (LinkageError e) {
			// can't find the dll; regedit is used instead
		}

		// getting the original registry settings and storing them in inputFileContents
		InputStreamReader inputReader = null;
		File file = null;
		File consoleFile = null;
		Process registryChange = null;
		StringBuffer inputFileContents = new StringBuffer();

		try {
			//	Each subtree of needed registry data has to be handled separately, else data will be lost
			file = new File(originalSettingsFilePath);

			// need to delete the registry file's old content
			if (file.exists()) {
				file.delete();
			}
			
			consoleFile = new File(consoleSettingsFilePath);
			// need to delete the console registry file's old content
			if (consoleFile.exists()) {
				consoleFile.delete();
			}

			// Entry 2 is the Java VM key. Except on 6.x Windows, it is exported to its own console
			// file and is restored separately in cleanup().
			for (int i = 0; i < regInfo.length; i++) {
				if (i == 2 && bRunningVista == false) {
					registryChange = Runtime.getRuntime().exec(consolecmdLine + regInfo[i], null);
					registryChange.waitFor();
					int counter = 0;
					// The regedit process may still be writing the file even when the
					// process returns, so we wait a little until the file exists
					while (counter < 5 && !consoleFile.exists()) {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {}
						counter++;
					}
				} else {
					registryChange = Runtime.getRuntime().exec(cmdLine + regInfo[i], null);
					registryChange.waitFor();
					int counter = 0;
					// The regedit process may still be writing the file even when the
					// process returns, so we wait a little until the file exists
					while (counter < 5 && !file.exists()) {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {}
						counter++;
					}
				}
				if (!((i == 2 && bRunningVista == false) ? consoleFile : file).exists()) {
					// the key does not exist, so regedit wrote no file for it
					continue;
				}
				if (i == 2 && bRunningVista == false) {
					// regedit exports carry a byte-order mark, which the "UTF-16" decoder
					// consumes. Each subtree's text is appended to inputFileContents in order.
					inputReader = new InputStreamReader(new FileInputStream(consoleFile), "UTF-16");
				} else {
					inputReader = new InputStreamReader(new FileInputStream(file), "UTF-16");
				}
				char[] inputBuf = new char[1000];
				int bytesRead = inputReader.read(inputBuf);
				while (bytesRead != -1) {
					inputFileContents.append(inputBuf, 0, bytesRead);
					bytesRead = inputReader.read(inputBuf);
				}
				inputReader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {}
			}
		}
		return inputFileContents;
	}
	
	StringBuffer getRegistryInfoUsingNativeAPI() {
		// Use the Jniwrapper to retrieve the values currently existing in the
		// registry and store them off temporarily to be restored later.

		bUseNativeRegistryInterface = true;
		
		StringBuffer inputFileContents = new StringBuffer();
		
		launchPath = jniWrapper.getIEPath();
		
		// Internet settings
		AddSettingToBuffer(jniWrapper, inputFileContents, "ProxyEnable");
		AddSettingToBuffer(jniWrapper, inputFileContents, "AutoConfigURL");
		AddSettingToBuffer(jniWrapper, inputFileContents, "ProxyServer");
		AddSettingToBuffer(jniWrapper, inputFileContents, "ProxyOverride");
		AddSettingToBuffer(jniWrapper, inputFileContents, "ProxyHttp1.1");
		AddSettingToBuffer(jniWrapper, inputFileContents, "WarnOnBadCertRecving");
		AddSettingToBuffer(jniWrapper, inputFileContents, "WarnOnZoneCrossing");
		
		AddConnectionsSettingToBuffer(rptWrapper, inputFileContents, "DefaultConnectionSettings");
		AddConnectionsSettingToBuffer(rptWrapper, inputFileContents, "SavedLegacySettings");
		
		return inputFileContents;
	}

	private void AddSettingToBuffer(JNIWrapper jniWrapper, StringBuffer inputFileContents, String name) {
		String setting = jniWrapper.getInternetSetting(name);
		if (setting != null && setting.length() > 0) {
			// Written in the same "\"name\"=value" form that cleanup() parses back. Null or empty
			// settings are skipped and are therefore never restored.
			inputFileContents.append("\"" + name + "\"=" + setting + REGISTRY_FILE_NEW_LINE);
		}
	}

	private void AddConnectionsSettingToBuffer(RPTWrapper rptWrapper, StringBuffer inputFileContents, String name) {
		String setting = rptWrapper.getInternetConnectionsSetting(name);
		if (setting != null && setting.length() > 0) {
			inputFileContents.append("\"" + name + "\"=" + setting + REGISTRY_FILE_NEW_LINE);
		}
	}

	private String getRegisteredDllPath() {
		String registeredDllPath = NativeUtilsWrapper.getRegistryValue("HKEY_CLASSES_ROOT", "CLSID\\{669695BC-A811-4A9D-8CDF-BA8C795F261C}\\InprocServer32", "");
		return registeredDllPath;
	}
	private String getIEBarDllPath() throws IOException {
		return AddOnUtils.getBrowserAddonFilePath("RPTBar.dll");
	}
	private String getRegsvrPath() throws IOException {
		return AddOnUtils.getBrowserAddonFilePath("Regsvr.exe");			   
	}
	
	static private final String OS_NAME_SRV2008 = "Windows Server 2008";
	static private final String OS_NAME_VISTA = "Windows Vista";
	static private final String OS_NAME_SEVEN = "Windows 7";	 
	static private final String OS_NAME = System.getProperty("os.name");
	static public boolean isRunningServer2008() {
		return OS_NAME_SRV2008.equals(OS_NAME);
	}
	static public boolean isRunningSeven() {
		return OS_NAME_SEVEN.equals(OS_NAME);
	}
	static public boolean isRunningVista() {
		return OS_NAME_VISTA.equals(OS_NAME);
	}
	
	private void runRegsvr(String action, String dllPath) {
		try {
			// On these systems regsvr runs through runAs, and the code waits a fixed 1 s instead
			// of waiting for the process.
			if (isRunningServer2008() || isRunningVista() || isRunningSeven()) {
				NativeUtilsWrapper.runAs(getRegsvrPath(), " " + action + " \"" + dllPath + "\"");
				Thread.sleep(1000);
			} else {
				Process p = Runtime.getRuntime().exec(getRegsvrPath() + " " + action + " \"" + dllPath + "\"");
				p.waitFor();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	private void installIEAddOn() throws  IOException {
		runRegsvr("register", getIEBarDllPath());
		NativeUtilsWrapper.setRegistryValue("HKEY_CURRENT_USER",
				"Software\\AppDataLow\\Software\\Microsoft\\Internet Explorer\\RPT Toolbar",
				"RPT Toolbar Version", EXPECTED_BROWSER_PLUGIN_VERSION,
				1);
	}
	private void uninstallIEAddOn() {
		String registeredDllPath = getRegisteredDllPath();
		// Unregisters only when the registered path points to an existing file.
		if (registeredDllPath != null) {
			File f = new File(registeredDllPath);   
			if (f.exists()) {
				runRegsvr("silentUnregister", registeredDllPath);
			}
		}
	}
	
	private void  checkIEAddOn() throws IOException {
		final String preferenceName = "RECORDER_IGNORE_ADDON." + extensionID;
		// A true preference means the add-on check is skipped entirely.
		boolean prompt = !RecorderHttpPlugin.getDefault().getPreferenceStore().getBoolean(preferenceName);
		if (prompt) {
			if (!isIEPluginInstalled()) {	
				final boolean[] doIt = new boolean[1];

				// The prompt runs on the UI thread. Its result is passed back through a
				// one-element array, because the Runnable can only capture final locals.
				Display.getDefault().syncExec(
						new Runnable() {
							@Override
							public void run() {
								String msg = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.IE_ADDON_PROMPT");		   
								doIt[0] = AddOnUtils.promptInstallAddOn(preferenceName, msg);	
							}
						});

				if (doIt[0]) {
					installIEAddOn();
				}
			} else if (!isCorrectIEPluginVersion()) {	
				Display.getDefault().syncExec(
						new Runnable() {
							@Override
							public void run() {
								AddOnUtils.notifyBadVersion();		   
							}
						});

				uninstallIEAddOn();
				installIEAddOn();
			}
		}		
	}
	
	private boolean isIEPluginInstalled() {
		String ret =NativeUtilsWrapper.getRegistryValue("HKEY_LOCAL_MACHINE",
				"SOFTWARE\\Microsoft\\Internet Explorer\\Toolbar",
				"{669695BC-A811-4A9D-8CDF-BA8C795F261C}");
		if (ret != null) {
			return true;
		}
		return false;
	}

	private boolean isCorrectIEPluginVersion() throws IOException {
		String registeredVersion = NativeUtilsWrapper.getRegistryValue("HKEY_CURRENT_USER",
				"Software\\AppDataLow\\Software\\Microsoft\\Internet Explorer\\RPT Toolbar",
				"RPT Toolbar Version"
		);
		if (registeredVersion==null) {
			return false;
		}
		if (EXPECTED_BROWSER_PLUGIN_VERSION.equals(registeredVersion)) {
			String registeredDllPath = getRegisteredDllPath();
			if (registeredDllPath != null) {
				// The version must match and the registered DLL must be this plug-in's copy; the
				// paths are compared ignoring case.
				if (registeredDllPath.equalsIgnoreCase(getIEBarDllPath())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Continues after a failed write, returning -1 if any write failed and 1 otherwise.
	 */
	private static int writeTranslatedStringsToRegistry() {
		int finalRet = 1;
		for (String s : AddOnUtils.BROWSER_ADDON_RESOURCE_STRINGS) {
			int ret = NativeUtilsWrapper.setRegistryValue("HKEY_CURRENT_USER",
					"Software\\AppDataLow\\Software\\Microsoft\\Internet Explorer\\RPT Toolbar",
					s, RecorderHttpPlugin.getResourceString(s), 1);

			if (ret==-1) {
				finalRet=-1;
			}
		}
		return finalRet;
	}

	private static int writePortNumberToRegistry(int value) {
		return NativeUtilsWrapper.setRegistryValue("HKEY_CURRENT_USER",
				"Software\\AppDataLow\\Software\\Microsoft\\Internet Explorer\\RPT Toolbar",
				"Port Number", Integer.toString(value), 4);
	}

	public Process start()
	throws RecorderApplicationAdapterException {
		ieProcess = null;

		try {
			String strStart = launchPath + " " + startupURL;
			// The strings and port are written before launch.
			writeTranslatedStringsToRegistry();
			writePortNumberToRegistry(HttpRecorderExecOptions.getLastAnnotationRecorderPort());
			// In native mode no Process is kept, so start() returns null and stop() uses
			// terminateIE().
			if (bUseNativeRegistryInterface) {
				jniWrapper.startIE(startupURL);
			} else {
				// Launches launchPath, not the RECORDER_IE_PATH preference.
				ieProcess = Runtime.getRuntime().exec(strStart);
			}
		} catch (IOException e) {
			throw new RecorderApplicationAdapterException(
					"unable to start Internet Explorer Process: " + e.getMessage());
		}

		return ieProcess;
	}

	public synchronized void cleanup()
	throws RecorderApplicationAdapterException {
		try {
			// Port 0 is written before the settings are restored.
			writePortNumberToRegistry(0);

			String strStart = launchPath + " " + startupURL;
			if (bUseNativeRegistryInterface) {
				try {
					StringBuffer inputFileContents = new StringBuffer();
					byte[] buffer = new byte[4096];
					File newFile = new File(originalSettingsFilePath);
					// Reads back the file written in "UnicodeLittle". Only entries with '=' after
					// the first character are replayed, so blank lines and key headers are
					// skipped.
					FileInputStream inputStream = new FileInputStream(newFile);
					int bytes_read;
					try {
						while ((bytes_read = inputStream.read(buffer)) != -1) {
							String str = new String(buffer, 0, bytes_read, "UnicodeLittle");
							inputFileContents.append(str);
						}
					} finally {
						inputStream.close();
					}

					// go through the parsed registry file entries and restore them
					Iterator<String> registryFileEntriesIterator =
						parseRegistryFileContents(inputFileContents).iterator();
					while (registryFileEntriesIterator.hasNext()) {
						String line = registryFileEntriesIterator.next();
						int index = line.indexOf('=');
						if (index > 0) {
							setNativeRegistryValue(line);
						}
					}
				} catch (FileNotFoundException e) {			
				} catch (IOException e) {			
				}
			} else {
				pushRegFile(originalSettingsFilePath);
				pushRegFile(consoleSettingsFilePath);
			}
		} catch (Exception e) {
			throw new RecorderApplicationAdapterException(e.getMessage());
		}
		// after the settings are set back to the original, all temp files will be deleted
		File origfile = new File(originalSettingsFilePath);
		if (origfile.exists())
				origfile.delete(); 
		File regfile = new File(tempSettingsFilePath);
		if (regfile.exists())
				regfile.delete(); 
		File consolefile = new File(consoleSettingsFilePath);
		if (consolefile.exists())
				consolefile.delete();
	}

	public void stop()
	throws RecorderApplicationAdapterException {
		if (ieProcess == null) {
			if (jniWrapper != null) {
				jniWrapper.terminateIE();
			}
		} else {
			ieProcess.destroy();
		}		
	}

	private void parseInitInfo(String initInfo) {
		// Both fields are reset to "", so a missing key leaves an empty string rather than the
		// field default.
		portnum = "";
		startupURL = "";
		// Expects "key,value" pairs separated by ';', e.g. "port,8080;startupURL,about:blank".
		// Values cannot contain ',' or ';'. A pair without a comma throws NoSuchElementException,
		// and unknown keys are ignored.
		StringTokenizer tok = new StringTokenizer(initInfo, ";");
		while (tok.hasMoreTokens()) {
			String curTokn = tok.nextToken();
			StringTokenizer tok2 = new StringTokenizer(curTokn, ",");
			String key = tok2.nextToken();
			String val = tok2.nextToken();

			if (key.equals("port")) {
				portnum = val;

				//Validate the port number
				try {
					Integer.parseInt(portnum);
				} catch (NumberFormatException e) {
					// A non-numeric port falls back to "443".
					portnum = "443";  // default to port 443
				}

			} else if (key.equals("startupURL")) {
				startupURL = val;
			}
		}
	}
	
	private boolean checkProxyEnabled(StringBuffer inputBuffer) {
		// if current proxy setting in the registry is 1 = enabled, then it's running the 
		// type of proxy with http as value
		boolean comparesOK = false;

		// look for the ProxyEnable entry among the parsed registry file entries
		Iterator<String> registryFileEntriesIterator =
			parseRegistryFileContents(inputBuffer).iterator();
		while (registryFileEntriesIterator.hasNext()) {
			String line = registryFileEntriesIterator.next();
			String newLine = line;

			// Only the first ProxyEnable entry is checked. The text after its first colon must
			// equal 00000001, ignoring case.
			if (line.startsWith("\"ProxyEnable")) {
				StringTokenizer lineTokenizer = new StringTokenizer(line, ":");
				newLine = lineTokenizer.nextToken();
				newLine = lineTokenizer.nextToken();
				if (newLine.equalsIgnoreCase("00000001")) {
					comparesOK = true;
				}
				break;
			}
		}
		return comparesOK;
	}
	
	private String disableLine(String origLine) {
		String returnLine = "";
		String newLine = "";
		// Keeps the text before the first colon and sets the value to 00000000.
		StringTokenizer lineTokenizer = new StringTokenizer(origLine, ":");
		newLine = lineTokenizer.nextToken();
		newLine += ":00000000";
		returnLine = newLine;
		return returnLine;
	}

	private String enableConsoleLine(String origLine) {
		String returnLine = "";
		String newLine = "";
		StringTokenizer lineTokenizer = new StringTokenizer(origLine, ":");
		newLine = lineTokenizer.nextToken();
		// Keeps the text before the first colon and appends the four bytes 01,00,00,00.
		newLine += ":01,00,00,00";
		returnLine = newLine;
		return returnLine;
	}
	private String enableZonesLine(String origLine) {
		String returnLine = "";
		String newLine = "";
		StringTokenizer lineTokenizer = new StringTokenizer(origLine, ":");
		// Same rewrite as disableLine: everything after the first colon becomes 00000000.
		newLine = lineTokenizer.nextToken();
		newLine += ":00000000";
		returnLine = newLine;
		return returnLine;
	}

	private String initString = null;
	public String getInitString() {
		return initString;
	}

	@Override
	public void setInitString(String initString) {
		this.initString = initString;
	}

	@Override
	public String getApplicationPath() {
		return RecorderHttpPlugin.getDefault().getPluginPreferences()
		.getString("RECORDER_IE_PATH");
	}
	public String getDefaultApplicationPath() {
		return launchPath;
	}
	@Override
	public void setApplicationPath(String str) {
		RecorderHttpPlugin.getDefault().getPluginPreferences()
		.setValue("RECORDER_IE_PATH", str);
	}

	public void clientConnectNotification() {
    	// If we're running as a non-admin user in Vista, then call the APIs here
		if (bUseNativeRegistryInterface && jniWrapper != null) {
			jniWrapper.clientConnectNotification();
		}
	}

	/**
	 * Splits only on CRLF. Empty input gives an empty list, and a trailing CRLF adds no empty
	 * entry. Example: "a\r\n\r\nb\r\n" gives ["a", "", "b"].
	 */
	private List<String> parseRegistryFileContents(StringBuffer registryFileContents){
		List<String> registryFileEntries = new ArrayList<String>();
		int currentIndex = 0;
		
		while (currentIndex < registryFileContents.length()){
			int delimiterIndex = registryFileContents.indexOf(REGISTRY_FILE_NEW_LINE, currentIndex);
			if (delimiterIndex < 0) {
				registryFileEntries.add(registryFileContents.substring(currentIndex));
				break;
			} else {
				registryFileEntries.add(registryFileContents.substring(currentIndex, delimiterIndex));
			}
			currentIndex = delimiterIndex + REGISTRY_FILE_NEW_LINE.length();
		}
		
		return registryFileEntries;
	}
}
