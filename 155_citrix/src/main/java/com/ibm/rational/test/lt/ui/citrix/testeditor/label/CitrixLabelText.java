/*
 * Shows a Citrix text element with one fixed icon and takes its text from the element's own Citrix
 * label.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;

public class CitrixLabelText extends AbstractCitrixLabel {

	@Override
	protected String getImageName(Object element) {
		  return "text_obj.gif";
	}
	
	@Override
	public String getText(Object element) {
		CitrixText ct = (CitrixText)element;
		return ct.getCitrixLabel();
	}

}
