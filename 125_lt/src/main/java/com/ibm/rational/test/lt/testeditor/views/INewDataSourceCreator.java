/*
 * Lets a category offer a new data source: whether creating one is allowed, how its action looks,
 * and the creation itself.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;

import org.eclipse.jface.action.Action;

public interface INewDataSourceCreator {

	public boolean canCreateNew();
	public void updateAction(Action action);
	public DataSource create();

}
