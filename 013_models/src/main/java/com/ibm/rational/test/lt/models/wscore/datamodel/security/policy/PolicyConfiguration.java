package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The keys of a WS-Policy: to sign, to encrypt and to decrypt with. */
public interface PolicyConfiguration extends EObject {

	KeyInformation getSignaturestore();

	KeyInformation getEncryptionstore();

	KeyInformation getUncryptionstore();

	/** Its settings (SimpleProperty), such as the user of a password callback. */
	EList getSimpleProperty();

	boolean isUseEncryption();

	boolean isUseSignature();

	boolean isUseUncryption();

	void setSignaturestore(KeyInformation value);

	void setEncryptionstore(KeyInformation value);

	void setUncryptionstore(KeyInformation value);

	void setUseEncryption(boolean value);

	void setUseSignature(boolean value);

	void setUseUncryption(boolean value);
}
