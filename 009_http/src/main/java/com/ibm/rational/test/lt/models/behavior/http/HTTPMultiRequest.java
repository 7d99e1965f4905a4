package com.ibm.rational.test.lt.models.behavior.http;

/**
 * A request sent several times over parallel connections at a rate.
 */
public interface HTTPMultiRequest extends HTTPRequest {

	int getNumberParallelConnections();

	void setNumberParallelConnections(int value);

	int getNumberRequests();

	void setNumberRequests(int value);

	long getRateTime();

	void setRateTime(long value);

	HttpClientDelayType getRateType();

	void setRateType(HttpClientDelayType value);
}
