/*
 * Scans a captured client hello for the first byte pattern shaped like a server-name entry and
 * returns that name decoded as UTF-8, or null if none fits.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class HostnameSniffer {

	private byte[] bytes;
	private int len;

	public HostnameSniffer( byte[] clientHello ) {
		this.bytes = clientHello;
		this.len = clientHello.length;
	}

	public String getHostname() {
		for( int i = 0; i < len - 9; i++ ) {
			// Zeros at i and i+1 and at i+6 mark a candidate; i+7 and i+8 hold a big-endian name
			// length.
			if( bytes[ i ] == 0 && bytes[ i + 1 ] == 0 && bytes[ i + 6 ] == 0 ) {
				int l = ( ( bytes[ i + 7 ] & 0xFF ) << 8 ) + ( bytes[ i + 8 ] & 0xFF );
				if ( (i + 9 + l) < len ) {
					byte[] res = Arrays.copyOfRange( bytes, i + 9, i + 9 + l );
					try {
						return new String( res, "UTF-8" );
					} catch( UnsupportedEncodingException e ) {
					}
				}
			}
		}
		return null;
	}
}
