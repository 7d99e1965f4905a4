// Stand-in for the team server (a host program) whose application pieces 359 holds: a page of a
// query's results, how many there are, and the links to other pages.
package com.ibm.team.jfs.app.query.results;

public interface IQueryResults extends Iterable<QueryResult> {

	enum QueryType {
		RESOURCE
	}

	enum LinkType {
		NEXT
	}

	/** null when not told */
	Integer getItemsPerPage();

	/** null when not told */
	Integer getTotalResults();

	/** @return the link, or null */
	String getLink(LinkType type);

	/** Lets go of the page's stream. */
	void terminate();
}
