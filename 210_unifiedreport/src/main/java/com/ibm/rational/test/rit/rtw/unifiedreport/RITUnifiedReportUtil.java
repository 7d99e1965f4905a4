/*
 * Holds two static helpers: one reads the "text" field of a JSON reply, and the other runs a shell
 * command over the release files and returns the distribution's pretty name.
 */
package com.ibm.rational.test.rit.rtw.unifiedreport;

import com.ibm.team.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

public class RITUnifiedReportUtil {
	
	/**
	 * Returns null when the JSON object has no "text" entry.
	 */
	public static String getResultString(String contentString) throws IOException {
		String result = null;
		JSONObject jb = JSONObject.parse(new StringReader(contentString));
		if (jb.get(RITUnifiedReportConstants.TEXT) != null) {
			result = (String) jb.get(RITUnifiedReportConstants.TEXT);
		}
		return result;
	}
	
	/**
	 * Returns the first PRETTY_NAME value with quotes stripped, or null if no line has one, and
	 * rewraps I/O failures in a new IOException. The process is assigned inside the resource
	 * expression, so the finally block can destroy it after the reader closes.
	 */
	public static String getLinuxDescription() throws IOException {
		String linuxDist = null;
		Process process = null;
		try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader((process = Runtime.getRuntime()
				.exec(RITUnifiedReportConstants.UNIX_CMD_ARRAY)).getInputStream()))) {
			String strLine = RITUnifiedReportConstants.EMPTY;
			while (((strLine = bufferedReader.readLine()) != null)) {
				if (isEmpty(strLine)) {
					continue;
				}
				else if (strLine.contains(RITUnifiedReportConstants.PRETTY_NAME_EQUAL)) {
					linuxDist = strLine.substring(RITUnifiedReportConstants.PRETTY_NAME_EQUAL.length()).trim();
					linuxDist = linuxDist.replace(RITUnifiedReportConstants.DOUBLE_QUOTE_STR, "");
					break;
				}
			}
		} catch (IOException e) {
			throw new IOException(e);
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return linuxDist;
	}
	
	private static boolean isEmpty(String strLine) {
		if (strLine == null || strLine.length() == 0) {
			return true;
		}
		return false;
	}
}
