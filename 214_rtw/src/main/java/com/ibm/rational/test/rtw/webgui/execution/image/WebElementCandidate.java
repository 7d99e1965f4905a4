package com.ibm.rational.test.rtw.webgui.execution.image;

import com.ibm.team.json.JSONObject;

/**
 * An element of the page that the image of an object may be: its place on the page ("x", "y",
 * "w", "h"), its "xpath", and its score once compared.
 */
public class WebElementCandidate {

	private final Geometry geometry;
	private final String xpath;
	private Float score;

	public WebElementCandidate(JSONObject json) {
		geometry = new Geometry(number(json, "x"), number(json, "y"), number(json, "w"), number(json, "h")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Object path = json.get("xpath"); //$NON-NLS-1$
		xpath = path != null ? path.toString() : null;
	}

	private static int number(JSONObject json, String key) {
		Object value = json.get(key);
		return value != null ? (int) Float.parseFloat(value.toString()) : 0;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public String getXpath() {
		return xpath;
	}

	public Float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	/** The bounds as the player reads them back: in the window scrolled to scrollY, with the pixel ratio. */
	public String getBounds(int scrollY, boolean deviceMode, float ratio) {
		JSONObject bounds = new JSONObject();
		bounds.put("x", geometry.x); //$NON-NLS-1$
		bounds.put("y", geometry.y - scrollY); //$NON-NLS-1$
		bounds.put("w", geometry.width); //$NON-NLS-1$
		bounds.put("h", geometry.height); //$NON-NLS-1$
		bounds.put("pxr", deviceMode ? 1f : ratio); //$NON-NLS-1$
		return bounds.toString();
	}
}
