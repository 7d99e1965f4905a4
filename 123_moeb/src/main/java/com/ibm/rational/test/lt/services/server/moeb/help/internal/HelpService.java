/*
 * Turns a help topic name and an OS name into an absolute address of an anchor in the landing
 * page, built from the request's scheme and Host header. The rows of helpMap are converted on
 * first use into pageMap, which maps each topic to its per-OS paths. getHelpIndex picks the OS
 * column. Invalid input is answered with a 400 error and a null result.
 */
package com.ibm.rational.test.lt.services.server.moeb.help.internal;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StringConstant;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;
import com.ibm.rational.test.lt.core.moeb.services.help.IHelpService;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class HelpService extends MoebBaseService implements IHelpService {

	/**
	 * Volatile so a map fully built by createPageMap is visible to other threads once assigned;
	 * createPageMap is unsynchronized, so concurrent first calls may each build an identical map.
	 */
	private static volatile Map<String, String[]> pageMap;

	private static final String BASE_ADDRESS = "/mobile/landingpage/index.html";
	/**
	 * Each row holds the topic name, the Android path and the iOS path; only "Main page" differs
	 * between the two OS columns.
	 */
	private static final String[][] helpMap = {
			{ "Main page", BASE_ADDRESS + "#main", BASE_ADDRESS + "#ios_main"}, 
			{ "Log page", BASE_ADDRESS + "#logs", BASE_ADDRESS + "#logs" },
			{ "Settings page", BASE_ADDRESS + "#settings", BASE_ADDRESS + "#settings" },
			{ "Upload list page", BASE_ADDRESS + "#upload_apps", BASE_ADDRESS + "#upload_apps" }, 
			{ "Upload details page", BASE_ADDRESS + "#upload_details", BASE_ADDRESS + "#upload_details" }, 
			{ "Manage list page", BASE_ADDRESS + "#manage_apps", BASE_ADDRESS + "#manage_apps" }, 
			{ "Manage details page", BASE_ADDRESS + "#manage_app_details", BASE_ADDRESS + "#manage_app_details" }, 
			{ "Manage clear page", BASE_ADDRESS + "#clear", BASE_ADDRESS + "#clear" }, 
			{ "Manage web list page", BASE_ADDRESS + "#manage_apps_web", BASE_ADDRESS + "#manage_apps_web" },
			{ "Manage web details page", BASE_ADDRESS + "#manage_webapp_details", BASE_ADDRESS + "#manage_webapp_details" }, 
			{ "Test details page", BASE_ADDRESS + "#test_details", BASE_ADDRESS + "#test_details" }, 
			{ "Report list page", BASE_ADDRESS + "#report_list", BASE_ADDRESS + "#report_list" }, 
			{ "Report details page", BASE_ADDRESS + "#report_details", BASE_ADDRESS + "#report_details" },
			{ "Passive mode page", BASE_ADDRESS + "#passive", BASE_ADDRESS + "#passive" }};

	/**
	 * Returns the 1-based column of the OS in a helpMap row, or -1 for any other OS type.
	 */
	private static int getHelpIndex(OsType osType) {
		switch (osType) {
		case Android :
			return 1;
		case iOS :
			return 2;
		default :
			return -1;
		}
	}

	@Override
	public StringConstant getTopicAddress(@RequestParameter("topic")String topic, @RequestParameter("OS")String os) throws IOException {
		if (topic == null || topic.length() == 0) {
			sendError(HttpServletResponse.SC_BAD_REQUEST, "no topic provided");
		} else {
			OsType osType = null;
			try {
				// Enum.valueOf throws for a null os or any name that is not an exact,
				// case-sensitive OsType constant; the catch turns that into a 400 error.
				osType = Enum.valueOf(OsType.class, os);
			} catch(Exception e) {
				sendError(HttpServletResponse.SC_BAD_REQUEST, "bad OS Type provided");
				return null;
			}
			// One is subtracted because pageMap values drop the topic name column: Android 1
			// becomes 0, iOS 2 becomes 1, and an unknown OS -1 becomes -2 and is rejected.
			int idx = getHelpIndex(osType) - 1;
			if (idx < 0) {
				sendError(HttpServletResponse.SC_BAD_REQUEST, "bad OS Type provided");
				return null;
			}
			createPageMap();
			// The topic must match a helpMap name exactly, for example "Log page".
			String[] relatedTopics = pageMap.get(topic);
			if (relatedTopics == null) {
				sendError(HttpServletResponse.SC_BAD_REQUEST, "bad topic provided");
				return null;
			}
			String relatedTopic = relatedTopics[idx];
			if (relatedTopic == null) {
				sendError(HttpServletResponse.SC_BAD_REQUEST, "bad OS Type provided");
				return null;
			}
			String protocol = this.getServiceDatas().request.isSecure() ? "https:" : "http:";
			String host = this.getServiceDatas().request.getHeader("Host");
			if (host == null) {
				sendError(HttpServletResponse.SC_BAD_REQUEST, "no Host header provided");
				return null;
			} else {
				return StringConstant.create(new StringBuilder(protocol).append("//").append(host).append(relatedTopic).toString());
			}
		}
		// Reached only when the topic is null or empty, after the 400 error was sent.
		return null;
	}

	private void createPageMap() {
		if (pageMap == null) {
			Map<String, String[]> map = new HashMap<String, String[]>();
			for (int j = 0; j < helpMap.length; j++) {
				// Each value array holds every column but the first, so index 0 is Android and
				// index 1 is iOS.
				String[] values = new String[helpMap[j].length - 1];
				for (int i = 1; i < helpMap[j].length; i++) {
					values[i - 1] = helpMap[j][i];
				}
				map.put(helpMap[j][0], values);
			}
			pageMap = map;
		}
	}
}
