package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** An image matching of a step's target: its reference images (paths in the results' file) and the scores of the images found. */
public class DeviceTestLogImgResult {

	public String[] referencePathes;
	public DeviceTestLogImgScore[] scores;
	/** The ids of the step's annotations that hold the reference images. */
	public String[] annotation_ids;
	/** The percentage that a found image's score must reach to match. */
	public int threshold;
	/** Whether an image of another aspect ratio than the reference's (out of the tolerance) was left out. */
	public boolean foundCandidateWithDissimilarAspectRatio;

	/** Whether a found image's score reaches the threshold. */
	public boolean matches(DeviceTestLogImgScore score) {
		return score.score * 100 >= threshold;
	}
}
