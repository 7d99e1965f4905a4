package com.ibm.rational.test.lt.recorder.http.appadapters;

import com.ibm.rational.test.lt.recorder.http.RecorderHttpPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.execution.recorder.RecorderException;
import org.eclipse.hyades.execution.recorder.local.appadapters.IRecorderApplicationAdapter;
import org.eclipse.hyades.execution.recorder.local.appadapters.RecorderApplicationAdapterException;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 *
 * This is the base application adapter for firefox that will be discovered by
 * the extension point.  This will start an instance of firefox and finish by 
 * restoring the original prefs files.
 *
 **/
public class FirefoxAdapter implements IRecorderApplicationAdapter
{
	// The version of the plugin expected
	private static final String EXPECTED_BROWSER_PLUGIN_VERSION = "0.7.3";

	// name of the process created by starting firefox.
	private static Process firefoxProcess;

	// names of the files to copy over the generated files.
	private static String originalFirefoxDefaultPrefsFileName = "FirefoxOriginalDefaultPrefs.js";
	/**
	 * The original prefs files are kept beside the generated ones under these names; cleanJSFiles
	 * renames them back.
	 */
	private static String originalFirefoxUserPrefsFileName = "FirefoxOriginalUserPrefs.js";

	// default startup url 
	private String startupURL = "about:blank";
	// Port number initialized by extension point
	private String portnum = null;
	private String currentOS = "";

	// Proxy is enabled if there are no problems
	boolean isProxyEnabled = false;

	File mozDefaultPrefsFile = null;
	File mozUserPrefsFile = null;

	// keep track of whether or not we found the 
	// default and user files on startup.
	boolean foundDefaultFile = false;
	boolean foundUserFile = false;

	// Object that contains the original prefs.  This will hold the original user prefs
	public static FirefoxPrefs prefsToUse = null;
	public FirefoxPrefs myMozDefaultPrefs = null;
	public FirefoxPrefs myMozUserPrefs = null;
	public String RecorderPathFileStr = "";
	public String recorderPathFileName = "recorderPathFile";
	/**
	 * Preference label for Firefox install path.
	 */
	public static final String PREFERENCE_PATH = "RECORDER_FIREFOX_PATH";

	/**
	 * The extension's ID. See the extension point id in plugin.xml.
	 */
	public final static String extensionID = "com.ibm.rational.test.lt.recorder.http.appadapters.Firefox";

	String initString = "";

	// Status codes for our proxy settings
	public final int PROXY_SETTINGS_OK = 0;
	/**
	 * Non-zero codes mark proxy configurations other than the plain case. The browser-not-found
	 * code -9 set in init is outside this set.
	 */
	public final int SOCKS_SET = -1;
	public final int HTTP_PROXY_ONLY_SET = -2;
	public final int SECURE_PROXY_ONLY_SET = -3;
	public final int HTTP_SECURE_MISMATCH = -4;
	public final int HTTP_SECURE_LOCALHOST = -5;
	public final int HTTP_PROXY_OVERRIDE = -6;
	public final int AUTO_CONFIG_URL = -7;
	
	
	/**
	 * Shutdown thread code.
	 */
	private static boolean shutdownHookRegistered = false;
	/**
	 * The hook is static and shared by all adapters. At JVM exit it destroys the last started
	 * Firefox process and restores the prefs files.
	 */
	private static Thread shutdownThread = new Thread() {
		@Override
		public void run() {
			firefoxProcess.destroy();
			cleanJSFiles();
		}
	};

	/**
	 * The flag makes registration idempotent, because adding the same thread twice makes
	 * addShutdownHook throw IllegalArgumentException.
	 */
	private void registerShutdownHook() {
		synchronized (FirefoxAdapter.class) {
			if (!shutdownHookRegistered) {
				Runtime.getRuntime().addShutdownHook(shutdownThread);
				shutdownHookRegistered = true;
			}
		}
	}

	private void deRegisterShutdownHook() {
		synchronized (FirefoxAdapter.class) {
			Runtime.getRuntime().removeShutdownHook(shutdownThread);
			// The flag is cleared so that a later start registers the hook again.
			shutdownHookRegistered = false;
		}
	}

	/**
	 *
	 * This is the default constructor
	 *
	 *
	 **/
	public FirefoxAdapter() {
	}

