/*
 * Shows a Citrix recorded-events element with a fixed placeholder icon, and uses the element's own
 * Citrix label as its text.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixRecordedEvents;

public class CitrixLabelRecordedEvents extends AbstractCitrixLabel {
	@Override
	protected String getImageName(Object element) {
		return "updateplaceholder_obj.gif";
	}
	@Override
	public String getText(Object element) {
		CitrixRecordedEvents cre = (CitrixRecordedEvents)element;
		return cre.getCitrixLabel();
	}
}
