package com.ibm.rational.test.lt.server.charting.rqm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;
import com.ibm.rational.test.lt.rqm.adapter.annotation.RQMResultAnnotationProvider;
import com.ibm.rational.test.lt.rqm.adapter.annotation.RQMResultAnnotationProvider.NameValuePair;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;

import java.net.InetAddress;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The test management link of a run, as the test management adapter asks the providers registered
 * at its point: none while the server takes only this host's connections, else the web analytics
 * page of the run's statistics session, on the server's port of the protocol that it serves.
 */
@Tag("eclipse")
class RQMAnnotationProviderTest {

	@Test
	void aRunIsLinkedToItsSessionsWebAnalyticsOnceTheServerTakesRemoteConnections() throws Exception {
		IConfigurationElement[] providers = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.rational.test.lt.rqm.adapter.RPTRQMResultAnnotationProvider");
		assertEquals(1, providers.length);
		RQMResultAnnotationProvider provider = (RQMResultAnnotationProvider) providers[0].createExecutableExtension("provider");
		ExecutionControllerData run = new ExecutionControllerData();
		run.statsSessionFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("/runs/Shop.stats"));

		IPreferenceStore store = RPTServerBundlePlugin.getDefault().getPreferenceStore();
		assertNull(provider.getLinks(run)); // only this host's connections, by default
		store.setValue(RPTServerBundlePlugin.RPT_SERVER_LOCALHOST_ONLY, false);
		try {
			NameValuePair link = provider.getAnnotations(run)[0];
			assertEquals("r_dashboard_url http://" + InetAddress.getLocalHost().getHostAddress() + ":8080/analytics/web/index.html?session=/runs/Shop.stats",
					link.name + " " + link.value);
		} finally {
			store.setToDefault(RPTServerBundlePlugin.RPT_SERVER_LOCALHOST_ONLY);
		}
	}
}
