package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;

import org.eclipse.emf.ecore.EObject;

/** The keys of a WS-Policy: to sign, to encrypt and to decrypt with. */
public interface PolicyConfiguration extends EObject {

	KeyInformation getSignaturestore();

	KeyInformation getEncryptionstore();

	KeyInformation getUncryptionstore();
}
