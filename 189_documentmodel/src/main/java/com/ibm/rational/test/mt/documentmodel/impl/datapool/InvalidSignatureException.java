/*
 * Unchecked exception of this package for an invalid signature, with or without a message.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

public class InvalidSignatureException extends RationalTestException {
	
	public InvalidSignatureException() {
		super();
	}
	
	public InvalidSignatureException(String msg) {
		super(msg);
	}

}
