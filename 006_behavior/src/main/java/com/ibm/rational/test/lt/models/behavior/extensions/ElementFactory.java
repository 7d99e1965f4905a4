/*
 * Contract for creating a model block from an element type name.
 */
package com.ibm.rational.test.lt.models.behavior.extensions;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;

public interface ElementFactory {

	public LTBlockImpl createElement(String elementName);

}
