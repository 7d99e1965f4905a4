package com.ibm.rational.test.lt.models.behavior.moeb.utils;

/** Where a build chain's components log their messages and failures. */
public interface IBuildLogger {

	void log(String componentName, String message);

	void log(String componentName, Throwable throwable);
}
