package com.ibm.rational.test.lt.core.json;

import java.util.Map;

import com.google.gson.Gson;

/**
 * The result files of a schedule run, each path with its size in bytes, as JSON.
 */
public class ResultFiles {
	private final String scheduleName;
	private final Map<String, Long> files;

	public ResultFiles(String scheduleName, Map<String, Long> files) {
		this.scheduleName = scheduleName;
		this.files = files;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
