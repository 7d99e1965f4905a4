/*
 * Stand-in for WST's listener of a data model's properties (org.eclipse.wst.common.frameworks).
 */
package org.eclipse.wst.common.frameworks.datamodel;

public interface IDataModelListener {

	void propertyChanged(DataModelEvent event);
}
