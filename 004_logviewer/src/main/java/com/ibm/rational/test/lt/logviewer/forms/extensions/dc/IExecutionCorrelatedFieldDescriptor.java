/*
 * Describes one correlated field of an execution event. It gives the field's name and host kind,
 * and whether a correlating data item belongs to the field. For such an item it also gives the
 * value, colors, offset and label.
 */
package com.ibm.rational.test.lt.logviewer.forms.extensions.dc;

import com.ibm.rational.test.lt.logviewer.dc.ColorSet;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionCorrelatingData;
import com.ibm.rational.test.lt.logviewer.dc.HostKind;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public interface IExecutionCorrelatedFieldDescriptor {

	String getName();

	HostKind getHostKind();

	boolean isFieldData(ExecutionCorrelatingData data);

	String getValue(TPFExecutionEvent event);

	ColorSet getColors(ExecutionCorrelatingData data);

	int getOffset(TPFExecutionEvent event, ExecutionCorrelatingData data);

	String getFieldLabel(ExecutionCorrelatingData data);
}
