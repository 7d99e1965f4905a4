/*
 * IE variant of the proxy/socket page with its own help id. Before the normal validation, it shows
 * a warning that admin rights are needed when IE proxy settings are not per-user and the system is
 * Vista, Seven or Server 2008.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.core.util.Win32Utils;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.IEUtil;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;

import org.eclipse.jface.dialogs.IMessageProvider;

public class IEProxySocketConfigurationPage extends BrowserProxySocketConfigurationPage
{
	/**
	 * The constructor is protected, so the page is created by wizards in this package.
	 */
	protected IEProxySocketConfigurationPage(String clientName, IBrowserProxySettings browserProxySettings) {
		super(clientName, browserProxySettings);
	}

	protected String getHelpId() {
		return "com.ibm.rational.test.lt.recorder.http.common.ui.crnw0050"; //$NON-NLS-1$
	}

	@Override
	protected boolean validateOptions(boolean updateMessage) {
		// add a warning message for administration privileges requirement
		if (!IEUtil.getProxySettingsPerUser() &&
				(Win32Utils.isRunningServer2008() || Win32Utils.isRunningSeven() || Win32Utils.isRunningVista()))
			setMessage(Messages.IE_REQUIRES_ADMIN_RIGHTS, IMessageProvider.WARNING);

		// The warning never blocks the page; whether it is valid is decided only by the parent's
		// validation.
		return super.validateOptions(updateMessage);
	}
}
