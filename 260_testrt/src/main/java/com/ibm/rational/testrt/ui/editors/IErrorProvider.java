package com.ibm.rational.testrt.ui.editors;

/**
 * Reports the highest error level a validator has found.
 */
public interface IErrorProvider {
	/**
	 * Returns flag that indicates the maximum error level detected by a validator
	 */
	public int getMaxSeverity();
}
