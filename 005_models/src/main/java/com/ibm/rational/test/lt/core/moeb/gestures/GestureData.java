package com.ibm.rational.test.lt.core.moeb.gestures;

import com.ibm.rational.test.lt.core.moeb.typeext.ResourceData;

/** A gesture of a gestures file: the file's workspace path and the gesture's uid in it. */
public class GestureData extends ResourceData {

	private String gestureUID;

	public GestureData(String resourcePath, String gestureUID) {
		super(resourcePath);
		this.gestureUID = gestureUID;
	}

	public String getGestureUID() {
		return gestureUID;
	}

	public void setGestureUID(String gestureUID) {
		this.gestureUID = gestureUID;
	}
}
