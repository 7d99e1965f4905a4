/*
 * Shows a Citrix screenshot element with one fixed icon and takes its text from the element's own
 * Citrix label.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot;

public class CitrixLabelScreenshot extends AbstractCitrixLabel {
	@Override
	protected String getImageName(Object element) {
		return "screenshot_obj.gif";
	}
	@Override
	public String getText(Object element) {
		CitrixScreenshot cs = (CitrixScreenshot)element;
		return cs.getCitrixLabel();
	}
}
