package com.ibm.rational.test.lt.models.demandload;

import java.io.IOException;

/**
 * A demand load resource file that can't be read as such (a damaged or foreign file).
 */
public class DemandLoadResourceException extends IOException {

	private static final long serialVersionUID = 1L;

	public DemandLoadResourceException(String message) {
		super(message);
	}
}
