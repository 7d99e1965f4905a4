/*
 * Holds one data correlation record taken from an execution event's extended property: the
 * property and attribute involved, the substituted text, its start and length, a failure flag and
 * an optional reference id. The base constructor ignores its argument; the harvester and
 * substituter subclasses fill the fields by splitting the property value on the ::: separator.
 */
package com.ibm.rational.test.lt.logviewer.dc;

import org.eclipse.hyades.models.common.common.CMNExtendedProperty;

public class ExecutionCorrelatingData {

	public static final String TYPE_SUBSTITUTION = "Substitution"; //$NON-NLS-1$
	public static final String TYPE_SUBSTITUTION_FAILED = "Substitution Failed"; //$NON-NLS-1$
	public static final String TYPE_HARVESTER = "Harvester"; //$NON-NLS-1$
	public static final String TYPE_HARVESTER_FAILED = "Harvester Failed"; //$NON-NLS-1$

	protected static final String SEPARATOR = ":::"; //$NON-NLS-1$

	protected String property = null;
	protected String attributeName = null;
	protected String substitutedString = null;
	protected int start;
	protected int length;
	protected boolean failed;
	protected String referenceId;

	protected ExecutionCorrelatingData(CMNExtendedProperty extendedProperty) {

	}

	public String getSubstitutedProp() {
		return property;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getSubstitutedString() {
		return substitutedString;
	}

	public int getStart() {
		return start;
	}

	public int getLength() {
		return length;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public boolean isFailed() {
		return failed;
	}
}
