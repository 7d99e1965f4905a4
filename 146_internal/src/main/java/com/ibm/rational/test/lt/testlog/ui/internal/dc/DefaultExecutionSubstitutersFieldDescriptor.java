/*
 * Describes the substitution field of data correlation: it accepts only substituter data, colors
 * it by failure and substitution type, places it at the data's start offset and labels it with the
 * data's attribute name.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.dc;

import com.ibm.rational.test.lt.logviewer.dc.ColorSet;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionCorrelatingData;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionSubstituterData;
import com.ibm.rational.test.lt.logviewer.dc.HostKind;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionCorrelatedFieldDescriptor;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public class DefaultExecutionSubstitutersFieldDescriptor implements IExecutionCorrelatedFieldDescriptor {

	public DefaultExecutionSubstitutersFieldDescriptor() {
	}

	public String getName() {
		return Messages.SUBS_FIELD_NAME;
	}

	public HostKind getHostKind() {
		return HostKind.SUBSTITUTER_HOST;
	}

	public boolean isFieldData(ExecutionCorrelatingData data) {
		return data instanceof ExecutionSubstituterData;
	}

	public String getValue(TPFExecutionEvent event) {
		return null;
	}

	public ColorSet getColors(ExecutionCorrelatingData data) {
		// Expects data that isFieldData accepted; any other type fails the cast.
		return ExecutionDcColorFactory.getColor((ExecutionSubstituterData) data);
	}

	public int getOffset(TPFExecutionEvent event, ExecutionCorrelatingData data) {
		// The event argument is ignored; only the data's start position is used.
		return data.getStart();
	}

	public String getFieldLabel(ExecutionCorrelatingData data) {
		return data.getAttributeName();
	}
}
