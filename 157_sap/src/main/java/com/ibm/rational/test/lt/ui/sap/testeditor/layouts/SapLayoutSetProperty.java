/*
 * Detail page for an SAP set-property action: a name editor, a separator and a
 * SapLayoutSetPropertyDetails section, which is filled from the action as soon as it is built.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapLayoutSetPropertyDetails;

public class SapLayoutSetProperty extends SapLayoutCommand {

	private SapLayoutSetPropertyDetails	attributes = null;

	@Override
	protected boolean createControls(CBActionElement action) {

		createEditableName(getDetails(), action);

		sep(getDetails());
		
		attributes = new SapLayoutSetPropertyDetails(this);
		attributes.create(getDetails(), action);

		// attributes must exist before this call, because updateControls uses it.
		updateControls(action);
		return true;
	}

	@Override
	protected boolean updateControls(CBActionElement action) {
		// Other action types return false and leave the widgets as they are.
		if (!(action instanceof SapSetProperty)) 
			return false;
		SapSetProperty element = (SapSetProperty) action;

		// Start editing
		
		updateEditableName( element );
		
		attributes.update(element);

		return true;
	}

}
