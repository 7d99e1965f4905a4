/*
 * Holds a shared placeholder string, which XElement's no-argument constructor uses as the element
 * name.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

public interface IXConstants
{
	final static String UNDEFINED = "UNDEFINED";
}
