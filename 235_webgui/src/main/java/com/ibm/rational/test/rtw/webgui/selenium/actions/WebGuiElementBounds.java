package com.ibm.rational.test.rtw.webgui.selenium.actions;

/**
 * Where the element of the last find stands on the page, and its centre on the screen.
 */
public class WebGuiElementBounds {

	public final int x;
	public final int y;
	public final int width;
	public final int height;
	public final int centerX;
	public final int centerY;

	public WebGuiElementBounds(int x, int y, int width, int height, int centerX, int centerY) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.centerX = centerX;
		this.centerY = centerY;
	}

}
