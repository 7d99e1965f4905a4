/*
 * Stand-in for WST's event of a data model's property (org.eclipse.wst.common.frameworks).
 */
package org.eclipse.wst.common.frameworks.datamodel;

public class DataModelEvent {

	private final String propertyName;

	public DataModelEvent(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyName() {
		return propertyName;
	}
}
