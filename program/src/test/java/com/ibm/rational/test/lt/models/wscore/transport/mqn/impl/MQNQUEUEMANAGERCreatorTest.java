/*
 * Checks MQNQUEUEMANAGERCreator.isConfigurationWorking against a loopback ServerSocket that the
 * configuration's queue manager address and port point to. The check fails while no queue manager
 * name or channel is set, and fails when SSL is on with a store alias that the SSL configuration
 * manager lacks. With those set correctly it succeeds, and it fails again once the socket is
 * closed.
 */
package com.ibm.rational.test.lt.models.wscore.transport.mqn.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/**
 * The MQ native configuration's test: it needs the queue manager's names, a known SSL
 * configuration when SSL is used, and a listener that answers at the queue manager's address.
 */
class MQNQUEUEMANAGERCreatorTest {

	@Test
	void aConfigurationWorksWhenItsQueueManagerAnswers() throws Exception {
		SSLConfigurationManager sslStore = SecurityCreationUtil.createSSLConfigurationManager();
		sslStore.getSSLConfiguration().add(SecurityCreationUtil.createSSLConfiguration("ssl1")); //$NON-NLS-1$
		MQNProtocolConfiguration conf = ProtocolCreationUtil.createMQNProtocolConfiguration();
		// Port 0 lets the system choose a free port, which getLocalPort reads back into the
		// settings; the socket is bound to the loopback address only.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			conf.getSettings().setQueueManagerAdress(listener.getInetAddress().getHostAddress());
			conf.getSettings().setQueueManagerPort(listener.getLocalPort());
			// Address and port alone are not enough: with the queue manager name and channel
			// unset, the check answers false.
			assertFalse(MQNQUEUEMANAGERCreator.isConfigurationWorking(conf, sslStore), "no queue manager or channel named");
			conf.getSettings().setQueueManagerName("QM1"); //$NON-NLS-1$
			conf.getSettings().setQueueManagerChannel("SVRCONN"); //$NON-NLS-1$
			assertTrue(MQNQUEUEMANAGERCreator.isConfigurationWorking(conf, sslStore));

			conf.getSsl().setUseSSLConfiguration(true);
			// sslStore holds only ssl1, so the alias other matches no configuration and the check
			// fails until the alias names ssl1.
			conf.getSsl().getSSLConnection().setStoreAlias("other"); //$NON-NLS-1$
			assertFalse(MQNQUEUEMANAGERCreator.isConfigurationWorking(conf, sslStore), "an SSL configuration that the store lacks");
			conf.getSsl().getSSLConnection().setStoreAlias("ssl1"); //$NON-NLS-1$
			assertTrue(MQNQUEUEMANAGERCreator.isConfigurationWorking(conf, sslStore));
		}
		// The try-with-resources block has closed the socket by now, so the same configuration,
		// unchanged, now fails.
		assertFalse(MQNQUEUEMANAGERCreator.isConfigurationWorking(conf, sslStore), "the listener is closed");
	}
}
