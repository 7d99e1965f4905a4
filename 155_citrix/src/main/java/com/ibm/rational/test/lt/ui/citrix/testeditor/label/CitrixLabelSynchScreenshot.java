/*
 * Shows a Citrix synchronization screenshot with its Citrix label as text, and with an icon that
 * depends on its OCR state.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;

public class CitrixLabelSynchScreenshot extends AbstractCitrixLabel {
	@Override
	protected String getImageName(Object element) {
		String icon = "sync_screenshot_obj.gif";
		CitrixSynchScreenshot scr = (CitrixSynchScreenshot)element;
		// A null element, or one with OCR state off, keeps the plain sync icon.
		if (scr != null && scr.getOCRState()) {
			icon = "sync_ocrscreenshot_obj.gif";
		}
		return icon ; 
	}

	@Override
	public String getText(Object element) {
		CitrixSynchScreenshot css = (CitrixSynchScreenshot)element;		
		return css.getCitrixLabel();
	}
}
