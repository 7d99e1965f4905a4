/*
 * Exception for r2xml mapping failures: it can be created empty, wrapping another exception, or
 * with a reason message.
 */
package com.ibm.rational.transformation.r2xml;

import com.ibm.rational.transformation.common.MappingException;

public class R2XmlException extends MappingException {

	private static final long serialVersionUID = 1L;

	public R2XmlException() {
		super();
	}

	public R2XmlException(Exception e) {
		super(e);
	}

	public R2XmlException(String reason) {
		super(reason);
	}
	
}
