package com.ibm.rational.testrt.viewers.core.utils;

/**
 * How to react to a survey event: ignore it, stop surveying, or restart.
 */
public enum QAFileSurveyPolicy {
	Ignore, // Ignore event
	Stop, // Stop survey
	Restart; // Restart survey
}
