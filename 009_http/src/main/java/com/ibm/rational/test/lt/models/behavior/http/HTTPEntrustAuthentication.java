/*
 * Describes a test element that authenticates through an Entrust profile: the kind of profile, the
 * credentials that open it, where it is found, its version and a digital certificate. Besides
 * Applet it also extends SubstituterHost and LTElementModifier.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.Applet;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;

/**
 * Authentication through an Entrust profile (local or roaming).
 */
public interface HTTPEntrustAuthentication extends Applet, SubstituterHost, LTElementModifier {

	/**
	 * EpfType has only LOCAL_EPF and ROAMING_EPF, so this chooses between a profile in a local
	 * file and one held on a roaming server.
	 */
	EpfType getEpfType();

	void setEpfType(EpfType value);

	String getEpfUserName();

	void setEpfUserName(String value);

	String getEpfPassword();

	void setEpfPassword(String value);

	String getEpfServer();

	void setEpfServer(String value);

	int getEpfServerPort();

	void setEpfServerPort(int value);

	String getEpfPath();

	void setEpfPath(String value);

	String getEpfVersion();

	void setEpfVersion(String value);

	DigitalCertificate getEpfCertificate();

	void setEpfCertificate(DigitalCertificate value);
}
