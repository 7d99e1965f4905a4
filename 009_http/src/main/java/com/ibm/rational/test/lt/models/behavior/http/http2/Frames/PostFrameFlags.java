package com.ibm.rational.test.lt.models.behavior.http.http2.Frames;

/**
 * The flags of the DATA frame of a request.
 */
public interface PostFrameFlags extends FrameFlags {
}
