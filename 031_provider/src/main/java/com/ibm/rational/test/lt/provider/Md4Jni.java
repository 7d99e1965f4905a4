/*
 * Thin Java wrapper over the native MD4 calls in the "rtplejca" library. Callers run init, then
 * update, then finish; digest runs the whole sequence over one array.
 */
package com.ibm.rational.test.lt.provider;

public class Md4Jni {

	private native void _md4_init();
	private native void _md4_update(byte[] src, int offset, int length);
	private native byte[] _md4_finish();

	static {
		System.loadLibrary("rtplejca");
	}

	public byte[] digest(byte[] src) {
		_md4_init();
		_md4_update(src, 0, src.length);
		return _md4_finish();
	}

	public void init() {
		_md4_init();
	}

	public void update(byte[] src, int offset, int length) {
		_md4_update(src, offset, length);
	}

	public byte[] finish() {
		return _md4_finish();
	}
}
