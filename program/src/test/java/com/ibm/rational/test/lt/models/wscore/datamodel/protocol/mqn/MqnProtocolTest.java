package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.util.MQNConstantsExtractorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.ExtendedSimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

/**
 * The MQ native protocol: its SSL settings saved as the model's XMI and read back; the get
 * options offered (no version or length constants) and an option set turned into its value and
 * back; a whole configuration (settings with typed properties, options, advanced settings) saved
 * and read back; IBM cipher suite names converted for other runtimes.
 */
class MqnProtocolTest {

	@Test
	void sslSettingsSavedAsXmiReadBack() throws Exception {
		MQNProtocolSSL ssl = (MQNProtocolSSL) MqnPackage.eINSTANCE.getEFactoryInstance().create(MqnPackage.Literals.MQN_PROTOCOL_SSL);
		ssl.setUseSSLConfiguration(true);
		ssl.setPeerName("CN=QM1"); //$NON-NLS-1$
		ssl.setKeyResetCount(40000);

		MQNProtocolSSL read = (MQNProtocolSSL) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(ssl));

		assertTrue(read.isUseSSLConfiguration());
		assertEquals("CN=QM1", read.getPeerName()); //$NON-NLS-1$
		assertEquals(40000, read.getKeyResetCount());
		assertEquals("SSL_RSA_WITH_DES_CBC_SHA", read.getSslCypherSuiteName()); //$NON-NLS-1$
	}

	@Test
	void optionsAreOfferedAndCombined() {
		List<String> get = Arrays.asList(MQNConstantsExtractorUtil.getFieldsName(MQNConstantsExtractorUtil.MQGMOFilter));
		assertTrue(get.contains("MQGMO_WAIT") && get.contains("MQGMO_SYNCPOINT"), get.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(get.stream().allMatch(n -> n.startsWith("MQGMO_") && !n.contains("_VERSION_") && !n.contains("_LENGTH_")), get.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		String[] chosen = { "MQGMO_WAIT", "MQGMO_SYNCPOINT" }; //$NON-NLS-1$ //$NON-NLS-2$
		int value = MQNConstantsExtractorUtil.getValue(chosen);
		assertArrayEquals(chosen, MQNConstantsExtractorUtil.getFieldsSelected(new String[] { "MQGMO_WAIT", "MQGMO_NO_WAIT", "MQGMO_SYNCPOINT" }, value)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(0, MQNConstantsExtractorUtil.getValue("MQGMO_UNKNOWN")); //$NON-NLS-1$
	}

	@Test
	void configurationSavedAsXmiReadBack() throws Exception {
		MQNProtocolConfiguration conf = ProtocolCreationUtil.createMQNProtocolConfiguration();
		assertEquals(1414, conf.getSettings().getQueueManagerPort());
		assertTrue(conf.getAdvanced().isUseDefaultModelQueue());
		conf.getSettings().setQueueManagerName("QM1"); //$NON-NLS-1$
		conf.getSettings().getBasicAuthentication().setUserName("mqm"); //$NON-NLS-1$
		conf.getSettings().getConfigProperties().add(UtilsCreationUtil.createExtendedSimpleProperty("retries", "3", "java.lang.Integer", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		conf.getOptions().getBrowse().setNext(0x20);
		conf.getAdvanced().setQueuePrefix("AMQ.*"); //$NON-NLS-1$

		MQNProtocolConfiguration read = (MQNProtocolConfiguration) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(conf));

		assertEquals("QM1", read.getSettings().getQueueManagerName()); //$NON-NLS-1$
		assertEquals("mqm", read.getSettings().getBasicAuthentication().getUserName()); //$NON-NLS-1$
		ExtendedSimpleProperty property = read.getSettings().getConfigProperties().get(0);
		assertEquals("retries", property.getName()); //$NON-NLS-1$
		assertEquals("java.lang.Integer", property.getType()); //$NON-NLS-1$
		assertFalse(property.isEditable());
		assertEquals(0x20, read.getOptions().getBrowse().getNext());
		assertEquals("AMQ.*", read.getAdvanced().getQueuePrefix()); //$NON-NLS-1$
		assertTrue(read.getAdvanced().isUseDefaultModelQueue());
		assertEquals("", read.getSsl().getSSLConnection().getStoreAlias()); //$NON-NLS-1$
	}

	@Test
	void ibmCipherSuitesAreConvertedForOtherRuntimes() {
		boolean ibm = System.getProperty("java.vendor", "").contains("IBM"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(!ibm, MQOpenJ9CipherConverter.needsToConvert("SSL_RSA_WITH_AES_128_CBC_SHA")); //$NON-NLS-1$
		assertEquals("TLS_RSA_WITH_AES_128_CBC_SHA", MQOpenJ9CipherConverter.convertIBMMQCipherToOracle("SSL_RSA_WITH_AES_128_CBC_SHA")); //$NON-NLS-1$ //$NON-NLS-2$
		// a suite that every runtime names with SSL_, one already named with TLS_, none
		assertFalse(MQOpenJ9CipherConverter.needsToConvert("SSL_RSA_WITH_DES_CBC_SHA")); //$NON-NLS-1$
		assertFalse(MQOpenJ9CipherConverter.needsToConvert("TLS_RSA_WITH_AES_128_CBC_SHA")); //$NON-NLS-1$
		assertFalse(MQOpenJ9CipherConverter.needsToConvert(null));
	}
}
