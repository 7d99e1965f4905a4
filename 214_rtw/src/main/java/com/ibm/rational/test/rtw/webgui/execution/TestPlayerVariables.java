package com.ibm.rational.test.rtw.webgui.execution;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The settings of one playback: values set by the run, else the system property of that name,
 * which the command line and the SDK playback set.
 */
public class TestPlayerVariables implements ITestPlayerVariables {

	/** The browser that the run plays back in. */
	public static final String BROWSER_SELECTION = "RTW_WebUI_Browser_Selection"; //$NON-NLS-1$
	private static final String ERROR_PREFIX = "webui.error."; //$NON-NLS-1$

	private final Map<String, String> values = new HashMap<String, String>();
	private final Map<String, Object> objects = new HashMap<String, Object>();

	/** What the run does when a step ends with a status other than success. */
	public static class ErrorHandlingPreference {
		private final boolean stopRun;
		private final String message;

		public ErrorHandlingPreference(boolean stopRun, String message) {
			this.stopRun = stopRun;
			this.message = message;
		}

		public boolean shouldStopRun() {
			return stopRun;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * The preference set for that status, of verification points or of other steps:
	 * webui.error.[vp.]status ("stop" or "continue") and webui.error.[vp.]status.message. Without
	 * one, a fatal status stops the run and the others go on.
	 */
	public ErrorHandlingPreference getErrorHandlingPreference(boolean vpStep, TestLogStatus status) {
		String key = ERROR_PREFIX + (vpStep ? "vp." : "") + status.name().toLowerCase(Locale.ROOT); //$NON-NLS-1$ //$NON-NLS-2$
		String action = get(key);
		if (action == null) {
			return new ErrorHandlingPreference(status == TestLogStatus.FATAL, null);
		}
		return new ErrorHandlingPreference("stop".equalsIgnoreCase(action), get(key + ".message")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String get(String name) {
		String value = values.get(name);
		return value != null ? value : System.getProperty(name);
	}

	public void put(String name, String value) {
		values.put(name, value);
	}

	private boolean is(String name) {
		return Boolean.parseBoolean(get(name));
	}

	public String getUidInfo() {
		return get("uid"); //$NON-NLS-1$
	}

	public Object getObject(String name) {
		return objects.get(name);
	}

	public void putObject(String name, Object value) {
		objects.put(name, value);
	}

	/** webui.report.screenshots: "true" or a ScreenshotStep; webui.devicescreenshot.type: a ScreenshotType. */
	public ScreenshotPreference getScreenshotPreference() {
		final String step = get(KEY_SCREENSHOT);
		final String type = get(DEVIVCESCREENSHOT_TYPE_KEY);
		return new ScreenshotPreference() {
			public boolean isEnabled() {
				return step != null && !"false".equalsIgnoreCase(step); //$NON-NLS-1$
			}

			public ScreenshotType getType() {
				return type != null && ScreenshotType.SCREEN.name().equalsIgnoreCase(type) ? ScreenshotType.SCREEN : ScreenshotType.PAGE;
			}

			public ScreenshotStep getEnabledStep() {
				for (ScreenshotStep s : ScreenshotStep.values()) {
					if (s.name().equalsIgnoreCase(step)) {
						return s;
					}
				}
				return ScreenshotStep.ALL;
			}

			public int getClipPadding() {
				return 0;
			}
		};
	}

	public boolean isPerformanceDataEnabled() {
		return is(KEY_COLLECT_TIMES);
	}

	public boolean isGuidedHealingEnabled() {
		return is("webui.guidedhealing"); //$NON-NLS-1$
	}

	/** How many failed steps in a row the run bears; -1, without the setting, bears any number. */
	public int failureToleranceCount() {
		try {
			return Integer.parseInt(get(KEY_STOP_ON_FAIL));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public boolean isDeviceNameMentioned() {
		return is(CHROME_DEVICENAME_SELECTED);
	}

	public String getDeviceName() {
		return get(CHROME_DEVICENAME);
	}

	public boolean getChromeHeadlessMode() {
		return is(CHROME_HEADLESSMODE_SELECTED);
	}

	public boolean getChromeIncognitoMode() {
		return is(CHROME_INCOGNITO_SELECTED) || is(RUNTIME_CHROME_INCOGNITO_SELECTED);
	}

	public boolean getEdgeInPrivateMode() {
		return is(EDGE_INPRIVATE_SELECTED) || is(RUNTIME_EDGE_INPRIVATE_SELECTED);
	}

	public boolean getFirefoxInPrivateMode() {
		return is(FIREFOX_INPRIVATE_SELECTED) || is(RUNTIME_FIREFOX_INPRIVATE_SELECTED);
	}

	public boolean getOperaInPrivateMode() {
		return is(OPERA_INPRIVATE_SELECTED) || is(RUNTIME_OPERA_INPRIVATE_SELECTED);
	}

	public boolean getFirefoxHeadlessMode() {
		return is(FIREFOX_HEADLESSMODE_SELECTED);
	}

	public boolean getEdgeHeadlessMode() {
		return is(EDGE_HEADLESSMODE_SELECTED);
	}

	public boolean isElementHighlightEnabled() {
		return is(KEY_HIGHLIGHT);
	}

	public boolean getBrowserParamSelection() {
		return is(WEBGUI_BROWSER_PARAM_CHECKBOX);
	}

	public String getBrowserParameters() {
		return get(BROWSER_PARAMETERS);
	}

	/** webui.experimental lists the experimental modes that are on, separated by commas. */
	public boolean isExperimentalMode(String key) {
		String modes = get(KEY_EXPERIMENTAL_MODE);
		if (modes == null) {
			return false;
		}
		for (String mode : modes.split(",")) { //$NON-NLS-1$
			if (mode.trim().equals(key)) {
				return true;
			}
		}
		return false;
	}

	public boolean getAutoDownloadDriver() {
		return is(AUTODRIVERDOWNLOAD);
	}

	public BrowserInfo getBrowserInfo() {
		return BrowserInfo.fromString(get(BROWSER_SELECTION));
	}

	public boolean isScheduleRun() {
		return get(TEST_SUITE_NAME) != null;
	}

	public boolean hideThink() {
		return is(KEY_REPORT_THINK);
	}

	public String getProxy() {
		return get(KEY_PROXY);
	}
}
