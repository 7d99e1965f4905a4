// Stand-in for the test-management server's adapter library (host code): a named value, in a
// namespace, that a result or a progress report carries to the test-management server.
package com.ibm.rqm.adapter.library.data;

public class CustomProperty {
	private String prefix;
	private String nameSpace;
	private String propertyName;
	private String propertyValue;

	public void setNameSpaceWithPrefix(String prefix, String nameSpace) {
		this.prefix = prefix;
		this.nameSpace = nameSpace;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}
}
