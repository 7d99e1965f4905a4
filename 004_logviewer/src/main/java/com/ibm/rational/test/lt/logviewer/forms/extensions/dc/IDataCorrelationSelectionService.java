/*
 * Selects a substitution or a reference by its reference id.
 */
package com.ibm.rational.test.lt.logviewer.forms.extensions.dc;

public interface IDataCorrelationSelectionService {

	void selectSubstitutionByReferenceId(String referenceId, boolean isGroup);
	
	void selectReference(String referenceId);
}
