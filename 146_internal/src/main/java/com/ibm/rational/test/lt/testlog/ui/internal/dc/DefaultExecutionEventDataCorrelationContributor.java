/*
 * Supplies the log viewer's data correlation support with two field descriptors, substituted
 * values first and harvested references second.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.dc;

import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.AbstractExecutionEventDataCorrelationContributor;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionCorrelatedFieldDescriptor;

public class DefaultExecutionEventDataCorrelationContributor extends AbstractExecutionEventDataCorrelationContributor {
	/**
	 * The same array is returned on each call, so a caller's edits to it persist.
	 */
	private IExecutionCorrelatedFieldDescriptor[] fieldDescriptors = new IExecutionCorrelatedFieldDescriptor[] {
			new DefaultExecutionSubstitutersFieldDescriptor(), new DefaultExecutionReferencesFieldDescriptor() };

	public IExecutionCorrelatedFieldDescriptor[] getFieldDescriptors() {
		return fieldDescriptors;
	}
}
