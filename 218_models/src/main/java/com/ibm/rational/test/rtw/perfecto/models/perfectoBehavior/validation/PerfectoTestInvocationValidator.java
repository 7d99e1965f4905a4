/*
 * Declares a single argument-free check that returns a boolean result.
 */
package com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.validation;

public interface PerfectoTestInvocationValidator {
	public boolean validate();
}
