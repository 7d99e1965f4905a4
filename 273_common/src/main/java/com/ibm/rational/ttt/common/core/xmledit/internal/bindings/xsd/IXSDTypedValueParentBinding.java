/*
 * Lets a binding re-check its held value against its type.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

/**
 * 	Internal API.
 */
public interface IXSDTypedValueParentBinding {

	public void _assessValue();
	
}
