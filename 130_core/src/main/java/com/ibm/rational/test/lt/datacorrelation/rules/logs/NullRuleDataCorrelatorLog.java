/*
 * Implements IRuleDataCorrelatorLog with empty bodies, so it can be passed wherever a log is
 * required and every call, complete included, does nothing.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.logs;

import com.ibm.rational.test.lt.datacorrelation.rules.IRuleDataCorrelatorLog;

/** Logs nothing. */
public class NullRuleDataCorrelatorLog implements IRuleDataCorrelatorLog {

	public void actionPerformed(Object element, String message, String rule) {
	}

	public void logRuleDetail(Object element, String message, String rule) {
	}

	public void logRuleSummary(String message, String rule) {
	}

	public void logConditionDetail(Object element, String message, String condition) {
	}

	public void logConditionEvaluation(Object element, boolean evaluation, String condition) {
	}

	public void logConditionSummary(String message, String condition) {
	}

	/**
	 * Nothing is recorded, so there is nothing to finish.
	 */
	public void complete() {
	}
}
