/*
 * Declares a data block that keeps lists of its consumers and consumer proxies, how it was
 * created, and a variable name.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

import org.eclipse.emf.common.util.EList;

public interface DataSource extends LTBlock {

	public EList<DataSourceConsumer> getConsumers();

	public EList<DataSourceConsumerProxy> getConsumersProxy();


	public CreationType getCreatedBy();
	public void setCreatedBy(CreationType value);
	
	public void unlink();
	public String getVariableName();
	public void setVariableName(String name);
	
}
