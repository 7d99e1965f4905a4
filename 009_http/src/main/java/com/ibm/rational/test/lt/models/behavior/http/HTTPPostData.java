package com.ibm.rational.test.lt.models.behavior.http;

import org.eclipse.emf.common.util.EList;

import com.ibm.rational.test.lt.models.behavior.http.util.IHTTPContentStreamProvider;

/**
 * The body of a request as chunks (the parts of a multipart body, or one chunk).
 */
public interface HTTPPostData extends HTTPBlock {

	EList<HTTPPostDataChunk> getHttpPostDataChunk();

	void setData(byte[] data, String charset);

	void setDataStream(IHTTPContentStreamProvider provider, String charset);
}
