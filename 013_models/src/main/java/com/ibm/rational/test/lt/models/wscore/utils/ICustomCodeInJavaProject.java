package com.ibm.rational.test.lt.models.wscore.utils;

/**
 * Loads a class of the user's code from a Java project of the workspace (custom security
 * algorithms); the workbench hands one to CustomSecurityAlgorithmImpl.
 */
public interface ICustomCodeInJavaProject {

	/**
	 * The class of this name in the Java project of this name, or null when either is not found.
	 */
	Class<?> getClass(String project, String classname);
}
