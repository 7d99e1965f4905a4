package com.ibm.rational.test.lt.models.behavior.http.util;

import java.io.InputStream;

/**
 * Gives the content of a request (its body) as a stream, as many times as it is read: the body of
 * a large request is split into chunks from fresh streams.
 */
public interface IHTTPContentStreamProvider {

	/** @return a new stream over the raw (not decoded) content, from its start */
	InputStream getNewRawInputStream();
}
