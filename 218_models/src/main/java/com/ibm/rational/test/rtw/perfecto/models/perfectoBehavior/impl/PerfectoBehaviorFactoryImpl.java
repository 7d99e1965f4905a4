/*
 * Creates the objects of the Perfecto behavior model, which has one class, the Perfecto test
 * invocation. EMF calls create with a model class when it loads a resource, and create dispatches
 * on the classifier ID.
 */
package com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.impl;

import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoBehaviorFactory;
import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoBehaviorPackage;
import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoTestInvocation;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class PerfectoBehaviorFactoryImpl extends EFactoryImpl implements PerfectoBehaviorFactory {

	/**
	 * Prefers the factory registered for the package's namespace URI; a lookup failure is logged,
	 * and a new factory is used in its place.
	 */
	public static PerfectoBehaviorFactory init() {
		try {
			PerfectoBehaviorFactory thePerfectoBehaviorFactory = (PerfectoBehaviorFactory)EPackage.Registry.INSTANCE.getEFactory(PerfectoBehaviorPackage.eNS_URI);
			if (thePerfectoBehaviorFactory != null) {
				return thePerfectoBehaviorFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new PerfectoBehaviorFactoryImpl();
	}

	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case PerfectoBehaviorPackage.PERFECTO_TEST_INVOCATION: return createPerfectoTestInvocation();
			default:
				// Every classifier other than the test invocation ends here.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public PerfectoTestInvocation createPerfectoTestInvocation() {
		return new PerfectoTestInvocationImpl();
	}

	public PerfectoBehaviorPackage getPerfectoBehaviorPackage() {
		return (PerfectoBehaviorPackage)getEPackage();
	}
}
