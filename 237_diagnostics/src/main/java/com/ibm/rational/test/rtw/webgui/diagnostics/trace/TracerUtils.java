/*
 * Reads the browser, performance and profiler logs from a WebDriver and passes each entry to
 * ClientTracer. It also supplies the logging preference that asks the driver to collect those
 * three log types at all levels. Each instance keeps one flag per log type, and a type whose read
 * throws is switched off for that instance, so later calls skip it.
 */
package com.ibm.rational.test.rtw.webgui.diagnostics.trace;

import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;

import java.util.Date;
import java.util.logging.Level;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.logging.LogEntries;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.logging.LoggingPreferences;
import org.openqa.selenium.remote.CapabilityType;
import org.openqa.selenium.remote.DesiredCapabilities;

public class TracerUtils {

	/**
	 * Each flag is cleared once its log type fails to read, and nothing sets it back to true.
	 */
	private boolean brow = true;
	private boolean perf = true;
	private boolean prof = true;

	/**
	 * Trace all available logs. A log type that fails once is not read again.<br>
	 * In order for this to work, the use of JSConsoleLogsEnabler.getStartAction()
	 * is required.
	 * 
	 * @param driver the driver whose logs are traced
	 */
	public void showBrowserLogs(WebDriver driver) {

		if (brow) {
			try {
				LogEntries bLogEntries = driver.manage().logs().get("browser");
				for (LogEntry entry : bLogEntries) {
					// Each entry becomes its date, level and message joined by four spaces, and
					// the trace prefix names the log type.
					String log = new Date(entry.getTimestamp()) + "    " + entry.getLevel() + "    "
							+ entry.getMessage();
					ClientTracer.trace("--Browser-->" + log);
				}
			} catch (Exception e) {
				// Clearing the flag before tracing the exception means a type that keeps failing
				// is reported only once per instance.
				brow = false;
				ClientTracer.exception(e);
			}
		}

		if (perf) {
			try {
				LogEntries perfLogEntries = driver.manage().logs().get("performance");
				for (LogEntry entry : perfLogEntries) {
					String log = new Date(entry.getTimestamp()) + "    " + entry.getLevel() + "    "
							+ entry.getMessage();
					ClientTracer.trace("--Performance->" + log);
				}
			} catch (Exception e) {
				perf = false;
				ClientTracer.exception(e);
			}
		}

		if (prof) {
			try {
				LogEntries profEntries = driver.manage().logs().get("profiler");
				for (LogEntry entry : profEntries) {
					String log = new Date(entry.getTimestamp()) + "    " + entry.getLevel() + "    "
							+ entry.getMessage();
					ClientTracer.trace("--Profile-->" + log);
				}
			} catch (Exception e) {
				prof = false;
				ClientTracer.exception(e);
			}
		}
	}

	public static void addLogCapability(DesiredCapabilities cap) {
		LoggingPreferences logPrefs = new LoggingPreferences();
		logPrefs.enable(LogType.BROWSER, Level.ALL);
		logPrefs.enable(LogType.PERFORMANCE, Level.ALL);
		logPrefs.enable(LogType.PROFILER, Level.ALL);

		// The driver keeps these logs only if this preference is in the capabilities used to start
		// it.
		cap.setCapability(CapabilityType.LOGGING_PREFS, logPrefs);
	}

}
