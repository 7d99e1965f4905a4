/*
 * Recorded socket close that carries only the shared connection fields and names its fragment
 * close. SocketCleanser treats a close as the point where a connection returns to the disconnected
 * state.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.packet.ISckClosePacket;

public class SckClosePacket extends SckConnectedActionPacket implements ISckClosePacket {
        
    private static final long serialVersionUID = 8639700608228313364L;
    public static final String CLOSE = "close"; //$NON-NLS-1$
        
        public SckClosePacket( short recorderId, long timestamp, int ticket, int line, int size, long socket, Integer pid,
                        String info ) {
                super( recorderId, timestamp, ticket, line, size, socket, pid, info );
        }
        
        /**
         * Used when rebuilding from attributes, which the parent's setAttributes fills.
         */
        public SckClosePacket() {}

        @Override
        public String getFragmentName() {
                return CLOSE;
        }
        
}
