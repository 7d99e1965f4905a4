package com.ibm.rational.test.lt.recorder.core.util;

import java.io.IOException;

/** Thrown when an object format from a recording belongs to a future RPTRC. */
public class FutureVersionException extends IOException{

	/**
	 * Keep this fixed so serialized instances still deserialize.
	 */
	private static final long serialVersionUID = 8803635529776726212L;

	public FutureVersionException(String message) {
		super(message);
	}
}
