/*
 * Plain-HTTP stub server: accepted sockets get an unwrapped HttpReaderWriterChannel, and it
 * listens on the configured server port.
 */
package com.ibm.rational.test.lt.ws.stubs.server.channel;

import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerAgent;

import java.nio.channels.SocketChannel;

public class HttpServerChannel extends AbstractStubServer {

    public HttpServerChannel(StubServerAgent server) throws Exception {
        super(server);
    }

    protected HttpReaderWriterChannel createRWChannel(final SocketChannel channel) {
        return new HttpReaderWriterChannel(this, channel);
    }

    int getPort() {
        // The port is read once, when run first opens the selector.
        return this.getServerProperties().getServerPort();
    }

}
