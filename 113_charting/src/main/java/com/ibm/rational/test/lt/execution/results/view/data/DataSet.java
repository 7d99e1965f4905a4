package com.ibm.rational.test.lt.execution.results.view.data;

import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.execution.results.view.graphics.Graphic;

import org.eclipse.emf.common.util.EList;

/**
 * A data set of a report's graphic: the counters at a path ("*" segments match any name; the
 * wildcards of labelAgnosticWildcards don't label the values), or every counter that is available,
 * of an agent, with their scale, scope, axis and filters.
 */
public interface DataSet {
	/** The report that holds the data set, null while it is in none. */
	ViewSet getContainingViewSet();

	Graphic get_Graphic();

	/** Set by the graphic that the data set is added to. */
	void setGraphic(Graphic graphic);

	EList<String> getPrimaryWildCardSegments();

	boolean isSearchesForAllAvailable();

	void setSearchesForAllAvailable(boolean searchesForAllAvailable);

	double getScaleFactor();

	void setScaleFactor(double scaleFactor);

	EList<Integer> getLabelAgnosticWildcards();

	EList<DataFilter> get_DataFilter();

	int getScope();

	void setScope(int scope);

	String getAgentID();

	void setAgentID(String agentID);

	/** The y axis that the values are drawn on (0: the first). */
	int getYaxis();

	void setYaxis(int yaxis);
}
