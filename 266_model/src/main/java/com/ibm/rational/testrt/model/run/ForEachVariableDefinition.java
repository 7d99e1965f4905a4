/*
 * Variable definition kept alongside the for-each results of a test case call: a name, a variable
 * id, a multi count, a series flag and a list of series counts.
 */
package com.ibm.rational.testrt.model.run;

public interface ForEachVariableDefinition extends org.eclipse.emf.ecore.EObject {

	public String getName();
	public void setName(String v);

	public String getVariableId();
	public void setVariableId(String v);

	public Integer getMultiCount();
	public void setMultiCount(Integer v);

	public Boolean getIsSeries();
	public void setIsSeries(Boolean v);

	public org.eclipse.emf.common.util.EList<SerieCount> getSeriesCounts();
}
