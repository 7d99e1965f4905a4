package com.ibm.rational.test.lt.core.moeb.gestures;

import java.util.ArrayList;
import java.util.List;

/** A file of gestures: the screen they were recorded on, its views and the gestures. */
public class GestureLibrary {

	private int screenWidth;
	private int screenHeight;
	private List<GestureView> views = new ArrayList<GestureView>();
	private List<Gesture> gestures = new ArrayList<Gesture>();

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public List<GestureView> getViews() {
		return views;
	}

	public List<Gesture> getGestures() {
		return gestures;
	}

	/** The gesture of that uid, or null. */
	public Gesture getGesture(String uid) {
		for (Gesture g : gestures)
			if (g.getUID().equals(uid))
				return g;
		return null;
	}

	/** The view of that uid, or null. */
	public GestureView getView(String uid) {
		for (GestureView v : views)
			if (v.getUID().equals(uid))
				return v;
		return null;
	}
}
