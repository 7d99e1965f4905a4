/*
 * Serves stub traffic over SSL. Each accepted socket gets its own server-mode SSLEngine, and the
 * server listens on the SSL port taken from the server properties.
 */
package com.ibm.rational.test.lt.ws.stubs.server.channel;

import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerAgent;
import com.ibm.rational.test.lt.ws.stubs.server.channel.ssl.SSLChannelFactory;

import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLEngine;

public class HttpsServerChannel extends AbstractStubServer {

	public HttpsServerChannel(StubServerAgent agent) throws Exception {
		super(agent);
	}
	
	@Override
	protected HttpReaderWriterChannel createRWChannel(SocketChannel channel) {
		// SSLChannelFactory.init must have run before this, because the engine comes from its
		// static context.
		SSLEngine engine = SSLChannelFactory.createSSLEngine();
		return new HttpReaderWriterChannel(this, channel, engine);
	}
	
	@Override
	int getPort() {
		return getServerProperties().getSslServerPort();
	}
}
