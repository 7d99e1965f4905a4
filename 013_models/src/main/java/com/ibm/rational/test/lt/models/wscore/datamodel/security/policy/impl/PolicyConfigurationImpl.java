package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PolicyConfigurationImpl extends EObjectImpl implements PolicyConfiguration {

	private KeyInformation signaturestore;
	private KeyInformation encryptionstore;
	private KeyInformation uncryptionstore;
	private final EList simpleProperty = new BasicEList();
	private boolean useEncryption;
	private boolean useSignature;
	private boolean useUncryption;

	public EList getSimpleProperty() {
		return simpleProperty;
	}

	public KeyInformation getSignaturestore() {
		return signaturestore;
	}

	public void setSignaturestore(KeyInformation value) {
		signaturestore = value;
	}

	public KeyInformation getEncryptionstore() {
		return encryptionstore;
	}

	public void setEncryptionstore(KeyInformation value) {
		encryptionstore = value;
	}

	public KeyInformation getUncryptionstore() {
		return uncryptionstore;
	}

	public void setUncryptionstore(KeyInformation value) {
		uncryptionstore = value;
	}

	public boolean isUseEncryption() {
		return useEncryption;
	}

	public void setUseEncryption(boolean value) {
		useEncryption = value;
	}

	public boolean isUseSignature() {
		return useSignature;
	}

	public void setUseSignature(boolean value) {
		useSignature = value;
	}

	public boolean isUseUncryption() {
		return useUncryption;
	}

	public void setUseUncryption(boolean value) {
		useUncryption = value;
	}
}
