/*
 * Initializes an ExecutableClientDelegate from a proxy context that answers getClientConfiguration
 * with the configuration and null to every other call, then reads the parsed environment map. The
 * environment string separates entries with ";", and a bare name without "=" must not prevent LANG
 * from being read as C.
 */
package com.ibm.rational.test.lt.recorder.core.internal.clients;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.recorder.core.clients.AbstractExecutableClientDelegate;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The executable client as the core's plugin.xml names it, set up from its client configuration.
 */
class ExecutableClientDelegateTest {

	@Test
	void environmentWithABareNameSetsTheOtherVariables() throws Exception {
		ClientConfiguration config = new ClientConfiguration("com.ibm.rational.test.lt.recorder.core.application");
		config.setString("path", "/bin/true");
		config.setString("environment", "LANG=C;DEBUG");
		// A dynamic proxy stands in for the whole context; only the configuration lookup returns
		// something.
		IClientContext context = (IClientContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IClientContext.class },
				(proxy, method, args) -> method.getName().equals("getClientConfiguration") ? config : null);

		ExecutableClientDelegate client = new ExecutableClientDelegate();
		client.initialize(context);

		// The environment is exposed as a map property of the delegate after initialize.
		Map<?, ?> environment = (Map<?, ?>) client.getProperty(AbstractExecutableClientDelegate.ENVIRONMENT_PROPERTY);
		assertEquals("C", environment.get("LANG"));
	}
}
