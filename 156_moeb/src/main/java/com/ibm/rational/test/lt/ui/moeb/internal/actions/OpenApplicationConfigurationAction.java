/*
 * Opens the local application-configuration web page in a browser, first starting a helper
 * executable on Windows when the process listing shows no line containing "cdis". The page URL
 * combines a frontend port with query parameters for an optional application id and a backend
 * port. Each port comes from a system property and falls back to the service port from
 * ServerUtils. The workbench external browser is tried first; if it throws PartInitException, a
 * per-platform command opens the URL. The started helper writes its output to a temp file and is
 * killed by a JVM shutdown hook.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.lt.services.server.moeb.utils.ServerUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.OSUtils;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Paths;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenApplicationConfigurationAction extends Action implements IWorkbenchWindowActionDelegate, IViewActionDelegate {
	
	public OpenApplicationConfigurationAction() {
		setImageDescriptor(IMG.GetImageDescriptor("obj16/app_config.gif"));
		setText(MSG.OPENAPP_config_action_text);
	}
	
	/**
	 * When non-null and non-empty, added to the URL as the appid query parameter, so
	 * setApplicationUid must be called before run for it to take effect.
	 */
	private String appId=null;
	
	public void setApplicationUid(String id)
	{
		appId=id;
	}
	
	@Override
	public void run(IAction action) {
		// Menu-delegate entry point that shares the same path as the plain Action run.
		run();
	}
	
	enum Platform {
		WIN, LINUX, MAC
	}
	
	private static final String APP_CONFIG_BASE_URL = "http://localhost"; //$NON-NLS-1$
	/**
	 * Read once at class load and used as the default for both the frontend and the backend port.
	 */
	private static final String APP_CONFIG_PORT = Integer.toString(ServerUtils.getServicePort());
	private static final String APP_CONFIG_URL = "/appconfiguration/index.html"; //$NON-NLS-1$
	private static final String IBM_SDP_DIR_ENVVAR = "IBM_RATIONAL_RFT_ECLIPSE_DIR";
	private static final String HCL_SDP_DIR_ENVVAR = "HCL_HFT_ECLIPSE_DIR";
	private static final String platformStr = System.getProperty("os.name").toLowerCase();
	/**
	 * Lower-cased os.name is matched by substring: "windows 10" contains "win" and gives WIN,
	 * "linux" contains "nux" and gives LINUX, and any other name, such as "mac os x", falls
	 * through to MAC.
	 */
	private static Platform platform = platformStr.contains("win") ? Platform.WIN
			: platformStr.contains("nux") ? Platform.LINUX : Platform.MAC;
	@Override
	public void run() {
		try {
			// Any failure while starting the helper is swallowed so that the browser is still
			// opened.
			checkAndLaunchCDISService();
		}
		catch(Exception e) {}
		try {
			String url = getAppConfigUrl();
			if (appId!=null && appId.length()>0)
				url+="?"+"appid="+appId+"&"+getBackendPortParam(); //$NON-NLS-1$ //$NON-NLS-2$
			else
				url += "?" + getBackendPortParam();

			try {
				PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url));
				// Returning here skips the platform fallbacks below.
				return;
			} catch (PartInitException e) {
				// external browser not found by default, open directly with
				// Chrome
				if (platform.equals(Platform.WIN)) {
					String browserPath = "C:/program files (x86)/Google/Chrome/Application/chrome.exe"; //$NON-NLS-1$
					// When Chrome is not at this fixed path, the URL is handed to the Windows URL
					// protocol handler instead.
					if (!new File(browserPath).exists()) {
						// open with default browser
						String cmd = "rundll32 url.dll,FileProtocolHandler " + url;
						Runtime.getRuntime().exec(cmd);
						return;
					}
					ProcessBuilder processBuilder = new ProcessBuilder(browserPath, url);
					processBuilder.start();
				} else if (platform.equals(Platform.MAC)) {
					String[] cmd = { "open", url };
					Runtime.getRuntime().exec(cmd);
				} else if (platform.equals(Platform.LINUX)) {
					Runtime.getRuntime().exec("xdg-open " + url);
				}
			}
		} catch (IOException x) {
			// Covers IOExceptions from the URL constructor and from the exec and start calls; they
			// are logged, not rethrown.
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
	}
	
	private void checkAndLaunchCDISService() {
		// The helper check runs only on Windows.
		if (!platform.equals(Platform.WIN)) {
			return;
		}
		if(!isProcessRunning("cdis")) {
			// Builds <install folder>\cdis\cdis; startProcess appends ".exe" on Windows.
			startProcess(getInstallFolderPath()+File.separator+"cdis"+File.separator+"cdis");
		}
	}
	private String getInstallFolderPath() {
		// The IBM variable takes precedence over the HCL one; the result is null when neither is
		// set.
		String sdpPath = System.getenv(IBM_SDP_DIR_ENVVAR);
		if(sdpPath == null) {
			sdpPath = System.getenv(HCL_SDP_DIR_ENVVAR);
		}
		
		return sdpPath;
	}
	/**
	 * Matches by substring on each line of the process listing and returns true at the first hit;
	 * an IOException or no match gives false.
	 */
	private boolean isProcessRunning(String cdisService) {
		String command = "";
		if (platform.equals(Platform.WIN)) {
			command="tasklist";
		} else if (platform.equals(Platform.LINUX) || platform.equals(Platform.MAC)) {
			command="ps -e";
		} else {
			return false;
		}
		try {
			Process process = Runtime.getRuntime().exec(command);
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if(line.contains(cdisService)) {
						return true;
					}
				}
			} finally {
				// Runs even on the early return, releasing the listing process and its other
				// streams.
				process.destroy();
				process.getOutputStream().close();
				process.getErrorStream().close();
			}
		}
		catch(IOException e) {
		}
		return false;
	}
	
	private void startProcess(String processName) {
		String command = "";
		String procName = processName;
		if (platform.equals(Platform.WIN)) {
			procName+=".exe";
			String processExecPath = procName;
			if(procName.contains(" ")) {
				processExecPath = "\"" + procName +"\"";
			}
			command = "cmd /c " + processExecPath;
		} else if (platform.equals(Platform.LINUX) || platform.equals(Platform.MAC)) {
			command = procName;
		} else {
			return;
		}
		try {
			File processFile = new File(procName);
			// Returns silently when the executable is missing or cannot be run.
			if(!processFile.exists() || !processFile.canExecute()){
				return;
			}
			ProcessBuilder processBuilder = new ProcessBuilder(procName);
			final String pName;
			// Example: "C:\sdp\cdis\cdis.exe" gives pName "cdis.exe", which names both the log
			// file and the processes killed at shutdown.
			int lastIndex = procName.lastIndexOf(File.separator);
			if(lastIndex >0) {
				pName = procName.substring(lastIndex + 1);
			} else {
				pName = procName;
			}
			processBuilder.redirectErrorStream(true);//it redirects both system error and outputstream to same file
			// Output goes to <tmpdir>/uitest/<pName>.out; mkdirs creates the uitest folder on
			// first use.
			File outFile = Paths.get(System.getProperty("java.io.tmpdir"),"uitest",pName + ".out").toFile();
			outFile.getParentFile().mkdirs();
			processBuilder.redirectOutput(outFile);
			Process cdisProc = processBuilder.start();
			 // At JVM exit, every process named pName is killed and then the started handle is
			 // destroyed.
			 Runtime.getRuntime().addShutdownHook(
				new Thread() {
					public void run() {
						OSUtils.killAllProcesses(pName);
						cdisProc.destroy();
					}
				}
			);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

    @Override
    public void dispose() {
    }

    @Override
    public void init(IWorkbenchWindow window) {
    }

	@Override
	public void init(IViewPart view) {
	}
	
	private String getAppConfigUrl()
    {
		// The moeskFrontendPort system property overrides the service port.
		String port = System.getProperty("moeskFrontendPort"); //$NON-NLS-1$
        String appClientPort = (port!=null)? port : APP_CONFIG_PORT;
        return APP_CONFIG_BASE_URL + ":" + appClientPort + APP_CONFIG_URL; //$NON-NLS-1$
    }
    
    private String getBackendPort()
    {
        String port = System.getProperty("moeskBackendPort"); //$NON-NLS-1$
        // The moeskBackendPort system property overrides the service port for the backend query
        // parameter.
        return (port!=null)? port : APP_CONFIG_PORT;
    }
	
	private String getBackendPortParam(){
		return "backendPort=" + getBackendPort(); //$NON-NLS-1$
	}

}
