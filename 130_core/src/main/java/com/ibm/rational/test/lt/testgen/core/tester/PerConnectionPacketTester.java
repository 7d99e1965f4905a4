/*
 * Sends each recorder's connection packets to a tester kept per connection, so that subclasses
 * hold separate state for every connection. Each per-recorder object maps connections to testers:
 * it creates one on a connection's first packet, reuses it after that, and removes it when the
 * connection closes.
 */
package com.ibm.rational.test.lt.testgen.core.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for packet testers splitting their state per connection
 */
public abstract class PerConnectionPacketTester extends PerRecorderPacketTester {

    protected interface SingleConnectionTester {

        public boolean evaluate(IRecorderPacket pkt);

    }

    protected abstract class LocalRecorderInformation implements SingleRecorderTester {

        protected final short recorderId;

        private Map<Connection, SingleConnectionTester> activeConnections = new HashMap<Connection, SingleConnectionTester>();

        public LocalRecorderInformation(short recorderId) {
            this.recorderId = recorderId;
        }

        @Override
        public boolean evaluate(IRecorderPacket pkt) {
            if (! (pkt instanceof IConnectionPacket))
                return false;
            IConnectionPacket cp = (IConnectionPacket) pkt;

            Connection connection = Connection.toConnection(cp);
            if (connection == null)
                return false;

            SingleConnectionTester sct;
            // A close packet removes the tester from the map but is still evaluated by it; a close
            // for a connection never seen gives null, and so false, without creating a tester.
            if (cp instanceof ICloseConnectionPacket) {
                sct = activeConnections.remove(connection);
            } else {
                sct = activeConnections.get(connection);
                if (sct == null) {
                    // A null tester is stored but not reused: get returns null again, so the
                    // factory runs again on the next packet of that connection.
                    sct = createSingleConnectionTester(connection, cp);
                    activeConnections.put(connection, sct);
                }
            }
            if (sct == null)
                return false;
            return sct.evaluate(pkt);
        }

        protected abstract SingleConnectionTester createSingleConnectionTester(Connection connection, IConnectionPacket ipkt);

    }

    @Override
    protected abstract SingleRecorderTester createSingleRecorderTester(short recorderId);

}
