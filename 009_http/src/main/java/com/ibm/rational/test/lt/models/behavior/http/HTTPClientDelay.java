package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.common.models.behavior.CBTime;

/**
 * The delay of a request after a point of another request (named by its id).
 */
public interface HTTPClientDelay extends HTTPBlock {

	boolean isFCR();

	void setIsFCR(boolean value);

	String getDependReqGUID();

	void setDependReqGUID(String value);

	CBTime getDelayTime();

	void setDelayTime(CBTime value);

	HttpClientDelayType getDelayType();

	void setDelayType(HttpClientDelayType value);

	HTTPRequest getRequestFromGUID();
}
