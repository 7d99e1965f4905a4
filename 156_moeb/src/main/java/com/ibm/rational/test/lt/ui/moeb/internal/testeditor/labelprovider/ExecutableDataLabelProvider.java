/*
 * Chooses the caption shown for an executable-data element in the test editor, based on the
 * operating system of the application context that owns it. getText and getImage only defer to
 * LabelProvider. getStyledText is where the work happens: it picks one MSG string from the OS and
 * the element subtype.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.labelprovider;

import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableData2;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableParam1;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableParam2;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutablePath;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class ExecutableDataLabelProvider extends LabelProvider {
	public ExecutableDataLabelProvider() {
		super();
	} 
 
	@Override
	public String getText(Object element) {
 		return super.getText(element);
	}
	
	@Override
	public Image getImage(Object element) {
 		return super.getImage(element);
	}	 
	
	@Override
	public StyledString getStyledText(Object element) {
		StyledString st = null;
		if (element instanceof ExecutableData2)
		{
			ExecutableData2 elem = (ExecutableData2) element;
			// The parent is cast to ApplicationContext without a check, so the element must sit
			// directly under one.
			ApplicationContext appC = (ApplicationContext) elem.getParent();

			if (appC.getApplicationOS() == ApplicationOS.WEBUI)
				st = new StyledString(MSG.URL_label);
			
			else if (appC.getApplicationOS() == ApplicationOS.APPIUM_ANDROID) {
				// Android and Windows tell the element subtypes apart, while web UI and iOS use
				// one caption whatever the subtype.
				if (element instanceof ExecutablePath)
					st = new StyledString(MSG.ACTIVITY_label);
				else if (element instanceof ExecutableParam1)
					st = new StyledString(MSG.PACKG_label);
			}
			
			else if (appC.getApplicationOS() == ApplicationOS.APPIUM_IOS)
				st = new StyledString(MSG.BUNDLE_label);
			
			else if (appC.getApplicationOS() == ApplicationOS.WINDOWS) {
				if (element instanceof ExecutablePath)
					st = new StyledString(MSG.EXE_label);
				else if (element instanceof ExecutableParam1)
					st = new StyledString(MSG.ARGS_label);
				else if (element instanceof ExecutableParam2)
					st = new StyledString(MSG.WDIR_label);					
			}
		}
		// Null when the element is not ExecutableData2 or no branch matched, for example an
		// ExecutableParam2 under Android.
		return st;
	}
}
