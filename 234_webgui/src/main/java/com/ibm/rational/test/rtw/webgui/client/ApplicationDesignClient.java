/*
 * Opens a local web page for an application-design recording and links it to the recorder. start
 * builds a URL with the configured app id and a new random session id. It opens that URL in the
 * Eclipse external browser, or else through an operating-system command. It then registers the
 * session with BrowserContextManager and reports the client started. stop, which kill also uses,
 * sends an HTTP DELETE for the session to the backend, ends any browser process it launched, and
 * reports the client stopped.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.lt.services.server.moeb.utils.ServerUtils;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiBrowserInstanceMessage;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContext;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContextManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.eclipse.ui.PlatformUI;

public class ApplicationDesignClient extends BaseClientDelegate implements IClientDelegate {
	
	private static final String APP_CLIENT_BASE_URL = "http://localhost";
	private static final String APP_CLIENT_PORT = Integer.toString(ServerUtils.getServicePort());
	private static final String APP_CLIENT_URL = "/virtualdevice/index.html";
	private static final String APPDESIGN_INSTANCE = "ApplicationDesignInstance";
	private static final String APP_UID = "appid"; 
	private Map<String, String> appContext; 
	private String sessionid;
	/**
	 * Set only by the macOS and Windows fallback launches; it stays null when the workbench
	 * browser opened the page or on other systems, so stop has nothing to destroy.
	 */
	private Process browProcess;
	
	public ApplicationDesignClient() {
		super();
	}

	@Override
	public void kill() {
		stop();
	}

	@Override
	public void start() {
		try {
			ClientConfiguration  clientConfig =  getContext().getClientConfiguration();
			String appId = (String)clientConfig.get(APPDESIGN_INSTANCE);
			// A new id for each start; the same value keys the browser context below and the
			// DELETE that closeSession sends.
			sessionid = getRandomUUID();
			String url = 
					getAppClientUrl() + 
					"?appUid=" + appId +
					"&sessionId=" + sessionid +
					"&hasdesigns=true" + 
					getBackendPortParam();
			boolean browserLaunched = launchExternalBrowser(url);
			
			if(!browserLaunched) {
				String opsys = System.getProperty("os.name").toLowerCase();
				if (opsys.indexOf("mac") >= 0) {
					String[] cmd = {"open", url};
					browProcess = Runtime.getRuntime().exec(cmd);
				} else if (opsys.indexOf("win") >= 0) {
					String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", url};
					browProcess = Runtime.getRuntime().exec(cmd);
				} else if (opsys.indexOf("nux") >= 0) {
					Runtime.getRuntime().exec(new String[] {"xdg-open", url});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs even when both launch paths failed, so the recorder is still told the client
		// started.
		BrowserContextManager.INSTANCE.setBrowserForRecordingState(sessionid);
		BrowserContextManager.INSTANCE.getBrowserContext(sessionid).setBrowserType(BrowserContext.BROWSER_CLIENT_TYPE.CHROME);
		getContext().dispatchMessage(new WebGuiBrowserInstanceMessage(sessionid));
		getContext().clientStarted();
	}

	@Override
	public void stop() {
		closeSession();
		if(browProcess != null) {
			browProcess.destroyForcibly();
		}
		getContext().clientStopped(false);
	}
	
	public void closeSession() {
		try {
			URL url = new URL("http://localhost:" + getBackendPort() + "/recordings/" + sessionid);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("DELETE");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			// Reading the response code is what makes HttpURLConnection actually send the DELETE;
			// without it no request goes out.
			conn.getResponseCode();
		} catch (Exception e) {
			
		}
	}
	
	private boolean launchExternalBrowser(String url){
		try {
			// Spaces become %20 before the URL is built; any exception, including no running
			// workbench, returns false so start falls back to a system command.
			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url.replaceAll(" ", "%20")));
			return true;
		}catch (Exception e) {
			return false;
		} 
	}

	private String getBackendPort() {
		String port = System.getProperty("moeskBackendPort");
		if(port != null) {
			return port;
		}
		return APP_CLIENT_PORT;
	}
	
	private String getAppClientUrl() {
		String port =  System.getProperty("moeskFrontendPort");
		String appClientPort;
		if(port != null) {
			appClientPort = port;
		}else {
			appClientPort = APP_CLIENT_PORT;
		}
		return APP_CLIENT_BASE_URL + ":" + appClientPort + APP_CLIENT_URL;
	}
	
	private String getBackendPortParam() {
		String port = getBackendPort();
		// Example: with a service port of 8080 and moeskBackendPort=9090 this returns
		// "&backendPort=9090"; with the property unset or equal to 8080 it returns an empty
		// string.
		if(!APP_CLIENT_PORT.equals(port)) {
			return "&backendPort="+port;
		}
		return "";
	}
	
	private String getRandomUUID() {
		return UUID.randomUUID().toString();
	}

}
