/*
 * Correlation element that exposes a list of DataSources and a dataSourcesToDisplay operation.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import org.eclipse.emf.common.util.EList;

public interface DataSourceHost extends DataCorrelation {

	public EList<DataSource> getDataSources();
	public void dataSourcesToDisplay();
}
