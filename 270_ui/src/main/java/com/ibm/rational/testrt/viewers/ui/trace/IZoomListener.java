/*
 * Single-method callback receiving the TRCViewer that raised zoomChanged.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

public interface IZoomListener {
	public void zoomChanged(TRCViewer trc);
}
