/*
 * Mutable holder pairing an extended-type generator with a counter and a file name.
 */
package com.ibm.rational.test.lt.testgen.moeb.wrapper;

import com.ibm.rational.test.lt.testgen.moeb.typeext.IExtendedTypeTestGen;

public class ExtTestGenInfo {

	public int cpt = 0;
	public IExtendedTypeTestGen eTypeTestGen = null;
	public String filename;

	public ExtTestGenInfo(){
	}
}
