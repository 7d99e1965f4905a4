package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** An image that an image matching found, named by its path in the results' file. */
public class DeviceTestLogImgScore {

	public String imagePath;
}
