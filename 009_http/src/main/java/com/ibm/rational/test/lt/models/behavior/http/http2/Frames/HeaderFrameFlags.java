package com.ibm.rational.test.lt.models.behavior.http.http2.Frames;

import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;

/**
 * The flags of the HEADERS frame of a request: its priority and the request (of the same page) that
 * its stream depends on, with the weight of the dependency.
 */
public interface HeaderFrameFlags extends FrameFlags {

	boolean isPriority();

	void setPriority(boolean value);

	String getStreamDependencyGuid();

	void setStreamDependencyGuid(String value);

	int getStreamDependencyWeight();

	void setStreamDependencyWeight(int value);

	/** @return the request of the page whose id is the stream dependency, or null */
	HTTPRequest getRequestFromGUID();
}
