package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.VerificationPointImpl;

/**
 * Screenshot verification point whose settings live in two named properties: the reference value
 * and the kind of check.
 */
public class VPSynchScreenshot extends VerificationPointImpl{
	
	private static String VREF = "REF_VALUE";
	private static String KOVP = "KindOfVP";

	public static final int NO_VALUE   = 0;
	public static final int OCR_VALUE  = 1;
	public static final int HASH_VALUE = 2;
	
	public VPSynchScreenshot(){
		super();
		// Records the runtime class name, so a subclass stores its own name rather than this one.
		this.setType(this.getClass().getName());
		this.setProperty(VREF, "");
		// Starts as NO_VALUE, so isAnOCRTextVP and isAHashCodeVP both return false until
		// setKindOfVP is called.
		this.setProperty(KOVP, 0);
	}

	public VPSynchScreenshot(String tt){
		super();
		this.setType(this.getClass().getName());
		this.setProperty(VREF, tt);
		this.setProperty(KOVP, 0);
	}

	/**
	 * 
	 * @param tt the string to check.
	 */
	public void setStr2Check(String tt){
		this.setProperty(VREF, tt);
	}

	/**
	 * 
	 * @return the string to use for comparison.
	 */
	public String getStr2Check(){
		return this.getStringProperty(VREF);
	}
	
	/**
	 * Sets the kind of verification point, it can be a OCR text verification or a hash code one.
	 * Don't set to a value different from {NO_VALUE, OCR_VALUE, HASH_VALUE}
	 * @param val an int
	 */
	public void setKindOfVP(int val){
		// The value is stored unchecked; any number other than OCR_VALUE or HASH_VALUE makes both
		// kind tests false.
		this.setProperty(KOVP, val);
	}
	
	
	/** Returns what is the type of VP
	 * @return int 
	 * 
	 */
	public int getKindOfVP(){
		return this.getIntProperty(KOVP);
	}
	/**
	 * 
	 * @return true if the VP is an OCR text verification
	 */
	public boolean isAnOCRTextVP(){
		if (getIntProperty(KOVP) == VPSynchScreenshot.OCR_VALUE)
			return true;
		else return false;
	}
	
	/**
	 * 
	 * @return true if the VP is a hash code verification
	 */
	public boolean isAHashCodeVP(){
		if (getIntProperty(KOVP) == VPSynchScreenshot.HASH_VALUE)
			return true;
		else return false;
	}

}
