package com.ibm.rational.test.lt.http.client;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * Helpers for the callers of {@link RPTHttpClient}.
 */
public class RPTHttpClientUtil {

	/**
	 * @return a handler that reads a response's body as bytes (null when it has none)
	 */
	public ResponseHandler<byte[]> createDefaultResponseHandler() {
		return new ResponseHandler<byte[]>() {
			public byte[] handleResponse(HttpResponse response) throws IOException {
				HttpEntity entity = response.getEntity();
				return entity == null ? null : EntityUtils.toByteArray(entity);
			}
		};
	}
}
