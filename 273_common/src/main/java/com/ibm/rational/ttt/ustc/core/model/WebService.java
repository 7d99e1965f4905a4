package com.ibm.rational.ttt.ustc.core.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;

/**
 * The service of a WSDL port.
 * @model
 */
public interface WebService extends Service {
	/** @model */
	WsdlPort getPort();

	void setPort(WsdlPort value);

	/** @model */
	long getVersion();

	void setVersion(long value);
}
