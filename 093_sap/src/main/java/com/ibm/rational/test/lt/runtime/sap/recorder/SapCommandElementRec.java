package com.ibm.rational.test.lt.runtime.sap.recorder;

import java.io.Serializable;

/**
 * A value passed by a recorded SAP GUI command: the Java class name of the value and its text.
 */
public final class SapCommandElementRec implements Serializable {
	public String type = "";
	public String value = "";
}
