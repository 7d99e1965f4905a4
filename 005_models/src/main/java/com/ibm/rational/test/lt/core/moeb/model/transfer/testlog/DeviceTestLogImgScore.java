package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** An image that an image matching found, named by its path in the results' file. */
public class DeviceTestLogImgScore {

	public String imagePath;
	/** How much the image is like the reference, from 0 to 1. */
	public float score;
	/** Where the image was found (the element's geometry). */
	public transient Object element;
}
