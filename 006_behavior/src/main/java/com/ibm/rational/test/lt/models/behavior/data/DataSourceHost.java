package com.ibm.rational.test.lt.models.behavior.data;

import org.eclipse.emf.common.util.EList;

/**
 * A data correlation that holds a list of data sources, its only feature.
 */
public interface DataSourceHost extends DataCorrelation {

	public EList getDataSources();
	
	public void dataSourcesToDisplay();
}
