package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.util.MQNConstantsExtractorUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

/**
 * The MQ native protocol: its SSL settings saved as the model's XMI and read back; the get
 * options offered (no version or length constants) and an option set turned into its value and
 * back.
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
}
