package com.ibm.rational.test.lt.recorder.ws.gscpacket;

import org.eclipse.emf.ecore.EObject;

/**
 * A packet containing the recorder configuration.
 *
 */
public interface IGscConfPacket extends IGscPacket {
	/**
	 * Rebuilt from the stored attachment on each call. It throws unless the attachment holds
	 * exactly one object.
	 */
	public EObject getConfiguration() throws Exception;
}
