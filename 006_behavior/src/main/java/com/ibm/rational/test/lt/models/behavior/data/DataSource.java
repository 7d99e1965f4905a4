/*
 * Base block for data sources, keeping its consumers as direct references and as proxies, plus a
 * variable name.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

import org.eclipse.emf.common.util.EList;

public interface DataSource extends LTBlock {

	public EList getConsumers();
	
	public EList getConsumersProxy();

	public void unlink();
	
	public String getVariableName();
	
	public void setVariableName(String value);
	
}
