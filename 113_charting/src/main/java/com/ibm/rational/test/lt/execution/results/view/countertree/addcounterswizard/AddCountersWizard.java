package com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard;

/**
 * The add-counters wizard of a graphic: how it scales the counters that it adds.
 */
public class AddCountersWizard {
	/** How the values of added counters are scaled to the graphic's: not at all. */
	public enum ScalingBehavior {
		NO_SCALE
	}
}
