/*
 * Keeps a chart widget's state in memory for the server: its data specs, data queries, per-key
 * scale factors and a scale master value, plus the viewer and graphic type fixed at construction.
 * The spec list, the query list and the scale map are created once and returned directly, so
 * callers fill and read them in place.
 */
package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataView;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataWidget;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

public class DojoGraphic implements RPTDataWidget {
	private final ResultsList<StatDataSpec> specs = new ResultsList<StatDataSpec>();
	private final RPTDataView viewer;
	Map<String, Double> scaleMap = new HashMap<String, Double>();

	private final GraphicType graphicType;
	private final ResultsList<RPTDataQuery> dataQueries = new ResultsList<RPTDataQuery>();
	private boolean isDirty;
	/**
	 * The master value is 0 until setScaleMasterValue is called.
	 */
	private double scaleMasterValue = 0;

	public DojoGraphic(RPTDataView viewer, GraphicType graphicType) {
		this.viewer = viewer;
		this.graphicType = graphicType;
	}
	
	@Override
	public ResultsList<StatDataSpec> getDataSpecs() {
		return specs;
	}
	
	@Override
	public StatDataSpec getBaseSpec() {
		// The base spec is the first one added, or null while the list is empty.
		return (specs.size() > 0) ? specs.get(0) : null;
	}

	@Override
	public GraphicType getGraphicType() {
		return graphicType;
	}
	
	public RPTDataView getViewer() {
		return viewer;
	}

	@Override
	public EList<RPTDataQuery> getDataQueries() {
		return dataQueries;
	}
	
	public Map<String, Double>getScaleMap(){
		return this.scaleMap;
	}
	
	public Double getScaleMasterValue() {
		return this.scaleMasterValue;
	}

	public void setScaleMasterValue(Double value) {
		this.scaleMasterValue = value;
	}

	public void setDirty(boolean dirty) {
		isDirty = dirty;
	}
}
