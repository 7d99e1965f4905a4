package com.ibm.rational.test.lt.core.moeb.gestures;

import java.util.UUID;

/** The area of the screen (a view's bounds) in which gestures are played. */
public class GestureView {

	private String uid = UUID.randomUUID().toString();
	private int x;
	private int y;
	private int width;
	private int height;
	private boolean screenRotated;

	public String getUID() {
		return uid;
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Whether the screen was turned to landscape when the view was captured. */
	public boolean isScreenRotated() {
		return screenRotated;
	}
}
