package com.ibm.rational.test.lt.models.behavior.http.http2.Frames;

import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;

/**
 * The flags common to the frames of a request: whether the frame is padded, and by how many bytes.
 */
public interface FrameFlags extends HTTPBlock {

	boolean isPadded();

	void setPadded(boolean value);

	int getPadLength();

	void setPadLength(int value);
}
