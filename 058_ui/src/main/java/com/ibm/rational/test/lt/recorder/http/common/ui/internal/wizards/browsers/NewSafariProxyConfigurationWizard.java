/*
 * Supplies SafariProxySettings to the IE-based proxy wizard, so Safari is configured through
 * IEProxyConfigurationPage.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.IEBasedProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.SafariProxySettings;

public class NewSafariProxyConfigurationWizard extends NewIEBasedProxyConfigurationWizard {

	@Override
	protected IEBasedProxySettings createNewProxySettings() {
		return new SafariProxySettings();
	}
}
