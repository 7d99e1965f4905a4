package com.ibm.rational.test.lt.requirements;

/**
 * Notified when the lists of requirement candidates change: the requirement editors of tests
 * refresh their candidates.
 */
public interface IRequirementsCandidateChangeListener {

	/** What changed: the default percentiles preference. */
	enum Event {PERCENTILE_PREFERENCE_CHANGE}

	void notifyChanged(Event event);
}
