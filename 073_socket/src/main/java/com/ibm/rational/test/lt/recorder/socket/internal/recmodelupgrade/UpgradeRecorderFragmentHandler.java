package com.ibm.rational.test.lt.recorder.socket.internal.recmodelupgrade;

import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectPacket;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragmentHandler;

import java.util.Map;

public class UpgradeRecorderFragmentHandler extends RecorderFragmentHandler {
	
	/**
	 * Legacy attributes are in milliseconds. Multiplying by 1000000 gives nanoseconds, so 1500 ms
	 * becomes 1500000000 ns.
	 */
	private static final String LEGACY_TIMESTAMP = "timestamp", LEGACY_DURATION = "duration"; //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Converts the legacy millisecond timestamp attribute into the timestamp_ns attribute,
	 * and for connect packets the legacy millisecond duration into duration_ns.
	 * @param attributes the fragment attributes
	 */
	
	@Override
	protected void setAttributes(Map<String, Object> attributes) {
		Object timestampObject = attributes.get(LEGACY_TIMESTAMP);
		// Only a Long timestamp is converted. Any other type is left untouched.
		if (timestampObject instanceof Long) {
			long timestamp = ((Long) timestampObject).longValue()*1000000;
			attributes.put("timestamp_ns", timestamp); //$NON-NLS-1$
		}
		if(fragment instanceof SckConnectPacket){
			// The legacy duration is removed and must be present, because a null duration throws
			// on unboxing.
			Integer duration = (Integer) attributes.remove(LEGACY_DURATION);
			attributes.put("duration_ns", (long)duration * 1000000); //$NON-NLS-1$
		}
		// Runs last, so the superclass sees the nanosecond keys.
		super.setAttributes(attributes);
	}
}
