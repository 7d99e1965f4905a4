/*
 * Declares one contract: an object that can report its name as a String.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

public interface INamed
{
	public String getName();
}
