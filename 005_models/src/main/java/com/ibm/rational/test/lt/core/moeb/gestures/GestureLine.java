package com.ibm.rational.test.lt.core.moeb.gestures;

import java.util.ArrayList;
import java.util.List;

/** The line that one pointer (finger) draws in a gesture: its points in time order. */
public class GestureLine {

	private int id;
	private long startTimeMs;
	private List<GesturePoint> points = new ArrayList<GesturePoint>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getStartTimeMs() {
		return startTimeMs;
	}

	public void setStartTimeMs(long startTimeMs) {
		this.startTimeMs = startTimeMs;
	}

	public List<GesturePoint> getPoints() {
		return points;
	}

	public void addPoint(GesturePoint p) {
		points.add(p);
	}

	public boolean contains(GesturePoint p) {
		return points.contains(p);
	}

	/** The time of the line's last point. */
	public long getEndTimeMs() {
		long end = startTimeMs;
		for (GesturePoint p : points)
			end = Math.max(end, p.getTimeMs());
		return end;
	}
}
