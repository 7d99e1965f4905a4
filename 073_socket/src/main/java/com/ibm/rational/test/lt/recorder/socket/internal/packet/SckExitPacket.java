/*
 * Recorded agent exit event, with no payload beyond the parent's header values.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;

import java.util.Collections;
import java.util.Map;

/**
 * recorded packet counterpart for the Api Agent exit function
 */
public class SckExitPacket extends RecorderFragment {
	
	private static final long serialVersionUID = -3343361263306224899L;

	public static final String EXIT = "exit"; //$NON-NLS-1$

	public SckExitPacket(short recorderId, long timestamp, int ticket, int line, int size) {
		super( recorderId, timestamp, ticket, line, size );
	}

	public SckExitPacket() {}

	@Override
	public String getFragmentName() {
		return EXIT;
	}

	@Override
	public Map<String, Object> getAttributes() {
		// Returns the shared immutable empty map, so callers cannot add entries to it; an exit has
		// nothing to serialize.
		return Collections.emptyMap();
	}	

}
