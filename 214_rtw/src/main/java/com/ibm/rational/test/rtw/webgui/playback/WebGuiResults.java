/*
 * Gathers a test run's step results with its device and test identifiers and final variables, and
 * packages them. getTestLogEvents flattens the results into one log-events object. createLogFile
 * writes that object into a temporary zip holding each referenced screenshot under its bare file
 * name, plus a logevents.json entry. In that entry the screenshot paths are rewritten to the same
 * bare names, so the JSON points at entries inside the archive. I/O and JSON errors stop the
 * writing without being reported. The temp file is returned as far as it got, or null if it could
 * not be created.
 */
package com.ibm.rational.test.rtw.webgui.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEventWithSnapshot;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVariable;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WebGuiResults {
	
	public String device_uid;
	public String test_uid;
	public WebGuiResult[] results;
	public DeviceVariable[] variables;
	
	/**
	 * Requires results to be non-null. The events array has the same length and order as the
	 * results.
	 */
	public DeviceTestLogEvents getTestLogEvents () {
		DeviceTestLogEvents events = new DeviceTestLogEvents();
		events.device_uid = device_uid;
		events.test_uid = test_uid;
		events.variables = variables;
		events.events = new DeviceTestLogEvent[results.length];
		for (int i = 0; i < results.length; i++) {
			events.events[i] = results[i].event;		
		}
		return events;
	}
	
	public File createLogFile () {
		DeviceTestLogEvents events = getTestLogEvents();
		File logfile = null;
		ZipOutputStream zipOut = null;
		try {
			logfile = File.createTempFile("testlog", ".zip", null);
			zipOut = new ZipOutputStream(new FileOutputStream(logfile));
			/* Add the screenshot files to the zip stream */
			for (DeviceTestLogEvent event : events.events) {
				if (event instanceof DeviceTestLogEventWithSnapshot) {
					String screenshotPath = ((DeviceTestLogEventWithSnapshot)event).snapshotPath;
					if (screenshotPath != null) {
						File screenshotFile = new File(screenshotPath);
						// Entries use only the file name, so two screenshots with the same name in
						// different folders collide. putNextEntry then throws, and the outer catch
						// ends the writing.
						ZipEntry zipEntry = new ZipEntry(screenshotFile.getName());
						zipOut.putNextEntry(zipEntry);
						FileInputStream screenShotStream = null;
						try {
							screenShotStream = new FileInputStream(screenshotFile);
							byte[] data = new byte[8192];
							int length = 0;
							// Copies in 8192-byte chunks until read no longer returns a positive
							// count.
							while ((length = screenShotStream.read(data)) > 0) {
								zipOut.write (data, 0, length);
							}
						} catch (IOException e) {
						} finally {
							// The entry is closed even when reading fails, which leaves it empty
							// or partial.
							try { screenShotStream.close(); } catch (Exception ignore) {}
							try { zipOut.closeEntry(); } catch (Exception ignore) {}
						}
					}
				}
			}
			/* Add the test log events to the zip stream */
			String json = null;
			try {
				json = JSONUtils.toJson(events);
				for (DeviceTestLogEvent event: events.events) {
					if (event instanceof DeviceTestLogEventWithSnapshot) {
						String screenshotPath = ((DeviceTestLogEventWithSnapshot)event).snapshotPath;
						int snapOffset = -1;
						if (screenshotPath != null) {
							// escape the separators so the path matches its form in the JSON string
							String oldSep = File.separator;
							String newSep = "\\" + File.separator;
							screenshotPath = screenshotPath.replace(oldSep, newSep);
							// After escaping, lastIndexOf finds the separator itself, which
							// follows its escape, so the rest is the bare file name. For example,
							// on Windows a path ending in \\shots\\s.png gives s.png.
							snapOffset = screenshotPath.lastIndexOf(File.separatorChar);
							if (snapOffset > -1) {
								String screenshotFileName = screenshotPath.substring(snapOffset+1);
								// Replaces every occurrence of the full escaped path in the JSON
								// with the bare name, so it matches the zip entry.
								json = json.replace(screenshotPath, screenshotFileName);
							}
						}
					}
				}
				ZipEntry zipEntry = new ZipEntry("logevents.json");
				zipOut.putNextEntry(zipEntry);
				// The JSON is written as UTF-8; this entry is closed in the outer finally.
				zipOut.write(json.getBytes("UTF-8"));
			} catch (JSONUtils.JSONException e) {
			}
		} catch (IOException e) {
		} finally {
			// If the stream was never opened, both calls fail on null and the failures are
			// ignored.
			try { zipOut.closeEntry(); } catch (Exception ignore) {}
			try { zipOut.close(); } catch (Exception ignore) {}
		}
		return logfile;
	}
}
