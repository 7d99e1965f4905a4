/*
 * Holds a single integer count, listed per for-each variable definition.
 */
package com.ibm.rational.testrt.model.run;

public interface SerieCount extends org.eclipse.emf.ecore.EObject {

	public Integer getCount();
	public void setCount(Integer v);

}
