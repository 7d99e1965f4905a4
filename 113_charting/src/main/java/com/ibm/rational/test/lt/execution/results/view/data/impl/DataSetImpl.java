/*
 * Holds one data set's settings: path segments, wildcard positions, filters, scale, scope, agent
 * and y axis, plus a link back to its graphic. The link is set by the graphic's data-set list when
 * the set is added. getContainingViewSet follows it through the graphic's view to that view's set.
 * The three lists are final and handed out live, so callers fill them in place.
 */
package com.ibm.rational.test.lt.execution.results.view.data.impl;

import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.execution.results.view.data.DataFilter;
import com.ibm.rational.test.lt.execution.results.view.data.DataSet;
import com.ibm.rational.test.lt.execution.results.view.graphics.Graphic;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A data set of a report's graphic; one that the factory makes is in no graphic, hence no report.
 */
public class DataSetImpl implements DataSet {
	private Graphic graphic;
	private final EList<String> segments = new BasicEList<String>();
	private final EList<Integer> labelAgnosticWildcards = new BasicEList<Integer>();
	private final EList<DataFilter> filters = new BasicEList<DataFilter>();
	private boolean searchesForAllAvailable;
	/**
	 * Starts at 1, a neutral factor, while the other fields start at Java's defaults (false, 0,
	 * null).
	 */
	private double scaleFactor = 1;
	private int scope;
	private String agentID;
	private int yaxis;

	public ViewSet getContainingViewSet() {
		// Null until both links exist: the graphic is set, and that graphic is in a JScribObject
		// whose view is set.
		return graphic == null || graphic.getView() == null ? null : graphic.getView().getViewSet();
	}

	public Graphic get_Graphic() {
		return graphic;
	}

	/**
	 * Graphic's data-set list calls this from didAdd, so adding the set to a graphic links it
	 * without a separate call.
	 */
	public void setGraphic(Graphic graphic) {
		this.graphic = graphic;
	}

	/**
	 * The live list, not a copy, so adding or removing segments changes this data set directly.
	 */
	public EList<String> getPrimaryWildCardSegments() {
		return segments;
	}

	public boolean isSearchesForAllAvailable() {
		return searchesForAllAvailable;
	}

	public void setSearchesForAllAvailable(boolean searchesForAllAvailable) {
		this.searchesForAllAvailable = searchesForAllAvailable;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public EList<Integer> getLabelAgnosticWildcards() {
		return labelAgnosticWildcards;
	}

	public EList<DataFilter> get_DataFilter() {
		return filters;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public String getAgentID() {
		return agentID;
	}

	public void setAgentID(String agentID) {
		this.agentID = agentID;
	}

	public int getYaxis() {
		return yaxis;
	}

	public void setYaxis(int yaxis) {
		this.yaxis = yaxis;
	}
}
