package com.ibm.rational.test.rtw.webgui.dft.navigator;

import com.ibm.rational.test.rtw.webgui.dft.WebUIDFTPlugin;

import jakarta.xml.bind.ValidationEvent;
import jakarta.xml.bind.ValidationEventHandler;
import jakarta.xml.bind.ValidationEventLocator;

/**
 * Logs each problem that reading a test suite file meets, with its line and column; a warning lets
 * the reading go on, an error or a fatal error stops it.
 */
public class AFTSuiteValidationEventHandler implements ValidationEventHandler {

	public boolean handleEvent(ValidationEvent event) {
		ValidationEventLocator locator = event.getLocator();
		String where = locator == null ? "" : " (" + locator.getLineNumber() + ":" + locator.getColumnNumber() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (WebUIDFTPlugin.getDefault() != null)
			WebUIDFTPlugin.getDefault().logError(event.getMessage() + where);
		return event.getSeverity() == ValidationEvent.WARNING;
	}
}
