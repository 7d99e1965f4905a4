package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.encryption.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the encryption checks, from the bundle named after this class.
 */
public class WSSEMSG extends NLS {

	static {
		NLS.initializeMessages(WSSEMSG.class.getName(), WSSEMSG.class);
	}

	public static String ENCRYPTION_ALGO_WITH_EMPTY_STORE;
	public static String ENCRYPTION_ALGO_WITH_ENCRYPTEDKEY_NO_KEY;
}
