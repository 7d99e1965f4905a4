package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import java.util.List;

/**
 * A test of the unified report, of a type and a contributor, with the tests that it ran.
 */
public class Test {

	private String type;
	private String contributor;
	private List<TestChildren> children;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContributor() {
		return contributor;
	}

	public void setContributor(String contributor) {
		this.contributor = contributor;
	}

	public List<TestChildren> getChildren() {
		return children;
	}

	public void setChildren(List<TestChildren> children) {
		this.children = children;
	}
}
