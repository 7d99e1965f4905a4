package com.ibm.rational.test.lt.execution.results.view.data;

import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;

import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * A graphic of a report: its kind, the data specs (runs and nodes) that it shows and its queries.
 */
public interface RPTDataWidget {
	enum GraphicType {
		LINE, BAR, PIE, TABLE
	}

	GraphicType getGraphicType();

	List<StatDataSpec> getDataSpecs();

	/** The first data spec, null when there is none. */
	StatDataSpec getBaseSpec();

	EList<RPTDataQuery> getDataQueries();
}
