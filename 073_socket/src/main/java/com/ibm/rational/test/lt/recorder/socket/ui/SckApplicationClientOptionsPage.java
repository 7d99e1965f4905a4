/*
 * Adds a check of the chosen program's architecture on top of the inherited external application
 * page validation.
 */
package com.ibm.rational.test.lt.recorder.socket.ui;

import com.ibm.rational.test.lt.recorder.socket.utils.SckProgramConfiguration;
import com.ibm.rational.test.lt.recorder.ui.wizards.clients.NewApplicationClientOptionsPage;

public class SckApplicationClientOptionsPage extends
		NewApplicationClientOptionsPage {

	public SckApplicationClientOptionsPage(String pageName) {
		super(pageName);
	}

	@Override
	protected boolean validatePage(boolean b) {
		if (!super.validatePage(b))
			return false;
		String loc = getProgramLocation();
		String check = SckProgramConfiguration.checkArchitecture(loc);
		// A non-null result is the error text. It is shown only when the flag asks for messages,
		// but the page is invalid either way.
		if (check != null) {
			if (b) {
				setErrorMessage(check);
			}
			return false;
		}
		return true;
	}

}
