package com.ibm.rational.test.lt.datacorrelation.rules;

/**
 * What the rules data correlation reports while it applies a rule set: the rules and their
 * conditions, by name, and the actions that they perform on the test's elements.
 */
public interface IRuleDataCorrelatorLog {

	void actionPerformed(Object element, String message, String rule);

	void logRuleDetail(Object element, String message, String rule);

	void logRuleSummary(String message, String rule);

	void logConditionDetail(Object element, String message, String condition);

	void logConditionEvaluation(Object element, boolean evaluation, String condition);

	void logConditionSummary(String message, String condition);

	/** The rule set is applied. */
	void complete();
}
