package com.ibm.rational.test.lt.execution.results.view.graphics;

import com.ibm.rational.test.lt.execution.results.view.View;
import com.ibm.rational.test.lt.execution.results.view.data.DataFilter;
import com.ibm.rational.test.lt.execution.results.view.data.DataSet;
import com.ibm.rational.test.lt.execution.results.view.graphics.util.PaletteData;

import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A graphic of a view: its title, place in the view's grid (row -2: laid out in order), settings
 * (the main configuration, and one a data set whose colours it sets), data sets and filters.
 */
public abstract class Graphic {
	private String title;
	private int row;
	private int column;
	private JScribObject jscribObject;
	private final EList<GraphicConfig> graphicConfigs = new BasicEList<GraphicConfig>();
	private final EList<DataFilter> dataFilters = new BasicEList<DataFilter>();
	private final EList<DataSet> dataSets = new BasicEList<DataSet>() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void didAdd(int index, DataSet dataSet) {
			dataSet.setGraphic(Graphic.this);
		}
	};

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	/** The view that shows the graphic. */
	public View getView() {
		return jscribObject == null ? null : jscribObject.getView();
	}

	void setJScribObject(JScribObject jscribObject) {
		this.jscribObject = jscribObject;
	}

	public EList<GraphicConfig> get_GraphicConfig() {
		return graphicConfigs;
	}

	/** The graphic's own settings: its first configuration that isn't a data set's; null when it has none. */
	public GraphicConfig get_mainGraphicConfig() {
		for (GraphicConfig config : graphicConfigs) {
			if (!(config instanceof DataGraphicConfig))
				return config;
		}
		return null;
	}

	public EList<DataSet> get_DataSet() {
		return dataSets;
	}

	public EList<DataFilter> get_DataFilter() {
		return dataFilters;
	}

	/** The colours of the graphic, null when its settings give none. */
	public PaletteData getMainPaletteData() {
		GraphicConfig main = get_mainGraphicConfig();
		return main == null ? null : main.getPalette();
	}

	/** The colours of the data set of that path, null when no configuration gives its own. */
	public PaletteData getDataSetPaletteData(List<String> dataSetPath) {
		for (GraphicConfig config : graphicConfigs) {
			if (config instanceof DataGraphicConfig && dataSetPath.equals(((DataGraphicConfig) config).getDataSet()))
				return config.getPalette();
		}
		return null;
	}
}
