/*
 * Builds Appium behavior model objects: init finds or creates the factory, and create dispatches
 * on a class's classifier ID, which here has a single case.
 */
package com.ibm.rational.test.rtw.se.models.appiumBehavior.impl;

import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumBehaviorFactory;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumTestInvocation;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class AppiumBehaviorFactoryImpl extends EFactoryImpl implements AppiumBehaviorFactory {

	public static AppiumBehaviorFactory init() {
		try {
			// Prefers the factory the global EMF registry already holds for the namespace URI, so
			// a registered factory is shared rather than duplicated.
			AppiumBehaviorFactory theAppiumBehaviorFactory = (AppiumBehaviorFactory)EPackage.Registry.INSTANCE.getEFactory(AppiumBehaviorPackage.eNS_URI);
			if (theAppiumBehaviorFactory != null) {
				return theAppiumBehaviorFactory;
			}
		}
		catch (Exception exception) {
			// A failed lookup is logged, not thrown, and init then falls back to a fresh factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new AppiumBehaviorFactoryImpl();
	}

	public EObject create(EClass eClass) {
		// Only APPIUM_TEST_INVOCATION (ID 0) is handled; any other ID, e.g. 1, throws
		// IllegalArgumentException.
		switch (eClass.getClassifierID()) {
			case AppiumBehaviorPackage.APPIUM_TEST_INVOCATION: return createAppiumTestInvocation();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public AppiumTestInvocation createAppiumTestInvocation() {
		return new AppiumTestInvocationImpl();
	}

	public AppiumBehaviorPackage getAppiumBehaviorPackage() {
		return (AppiumBehaviorPackage)getEPackage();
	}
}
