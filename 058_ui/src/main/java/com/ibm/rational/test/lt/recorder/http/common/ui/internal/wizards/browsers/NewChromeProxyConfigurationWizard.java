/*
 * Supplies ChromeProxySettings to the IE-based proxy wizard, so Chrome is configured through the
 * same IEProxyConfigurationPage flow.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ChromeProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.IEBasedProxySettings;

public class NewChromeProxyConfigurationWizard extends NewIEBasedProxyConfigurationWizard {

	@Override
	protected IEBasedProxySettings createNewProxySettings() {
		return new ChromeProxySettings();
	}
}
