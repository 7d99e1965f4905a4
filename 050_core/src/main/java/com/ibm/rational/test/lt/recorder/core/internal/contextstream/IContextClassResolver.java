package com.ibm.rational.test.lt.recorder.core.internal.contextstream;

import org.w3c.dom.Document;

public interface IContextClassResolver {

	/**
	 * Returns the context associated with the given context id.
	 * @param contextId
	 * @return an object representing the context
	 */
	Object toContextObject(String contextId);

	Class<?> resolveClass(String name, Object context) throws ClassNotFoundException;

	boolean isAvailable(Object context);

	Object getPlaceholderObject(Document doc, Object context);

}
