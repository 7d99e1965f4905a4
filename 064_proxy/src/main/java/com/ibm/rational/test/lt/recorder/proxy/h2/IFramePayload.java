package com.ibm.rational.test.lt.recorder.proxy.h2;

/**
 * The payload of an HTTP/2 frame (DATA, HEADERS, SETTINGS ...), written back in its byte form.
 */
public interface IFramePayload extends IToB {

}
