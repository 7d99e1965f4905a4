package com.ibm.rational.test.lt.kernel;

/**
 * Thrown for a KRateGenerator when the rate array has a problem.
 * 
 */
public class KRateGeneratorException  extends KError{
	/**
	 * Fixed so serialized instances still deserialize after the class is recompiled; changing it
	 * breaks that.
	 */
	private static final long serialVersionUID = 4651500475469448377L;
	/**
	 * Default constructor
	 */
	public KRateGeneratorException() {
	}
	/**
	 * Constructor
	 * @param msg
	 */
	public KRateGeneratorException(String msg){
		super(msg);
	}
	/**
	 * Constructor
	 * @param msg
	 * @param th
	 */
	public KRateGeneratorException(String msg, Throwable th){
		// Keeps the underlying throwable as the cause.
		super(msg,th);
	}
}
