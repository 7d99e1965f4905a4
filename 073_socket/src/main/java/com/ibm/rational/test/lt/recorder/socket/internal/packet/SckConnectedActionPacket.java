/*
 * Base for recorded actions tied to one socket, holding the socket handle, an optional process id
 * and an info string. Subclasses extend its attribute map and supply their own fragment name.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.packet.ISckConnectedActionPacket;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;

import java.util.HashMap;
import java.util.Map;

public abstract class SckConnectedActionPacket extends RecorderFragment implements ISckConnectedActionPacket {
        
    private static final long serialVersionUID = 8804033052333141578L;

        public static final String SOCKET = "socket"; //$NON-NLS-1$
        private static final String PID = "pid"; //$NON-NLS-1$
        private static final String INFO = "info"; //$NON-NLS-1$
        
        private long socket;
        /**
         * Nullable; a null pid means none was recorded, and getDomainId reports it as 0.
         */
        private Integer pid;
        private String info;
        
        public SckConnectedActionPacket() {}
        
        public SckConnectedActionPacket( short recorderId, long timestamp, int ticket, int line, int size, long socket, Integer pid, String info ) {
                super( recorderId, timestamp, ticket, line, size );
                this.socket = socket;
                this.pid = pid;
                this.info = info;
        }

        @Override
        public void setAttributes( Map<String, Object> attributes ) {
                super.setAttributes( attributes );
                // The socket value is unboxed and therefore required; pid and info may be missing
                // and then become null.
                socket = (Long) attributes.get(SOCKET);
                pid = (Integer) attributes.get(PID);
                info = (String) attributes.get(INFO);
        }

        @Override
        public long getSocket() {
                return socket;
        }

		/**
		 * The socket handle doubles as the connection id.
		 */
		@Override
		public long getConnectionId() {
			return getSocket();
		}
        
        @Override
        public Integer getPid() {
                return pid;
        }

		@Override
		public int getDomainId() {
			return pid==null ? 0 : pid;
		}
        
        @Override
        public final String getInfo() {
                return info;
        }
        
        @Override
        public Map<String, Object> getAttributes() {
                // Returns a new HashMap on every call. Subclasses cast the result to HashMap and
                // add their own keys, so this concrete type must stay.
                HashMap<String, Object> ret = new HashMap<String, Object>();
                ret.put( SOCKET, socket );
                ret.put(PID, pid);
                ret.put(INFO, info);
                return ret;
        }

		/**
		 * Returns null here; each concrete subclass shown overrides it with its own fragment name.
		 */
		@Override
		public String getFragmentName() {
			return null;
		}
        
}
