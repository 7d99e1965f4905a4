package com.ibm.rational.test.lt.runtime.sap.recorder;

import java.io.Serializable;

/**
 * A command of a recorded SAP GUI change: its type ("SP" a property set, "M" a method called), the
 * property or method name, and the values passed.
 */
public final class SapCommandRec implements Serializable {
	public String type = "";
	public String name = "";
	public SapCommandElementRec[] elements = new SapCommandElementRec[0];
}
