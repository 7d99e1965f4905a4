/*
 * Searches socket connection elements for query text in their host name and port attributes, as
 * part of the data-correlation search. The constructor registers each supplied field name as a
 * substitutable field, then turns each one on in the shared search parameters. doSearch reads
 * those flags to pick one attribute to scan. Matches are previewed through the shared socket
 * preview provider.
 */
package com.ibm.rational.test.lt.ui.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;

import java.util.List;

public class SckConnectSearchComparator extends DataCorrelatingSearchComparator {

	/**
	 * Field names given by the caller; initParameters loops over them, so they are assigned before
	 * it runs.
	 */
	private String[] fieldNames;

	public SckConnectSearchComparator(SearchParameters parameters, String[] _fieldNames) {
		super(parameters);
		fieldNames = _fieldNames;
		for (String fieldName : fieldNames) {
			addSubstitutableFieldsId(fieldName);
		}

		// Runs only after fieldNames is set, so every supplied field starts enabled.
		initParameters();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.common.test.editor.framework.search .BasicSearchComparator #getPreviewProvider()
	 */
	@Override
	protected IPreviewProvider getPreviewProvider() {
		return SckSearchPreviewProvider.getInstance();
	}

	public void initParameters() {
		for (String fieldName : fieldNames) {
			this.getParameters().setBoolean(fieldName, true);
		}
	}

	public boolean doSearch(Object element, QuerySpecification specs, SearchResult result) {
		if (element instanceof SckConnect) {
			SckConnect connection = (SckConnect) element;
			// A connection that reuses an existing one has its host and port skipped and returns
			// false.
			if (!connection.isUseExisting()) {
				// search if host name should be searched and match host name
				if (getParameters().getBoolean("connection host name")) {
					List searchMatches = searchForSubstrings(connection, connection.getAttributeValue("connection host name"), specs
							.getSearchText(), specs.isCaseSensitive(), Messages.SEARCH_CONNECT_HOST_NAME, "connection host name");
					addMatches(searchMatches, result);
					// True only when at least one match was found for the chosen attribute.
					if (searchMatches.size() > 0) {
						return true;
					}
					return false;
				} else if (getParameters().getBoolean("connection port")) {
					// search if port should be searched and match port
					List searchMatches = searchForSubstrings(connection, connection.getAttributeValue("connection port"), specs
							.getSearchText(), specs.isCaseSensitive(), Messages.SEARCH_CONNECT_PORT, "connection port");
					addMatches(searchMatches, result);
					if (searchMatches.size() > 0) {
						return true;
					}
					return false;
				}
			}
		}
		return false;
	}
}
