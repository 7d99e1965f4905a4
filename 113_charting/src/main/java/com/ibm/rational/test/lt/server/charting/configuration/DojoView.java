/*
 * A minimal data view with no master viewer and no cloning path; its only state is the cloning
 * data query stored by setCloningDataQuery and returned by gettCloningDataQuery.
 */
package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataView;

public class DojoView implements RPTDataView {
	private RPTDataQuery cloningDataQuery;

	public RPTDataView getMasterViewer() {
		return null;
	}

	public StringList getCloningDataPath() {
		return null;
	}

	public void setCloningDataQuery(RPTDataQuery cloningDataQuery) {
		this.cloningDataQuery = cloningDataQuery;
	}

	public RPTDataQuery gettCloningDataQuery() {
		return cloningDataQuery;
	}
}
