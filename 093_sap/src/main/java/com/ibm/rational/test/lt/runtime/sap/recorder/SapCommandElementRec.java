package com.ibm.rational.test.lt.runtime.sap.recorder;

import java.io.Serializable;

/**
 * A value of a recorded SAP GUI command: the Java class name of the value, its text, and whether
 * the method returned it.
 */
public final class SapCommandElementRec implements Serializable {
	public String type = "";
	public String value = "";
	public boolean isReturn = false;
}
