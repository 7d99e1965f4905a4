package com.ibm.rational.ttt.ustc.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.ttt.common.ui.wizards.transport.IConfigurationStore;
import com.ibm.rational.ttt.ustc.core.UstcCore;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The end-point wizards fill their store from the client's model: each HTTP alias of the model goes
 * to the HTTP list, the SSL configurations follow, and a default is set for each of the five
 * protocols.
 */
public class WorkspaceConfigurationLoaderTest {

	@Test
	public void loadsTheClientModelIntoTheStore() {
		List<String> calls = new ArrayList<>();
		IConfigurationStore store = (IConfigurationStore) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IConfigurationStore.class }, (proxy, method, args) -> {
				calls.add(method.getName());
				return null;
			});
		assertEquals(32, new WorkspaceConfigurationLoader(store).getConfigurations(null));

		long httpAliases = 0;
		for (Object alias : UstcCore.getInstance().getUstcModel().getStore()
			.getProtocolConfigurations().getProtocolConfigurationAliasStore()) {
			if (((ProtocolConfigurationAliasStore) alias).getConfiguration() instanceof HttpCallConfiguration) httpAliases++;
		}
		assertTrue(httpAliases > 0);
		assertEquals(httpAliases, calls.stream().filter("addHTTPProtocolConfiguration"::equals).count());
		assertEquals(UstcCore.getInstance().getUstcModel().getStore().getSslStore().getSSLConfiguration().size(),
			calls.stream().filter("addSSLConfiguration"::equals).count());
		assertEquals(5, calls.stream().filter("setDefaultConfiguration"::equals).count());
	}
}
