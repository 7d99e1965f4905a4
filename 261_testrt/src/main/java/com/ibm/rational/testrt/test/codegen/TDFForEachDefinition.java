/*
 * Serializable data holder for a for-each definition, defaulting to empty strings, a zero count
 * and false.
 */
package com.ibm.rational.testrt.test.codegen;

import java.io.Serializable;

public class TDFForEachDefinition implements Serializable {
	private static final long serialVersionUID = 2608501269286010009L;
	public String name = ""; //$NON-NLS-1$
	public String variableId = ""; //$NON-NLS-1$
	public Integer count = 0;
	public boolean isSeries = false;
	
}
