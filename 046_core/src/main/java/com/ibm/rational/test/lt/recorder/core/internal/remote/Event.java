package com.ibm.rational.test.lt.recorder.core.internal.remote;

import java.io.Serializable;

/**
 * An event that a component of a remote recording agent sends back to the workbench.
 */
public interface Event extends Serializable {

	/**
	 * @return the id of the context (bundle) whose classes the event holds, or null when the
	 * recorder core resolves them.
	 */
	String getContextId();

}
