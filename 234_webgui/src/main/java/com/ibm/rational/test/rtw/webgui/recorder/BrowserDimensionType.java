package com.ibm.rational.test.rtw.webgui.recorder;

/**
 * The position of a browser window's top left corner and its size, as the recorder reads them from
 * the browser and restores them on the next recording.
 */
public class BrowserDimensionType {

	private final int topLeftX;
	private final int topLeftY;
	private final int width;
	private final int height;

	public BrowserDimensionType(int topLeftX, int topLeftY, int width, int height) {
		this.topLeftX = topLeftX;
		this.topLeftY = topLeftY;
		this.width = width;
		this.height = height;
	}

	public int getTopLeftX() {
		return topLeftX;
	}

	public int getTopLeftY() {
		return topLeftY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
