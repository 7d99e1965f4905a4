/*
 * Thin Java wrapper over native Base64 decoder calls in the "rtplejca" library. Callers run init,
 * then any number of update calls, then finish; digest does all three for one whole array.
 */
package com.ibm.rational.test.lt.provider;

public class Base64DecoderJni {

	private native void _base64decoder_init();
	private native void _base64decoder_update(byte[] src, int offset, int length);
	private native byte[] _base64decoder_finish();

	static {
		System.loadLibrary("rtplejca");
	}

	public byte[] digest(byte[] src) {
		_base64decoder_init();
		_base64decoder_update(src, 0, src.length);
		return _base64decoder_finish();
	}

	public void init() {
		_base64decoder_init();
	}

	public void update(byte[] src, int offset, int length) {
		_base64decoder_update(src, offset, length);
	}

	public byte[] finish() {
		return _base64decoder_finish();
	}
}
