package com.ibm.rational.test.lt.recorder.proxy.modifiers;

/**
 * What a bouncer knows of the request being read.
 */
public interface IRequestContext {

	/**
	 * @return the recording time of the request's first byte
	 */
	long getFirstByteTimestamp();

}
