package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.emf.ecore.EClass;

import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;

/**
 * A condition that the error handling of an element shows: the kind of error type (its model class)
 * that the condition is.
 */
public class ExceptionDefinition {

	private final EClass m_type;

	public ExceptionDefinition(EClass type) {
		m_type = type;
	}

	/** @return whether the error type is of this condition */
	public boolean isMyType(CBErrorType type) {
		return type != null && m_type.isSuperTypeOf(type.eClass());
	}
}
