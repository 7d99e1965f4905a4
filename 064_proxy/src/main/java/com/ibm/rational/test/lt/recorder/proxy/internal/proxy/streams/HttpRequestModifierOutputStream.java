/*
 * Request-side variant of the HTTP modifier stream that lets a bouncer answer a request itself
 * instead of forwarding it. When the bouncer matches the request headers, the body goes to the
 * bounced message's stream or is discarded. Once the whole request has been read, the bounced
 * message writes its response directly to the browser socket. Requests with no length and no
 * chunked framing are taken as bodiless for a few methods.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams;

import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class HttpRequestModifierOutputStream extends HttpModifierOutputStream<IHttpRequestHeaders, HttpRequestHeaders> {
	private OutputStream browserSocketOutputStream;
	private IProxyRequestBouncer bouncer;
	private IBouncedMessage bouncedMessage;
	
	
	public HttpRequestModifierOutputStream(IConnectionContext connectionContext, IXOutputStream os, OutputStream browserSocketOutputStream, IProxyRequestBouncer bouncer, IProxyMessageModifier<IHttpRequestHeaders> messageModifier) {
		super(connectionContext, os, messageModifier);
		this.bouncer = bouncer;
		this.browserSocketOutputStream = browserSocketOutputStream;
		this.bouncedMessage = null;
	}

	@Override
	protected HttpRequestHeaders createT() {
		return new HttpRequestHeaders();
	}

	@Override
	protected IXOutputStream notifyEndOfHeaders(IHttpRequestHeaders headers, IRequestContext context) {
		if (bouncer != null) {
			// The matched message is kept until the request ends, because its response is sent
			// only from setState.
			bouncedMessage= bouncer.matchesForBounce(headers, context);
			if (bouncedMessage != null) {
				IXOutputStream os = bouncedMessage.createRequestDataOutputStream();
				
				// A bounced message without a data stream gets a discarding one, since returning
				// null would mean no bounce.
				if (os == null) {
					os = new VoidOutputStream();
				}
				
				return os;
			}	
		}
		return null;
	}
	
	@Override
	protected void setState(Mode newMode) {
		// Any return to Init from another state marks the end of a request, for example right
		// after the headers when content-length is 0.
		if (mode != Mode.Init && newMode == Mode.Init) {
			sendBouncedResponse();
		}
		super.setState(newMode);
	}

	private void sendBouncedResponse() {
		if (bouncedMessage != null) {
			// Failures while writing the response are ignored, and the message is cleared either
			// way, so each bounced request is answered at most once.
			try {
				bouncedMessage.sendResponse(browserSocketOutputStream);
			} catch (IOException e) {
			}
			bouncedMessage = null;
		}
	}

	
	private static class VoidOutputStream implements IXOutputStream {

		@Override
		public void write(long startTimestamp, byte[] b, int off, int len) throws IOException {
			
		}

		@Override
		public void write(long startTimestamp, byte[] b) throws IOException {
			
		}

		@Override
		public void close() throws IOException {
			
		}
		
	}
	
	
	private static String usuallyNoContents = "GET HEAD DELETE CONNECT";

	@Override
	protected int getFallbackLen(IHttpRequestHeaders headers) {
		// The method is looked up as a substring of the space-separated list; other methods get
		// -1, so their body runs until close.
		if (usuallyNoContents.contains(headers.getMethod())) {
			return 0;
		} else {
			return -1;
		}
	}}
