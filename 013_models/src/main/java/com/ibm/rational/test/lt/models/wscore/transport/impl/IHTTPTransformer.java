package com.ibm.rational.test.lt.models.wscore.transport.impl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A user's class that transforms the HTTP messages of web-service calls (the custom class of an
 * HTTP configuration): in send mode the request that is sent, in reception mode the response that
 * is received. The message, as HTTP text, is written into {@link #getStreamToWriteDataIn()};
 * {@link #process()} transforms it, and the transformed message is read from
 * {@link #getStreamToReadTransformedDataFrom()}.
 */
public interface IHTTPTransformer {

	/** @return whether the transformer transforms the messages sent */
	boolean supportSendMode();

	/** @return whether the transformer transforms the messages received */
	boolean supportReceptionMode();

	/** The next message is one that is sent. */
	void setSendMode();

	/** The next message is one that is received. */
	void setReceptionMode();

	/** @return the stream into which the message to transform is written */
	OutputStream getStreamToWriteDataIn();

	/** Transforms the message written. */
	void process() throws Exception;

	/** @return the stream of the transformed message */
	InputStream getStreamToReadTransformedDataFrom();
}
