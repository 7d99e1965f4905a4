/*
 * Keeps the fixed, ordered set of validation rules that Runner walks through, built once when the
 * class loads.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationRule;

import java.util.ArrayList;
import java.util.List;

public final class RuleListManager {
	
	
	private static final List<IValidationRule> rules = new ArrayList<IValidationRule>();
	
	static {
		// Insertion order is the order the rules run in, and so the order in which their failure
		// messages appear.
		rules.add(new TimeStampNullTTLValidator());
		rules.add(new KeyStoreEncryptionAndSignatureValidator());
		rules.add(new UserNameTokenValidator());
		rules.add(new NoKeyDefinedEncryptionAndSignatureValidator());
		rules.add(new XpathSelectedButNoValueEncryptionAndSignatureValidator());
		rules.add(new EncryptionSymAlgorithmNameValidator());
		rules.add(new CheckKeyStoreRelatedToPolicyForEncryption());
		rules.add(new CheckKeyStoreRelatedToPolicyForSignature());
		rules.add(new CheckKeyStoreRelatedToPolicyForUnCipher());
		rules.add(new CheckSTSConfigurationForPolicy());
	}
	
	
	
	/**
	 * Returns a new array on each call, so changing its entries leaves the shared list untouched.
	 */
	public static final IValidationRule[] getRules() {
		return rules.toArray(new IValidationRule[0]);
	}
}
