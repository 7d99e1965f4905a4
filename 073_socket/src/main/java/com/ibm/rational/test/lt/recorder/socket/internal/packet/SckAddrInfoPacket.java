/*
 * Recorded address-lookup result holding an ip and a name, which round-trip through the attribute
 * map under the keys ip and name.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.packet.ISckAddrInfoPacket;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;

import java.util.HashMap;
import java.util.Map;

public class SckAddrInfoPacket extends RecorderFragment implements ISckAddrInfoPacket {
        
    private static final long serialVersionUID = -7125633004891432372L;
    public static final String ADDRINFO = "addrinfo"; //$NON-NLS-1$
        private static final String IP = "ip"; //$NON-NLS-1$
        private static final String NAME = "name"; //$NON-NLS-1$


        /**
         * Both values are stored as given; the constructor does no parsing or validation.
         */
        private String ip;
        private String name; 

        public SckAddrInfoPacket( short recorderId, long timestamp, int ticket, int line, int size, String ip, String name ) {
                super( recorderId, timestamp, ticket, line, size );
                this.ip = ip;
                this.name = name;
        }

        public SckAddrInfoPacket() {}

        @Override
        public void setAttributes( Map<String, Object> attributes ) {
                super.setAttributes( attributes );
                // Either entry may be absent, in which case the field becomes null instead of
                // failing.
                ip = (String) attributes.get(IP);
                name = (String) attributes.get(NAME);
        }


        public String getIp() {
                return ip;
        }


        public String getName() {
                return name;
        }


        @Override
        public String getFragmentName() {
                return ADDRINFO;
        }


        @Override
        public Map<String, Object> getAttributes() {
                // Starts from an empty map instead of the parent's attributes, so only ip and name
                // are written, null values included.
                HashMap<String, Object> ret = new HashMap<String, Object>();
                ret.put(IP, ip);
                ret.put(NAME, name);
                return ret;
        }
}
