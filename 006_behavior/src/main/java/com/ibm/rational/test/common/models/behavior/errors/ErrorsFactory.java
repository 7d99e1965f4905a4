/*
 * Creation entry point for the errors model: one method per concrete class, each returning a new
 * instance not yet placed in any container. CBErrorHost and CBErrorType have no create method, as
 * the package declares both abstract.
 */
package com.ibm.rational.test.common.models.behavior.errors;

import com.ibm.rational.test.common.models.behavior.errors.impl.ErrorsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the errors model.
 */
public interface ErrorsFactory extends EFactory {
	/**
	 * Set when the interface is first loaded; ErrorsFactoryImpl.init prefers a factory already
	 * registered for the namespace URI.
	 */
	ErrorsFactory eINSTANCE = ErrorsFactoryImpl.init();

	CBErrorBehavior createCBErrorBehavior();

	CBErrorTypeCustomCodeException createCBErrorTypeCustomCodeException();

	CBError createCBError();

	CBTestFlowControl createCBTestFlowControl();

	CBErrorTypeAuthentication createCBErrorTypeAuthentication();

	CBErrorTypeConnect createCBErrorTypeConnect();

	CBErrorTypeContentVP createCBErrorTypeContentVP();

	CBErrorTypeCustomCode createCBErrorTypeCustomCode();

	CBErrorTypeCustomVP createCBErrorTypeCustomVP();

	CBErrorTypeDroppedConnection createCBErrorTypeDroppedConnection();

	CBErrorTypeEndOfDatapool createCBErrorTypeEndOfDatapool();

	CBErrorTypeReference createCBErrorTypeReference();

	CBErrorTypeServerTimeout createCBErrorTypeServerTimeout();

	CBErrorTypeSubstitution createCBErrorTypeSubstitution();

	CBErrorTypeTestVerdictFail createCBErrorTypeTestVerdictFail();

	ErrorsPackage getErrorsPackage();
}
