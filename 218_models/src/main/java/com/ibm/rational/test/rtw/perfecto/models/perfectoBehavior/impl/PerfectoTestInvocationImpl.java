/*
 * Defines the Perfecto test invocation as an Appium test invocation whose model class is the
 * Perfecto one.
 */
package com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.impl;

import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoBehaviorPackage;
import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoTestInvocation;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.impl.AppiumTestInvocationImpl;

import org.eclipse.emf.ecore.EClass;

/**
 * A Perfecto test invocation: an Appium test invocation of the Perfecto model class.
 */
public class PerfectoTestInvocationImpl extends AppiumTestInvocationImpl implements PerfectoTestInvocation {

	protected PerfectoTestInvocationImpl() {
		super();
	}

	/**
	 * Makes EMF treat instances as the Perfecto class, not the Appium class.
	 */
	protected EClass eStaticClass() {
		return PerfectoBehaviorPackage.Literals.PERFECTO_TEST_INVOCATION;
	}
}
