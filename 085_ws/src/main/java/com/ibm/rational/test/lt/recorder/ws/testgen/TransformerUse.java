/*
 * Passes recorded HTTP request and response data through a transformer class named by an option,
 * replacing the headers and body with the transformer's output.
 * processUpdateOfCallDataWithTransformer loads the transformer, then runs send mode on the request
 * and reception mode on the response, as each is supported. Each mode writes the headers, a blank
 * CRLF line and the body into the transformer, calls process, and reads the headers and body back.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.ClassUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.IHTTPTransformer;
import com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxy2;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Encapsulates call to third party transformer
 * used for WSRawHttpCallData in test generation.
 */
class TransformerUse {

	public static void processReceptionModeForTransformer(
			IHTTPTransformer transformer, WSRawHttpCallData callData)
			throws Exception {
		// The mode must be set before the write stream is fetched, and all data must be written
		// before process is called.
		transformer.setReceptionMode();
		OutputStream stream = transformer.getStreamToWriteDataIn();
		stream.write(callData.getResponseHeaders().getBytes("UTF-8"));
		// This CRLF ends the header block so the transformer can tell the headers from the body.
		stream.write("\r\n".getBytes("UTF-8"));

		if (callData.getResponseContents() != null) {
			stream.write(callData.getResponseContents());
		}

		transformer.process();
		InputStream streamTransformed = transformer
				.getStreamToReadTransformedDataFrom();

		HashMap<String, String> headersM = new HashMap<String, String>();
		// Fills headersM with the transformed headers, which are then looked up by lowercase
		// names.
		String headers = WSHttpProxy2.readHeaders(streamTransformed, headersM, true);
		callData.setResponseHeaders(headers);

		byte[] callContent = null;

		// A chunked body is read chunk by chunk; otherwise Content-Length decides the size. With
		// neither header, an error is logged and the old contents stay in place.
		String transferEncoding = headersM.get("transfer-encoding");
		if ("chunked".equalsIgnoreCase(transferEncoding)) {
			callContent = WSHttpProxy2.readChunkedContents(streamTransformed);
		}
		else {
			String lengthString = headersM.get("content-length");
			if (lengthString != null) {
				callContent = WSHttpProxy2.readContents(streamTransformed, lengthString);
			}
			else
				LoggingUtil.INSTANCE.error(TestGenUtil.class, new UnsupportedOperationException());
		}
		// The recorded body is replaced only when a new one was read.
		if (callContent != null)
			callData.setResponseContents(callContent);

		streamTransformed.close();
	}

	public static void processSendModeForTransformer(
			IHTTPTransformer transformer, WSRawHttpCallData callData)
			throws Exception {

		// Same steps as reception mode, but on the request headers and contents.
		transformer.setSendMode();
		OutputStream stream = transformer.getStreamToWriteDataIn();
		stream.write(callData.getRequestHeaders().getBytes("UTF-8"));
		stream.write("\r\n".getBytes("UTF-8"));

		if (callData.getRequestContents() != null) {
			stream.write(callData.getRequestContents());
		}

		transformer.process();
		InputStream streamTransformed = transformer
				.getStreamToReadTransformedDataFrom();

		HashMap<String, String> headersM = new HashMap<String, String>();
		String headers = WSHttpProxy2.readHeaders(streamTransformed, headersM, true);
		callData.setRequestHeaders(headers);

		byte[] callContent = null;

		String transferEncoding = headersM.get("transfer-encoding");
		if ("chunked".equalsIgnoreCase(transferEncoding)) {
			callContent = WSHttpProxy2.readChunkedContents(streamTransformed);
		}
		else {
			String lengthString = headersM.get("content-length");
			if (lengthString != null) {
				callContent = WSHttpProxy2.readContents(streamTransformed, lengthString);
			}
			else
				LoggingUtil.INSTANCE.error(TestGenUtil.class, new UnsupportedOperationException());
		}
		if (callContent != null)
			callData.setRequestContents(callContent);

		streamTransformed.close();
	}

	/**
	 * Instantiates and invoke IHTTPTransformer implementation
	 * give by the Option ISoaTestgenOptionDefinitions.transformationClassName
	 * @param callData
	 * @param httpTransformerClass
	 */
	public static void processUpdateOfCallDataWithTransformer(
			WSRawHttpCallData callData, String httpTransformerClass) {
		// Any exception is logged and not rethrown; a request already replaced by send mode stays
		// replaced if reception mode then fails.
		try {

			IHTTPTransformer transformer = ClassUtil
					.getInstanceOfClassOrCreateIt(httpTransformerClass);

			// Send mode always runs before reception mode when both are supported.
			if (transformer.supportSendMode()) {
				processSendModeForTransformer(transformer, callData);
			}
			if (transformer.supportReceptionMode()) {
				processReceptionModeForTransformer(transformer, callData);
			}

		} catch (Exception e) {
			// Exceptions must be logged here
			// and must not be propagated, they are handled through LoggingUtil
			LoggingUtil.INSTANCE.error(TestGenUtil.class, e);
		}
	}

}
