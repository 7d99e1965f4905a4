package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import java.util.Map;

/** Follows a build: its amount of work and the properties that it finds, its steps, its cancellation. */
public interface IBuildProgressListener {

	void setup(int totalWork, Map<String, String> properties);

	void subTask(String message);

	void worked(int work);

	boolean isCancelled();
}
