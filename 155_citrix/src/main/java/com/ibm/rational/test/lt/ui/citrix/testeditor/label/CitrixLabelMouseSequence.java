/*
 * Gives every Citrix mouse sequence the same icon and takes its text from the element's own Citrix
 * label.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;

public class CitrixLabelMouseSequence extends AbstractCitrixLabel {
	@Override
	protected String getImageName(Object element) {
		return "mousesequence_obj.gif";
	}
	@Override
	public String getText(Object element) {
		return GetText ((CitrixMouseSequence)element);
	}
	
	/**
	 * Static, so the text can be had without a provider instance; getText delegates here.
	 */
	public static String GetText (CitrixMouseSequence cms) {
		return cms.getCitrixLabel();
	}


}
