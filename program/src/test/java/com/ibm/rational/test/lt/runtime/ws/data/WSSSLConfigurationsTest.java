/*
 * Round-trips the WSSSLConfigurations returned by getDefault through its toString text and
 * initialize. Each test fills the configurations, turns them into text, initializes from that
 * text, and checks what comes back. Every test starts and ends with initialize(""), so nothing it
 * adds is carried into another test.
 */
package com.ibm.rational.test.lt.runtime.ws.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The recorder's SSL configurations as the workbench hands them to the proxy: written as text, read
 * back, each secured host and port finding its configuration.
 */
class WSSSLConfigurationsTest {

	@Test
	void configurationsWrittenAreReadBack() {
		WSSSLConfigurations configurations = WSSSLConfigurations.getDefault();
		configurations.initialize("");
		WSSSLConfiguration bank = new WSSSLConfiguration();
		bank.setAliasName("bank");
		configurations.addWSSLConfiguration(new WSSecuredPoint(new WSInetAdress("127.0.0.1", 8443), Boolean.TRUE), bank);
		configurations.setUseSoaCertificate(false);
		configurations.setClientTruststoreFilePath("trust.jks");
		String text = configurations.toString();

		configurations.initialize(text);
		assertFalse(configurations.useSoaCertificate());
		assertEquals("trust.jks", configurations.getClientTruststoreFilePath());
		assertEquals("bank", configurations.getWSSLConfiguration("https://127.0.0.1:8443").getAliasName());
		// A string with another port and no scheme finds no configuration and gives null.
		assertNull(configurations.getWSSLConfiguration("127.0.0.1:9443"));
		configurations.initialize("");
	}

	@Test
	void aClientKeyStoreWithoutPasswordIsReadBack() {
		WSSSLConfigurations configurations = WSSSLConfigurations.getDefault();
		configurations.initialize("");
		WSSSLConfiguration bank = new WSSSLConfiguration();
		bank.setAliasName("bank");
		bank.setDoubleAuth(true);
		bank.setClientKeystorePath("client.jks");
		configurations.addWSSLConfiguration(new WSSecuredPoint(new WSInetAdress("127.0.0.1", 8443), Boolean.TRUE), bank);
		String text = configurations.toString();

		configurations.initialize(text);
		WSSSLConfiguration read = configurations.getWSSLConfiguration("https://127.0.0.1:8443");
		assertEquals("client.jks", read.getClientKeystorePath());
		// The keystore path survives the round trip, and the password stays null because none was
		// set.
		assertNull(read.getClientKeystorePassword());
		configurations.initialize("");
	}

	@Test
	void aConfigurationWithoutSecuredPointsIsReadBack() {
		WSSSLConfigurations configurations = WSSSLConfigurations.getDefault();
		configurations.initialize("");
		WSSSLConfiguration bank = new WSSSLConfiguration();
		bank.setAliasName("bank");
		WSSecuredPoint point = new WSSecuredPoint(new WSInetAdress("127.0.0.1", 8443), Boolean.TRUE);
		configurations.addWSSLConfiguration(point, bank);
		// Removing the secured point leaves the configuration itself, so its name still comes back
		// after the text is read again.
		configurations.removeSecuredPoint(point);

		configurations.initialize(configurations.toString());
		assertArrayEquals(new String[] { "bank" }, configurations.getAllWSSSLConfigurationNames());
		configurations.initialize("");
	}
}
