/*
 * Parses a substitution record: property, type, attribute, start and length, then the substituted
 * text, which is absent in failure records and then set to empty. After these come additional
 * fields and an optional reference id. Subclasses widen the split limit through
 * getMaxAdditionalPropertiesCount and consume extra fields in parseAdditionalData.
 */
package com.ibm.rational.test.lt.logviewer.dc;

import org.eclipse.hyades.models.common.common.CMNExtendedProperty;

public class ExecutionSubstituterData extends ExecutionCorrelatingData {

	protected String substitutionType = null;

	public ExecutionSubstituterData(CMNExtendedProperty p) {
		super(p);

		failed = TYPE_SUBSTITUTION_FAILED.equals(p.getName());
		String[] subProps = p.getValue().split(SEPARATOR, 7 + getMaxAdditionalPropertiesCount());

		int subPropsIndex = 0;
		property = subProps[subPropsIndex++];
		substitutionType = subProps[subPropsIndex++];
		attributeName = subProps[subPropsIndex++];
		start = Integer.valueOf(subProps[subPropsIndex++]);
		length = Integer.valueOf(subProps[subPropsIndex++]);
		substitutedString = failed ? "" : subProps[subPropsIndex++]; //$NON-NLS-1$

		subPropsIndex = parseAdditionalData(subProps, subPropsIndex);

		if (subPropsIndex < subProps.length) {
			referenceId = subProps[subPropsIndex++];

			if (referenceId.isEmpty()) {
				referenceId = null;
			}
		}
	}

	protected int getMaxAdditionalPropertiesCount() {
		return 1;
	}

	/**
	 * The base version skips one field. For example, p:::t:::a:::0:::4:::abcd:::x:::r gives text
	 * abcd, skips x and reads reference r.
	 */
	protected int parseAdditionalData(String[] subProps, int subPropsIndex) {
		return subPropsIndex + 1;
	}

	public String getSubstitutionType() {
		return substitutionType;
	}
}
