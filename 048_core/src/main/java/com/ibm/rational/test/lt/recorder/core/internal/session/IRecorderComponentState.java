package com.ibm.rational.test.lt.recorder.core.internal.session;

/**
 * Marker type only. Each component defines its own state values.
 */
public interface IRecorderComponentState {
	// no common properties
}
