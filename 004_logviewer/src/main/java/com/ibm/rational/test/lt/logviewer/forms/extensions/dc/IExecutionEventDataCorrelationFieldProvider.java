/*
 * Supplies the correlated field descriptors and turns an event's extended properties into
 * harvester or substituter data. The abstract contributor relies on these factories when matching
 * ids.
 */
package com.ibm.rational.test.lt.logviewer.forms.extensions.dc;

import com.ibm.rational.test.lt.logviewer.dc.ExecutionHarvesterData;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionSubstituterData;

import org.eclipse.hyades.models.common.common.CMNExtendedProperty;

public interface IExecutionEventDataCorrelationFieldProvider {
	
	IExecutionCorrelatedFieldDescriptor[] getFieldDescriptors();
	
	ExecutionHarvesterData createHarvesterData(CMNExtendedProperty property);
	
	ExecutionSubstituterData createSubstituterData(CMNExtendedProperty property);
}
