package com.ibm.rational.test.lt.core.moeb.gestures;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A gesture: the lines of its pointers, played in a view of the library. */
public class Gesture {

	private String uid = UUID.randomUUID().toString();
	private String name;
	private String description;
	private long startTimeMs;
	private String viewUID;
	private List<GestureLine> lines = new ArrayList<GestureLine>();

	public String getUID() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getStartTimeMs() {
		return startTimeMs;
	}

	public void setStartTimeMs(long startTimeMs) {
		this.startTimeMs = startTimeMs;
	}

	public String getViewUID() {
		return viewUID;
	}

	public void setViewUID(String viewUID) {
		this.viewUID = viewUID;
	}

	public List<GestureLine> getLines() {
		return lines;
	}

	public void addLine(GestureLine line) {
		lines.add(line);
	}

	/** The end of the gesture's last line. */
	public long getEndTimeMs() {
		long end = startTimeMs;
		for (GestureLine l : lines)
			end = Math.max(end, l.getEndTimeMs());
		return end;
	}

	/**
	 * Makes the recorded (absolute) times relative: each line starts at its time from the
	 * gesture's start, each point at its time from its line's start, and the gesture at 0.
	 */
	public void modifyToRelativeTime() {
		for (GestureLine l : lines) {
			for (GesturePoint p : l.getPoints())
				p.setTimeMs(p.getTimeMs() - l.getStartTimeMs());
			l.setStartTimeMs(l.getStartTimeMs() - startTimeMs);
		}
		startTimeMs = 0;
	}
}
