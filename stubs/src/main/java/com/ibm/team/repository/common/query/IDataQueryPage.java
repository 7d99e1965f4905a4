// Stand-in for the team server (the repository that the user service runs in; no server here):
// a page of a data query's rows; a result longer than a page leaves the rest to fetch by token.
package com.ibm.team.repository.common.query;

public interface IDataQueryPage {

	/** Whether the result has rows past this page. */
	boolean hasNext();

	/** Names the whole result, for IQueryService.fetchPage. */
	String getToken();

	int getSize();

	default int getResultSize() {
		return getSize();
	}

	IDataRow getRow(int index);

	interface IDataRow extends com.ibm.team.repository.common.query.IDataRow {
	}
}
