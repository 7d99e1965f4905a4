/*
 * Data correlation element that owns, as contained children, a list of data sources.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import org.eclipse.emf.common.util.EList;

public interface DataSourceHost extends DataCorrelation {
	EList<DataSource> getDataSources();
}
