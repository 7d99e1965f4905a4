/*
 * Declares the model of a certificate: a version, a type from DigitalCertificateType, a pass
 * phrase, and the certificate file, reached either directly as an AttachedFile or through an
 * AttachedFileProxy, while it also takes part as an LTBlock and a SubstituterHost.
 */
package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy;

/** A digital certificate of the test resources: an attached file with its pass phrase. */
public interface DigitalCertificate extends LTBlock, SubstituterHost {
	String getVersion();

	void setVersion(String value);

	DigitalCertificateType getCertificateType();

	void setCertificateType(DigitalCertificateType value);

	AttachedFileProxy getAttachedFileProxy();

	void setAttachedFileProxy(AttachedFileProxy value);

	AttachedFile getAttachedFile();

	void setAttachedFile(AttachedFile value);

	String getPassPhrase();

	void setPassPhrase(String value);
}
