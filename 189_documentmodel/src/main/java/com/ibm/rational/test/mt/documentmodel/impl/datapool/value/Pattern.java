package com.ibm.rational.test.mt.documentmodel.impl.datapool.value;

/**
 * This class is a base for all (possible) pattern types. (Concrete patterns
 * are datapool references, and variable patterns).
 * 
 *
 */
public abstract class Pattern {

	/*
	 * The original pattern value. It is left to subclasses either to reuse the
	 * "original", or to store the active value independently.
	 */
	private Object original = null;

	
	/**
	 * @return Returns the original.
	 */
	public Object getOriginalValue() {
		return original;
	}

	/**
	 * @param	original The original to set.
	 */
	public void setOriginalValue(Object original) {
		// Only the reference is stored, so the object is shared with the caller.
		this.original = original;
	}
}
