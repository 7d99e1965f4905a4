/*
 * Recorded fragment named notrecorded that carries a name and an info string. Both are set only
 * through setAttributes, since the class has no other constructor.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;

import java.util.HashMap;
import java.util.Map;

public class SckNotRecordedPacket extends RecorderFragment {
        
    private static final long serialVersionUID = -1686207673906046397L;

        public static final String NOTRECORDED = "notrecorded"; //$NON-NLS-1$

        private static final String NAME = "name"; //$NON-NLS-1$
        private static final String INFO = "info"; //$NON-NLS-1$

        
        private String name; // api name
        private String info;
        
        @Override
        public void setAttributes( Map<String, Object> attributes ) {
                super.setAttributes( attributes );
                // Missing entries leave name or info null.
                name = (String) attributes.get( NAME );
                info = (String) attributes.get( INFO );

        }

        @Override
        public String getFragmentName() {
                return NOTRECORDED;
        }

        public String getName() {
                return name;
        }

        public String getInfo() {
                return info;
        }


        @Override
        public Map<String, Object> getAttributes() {
                // Only name and info are written, starting from an empty map instead of the
                // parent's attributes.
                HashMap<String, Object> ret = new HashMap<String, Object>();
                ret.put( NAME , name);
                ret.put( INFO , info);
                return ret;
        }

}
