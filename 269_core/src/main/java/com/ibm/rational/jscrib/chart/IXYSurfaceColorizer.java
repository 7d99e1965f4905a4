// JScrib, the report writer's tools (the program's own): what colours the points of an XY surface chart.
package com.ibm.rational.jscrib.chart;

public interface IXYSurfaceColorizer {
	/**
	 * @param x, y, z the point's coordinates, each scaled to [0,1]
	 * @param cos_angle the cosine of the angle between the surface's normal and the light
	 * @return the point's colour as 0xRRGGBBAA
	 */
	int getRGBA(double x, double y, double z, double cos_angle);

	/** @return true when the chart darkens the colour by the light's angle */
	boolean isApplyShadow();

	void setApplyShadow(boolean applyShadow);
}
