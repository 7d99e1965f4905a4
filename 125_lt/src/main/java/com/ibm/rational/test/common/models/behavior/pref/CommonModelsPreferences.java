package com.ibm.rational.test.common.models.behavior.pref;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;

/**
 * The preferences of the common test models: the default error handlers, what a test does on each
 * condition (each error type of the model) where neither the element nor an element above it says.
 * Each is kept under "defaultErrorHandler." and the error type's name, as a behaviour's name
 * (CONTINUE, EXIT_LOOP ...); a condition that has none continues.
 */
public class CommonModelsPreferences {

	public static final String NODE = "com.ibm.rational.test.common.models.behavior"; //$NON-NLS-1$
	public static final String DEFAULT_ERROR_HANDLER = "defaultErrorHandler."; //$NON-NLS-1$

	private static IEclipsePreferences node() {
		return InstanceScope.INSTANCE.getNode(NODE);
	}

	/** @return a host of one error a condition of the model, each with its default behaviour */
	public static CBErrorHost getDefaultErrorHandlers() {
		CBErrorHost host = BehaviorFactory.eINSTANCE.createCBElementContainer();
		EClass errorType = ErrorsPackage.eINSTANCE.getCBErrorType();
		for (EClassifier c : ErrorsPackage.eINSTANCE.getEClassifiers()) {
			if (!(c instanceof EClass) || c == errorType || ((EClass) c).isAbstract() || !errorType.isSuperTypeOf((EClass) c))
				continue;
			CBError error = ErrorsFactory.eINSTANCE.createCBError();
			error.setErrorType((CBErrorType) ErrorsFactory.eINSTANCE.create((EClass) c));
			error.setErrorBehavior(ErrorsFactory.eINSTANCE.createCBErrorBehavior());
			error.getErrorBehavior().setBehavior(getDefaultBehavior(c.getName()));
			host.getCBErrors().add(error);
		}
		return host;
	}

	/** @return the default behaviour of the condition of the error type named */
	public static CBErrorBehaviorEnum getDefaultBehavior(String errorType) {
		CBErrorBehaviorEnum b = CBErrorBehaviorEnum.getByName(node().get(DEFAULT_ERROR_HANDLER + errorType, "")); //$NON-NLS-1$
		return b == null || b == CBErrorBehaviorEnum.UNDEFINED ? CBErrorBehaviorEnum.CONTINUE : b;
	}
}
