package com.ibm.rational.test.lt.models.behavior.webservices.stubs;

/**
 * A case that answers a request for which its XPath query, compared with the operator, holds on
 * the required number of nodes.
 * @model
 */
public interface StubCaseQuery extends StubCase {
	String getQuery();

	void setQuery(String value);

	int getRequiredNodes();

	void setRequiredNodes(int value);

	String getOperator();

	void setOperator(String value);
}
