/*
 * Holds the texts of the policy check messages, each public static String filled from the
 * properties bundle that has this class's name.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the policy checks, from the bundle named after this class.
 */
public class WSSEMSG extends NLS {

	static {
		// Eclipse NLS sets each public static String field to the bundle value whose key equals
		// the field name, so renaming a field means renaming its key too.
		NLS.initializeMessages(WSSEMSG.class.getName(), WSSEMSG.class);
	}

	public static String DECRYPTION_SELECTED_BUT_EMPTY;
	public static String ENCRYPTION_SELECTED_BUT_EMPTY;
	public static String POLICY_DO_NOT_CONTAINS_BINDING;
	public static String POLICY_WITH_STS;
	public static String PROOF_OF_POSSESSION_SELECTED_BUT_EMPTY;
	public static String SIGNATURE_SELECTED_BUT_EMPTY;
	public static String USER_NAME_TOKEN_REQUIRED;
}
