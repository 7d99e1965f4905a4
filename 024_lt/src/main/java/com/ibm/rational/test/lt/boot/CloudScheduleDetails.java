/*
 * Holds a schedule's name, locale and JVM arguments and converts them from and to JSON, using key
 * names from JSONConstants. The parsing constructor reads one JSON object string, and toString
 * writes the same three keys back.
 */
package com.ibm.rational.test.lt.boot;

import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudScheduleDetails {

	// Example of CloudScheduleDetails as JSON string
	// "schedule":{"schedule": "mySchedule","locale":"en_US","jvmargs": ["-Xmx4096","-Dcom.ibm.rational.rpt.et.starttimeout=300"]}

	private String scheduleName;
	private String locale;
	private List<String> jvmArgs;

	public CloudScheduleDetails() {
	}

	/**
	 * Expects the inner object, not the outer "schedule" wrapper in the sample. A missing name or
	 * locale gives null, but "jvmargs" must be an array of strings, copied in order. For the
	 * sample, jvmArgs becomes "-Xmx4096" then the starttimeout argument.
	 */
	@SuppressWarnings("unchecked")
	public CloudScheduleDetails(String jsonData) throws IOException {

		StringReader reader = new StringReader(jsonData);
		JSONObject jsonObj = JSONObject.parse(reader);

		scheduleName = (String) jsonObj.get(JSONConstants.SCHNAME_KEY);

		locale = (String) jsonObj.get(JSONConstants.CLOUDWBLOCALE_KEY);

		jvmArgs = new ArrayList<String>();
		JSONArray argArray = (JSONArray) jsonObj.get(JSONConstants.CLOUDWBJVMARGS_KEY);
		for (int i = 0; i < argArray.size(); i++) {
			String arg = (String) argArray.get(i);
			jvmArgs.add(arg);
		}

	}
	
	public String getScheduleName(){
		return scheduleName;
	}
	
	public void setScheduleName(String scheduleName){
		this.scheduleName = scheduleName;
	}
	
	public String getLocale(){
		return locale;
	}
	
	public void setLocale(String locale){
		this.locale = locale;
	}
	
	/**
	 * Returns the stored list itself, so changes made by the caller change this object.
	 */
	public List<String> getJvmArgs(){
		return jvmArgs;
	}
	
	public void setJvmArgs(List<String> jvmArgs){
		this.jvmArgs = jvmArgs;
	}
	
	/**
	 * A null jvmArgs is written as an empty array.
	 */
	@Override
	public String toString(){
		
		JSONObject json = new JSONObject();
		json.put(JSONConstants.SCHNAME_KEY, scheduleName);
		json.put(JSONConstants.CLOUDWBLOCALE_KEY, locale);
		JSONArray jsonArgsArray = new JSONArray();
		if (jvmArgs != null) {
			for (Iterator<String> iter = jvmArgs.iterator(); iter.hasNext();) {
				String arg = iter.next();
				new JSONObject();
				jsonArgsArray.add(arg);
			}
		}
		json.put(JSONConstants.CLOUDWBJVMARGS_KEY, jsonArgsArray);

		return json.toString();
		
	}
	
}
