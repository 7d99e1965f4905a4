package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

/**
 * Thrown when the elements of a type are asked for while that type's own elements are being made: a type
 * that contains itself, whose message would never end. The creators catch it and leave that part empty.
 */
public class CYCLIC_TYPE_GENERATION_Exception extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CYCLIC_TYPE_GENERATION_Exception(Object component) {
		super(String.valueOf(component));
	}
}
