/*
 * Details form for a SapCallMethod element: createControls adds the editable name, a separator and
 * a SapLayoutCallMethodDetails section, then fills them at once through updateControls.
 * updateControls refreshes the name and details, and returns false without changes for any other
 * element type.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapLayoutCallMethodDetails;

public class SapLayoutCallMethod extends SapLayoutCommand {

	private SapLayoutCallMethodDetails attributes = null;
	
	public SapLayoutCallMethod() {
	}

	protected boolean createControls(CBActionElement object) {
		createEditableName(getDetails(), object);
		sep(getDetails());
		attributes = new SapLayoutCallMethodDetails(this);
		attributes.create(getDetails(), object);
		updateControls(object);
		return true;
	}
	protected boolean updateControls(CBActionElement object) {
		if (!(object instanceof SapCallMethod))
			return false;
		SapCallMethod cme = (SapCallMethod) object;
		updateEditableName(cme);
		attributes.update(cme);
		return true;
	}	
}
