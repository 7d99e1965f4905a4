/*
 * Request body whose null attributes mean "not set"; apply copies only the non-null ones onto the
 * preferences.
 */
package com.ibm.rational.test.lt.execution.stats.core.prefs.query;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IStatsPreferences;

/**
 * The preferences that a request sets (those it leaves out stay).
 */
@SerializableType("PreferencesInput")
public class PreferencesInput {
	@Attribute
	public Long pace;

	@Attribute
	public Boolean showLabels;

	/**
	 * Each field is unboxed only after its null check, so an absent value never reaches a setter.
	 */
	public void apply(IStatsPreferences preferences) {
		if (pace != null)
			preferences.setPace(pace);
		if (showLabels != null)
			preferences.setShowLabels(showLabels);
	}
}
