package com.ibm.rational.test.lt.runtime.sap.execution.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;

/**
 * Reporting of SAP commands to the test log, through the screen that holds them.
 */
public class SAPUtils {

	/** The closest action above this one that reports, or null. */
	public static SAPReporter getSAPReporter(IKAction action) {
		for (IContainer parent = action.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof SAPReporter) {
				return (SAPReporter) parent;
			}
		}
		return null;
	}

	public static void reportMessageEvent(SAPScreen reporter, SAPHistory history, String type) {
		reporter.reportMessage(history.getText());
	}

	/** A verification point of the given kind, with the command's verdict. */
	public static void reportVerdictEvent(SAPScreen reporter, SAPHistory history, String type) {
		reporter.reportVerificationPoint(type, history.getVerdict(), history.getText());
	}
}