	/**
	 *
	 * Parse the init info and report an error to the user if the
	 * firefox executable cannot be found.
	 *
	 **/
	public void init(String initInfo) throws RecorderApplicationAdapterException
	{
		// parseInitInfo first resets the port and startup URL to empty, so keys absent from
		// initInfo end up empty rather than at their field defaults.
		parseInitInfo(initInfo);

		// Instantiate the prefs object if we dont already have one
		if (prefsToUse == null) {
			// prefsToUse is static. Whichever of init or checkFirefoxAddOn runs first creates it,
			// and later adapters reuse it.
			prefsToUse = new FirefoxPrefs();
		}

		String  path = getApplicationPath();
		File testBrowser = null;
		if(path != null) {
			testBrowser = new File(getApplicationPath());
		}
	
		// A missing browser does not throw. It sets error -9 on the shared prefs and reports the
		// problem to the user.
		if (path == null || !testBrowser.exists()){
			// Set things to nothing
			if (prefsToUse != null){
				prefsToUse.setAdapterProblem(true);
				// browser not found
				prefsToUse.setAdapterError(-9);

				String tmpStr = RecorderHttpPlugin.
				getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_NOT_FOUND");

				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_NOT_FOUND")),
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"),
						tmpStr,
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_CONFIG_ERROR"));

			}
		}

	}

