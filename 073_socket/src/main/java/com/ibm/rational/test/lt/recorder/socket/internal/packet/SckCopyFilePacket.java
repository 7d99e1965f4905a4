/*
 * Recorded file copy with a source and a destination path, serialized to and from the attribute
 * map under the keys from and to.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;

import java.util.HashMap;
import java.util.Map;

public class SckCopyFilePacket extends RecorderFragment {
        
    private static final long serialVersionUID = -3827034996935872534L;

    public static final String COPYFILE = "copyfile"; //$NON-NLS-1$

    private static final String FROM = "from"; //$NON-NLS-1$
    private static final String TO = "to"; //$NON-NLS-1$


        /**
         * Both paths are kept exactly as given or read; missing attribute entries leave them null.
         */
        private String from;
        private String to; 

        
        /**
         * Passes the record header values to the parent and keeps the two paths here.
         */
        public SckCopyFilePacket( short recorderId, long timestamp, int ticket, int line, int size, String from, String to ) {
                super( recorderId, timestamp, ticket, line, size );
                this.from = from;
                this.to = to;
        }
        
        public SckCopyFilePacket() {}

        @Override
        public void setAttributes( Map<String, Object> attributes ) {
                super.setAttributes( attributes );
                from = (String) attributes.get( FROM );
                to = (String) attributes.get( TO );

        }


        @Override
        public String getFragmentName() {
                return COPYFILE;
        }

        public String getFrom() {
                return from;
        }

        public String getTo() {
                return to;
        }

        @Override
        public Map<String, Object> getAttributes() {
                // Built from an empty map, so the parent's attributes are not included; only from
                // and to are written.
                HashMap<String, Object> ret = new HashMap<String, Object>();
                ret.put( FROM, from );
                ret.put( TO , to);
                return ret;
        }

}
