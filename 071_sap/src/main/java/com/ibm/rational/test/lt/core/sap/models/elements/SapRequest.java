package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * A request of a SAP screen to its server: the transaction and program, and the figures that SAP
 * GUI gave for it (flushes, response and interpretation times, round trips), with an optional
 * verification point of its time.
 */
public class SapRequest extends SapModelElement {

	public SapRequest() {
		super();
	}

	public SapRequest(String name, String program, String flushes, String responseTime, String interpretationTime,
			String roundTrips, String timestamp) {
		super(name, timestamp);
		set("sapProgram", program); //$NON-NLS-1$
		set("sapFlushes", flushes); //$NON-NLS-1$
		set("sapResponseTime", responseTime); //$NON-NLS-1$
		set("sapInterpretationTime", interpretationTime); //$NON-NLS-1$
		set("sapRoundTrips", roundTrips); //$NON-NLS-1$
	}

	public String getSapProgram() {
		return getString("sapProgram"); //$NON-NLS-1$
	}

	public String getSapFlushes() {
		return getString("sapFlushes"); //$NON-NLS-1$
	}

	public String getSapResponseTime() {
		return getString("sapResponseTime"); //$NON-NLS-1$
	}

	public String getSapInterpretationTime() {
		return getString("sapInterpretationTime"); //$NON-NLS-1$
	}

	public String getSapRoundTrips() {
		return getString("sapRoundTrips"); //$NON-NLS-1$
	}

	public int getSapTimeout() {
		return getInt("sapTimeout"); //$NON-NLS-1$
	}

	public void setSapTimeout(int timeout) {
		set("sapTimeout", timeout); //$NON-NLS-1$
	}

	public long getSapVPRequestTime() {
		return getLong("sapVPRequestTime"); //$NON-NLS-1$
	}

	public void setSapVPRequestTime(long time) {
		set("sapVPRequestTime", time); //$NON-NLS-1$
	}

	public boolean isSapVPRequestTimeEnabled() {
		return getBoolean("sapVPRequestTimeEnabled"); //$NON-NLS-1$
	}

	public void setSapVPRequestTimeEnabled(boolean enabled) {
		set("sapVPRequestTimeEnabled", enabled); //$NON-NLS-1$
	}
}
