package com.ibm.rational.test.lt.kernel.engine;

	/**
	* Thrown when an IControllable attemps to call an unsupported method
	*/
public class ControllableException extends IllegalStateException {
	/**
	 * Unchecked, since it extends IllegalStateException, so callers need not declare it.
	 */
	public ControllableException() {	
		super();
	}
	
	public ControllableException(String s) {	
		super(s);
	}

}
