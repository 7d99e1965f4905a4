/*
 * Holds one ORDER BY term for a generated SPARQL query: the mapping property to sort on, the
 * direction, and the type used to cast its value.
 */
package com.ibm.rational.transformation.r2xml.processor;

public class R2XMLSortClause {
	public enum SortOrder {ascending, descending};
	/**
	 * numeric and dateTime wrap the sort variable in an xsd:decimal or xsd:dateTime cast when the
	 * query is built; any and string sort on it uncast.
	 */
	public enum SortType {any, numeric, string, dateTime};

	/**
	 * All three fields stay null until set, and the query builder calls methods on order and type,
	 * so both must be set before use.
	 */
	private String variable = null;
	private SortOrder order = null;
	private SortType type = null;

	public R2XMLSortClause() {}
	public R2XMLSortClause(String variable, SortOrder order, SortType type) {
		this.variable = variable;
		this.order = order;
		this.type = type;
	}
	
	public void setVariable(String variable) {
		this.variable = variable;
	}
	public String getVariable() {
		return variable;
	}
	public void setOrder(SortOrder order) {
		this.order = order;
	}
	public SortOrder getOrder() {
		return order;
	}
	public void setType(SortType type) {
		this.type = type;
	}
	public SortType getType() {
		return type;
	}
}
