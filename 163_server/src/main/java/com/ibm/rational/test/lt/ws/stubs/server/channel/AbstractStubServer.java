/*
 * Base for a listening stub-server thread that multiplexes all its connections on one NIO
 * Selector. run opens the listening channel lazily, on the port the subclass gives. It then loops:
 * accepted sockets are registered for reading, each with an HttpReaderWriterChannel the subclass
 * creates. A fully read request switches the key to write interest, and on writability the key is
 * cancelled and the response produced. interrupt sets a flag and wakes the select, so the loop
 * exits and closes the selector. Stub lookup and control commands are passed to the shared
 * StubServerAgent.
 */
package com.ibm.rational.test.lt.ws.stubs.server.channel;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerAgent;
import com.ibm.rational.test.lt.ws.stubs.server.model.ServerProperties;
import com.ibm.rational.test.lt.ws.stubs.server.model.Stub;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class AbstractStubServer extends Thread {
    /**
     * Set by interrupt and read by the run loop. It also suppresses the stack trace when select
     * fails after a stop was requested.
     */
    private boolean killServer = false;
    private ServerSocketChannel serverChannel = null;
    protected Selector selector = null;

    protected StubServerAgent agent;

    public AbstractStubServer(final StubServerAgent agent) throws Exception {
        this.agent = agent;
    }

    public ServerProperties getServerProperties() {
        return agent.getServerProperties();
    }

    private void createSelector(int port) throws IOException {
        serverChannel = ServerSocketChannel.open();
        selector = Selector.open();
        // Address reuse lets a restarted server bind the port again while old connections linger.
        // The channel must be non-blocking before register, which otherwise throws.
        serverChannel.socket().setReuseAddress(true);
        serverChannel.socket().bind(new InetSocketAddress(port));
        serverChannel.configureBlocking(false);
        serverChannel.register(selector, SelectionKey.OP_ACCEPT);
    }

    private void closeSelector() throws IOException {
        if (selector != null)
            selector.close();
        if (serverChannel != null) {
            serverChannel.socket().close();
            serverChannel.close();
        }
        selector = null;
    }

    public void run() {
        SelectionKey key = null;

        while (true) {
            try {
                if (killServer)
                    break;
                if (selector == null)
                    createSelector(getPort());
                // The 10 s timeout bounds each wait, so idle keys are revisited and the kill flag
                // is rechecked even without traffic.
                selector.select(10000);
            } catch (Exception e) {
                if (!killServer)
                    e.printStackTrace();
                // A failure to bind or select ends the thread; there is no retry.
                break;
            }

            // get list of selection keys with pending requests
            Iterator it = selector.selectedKeys().iterator();
            // Keys not selected in this pass, computed before the selected ones are removed from
            // the set.
            Set<SelectionKey> idleKeys = new HashSet<SelectionKey>(selector.keys());
            idleKeys.removeAll(selector.selectedKeys());

            while (it.hasNext()) {
                key = (SelectionKey) it.next();
                // Selected keys must be removed by hand, or the selector reports them again in the
                // next pass.
                it.remove();

                try {

                    handleKey(key);
                } catch (Exception e) {
                    // A failure in one connection cancels only its key; the loop keeps serving the
                    // others.
                    if (key.isValid())
                        key.cancel();
                    e.printStackTrace();
                }
            }

            Iterator idleIt = idleKeys.iterator();
            while (idleIt.hasNext()) {
                SelectionKey idleKey = (SelectionKey) idleIt.next();

                // An unselected key that still reports write readiness gets its response written
                // here and is then cancelled.
                if (idleKey.isWritable()) {
                    try {
                        final HttpReaderWriterChannel writer = (HttpReaderWriterChannel) idleKey.attachment();
                        writer.processResponse();
                        idleKey.cancel();

                    } catch (Exception e) {
                        if (idleKey.isValid()) {
                            idleKey.cancel();
                        }
                        e.printStackTrace();
                    }
                }
            }

        }
        try {
            closeSelector();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void handleKey(final SelectionKey key) throws Exception {
        // accept a pending connection on the listening port
        if (key.isAcceptable()) {
            // get the key's channel - its always a server
            // socket channel

            ServerSocketChannel server = (ServerSocketChannel) key.channel();

            // accept a connection and make a new socket
            // channel for it - register the new socket
            // channel with the selector for read

            SocketChannel channel = server.accept();
            // accept on a non-blocking channel returns null when no connection is pending.
            if (channel == null)
                return;

            channel.configureBlocking(false);
            // make a handler for this particular connection
            HttpReaderWriterChannel rwChannel = createRWChannel(channel);

            // register a key for reading on this channel
            final SelectionKey readKey = channel.register(selector, SelectionKey.OP_READ);

            // attach the handler for future i/o on this channel
            readKey.attach(rwChannel);
        } else if (key.isReadable()) {
            // read data
            HttpReaderWriterChannel rwChannel = (HttpReaderWriterChannel) key.attachment();
            boolean performed = rwChannel.processRequest();
            // Once a whole request is read, interest moves to write, so the next selection
            // triggers processResponse. False means processRequest already closed the channel, so
            // the key is dropped.
            if (performed)
                key.interestOps(SelectionKey.OP_WRITE);
            else {
                key.cancel();
            }

        } else if (key.isWritable()) {

            // write data
            final HttpReaderWriterChannel writer = (HttpReaderWriterChannel) key.attachment();
            // The key is cancelled before writing so it is not selected again while
            // processResponse still owns the channel; processResponse may defer the reply to a
            // timer.
            key.cancel();
            writer.processResponse();

        }
    }

    abstract protected HttpReaderWriterChannel createRWChannel(SocketChannel channel);

    abstract int getPort();

    public void interrupt() {

        // Thread.interrupt wakes a thread blocked in select, so the loop sees the flag promptly.
        killServer = true;
        super.interrupt();

    }

    public Collection<Stub> getStubs() {
        return agent.getStubs();
    }

    public String processCommand(String cmdName, final XmlElement envelope) {
        return agent.processCommand(cmdName, envelope);
    }

}
