/*
 * Holds one sampled pointer position with its action and its time. Points compare by all four
 * fields, so GestureLine.contains finds a point by value, not by identity.
 */
package com.ibm.rational.test.lt.core.moeb.gestures;

/** A point of a gesture's line: its position, the motion's action and its time. */
public class GesturePoint {

	private int x;
	private int y;
	private int action;
	private long timeMs;

	public GesturePoint() {
	}

	public GesturePoint(int x, int y, int action, long timeMs) {
		this.x = x;
		this.y = y;
		this.action = action;
		this.timeMs = timeMs;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public long getTimeMs() {
		return timeMs;
	}

	public void setTimeMs(long timeMs) {
		this.timeMs = timeMs;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GesturePoint))
			return false;
		GesturePoint p = (GesturePoint) o;
		return p.x == x && p.y == y && p.action == action && p.timeMs == timeMs;
	}

	@Override
	public int hashCode() {
		// Combines the same four fields as equals, base 31: for x=1, y=2, action=0, timeMs=5 the
		// sum is 31718, and a long sum is cut down to int.
		return (int) (31 * (31 * (31 * x + y) + action) + timeMs);
	}
}
