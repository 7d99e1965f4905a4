package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** An image matching of a step's target: its reference images (paths in the results' file) and the scores of the images found. */
public class DeviceTestLogImgResult {

	public String[] referencePathes;
	public DeviceTestLogImgScore[] scores;
}
