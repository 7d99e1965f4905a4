/*
 * Helpers used when setting up a web GUI recording: reading the HTTP-traffic preference, building
 * the recorder configurations, adding the web GUI bouncers to a proxy recorder, and judging
 * whether a chosen browser can be recorded. Every method is static and the class keeps no mutable
 * state. The preference lookup and the status messages depend on the UI plugin being started.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui;

import com.ibm.rational.test.lt.core.moeb.OperatingSystem;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BrowserDriverDownloaderExtensions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBrowserDriverDownloader;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IEUtil;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.BrowserProxyConfigurationSelector;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class WebGuiRecorderUtil {

	/**
	 * Short names passed both to the driver downloader lookup and to its driver match check.
	 */
	static String CHROME_SHORT_NAME = "chrome";
	static String EDGE_SHORT_NAME = "edge";

	/**
	 * True unless the preference store holds true for the ignoreHttpTraffic key. Calling this
	 * before the plugin starts dereferences the null getDefault result and throws
	 * NullPointerException.
	 */
	public static boolean isHttpTrafficEnabled() {
		return !RecorderUiActivator.getDefault().getPreferenceStore()
				.getBoolean("ignoreHttpTraffic");
	}

	public static void addWebGuiBouncersToProxyRecorder(RecorderConfiguration config) {
		// Six bouncer ids are stored under the proxy recorder's request bouncer option, in the
		// order they are added.
		List<String> requestBList = new ArrayList<String>(4);
		requestBList.add("com.ibm.rational.test.rtw.webgui.recorder.wgJavaScriptBouncer");
		requestBList.add("com.ibm.rational.test.rtw.webgui.recorder.wgXhrBouncer");
		requestBList.add("com.ibm.rational.test.rtw.webgui.recorder.wgSnapshotBouncer");
		requestBList.add("com.ibm.rational.test.rtw.webgui.recorder.wgUnload");
		requestBList.add("com.ibm.rational.test.rtw.webgui.recorder.wgDocReady");
		requestBList.add("com.ibm.rational.test.rtw.webgui.recorder.knownWebUIBouncer");
		config.setList(IProxyOptionDefinitions.requestBouncers, requestBList);
	}

	/**
	 * IE gets a proxy recorder even when HTTP is not wanted. If shouldRecordHttp is true, an
	 * active proxy recorder is added; if it is false and the browser is IE, one is added but set
	 * inactive on startup; if it is false for any other browser, nothing is added.
	 */
	public static void addHttpProxyRecorderConfiguration(BrowserProxyConfigurationSelector proxyConfig,
			boolean shouldRecordHttp, Browser browser, List<RecorderConfiguration> recorderConfig) {

		boolean isIEBrowser = (browser == Browser.MicrosoftInternetExplorer);
		if ((!shouldRecordHttp && !isIEBrowser))
			return; // no http recording

		RecorderConfiguration httpRecorderConfig = proxyConfig.toProxyRecorderConfiguration();
		addWebGuiBouncersToProxyRecorder(httpRecorderConfig);
		// Reached only for IE with HTTP recording off, so the proxy recorder is present but does
		// not record at start.
		if (!shouldRecordHttp) {
			httpRecorderConfig.setBoolean("recorderActiveOnStartup", false);
		}
		recorderConfig.add(httpRecorderConfig);
	}

	/**
	 * Returns a new configuration keyed by the web GUI recorder id on each call.
	 */
	public static RecorderConfiguration createWebGuiRecorderConfiguration() {
		return new RecorderConfiguration("com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder");
	}

	/*
	 * get status for supported browsers - OK, if browser is supported - WARNING if the browser driver does not
	 * match the browser - ERROR (not supported) in all other cases
	 */
	public static IStatus getBrowserStatusSupport(Browser browser, boolean longStatus) {
		// The longStatus flag picks the long or short message text. A null browser throws
		// NullPointerException at this switch. For example, Safari on Windows gives ERROR and
		// Firefox on any platform gives OK.
		switch (browser) {
		case MicrosoftInternetExplorer:
			return checkIEVersionAndSettings(longStatus);

		case MicrosoftEdge:
			// browser driver version must match the browser version
			IBrowserDriverDownloader eligibleDownloader = BrowserDriverDownloaderExtensions.getBrowserDriverDownloaderFor(EDGE_SHORT_NAME);
			// With no downloader registered for Edge there is nothing to compare against, so the
			// browser is accepted.
			if (eligibleDownloader != null) {
				if (eligibleDownloader.isPluginDriverBrowserMatched(EDGE_SHORT_NAME)) {
					return Status.OK_STATUS;
				}
				else {
					// browser driver mismatch
					return new Status(IStatus.WARNING, RecorderUiActivator.PLUGIN_ID,
							com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages.BROWSER_DRIVER_WARNING);
				}
			}
			else
				// no downloader available
				return Status.OK_STATUS;

		case GoogleChrome:
			// This follows the same rule as Edge: OK when no downloader exists or the driver
			// matches, WARNING on a mismatch. longStatus is not used for either result.
			IBrowserDriverDownloader downloader = BrowserDriverDownloaderExtensions.getBrowserDriverDownloaderFor(CHROME_SHORT_NAME);
			if (downloader != null) {
				if (downloader.isPluginDriverBrowserMatched(CHROME_SHORT_NAME)) {
					return Status.OK_STATUS;
				}
				else {
					// browser driver mismatch
					return new Status(IStatus.WARNING, RecorderUiActivator.PLUGIN_ID,
							com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages.BROWSER_DRIVER_WARNING);
				}
			}
			else {
				return Status.OK_STATUS;
			}
		case AppleSafari:
			// only supported on OSX
			if (!"macosx".equals(Platform.getOS())) // $NON-NLS-1$
				return browserNotSupported(browser, longStatus);
			return Status.OK_STATUS;

		case MozillaFirefox:
			// any version of Firefox is accepted
			return Status.OK_STATUS;

		default:
			// not known browser
			return browserNotSupported(browser, longStatus);
		}
	}

	/**
	 * Builds an ERROR status whose message has the browser's display string bound into its
	 * placeholder by NLS.bind.
	 */
	private static IStatus browserNotSupported(Browser browser, boolean longStatus) {
		String msg = longStatus ? com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages.STATUS_BROWSER_NOT_SUPPORTED
				: com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages.STATUS_BROWSER_NOT_SUPPORTED_SHORT;
		return new Status(IStatus.ERROR, RecorderUiActivator.PLUGIN_ID, NLS.bind(msg, browser.getUserString()));
	}

	/**
	 * The checks run in a fixed order and the first failure is returned: Windows 11 first, then a
	 * major version below 9, then the protected mode test. For example, IE 8 on Windows 10 yields
	 * the version error, while IE 11 on Windows 11 yields the Windows 11 error whatever the
	 * protected mode setting.
	 */
	private static IStatus checkIEVersionAndSettings(boolean longStatus) {
		int version = IEUtil.getIeMajorVersion();
		// IE on Windows 11 is not supported.
		if (OperatingSystem.isWindows11()) {
			String msg = longStatus ? com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages.STATUS_IE_VERSION_NOT_SUPPORTED_WIN11
					: com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages.STATUS_IE_VERSION_NOT_SUPPORTED_WIN11_SHORT;
			return new Status(IStatus.ERROR, RecorderUiActivator.PLUGIN_ID, msg);
		}
		if (version < 9) {
			String msg = longStatus ? com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages.STATUS_IE_VERSION_NOT_SUPPORTED
					: com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages.STATUS_IE_VERSION_NOT_SUPPORTED_SHORT;
			return new Status(IStatus.ERROR, RecorderUiActivator.PLUGIN_ID, msg);
		}
		else if (!IEUtil.checkProtectedMode()) {
			// Only reached for version 9 or later.
			String msg = longStatus ? com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages.STATUS_IE_PROTECTED_MODE_NOT_SET
					: com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages.STATUS_IE_PROTECTED_MODE_NOT_SET_SHORT;
			return new Status(IStatus.ERROR, RecorderUiActivator.PLUGIN_ID, msg);
		}
		return Status.OK_STATUS;
	}
}
