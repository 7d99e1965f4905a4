package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * The place in a SAP test where a new recording is inserted.
 */
public class SapNewRecording extends SapModelElement {

	public SapNewRecording() {
		super();
	}
}
