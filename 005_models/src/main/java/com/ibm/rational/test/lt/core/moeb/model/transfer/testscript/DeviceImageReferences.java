package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** The reference images of an object found by its look, and how closely they must match. */
public class DeviceImageReferences {
	public DeviceImageReference[] images;
	/** The lowest matching score, 0 to 100, that finds the object. */
	public int threshold;
	/** How far, in percent, a candidate's width to height may differ from the reference's. */
	public int aspectRatioTolerance;
}