	/**
	 * Pull the content from the specified recorderName.txt file
	 * @param recFilePath
	 * @return the file content, or null if the file does not exist
	 */
	public StringBuffer getRecFileContent(String recFilePath) {
		// Reads the whole file in 1000-char chunks with the platform default charset. An
		// IOException partway through returns the text read so far; null means only that the file
		// does not exist.
		InputStreamReader inputReader = null;
		File file = null;
		StringBuffer inputFileContents = new StringBuffer();
		char[] inputBuf = new char[1000];
		int bytesRead = 0;

		try {
			file = new File(recFilePath);
			if (file.exists()) {
				inputReader = new InputStreamReader(new FileInputStream(file));
				bytesRead = inputReader.read(inputBuf);
				while (bytesRead != -1) {
					inputFileContents.append(inputBuf, 0, bytesRead);
					bytesRead = inputReader.read(inputBuf);
				}
				inputReader.close();
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return inputFileContents;
	}

	/**
	 * Parse the content of the recFile looking for path
	 * to the specified Firefox browser
	 * @param recFileContents
	 * @return the Firefox path, or an empty string if none is found
	 */
	public String scanRecFileContent(StringBuffer recFileContents){
		// Lines are split on CR and LF, so blank lines are skipped. Only the first line starting
		// with "Firefox:" counts, and the rest of it is trimmed. Example: "Firefox:
		// /opt/ff/firefox " gives "/opt/ff/firefox". With no such line the result is "".
		String returnedPath = "";
		String tmpPath = "";
		String firefoxStr = "Firefox:";

		StringTokenizer fileTokenizer = new StringTokenizer(recFileContents.toString(), "\r\n");
		String line;
		while (fileTokenizer.hasMoreTokens()) {
			line = fileTokenizer.nextToken();
			if (line.startsWith(firefoxStr)) {
				tmpPath = line.substring(firefoxStr.length());
				tmpPath = tmpPath.trim();
				returnedPath = tmpPath;
				break;
			}
		}
		return returnedPath;
	}


	private static String getRecorderXPIPath() throws IOException {
		return AddOnUtils.getBrowserAddonFilePath("rpt.xpi");
	}

	/**
	 * The workbench and wizard are minimized so the browser's install prompt is visible, and they
	 * are restored after the add-on answers.
	 */
	private static void installFirefoxAddOn(String applicationPath, Shell wizardShell) {
		IWorkbenchWindow window[] = new IWorkbenchWindow[1];
		try {
			window[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			int openWindows = PlatformUI.getWorkbench().getWorkbenchWindowCount();

			if (window[0] != null) window[0].getShell().setMinimized(true);
			if (wizardShell != null) wizardShell.setMinimized(true);
			String commandLine;
			if ("win32".equals(Platform.getOS())) {
				commandLine = applicationPath + " \"" + getRecorderXPIPath() + "\"";
			} else {
				commandLine = applicationPath + " file://" + getRecorderXPIPath();
			}
			Process p = Runtime.getRuntime().exec(commandLine);
			// The ON_TOP parent shell keeps the dialog above the browser window just launched.
			Shell onTop = new Shell((Shell) null, SWT.NONE | SWT.ON_TOP);
			AddOnUtils.TopMessageDialog dialog = new AddOnUtils.TopMessageDialog(onTop,
					RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.ADDON_MESSAGE_TITLE"), 
					null, RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.FIREFOX_ADDON_INSTALL"),
					MessageDialog.INFORMATION, new String[]{IDialogConstants.OK_LABEL}, SWT.DIALOG_TRIM);
			dialog.setBlockOnOpen(true);
			dialog.open();
			onTop.dispose();
			// Order: the dialog blocks first, then the launch command must exit, then the shared
			// prefs are polled every 2 seconds until browserInUse is false. There is no timeout.
			p.waitFor(); // wait when the command finishes
			// Wait for the confirmation of the add-on from the browser
			while (prefsToUse.browserInUse()) { // wait for the answer from the add-on
				// sleep to lower the cpu usage
				Thread.sleep(2000);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (window[0] != null) window[0].getShell().setMinimized(false);
			if (wizardShell != null) wizardShell.setMinimized(false);
		}
	}

	/**
	 * The user is prompted only when the add-on is missing and prompting has not been switched
	 * off. An installed but outdated add-on is reinstalled after a notice, whatever that
	 * preference says.
	 */
	public static void checkFirefoxAddOn(Shell wizardShell) {

		if (prefsToUse == null) {
			prefsToUse = new FirefoxPrefs();
		}

		boolean[] doIt = new boolean[1];
		doIt[0] = false;

		// The key is the ignore-addon label, a dot and this adapter's id, the same key
		// promptInstallAddOn writes.
		boolean prompt = !RecorderHttpPlugin.getDefault().getPreferenceStore().getBoolean(AddOnUtils.PREFERENCE_RECORDER_IGNORE_ADDON + "." + extensionID);
		boolean isPluginInstalled = prefsToUse.isRPTPluginInstalled();
		boolean isUpToDate = isPluginInstalled ? isAddOnUpToDate() : false;
		if (prompt && !isPluginInstalled) {
			String msg = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.FIREFOX_ADDON_PROMPT");
			doIt[0] =  AddOnUtils.promptInstallAddOn(AddOnUtils.PREFERENCE_RECORDER_IGNORE_ADDON + "." + extensionID, msg);
		} else if (isPluginInstalled && !isUpToDate) {
			AddOnUtils.notifyBadVersion();
			doIt[0] = true;
		}
		
		if (doIt[0]) {
			String applicationPath = getApplicationPath2();
			installFirefoxAddOn(applicationPath, wizardShell);
		}
	}

	private static boolean isAddOnUpToDate() {
		// Exact string match. Any other version, newer ones and null included, counts as outdated.
		return EXPECTED_BROWSER_PLUGIN_VERSION.equals(prefsToUse.getInstalledRPTPluginVersion());
	}

	/**
	 * Start the Firefox process and return it
	 */
	public Process start() throws RecorderApplicationAdapterException {
		// The shared process is cleared first, so a failed exec leaves it null.
		firefoxProcess = null;

		try {
			String applicationPath = getApplicationPath();
			String url = startupURL;
			// 'surround' the URL in quotes on Windows if there is a space.
			if ((url != null && url.length() > 0)) {
				int findBlank = -1;
				findBlank = url.indexOf(" ");
				if (findBlank != -1 && "win32".equals(Platform.getOS())) {
					url = "\"" + url + "\"";
				}
			}
			String[] cmd = (url != null && url.length() > 0) ? new String[] {applicationPath, url} : new String[] {applicationPath};

			// The environment from AddOnUtils carries the annotation port and resource strings the
			// add-on reads.
			firefoxProcess = Runtime.getRuntime().exec(cmd, AddOnUtils.getEnvironment(), null);
		} catch (IOException e) {
			throw new RecorderApplicationAdapterException("unable to start Firefox Process: " + e.getMessage());
		}
		try {
			// A fixed 5 second pause follows the launch. An interruption is only printed, and the
			// process is still returned.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// The hook is registered only after a successful launch.
		registerShutdownHook();
		
		return firefoxProcess;
	}

	/**
	 * Restores the original default and user prefs files over the generated ones
	 */
	private static void cleanJSFiles() {
		// Paths come from the shared prefsToUse, which must already be set. The directory fields
		// are joined directly to file names, so they are expected to end with a separator.
		File newTPTPGeneratedUserPrefs = new File(prefsToUse.firefoxUserPrefsPath);
		File originalUserPrefs = new File(prefsToUse.firefoxUserPrefsPathDir + originalFirefoxUserPrefsFileName);

		// Nothing changes unless the saved original default prefs exist. Only then is the user
		// prefs file restored from its original or, with no original, deleted.
		File newTPTPGeneratedDefaultPrefs = new File(prefsToUse.firefoxDefaultPrefsPath);
		File originalDefaultPrefs =  new File(prefsToUse.firefoxDefaultPrefsPathDir + originalFirefoxDefaultPrefsFileName);

		// Make sure Firefox gets back the original default prefs file
		if (originalDefaultPrefs.exists()){
			// Delete the one we had generated
			if (newTPTPGeneratedDefaultPrefs.exists())
				newTPTPGeneratedDefaultPrefs.delete();

			// Rename our original to the default pref name
			originalDefaultPrefs.renameTo(newTPTPGeneratedDefaultPrefs);

			// We may not have had a user prefs created to begin with, so check
			if (originalUserPrefs.exists()){
				// Delete the generated one, if it exists
				if (newTPTPGeneratedUserPrefs.exists())
					newTPTPGeneratedUserPrefs.delete();

				// Rename our original to the user pref name
				originalUserPrefs.renameTo(newTPTPGeneratedUserPrefs);
			}
			else{
				// If there's no original and we've generated one, delete it
				if (newTPTPGeneratedUserPrefs.exists())
					newTPTPGeneratedUserPrefs.delete();				
			}


		}
	}

	/**
	 * This only restores the prefs files. It neither stops the process nor removes the shutdown
	 * hook.
	 */
	public void cleanup() throws RecorderApplicationAdapterException
	{
		// Clean up the files that we created when we started the browser
		cleanJSFiles();
	}

	public void stop() throws RecorderApplicationAdapterException
	{
		// The hook is removed first so the process is not destroyed again at JVM exit. The prefs
		// files are left for cleanup.
		deRegisterShutdownHook();
		firefoxProcess.destroy();
	}

	/**
	 *
	 * parse the information coming from the extension.
	 *
	 * info recorder passes:
	 *       port,443;startupURL,about:blank;
	 *
	 */
	private void parseInitInfo(String initInfo)
	{
		portnum = "";
		startupURL = "";
		// Entries are split on ';', then key and value on ','. A value containing a comma is cut
		// at the comma, and an entry without one makes nextToken throw NoSuchElementException.
		// Unknown keys are ignored, and a repeated key overrides the earlier one.
		StringTokenizer tok = new StringTokenizer(initInfo,";");
		while (tok.hasMoreTokens())
		{
			String curTokn = tok.nextToken();
			StringTokenizer tok2 = new StringTokenizer(curTokn,",");
			String key = tok2.nextToken();
			String val = tok2.nextToken();

			if (key.equals("port"))
			{
				portnum = val;
				// make sure its an integer, otherwise set to 443.
				try
				{
					// The parse only validates; portnum keeps the string. Example: "port,abc"
					// gives "443".
					int temp = Integer.parseInt(portnum);
				}
				catch (NumberFormatException nfe)
				{
					portnum = "443"; 
				}
			}
			else if (key.equals("startupURL"))
			{
				startupURL = val;
			}
		}
	}

	/**
	 * Records the initString
	 * 
	 * @param initString
	 *            The input string
	 */
	@Override
	public void setInitString(String initString) {
		this.initString = initString;
	}

	/**
	 * Returns the initString
	 * 
	 * @return The initString
	 */
	public String getInitString() {
		return this.initString;
	}

	@Override
	public String getApplicationPath() {
		return getApplicationPath2();
	}

	/**
	 * The stored path is used only if it exists; otherwise the OS default is tried. The result is
	 * "" unless the final path is an existing regular file. Example: a stored path naming an
	 * existing directory passes the first check, fails isFile and gives "" without trying the
	 * default.
	 */
	public static String getApplicationPath2() {
		String str;

		str = RecorderHttpPlugin.getDefault().getPluginPreferences().getString(PREFERENCE_PATH);

		File browserApp = new File(str);

		// Fall back to the default path if the stored one does not exist
		if (!browserApp.exists()){
			str = null;
		}

		if ((str == null || str.length() == 0)){
			str = getDefaultApplicationPath();
		}

		if (str == null) {
			return "";
		}

		browserApp = new File(str);		
		if (!browserApp.exists() || !browserApp.isFile()) {
			str = "";
		}

		return str;
	}

	/**
	 * Only called from the Adapter determination function, or from the 
	 * actual Adapter, if the User requests to reset the path
	 * @return the default Firefox path for the current OS, or null if unknown
	 */
	public static String getDefaultApplicationPath(){
		// Only win32 and linux have defaults; any other OS gives null. On Windows the path comes
		// from RPTWrapper.
		String currentOS = Platform.getOS();
		String appPath = null;
		String WindowsLaunchPath = "C:\\Program Files\\Mozilla Firefox\\firefox.exe";
		String LinuxLaunchPath = "/usr/bin/firefox";

		if (currentOS.equals("win32")){

			RPTWrapper rptWrapper = new RPTWrapper();
			WindowsLaunchPath = rptWrapper.getFireFoxPath();

			appPath = WindowsLaunchPath;

		} else if (currentOS.equals("linux")){
			appPath = LinuxLaunchPath;
			File browserApp = new File(appPath);		


			// If /usr/bin/firefox is a directory, the binary inside it is used.
			if (browserApp.isDirectory()) {
				appPath = LinuxLaunchPath + "/firefox";
			}
		}


		return appPath;
	}

	@Override
	public void setApplicationPath(String str) {
		// if str is null or empty string, set to default path
		if ((str == null || str.length() == 0)){
			String newPath = getDefaultApplicationPath();
			RecorderHttpPlugin.getDefault().getPluginPreferences().setValue(PREFERENCE_PATH, newPath);
		} else {
			RecorderHttpPlugin.getDefault().getPluginPreferences().setValue(PREFERENCE_PATH, str);
		}
	}
}
