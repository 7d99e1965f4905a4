package com.ibm.rational.ttt.common.ui.views;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;

/**
 * A selected XML request, with the stores that its security and transport read: the local key
 * store, the protocol configurations and the SSL configurations.
 */
public class XMLRequestSelection {

	protected final Request call;
	protected final KeystoreManager localKeyStoreManager;
	protected final ProtocolConfigurationStoreManager confP;
	protected final SSLConfigurationManager storeSSL;

	public XMLRequestSelection(Request call, KeystoreManager localKeyStoreManager, ProtocolConfigurationStoreManager confP,
			SSLConfigurationManager storeSSL) {
		this.call = call;
		this.localKeyStoreManager = localKeyStoreManager;
		this.confP = confP;
		this.storeSSL = storeSSL;
	}
}
