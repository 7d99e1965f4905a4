/*
 * Stand-in for WST's data model of a wizard (org.eclipse.wst.common.frameworks, which Maven
 * Central lacks): its listeners.
 */
package org.eclipse.wst.common.frameworks.datamodel;

public interface IDataModel {

	void addListener(IDataModelListener listener);

	void removeListener(IDataModelListener listener);
}
