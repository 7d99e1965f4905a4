/*
 * Details form for a SapGetProperty element: createControls adds the name, a separator and a
 * SapLayoutGetPropertyDetails section, then calls updateControls to fill them. updateControls
 * returns false without changes for other element types.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapLayoutGetPropertyDetails;

public class SapLayoutGetProperty extends SapLayoutCommand {
	
	private SapLayoutGetPropertyDetails attributes = null;

	protected boolean createControls(CBActionElement object) {
		createEditableName(getDetails(), object);
		sep(getDetails());
		attributes = new SapLayoutGetPropertyDetails(this);
		attributes.create(getDetails(), object);
		updateControls(object);
		return true;
	}
	
	protected boolean updateControls(CBActionElement object) {
		if (!(object instanceof SapGetProperty)) {
			return false;
		}
		SapGetProperty sgp = (SapGetProperty) object;
		updateEditableName(sgp);
		attributes.update(sgp);
		return true;
	}
}
