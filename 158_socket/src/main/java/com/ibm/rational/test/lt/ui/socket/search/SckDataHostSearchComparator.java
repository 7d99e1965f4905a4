/*
 * Base for data-correlation comparators that search the stored bytes of socket data hosts. As with
 * the connection comparator, the constructor registers and enables each given field name in the
 * shared parameters. Subclasses implement doSearch and call doSearchData, which puts the stored
 * bytes and the query into the same printable string form before looking for substrings.
 */
package com.ibm.rational.test.lt.ui.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;

import java.util.List;

public abstract class SckDataHostSearchComparator extends DataCorrelatingSearchComparator {

	private String[] fieldNames;

	public SckDataHostSearchComparator(SearchParameters parameters, String[] _fieldNames) {
		super(parameters);
		fieldNames = _fieldNames;
		for (String fieldName : fieldNames) {
			addSubstitutableFieldsId(fieldName);
		}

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

	/**
	 * Each subclass chooses which element type and which enabled field it searches.
	 */
	public abstract boolean doSearch(Object element, QuerySpecification specs, SearchResult result);

	/**
	 * Returns the substring matches of the query in the host's data, tagged with the given label
	 * and field id.
	 */
	protected List doSearchData(QuerySpecification specs, SckDataHost dataHost, String message, String fieldId) {
		String data = //
		ModelPresentationUtils.createStringFromBytes(//
				dataHost.getData().getBytes(), //
				false//
		);
		// The query is converted to bytes and back through the same conversion used for the data,
		// so both strings share one text form before comparison.
		String searchText = //
		ModelPresentationUtils.revealNonAscii7Bits(//
				specs.getSearchText()//
		);
		byte[] searchBytes = //
		ModelPresentationUtils.createBytesFromString(//
				searchText//
		);
		searchText = //
		ModelPresentationUtils.createStringFromBytes(//
				searchBytes, //
				false//
		);
		List searchMatches = searchForSubstrings(//
				dataHost, //
				data, //
				searchText, //
				specs.isCaseSensitive(),//
				message, //
				fieldId//
		);
		return searchMatches;
	}
}
