/*
 * Describes the reference field of data correlation: it accepts only harvester data, colors it by
 * whether it failed, places it at the data's start offset and labels it with the data's attribute
 * name.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.dc;

import com.ibm.rational.test.lt.logviewer.dc.ColorSet;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionCorrelatingData;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionHarvesterData;
import com.ibm.rational.test.lt.logviewer.dc.HostKind;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionCorrelatedFieldDescriptor;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public class DefaultExecutionReferencesFieldDescriptor implements IExecutionCorrelatedFieldDescriptor {

	public DefaultExecutionReferencesFieldDescriptor() {
	}

	public String getName() {
		return Messages.REFS_FIELD_NAME;
	}

	public HostKind getHostKind() {
		return HostKind.DATA_SOURCE_HOST;
	}

	/**
	 * This check is the gate for getColors, whose cast assumes it passed.
	 */
	public boolean isFieldData(ExecutionCorrelatingData data) {
		return data instanceof ExecutionHarvesterData;
	}

	public String getValue(TPFExecutionEvent entry) {
		return null;
	}

	public ColorSet getColors(ExecutionCorrelatingData data) {
		// Expects data that isFieldData accepted; any other type fails the cast.
		return ExecutionDcColorFactory.getColor((ExecutionHarvesterData) data);
	}

	public int getOffset(TPFExecutionEvent entry, ExecutionCorrelatingData data) {
		// The offset comes from the data alone; the event argument is not consulted.
		return data.getStart();
	}

	public String getFieldLabel(ExecutionCorrelatingData data) {
		return data.getAttributeName();
	}

}
