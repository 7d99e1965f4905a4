/*
 * Fragment with no fields of its own that marks static mode under the name "static". Its attribute
 * map is always empty.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;

import java.util.Collections;
import java.util.Map;

public class SckStaticModePacket extends RecorderFragment{
	
	
	public SckStaticModePacket(short recorderId, long timestamp, int ticket,
			int line, int size) {
		super(recorderId, timestamp, ticket, line, size);
	}


	public SckStaticModePacket() {
		super();
	}


	private static final long serialVersionUID = -219353718451553463L;
	public static final String STATIC = "static"; //$NON-NLS-1$


	public Map<String, Object> getAttributes() {
		// The returned map is immutable, so callers cannot put entries into it.
		return Collections.emptyMap();
	}

	public String getFragmentName() {
		return STATIC;
	}

}
