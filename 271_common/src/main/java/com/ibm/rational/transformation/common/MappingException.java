/*
 * Checked exception for mapping failures, created empty, wrapping another exception, or with a
 * message.
 */
package com.ibm.rational.transformation.common;

public class MappingException extends Exception {
	
	private static final long serialVersionUID = 4602970158992582215L;
	
	public MappingException() {
		
	}
	
	public MappingException(Exception e) {
		super(e);
	}
	
	public MappingException(String message) {
		super(message);
	}

}
