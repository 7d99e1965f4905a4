package com.ibm.rational.test.lt.runtime.sap.recorder;

import java.io.Serializable;

/**
 * A component of a recorded SAP GUI screen and the components in it, as the recorder traverses
 * the screen after each request.
 */
public final class SapTraverseRec implements Serializable {
	public String name = "";
	public String type = "";
	public String id = "";
	public String text = "";
	public String tooltip = "";
	public String bounds = "";
	public String subtype = "";
	public SapTraverseRec[] children = new SapTraverseRec[0];
}
