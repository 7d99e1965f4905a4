/*
 * Checks the HTTP call configuration and the SSL configuration through an EMF save. SNI, HTTP/2,
 * the Jetty client properties, global headers, cookies and the trust alias must all read back
 * unchanged. It also checks that addJettyHttp2Props fills in each Jetty property once, with its
 * default, and leaves a value that is already present alone.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.jetty.impl.JettyPropertiesTools;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import org.junit.jupiter.api.Test;

/**
 * The HTTP configuration's settings that its editors add (SNI, the HTTP/2 client's settings, the
 * global headers and cookies) and the SSL configuration's trust alias are kept through a save;
 * the HTTP/2 client's settings are added once each, with their defaults.
 */
public class HttpCallConfigurationSettingsTest {

	@Test
	void theHttpConfigurationKeepsItsSniHttp2SettingsAndGlobalHeadersThroughASave() throws Exception {
		HttpCallConfiguration conf = ProtocolCreationUtil.createHttpCallConfiguration();
		conf.setUseSNI(true);
		conf.setIsHTTP2(true);
		// Adds the Jetty HTTP/2 properties with their defaults; the pool value set next overwrites
		// one of those defaults.
		ProtocolCreationUtil.addJettyHttp2Props(conf);
		UtilsSimpleProperty.setPropertyNamed(conf.getVariousProperties(), "JETTY_POOL_MAX_THREAD", "50");
		conf.getGlobalHeaders().add(UtilsCreationUtil.createSimpleProperty("X-Trace", "on"));
		conf.getGlobalCookies().add(UtilsCreationUtil.createSimpleProperty("session", "42"));

		HttpCallConfiguration read = (HttpCallConfiguration) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(conf));

		assertTrue(read.isUseSNI());
		assertTrue(read.isIsHTTP2());
		assertEquals("50", UtilsSimpleProperty.getSimpleProperty(read.getVariousProperties(), "JETTY_POOL_MAX_THREAD"));
		// The test never sets this timeout, so "15000" is the default written by
		// addJettyHttp2Props and kept through the save.
		assertEquals("15000", UtilsSimpleProperty.getSimpleProperty(read.getVariousProperties(), "JETTY_CLIENT_CONNECT_TIMEOUT"));
		assertEquals("on", UtilsSimpleProperty.getSimpleProperty(read.getGlobalHeaders(), "X-Trace"));
		assertEquals("42", UtilsSimpleProperty.getSimpleProperty(read.getGlobalCookies(), "session"));
	}

	@Test
	void theHttp2ClientSettingsAreAddedOnceEachAndKeepTheirValues() {
		HttpCallConfiguration conf = ProtocolCreationUtil.createHttpCallConfiguration();
		// A new configuration does not yet hold the full set of Jetty properties.
		assertFalse(JettyPropertiesTools.hasAlreadyALLTheJettyProperties(conf.getVariousProperties()));
		// A value set before the defaults are added must survive them.
		UtilsSimpleProperty.setPropertyNamed(conf.getVariousProperties(), "JETTY_CLIENT_ENABLE_PUSH", "true");

		ProtocolCreationUtil.addJettyHttp2Props(conf);
		// The second call must add nothing, since every name is already present.
		ProtocolCreationUtil.addJettyHttp2Props(conf);

		assertTrue(JettyPropertiesTools.hasAlreadyALLTheJettyProperties(conf.getVariousProperties()));
		// The list size equals the number of known names, so neither the repeated call nor the
		// pre-set property left a duplicate.
		assertEquals(JettyPropertiesTools.allTheNames.length, conf.getVariousProperties().size());
		// The pre-set "true" was not replaced by the default.
		assertEquals("true", UtilsSimpleProperty.getSimpleProperty(conf.getVariousProperties(), "JETTY_CLIENT_ENABLE_PUSH"));
		// Gives the display label for a property name.
		assertEquals("Connection timeout (ms):", JettyPropertiesTools.getTranslatedString("JETTY_CLIENT_CONNECT_TIMEOUT"));
	}

	@Test
	void theSslConfigurationKeepsItsTrustAliasThroughASave() throws Exception {
		SSLConfiguration ssl = SecurityCreationUtil.createSSLConfiguration("server");
		// A new SSL configuration holds a trust alias object whose value is the empty string, not
		// null.
		assertEquals("", ssl.getSelectedTrustAlias().getValue());
		ssl.setUseTrustAlias(true);
		ssl.setSelectedTrustAlias("ca");

		SSLConfiguration read = (SSLConfiguration) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(ssl));

		assertTrue(read.isUseTrustAlias());
		// The setter takes a plain string, while the getter returns an object whose value is read
		// with getValue.
		assertEquals("ca", read.getSelectedTrustAlias().getValue());
	}
}
