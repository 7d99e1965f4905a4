/*
 * Creates empty graphic-model objects through one shared instance, and each call returns a new
 * object with nothing linked. A graphic gets its view only once added to a JScribObject's list,
 * and a data set gets its graphic only once added to that graphic's list.
 */
package com.ibm.rational.test.lt.execution.results.view.graphics;

/**
 * Makes the graphics of reports and their settings.
 */
public class GraphicsFactory {
	public static final GraphicsFactory eINSTANCE = new GraphicsFactory();

	public ConfigMapEntry createConfigMapEntry() {
		return new ConfigMapEntry();
	}

	public ConfigData createConfigData() {
		return new ConfigData();
	}

	public GraphicConfig createGraphicConfig() {
		return new GraphicConfig();
	}

	public DataGraphicConfig createDataGraphicConfig() {
		return new DataGraphicConfig();
	}

	public JScribObject createJScribObject() {
		return new JScribObject();
	}

	public BarChart createBarChart() {
		return new BarChart();
	}

	public LineChart createLineChart() {
		return new LineChart();
	}

	public PieChart createPieChart() {
		return new PieChart();
	}

	public Table createTable() {
		return new Table();
	}
}
