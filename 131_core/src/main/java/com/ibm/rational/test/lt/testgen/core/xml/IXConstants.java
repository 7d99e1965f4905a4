/*
 * Holds one shared string constant that implementing classes and other code can refer to.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

public interface IXConstants
{
	public final static String UNDEFINED = "UNDEFINED"; //$NON-NLS-1$
}
