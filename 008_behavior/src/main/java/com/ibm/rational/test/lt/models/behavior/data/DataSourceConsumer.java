/*
 * Declares a model object that can detach itself from a given DataSource.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import org.eclipse.emf.ecore.EObject;

public interface DataSourceConsumer extends EObject {

	public void unlink(DataSource source);

}
