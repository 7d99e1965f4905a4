/*
 * Callback for changes to a socket data host's bytes or encoding, fired through Activator's fire
 * methods.
 */
package com.ibm.rational.test.lt.ui.socket;

import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;

public interface ISckDataHostListener {
	
	public void dataModified(SckDataHost dataHost, byte[] newBytes);
	public void encodingModified(SckEncodingProvider dataHost, String newEncoding);

}
