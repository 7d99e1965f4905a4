package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** The position and size of a desktop browser's window, in pixels. */
public class BrowserDimension {

	public int x;
	public int y;
	public int width;
	public int height;
}
