package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

/** A security token service of a WS-Policy: its own policy and the key that it is called with. */
public interface PolicyRemoteService extends IRemoteService {

	PolicyMdl getPolicyMdl();

	KeyInformation getKeyInformation();

	void setPolicyMdl(PolicyMdl value);

	void setKeyInformation(KeyInformation value);

	boolean isUseProof();

	void setUseProof(boolean value);

	void setTransportConfiguration(ReferencedString value);
}
