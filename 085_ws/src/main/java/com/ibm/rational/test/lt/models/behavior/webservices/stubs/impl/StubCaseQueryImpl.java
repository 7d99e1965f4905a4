/*
 * Model class of a case matched by an XPath query. It keeps the query text, the required node
 * count and the operator as attributes. It inherits its responses and its automatic name from
 * StubCaseImpl, and it is never the default case.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.stubs.impl;

import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseQuery;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsPackage;

import org.eclipse.emf.ecore.EClass;

/** A case that answers a request on which its XPath query holds. */
public class StubCaseQueryImpl extends StubCaseImpl implements StubCaseQuery {

	@Override
	protected EClass eStaticClass() {
		return StubsPackage.Literals.STUB_CASE_QUERY;
	}

	public String getQuery() {
		return (String) eGet(StubsPackage.Literals.STUB_CASE_QUERY__QUERY, true);
	}

	public void setQuery(String value) {
		eSet(StubsPackage.Literals.STUB_CASE_QUERY__QUERY, value);
	}

	/**
	 * Unboxes the stored Integer of the required-node-count attribute.
	 */
	public int getRequiredNodes() {
		return (Integer) eGet(StubsPackage.Literals.STUB_CASE_QUERY__REQUIRED_NODES, true);
	}

	public void setRequiredNodes(int value) {
		eSet(StubsPackage.Literals.STUB_CASE_QUERY__REQUIRED_NODES, value);
	}

	/**
	 * The operator is kept as text, and this class does not check its value.
	 */
	public String getOperator() {
		return (String) eGet(StubsPackage.Literals.STUB_CASE_QUERY__OPERATOR, true);
	}

	public void setOperator(String value) {
		eSet(StubsPackage.Literals.STUB_CASE_QUERY__OPERATOR, value);
	}
}
