/*
 * Parses a harvester record whose value is split on ::: into at most six parts: property,
 * attribute, start, length, text and reference id.
 */
package com.ibm.rational.test.lt.logviewer.dc;

import org.eclipse.hyades.models.common.common.CMNExtendedProperty;

public class ExecutionHarvesterData extends ExecutionCorrelatingData {

	public ExecutionHarvesterData(CMNExtendedProperty p) {
		super(p);

		if (p.getName().compareTo(TYPE_HARVESTER_FAILED) == 0) {
			failed = true;
		}

		// For example, p:::a:::3:::5:::abc:::r1 gives start 3, length 5, text abc and reference
		// r1. A failure record has no start or length, and an empty reference stays null.
		String[] harvProps = p.getValue().split(SEPARATOR, 6);

		int harvPropsIndex = 0;
		property = harvProps[harvPropsIndex++];
		attributeName = harvProps[harvPropsIndex++];

		if (!failed) {
			start = Integer.valueOf(harvProps[harvPropsIndex++]);
			length = Integer.valueOf(harvProps[harvPropsIndex++]);
		}

		substitutedString = harvProps[harvPropsIndex++];

		if (harvPropsIndex < harvProps.length) {
			referenceId = harvProps[harvPropsIndex++];

			if (referenceId.isEmpty()) {
				referenceId = null;
			}
		}
	}
}
