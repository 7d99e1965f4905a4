package com.ibm.rational.test.lt.report.moeb.vmarg;

import com.ibm.rational.test.lt.execution.ui.extensions.IArgumentContributor2;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IWorkbenchHostSelectionProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ServerConfigurationUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.hyades.models.common.testprofile.TPFTest;

public class MoebVMArgContributor implements IArgumentContributor2 {

	@Override
	public void initialize(TPFTest test, ILaunchConfiguration launchConfiguration) {
		//nop
	}

	@Override
	public Hashtable<String, String> getTestArguments(TPFTest test) {
		Hashtable<String, String> args = new Hashtable<String, String>();

		// Use the host of the server discovery URL if it is set,
		// otherwise the workbench host selection, otherwise localhost.
		String discoveryURL = System.getProperty("rptserver.rootDiscoveryUrl");
		String host = null;
		if (discoveryURL != null) {
			try {
				URL aURL = new URL(discoveryURL);
				host = aURL.getHost();
			} catch (MalformedURLException e) {
				// nothing to do
			}
		}
		if (host == null) {
			IWorkbenchHostSelectionProvider provider =
				MobileWebBehaviorPlugin.getDefault().getWorkbenchHostSelectionProvider();
			// The provider may be absent and its selection may be null. Both fall through to
			// 127.0.0.1.
			host = (provider != null) ? provider.getWorkbenchHostSelection() : null;
		}
		if (host == null) {
			host = "127.0.0.1";
		}

		// turn the host into a moeb server URL and set the appropriate variable
		String serverBaseUrl = ServerConfigurationUtils.getServerUrlBase(host);
		// Hashtable throws NullPointerException on a null value, so the server URL base must not
		// be null.
		args.put("moebServerBaseUrl", serverBaseUrl);
		
		// run headless on Mac OS X
		final String os = Platform.getOS();
		if (Platform.OS_MACOSX.equals(os)) {
			args.put("java.awt.headless", "true");
		}
		return args;
	}

	@Override
	public Hashtable<String, String> getTestArgumentsForSchedule(TPFTest test) {
		// Schedule runs get the same arguments as a single test.
		return getTestArguments(test);
	}
}
