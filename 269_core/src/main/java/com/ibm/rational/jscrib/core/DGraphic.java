// JScrib, the report writer's document model (the program's own): a chart, holding its axes (DAxis) and curves
// (DCurve).
package com.ibm.rational.jscrib.core;

public class DGraphic extends DItemContainer {
	private String graphicType = "T_XY.DGraphic.core.jscrib"; //$NON-NLS-1$
	private String title;

	/** @return the kind of chart, such as T_XY.DGraphic.core.jscrib or T_HISTOGRAM.DGraphic.core.jscrib */
	public String getGraphicType() {
		return graphicType;
	}

	public void setGraphicType(String graphicType) {
		this.graphicType = graphicType;
	}

	/** The chart's width, as a share of the width that the viewer gives it. */
	public void setWidthScale(float scale) {
		getProperties().store("P_WIDTH_SCALE.DGraphic.core.jscrib", scale); //$NON-NLS-1$
	}

	/** The chart's height, as a share of its width. */
	public void setHeightScale(float scale) {
		getProperties().store("P_HEIGHT_SCALE.DGraphic.core.jscrib", scale); //$NON-NLS-1$
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
