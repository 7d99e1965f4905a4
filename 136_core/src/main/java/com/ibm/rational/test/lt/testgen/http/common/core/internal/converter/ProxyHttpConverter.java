/*
 * A converter that feeds only IProxyBasicPacket instances to the connection-based HTTP conversion
 * of AbstractConnectionHttpConverter and hands every other packet to flowPacket. It fills in the
 * base class hooks. createConnection builds a Connection key from a packet's recorder id and
 * connection id. isSecuredConnection decides from the type of the open-connection packet whether a
 * connection is secured. getOutputPacketTypes adds the HTTP packet type whenever proxy packets are
 * among the inputs.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyOpenSecuredConnectionPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.converter.AbstractConnectionHttpConverter;

import java.io.IOException;
import java.util.Set;

/**
 * HTTP packet converter retreiving dataPacket, performing basic http parsing to create one (or serveral if pipelined) HTTP packets<br>
 * This converte handles connection management, proxy basic packets HTTP packets and proxy secured packets<br>
 * 
 *
 */
public class ProxyHttpConverter extends AbstractConnectionHttpConverter {

    /**
     * ID of the converter
     */

    public static final String ID = "com.ibm.rational.test.lt.testgen.http.common.core.proxy2Http";



    @Override
    public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
        IRecorderPacket packet=ref.getRecorderPacket();
        // Only basic proxy packets reach the base class's writePacket; anything else goes to
        // flowPacket.
        if (packet instanceof IProxyBasicPacket){
            super.writePacket(ref, minPendingPacketTime);
        } else {
            flowPacket(ref, minPendingPacketTime);
        }
    }

    /**
     * Returns the outputted packet types depending on expected intput packet types
     * 
     * @param inputPacketTypes the initial packet types used in the conversion
     * @return a set of packet types
     */
    @Override
    public Set<String> getOutputPacketTypes(Set<String> inputPacketTypes) {
        Set<String> res=super.getOutputPacketTypes(inputPacketTypes);
        // The HTTP packet type is added to whatever set the base class returned, and only when the
        // proxy packet type id is among the inputs.
        if (inputPacketTypes.contains("com.ibm.rational.test.lt.recorder.http.common.core.proxyPacket")) {
            res.add("com.ibm.rational.test.lt.testgen.http.common.core.httpPacket");
        }
        return res;
    }

    @Override
    protected boolean isSecuredConnection(IOpenConnectionPacket x) {
    	// A connection counts as secured only when its open packet implements
    	// IProxyOpenSecuredConnectionPacket.
    	if (x instanceof IProxyOpenSecuredConnectionPacket) {
        	return true;
		} else {
			return false;
		}
    }


    /**
     * Internal structure identifying a connection
     *
     */
	protected static class Connection implements AbstractConnectionHttpConverter.IConnection {
        private short recorderId;
        private long connectionId;

        public Connection(short recorderId, long connectionId){
            this.recorderId=recorderId;
            this.connectionId=connectionId;
        }

        /**
         * Two connections are equal only when both ids match and their runtime classes are
         * identical, so an instance of a subclass never equals a plain Connection.
         */
        @Override
        public boolean equals(Object obj){
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Connection other = (Connection) obj;
            if (connectionId != other.connectionId)
                return false;
            if (recorderId != other.recorderId)
                return false;
            return true;
        }


        @Override
        public int hashCode(){
            // Equal connections share both ids and therefore get the same hash. With connectionId
            // 3 and recorderId 2 this gives (3<<8)+2 = 770. The byte cast keeps only the low 8
            // bits as a signed value, so recorderId 200 adds -56, and connectionId is cut to its
            // low 32 bits before the shift.
            return (((int)connectionId)<<8)+(byte)recorderId;
        }


        @Override
        public String toString(){
            // A Connection with recorderId 2 and connectionId 3 prints as "2:3".
            StringBuilder sb = new StringBuilder();
            sb.append(recorderId);
            sb.append(':');
            sb.append(connectionId);
            return sb.toString();
        }
        public short getRecorderId(){
            return recorderId;
        }

        public long getConnectionId(){
            return connectionId;
        }
    }


    @Override
    protected IConnection createConnection(IConnectionPacket packet) {
        // The key is built from the packet's recorder id and connection id, matching the fields
        // used by equals and hashCode.
        return new Connection(packet.getRecorderId(), packet.getConnectionId());
    }


}
