/*
 * Opens a local web page that records a mobile app on an Android or iOS device and links it to the
 * recorder. start reads a string map from the client configuration and builds a URL. Its query
 * carries the platform's app and device fields, a random session id, the backend port and the
 * Appium address. start opens the URL in the Eclipse external browser, or else through an
 * operating-system command, registers a separate time-based id with BrowserContextManager, and
 * reports the client started. stop, which kill also uses, deletes the session on the backend, ends
 * any launched process and reports stopped.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.lt.services.server.moeb.utils.ServerUtils;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiBrowserInstanceMessage;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContext;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContextManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.eclipse.ui.PlatformUI;

public class MobileAppClient extends BaseClientDelegate implements IClientDelegate {

	private static final String APP_CLIENT_BASE_URL = "http://localhost";
	private static final String APP_CLIENT_PORT = Integer.toString(ServerUtils.getServicePort());
	private static final String APP_CLIENT_URL = "/virtualdevice/index.html";
	private static final String APP_INSTANCE = "MobileAppInstance";
	private static final String APP_UID = "appUid"; 
	private static final String APP_PACKAGE = "appPackage";
	private static final String APP_ACTIVITY = "appActivity";
	private static final String DEVICE_NAME = "deviceName";
	private static final String DEVICE_ID = "deviceId";
	private static final String SESSION_ID = "sessionId";
	private static final String PLATFORM_NAME = "platformName";	
	private static final String PLATFORM_VERSION = "platformVersion";
	private static final String ANDROID_PLATFORM = "android";
	private static final String IOS_PLATFORM = "ios";
	private static final String APP_IOSBUNDLEID = "iOSBundleId";
	private static final String ORG_ID = "orgId";
	private Map<String, String> appContext; 
	/**
	 * Set only by the macOS and Windows fallback launches; it is null otherwise, so stop destroys
	 * nothing.
	 */
	private Process browProcess;
	private String sessionId;

	public MobileAppClient() {
		super();
	}

	@Override
	public void kill() {
		stop();
	}

	@Override
	public void start() {
		// Only IOException is caught below; an unchecked exception, for example from reading the
		// configuration, leaves start before the client is reported started.
		try {
			// The URL builders read this field rather than their parameter, so it must be set
			// before getAppUrl runs.
			appContext = getContext().getClientConfiguration().getMap(APP_INSTANCE);
			sessionId = getRandomUUID();
			String url = getAppUrl(appContext);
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
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// The browser context is keyed by the current time in milliseconds as text, not by
		// sessionId, which appears only in the page URL and in closeSession.
		String mobAppId = Long.toString(System.currentTimeMillis());
		BrowserContextManager.INSTANCE.setBrowserForRecordingState(mobAppId);
		BrowserContextManager.INSTANCE.getBrowserContext(mobAppId).setBrowserType(BrowserContext.BROWSER_CLIENT_TYPE.CHROME);
		getContext().dispatchMessage(new WebGuiBrowserInstanceMessage(mobAppId));
		getContext().clientStarted();
	}

	private boolean launchExternalBrowser(String url){
		try {
			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url.replaceAll(" ", "%20")));
			return true;
		}catch (Exception e) {
			return false;
		} 
	}

	private String getAppUrl(Map<String, String> appContext) {
		String platformName = appContext.get(PLATFORM_NAME);
		// The test ignores case, so Android matches; any other value, including a missing
		// platformName, builds the iOS URL.
		if(ANDROID_PLATFORM.equalsIgnoreCase(platformName)) {
			return getAndroidAppUrl();
		}else {
			return getiOSAppUrl();
		}
	}

	private String getAndroidAppUrl() {
		// Values are URL-encoded, and a missing key appears as the text "null".
		String url = getAppClientUrl()
				+"?"+ APP_UID+"="+encodeParam(appContext.get(APP_UID))
				+"&"+ APP_PACKAGE+"="+encodeParam(appContext.get(APP_PACKAGE))
				+"&"+ APP_ACTIVITY+"="+encodeParam(appContext.get(APP_ACTIVITY))
				+"&"+ DEVICE_NAME+"="+encodeParam(appContext.get(DEVICE_NAME))
				+"&"+ PLATFORM_NAME+"="+encodeParam(appContext.get(PLATFORM_NAME))
				+"&"+ DEVICE_ID+"="+encodeParam(appContext.get(DEVICE_ID))
				+"&"+ SESSION_ID+"="+sessionId 
				+ getBackendPortParam()
				+ getAppiumUrl();
		return url;
	}

	/**
	 * Like the Android URL but with bundle id, platform version and org id in place of package and
	 * activity; the session id is a UUID and needs no encoding.
	 */
	private String getiOSAppUrl() {
		String url = getAppClientUrl()
				+"?"+ APP_UID+"="+encodeParam(appContext.get(APP_UID))
				+"&"+ APP_IOSBUNDLEID+"="+encodeParam(appContext.get(APP_IOSBUNDLEID))
				+"&"+ DEVICE_NAME+"="+encodeParam(appContext.get(DEVICE_NAME))
				+"&"+ DEVICE_ID+"="+encodeParam(appContext.get(DEVICE_ID))
				+"&"+ PLATFORM_VERSION+"="+encodeParam(appContext.get(PLATFORM_VERSION))
				+"&"+ PLATFORM_NAME+"="+encodeParam(appContext.get(PLATFORM_NAME))
				+"&"+ SESSION_ID+"="+sessionId
				+"&"+ ORG_ID+"="+encodeParam(appContext.get(ORG_ID))
				+ getBackendPortParam()
				+ getAppiumUrl();
		return url;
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
			URL url = new URL("http://localhost:" + getBackendPort() + "/recordings/" + sessionId);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("DELETE");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			// Reading the response code makes HttpURLConnection actually send the DELETE; failures
			// are printed, not rethrown, so stop still finishes.
			conn.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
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

	private String getBackendPort() {
		String port = System.getProperty("moeskBackendPort");
		if(port != null) {
			return port;
		}
		return APP_CLIENT_PORT;
	}

	private String getBackendPortParam() {
		// Always present. Example: with moeskBackendPort unset and a service port of 8080 this
		// yields &backendPort=8080.
		return "&backendPort="+getBackendPort();
	}

	private String getRandomUUID() {
		return UUID.randomUUID().toString();
	}

	private String encodeParam(String value) {
		// Form-encodes in UTF-8, so a space becomes + and & becomes %26, keeping each value inside
		// its own query parameter.
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
	}

	private String getAppiumUrl() {
		String appiumPort = System.getProperty("appiumPort");
		// Uses port 4723 when the appiumPort property is unset.
		String defaultUrl = new StringBuilder("http://127.0.0.1:").append(appiumPort != null ? appiumPort : "4723" ).append("/wd/hub").toString();		
		String encodedUrl = null;
		
		try {
			encodedUrl = URLEncoder.encode(defaultUrl, StandardCharsets.UTF_8.toString());
		} catch (Exception ex) {
			encodedUrl = defaultUrl;
		}
		return new StringBuilder("&appiumUrl=").append(encodedUrl).toString();
	}
}
