/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the zoom of a viewer.
 */
package org.eclipse.gef.editparts;

public class ZoomManager {
	public static final String FIT_ALL = "Page";
	public static final String FIT_WIDTH = "Width";
	public static final String FIT_HEIGHT = "Height";

	private double[] LEVELS = { .25, .5, .75, 1, 1.5, 2, 3, 4 };
	private java.util.List<String> contributions = new java.util.ArrayList<String>();
	private double zoom = 1;
	private String text = "100%";

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
		text = Math.round(zoom * 100) + "%";
	}

	public boolean canZoomIn() {
		return zoom < LEVELS[LEVELS.length - 1];
	}

	public boolean canZoomOut() {
		return zoom > LEVELS[0];
	}

	public void zoomIn() {
		for (double level : LEVELS) if (level > zoom) { setZoom(level); return; }
	}

	public void zoomOut() {
		for (int i = LEVELS.length - 1; i >= 0; i--) if (LEVELS[i] < zoom) { setZoom(LEVELS[i]); return; }
	}

	/** A zoom as its text: "150%", or one of the fits, which the stand-in keeps at 100%. */
	public void setZoomAsText(String text) {
		if (text.endsWith("%")) setZoom(Double.parseDouble(text.substring(0, text.length() - 1)) / 100);
		else {
			zoom = 1;
			this.text = text;
		}
	}

	public String getZoomAsText() {
		return text;
	}

	/** The zoom levels, ascending, that zooming in and out steps through. */
	public void setZoomLevels(double[] levels) {
		LEVELS = levels.clone();
	}

	public double[] getZoomLevels() {
		return LEVELS.clone();
	}

	/** The fits (FIT_ALL, FIT_WIDTH, FIT_HEIGHT) offered beside the levels. */
	public void setZoomLevelContributions(java.util.List<String> contributions) {
		this.contributions = new java.util.ArrayList<String>(contributions);
	}

	/** The levels as text ("50%"), then the fits. */
	public String[] getZoomLevelsAsText() {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (double level : LEVELS) texts.add(Math.round(level * 100) + "%");
		texts.addAll(contributions);
		return texts.toArray(new String[0]);
	}
}
