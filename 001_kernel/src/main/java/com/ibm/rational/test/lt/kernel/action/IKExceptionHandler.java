package com.ibm.rational.test.lt.kernel.action;

/**
 * Interface to handling exceptions. This is added to the owner so it can catch
 * errors as it runs. Handlers are required to generate their own objects that
 * implement the IKExceptionHandler interface and should be like a catch in
 * java where we pass an exception and get an action that traps that exception.
 */
public interface IKExceptionHandler {
	
	/**
	 * When an exception occurs, we only handle exceptions of our desired type
	 * or greater. Focus on the getException method to return our particular
	 * exception class.
	 * @return Class of the exception we need to handle.
	 */
	public java.lang.Class<? extends Throwable> getExceptionClass ();
	
	/**
	 * After queueing, the field is set so the action can be made to execute.
	 * @return IKAction to stuff onto the execution queue.
	 */
	public IKAction getAction ();
	
	/**
	 * Just recording the name here.
	 * @param name Name of the node that acquired the handler.
	 */
	public void acquire(Object name);
	
	/**
	 * Just releasing the name here.
	 * @param name Name of the node that released the handler.
	 */
	public void release(Object name);
}
