/*
 * Supplies an object's context and the string id used to declare that context.
 */
package com.ibm.rational.test.lt.recorder.core.internal.contextstream;

public interface IContextClassProvider {

	Object getContext(Object object);
	
	String toContextId(Object context);

}
