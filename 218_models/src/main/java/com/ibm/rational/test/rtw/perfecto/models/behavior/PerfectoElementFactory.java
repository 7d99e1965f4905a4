/*
 * Adds one element type to the inherited Appium element factory. A request naming the
 * PerfectoTestInvocation interface gets a fresh instance from the EMF factory singleton; every
 * other class name falls through to the superclass.
 */
package com.ibm.rational.test.rtw.perfecto.models.behavior;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoBehaviorFactory;
import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.behavior.AppiumElementFactory;

// Extends the Sel/Appium element factory so we can add behaviors to the appium test type
@SuppressWarnings("restriction")
public class PerfectoElementFactory extends AppiumElementFactory {
	/**
	 * Holds the fully qualified interface name, so callers must pass exactly that string; an
	 * implementation class name does not match and goes to the superclass.
	 */
	private static String PERFECTO_TEST_CLASS = PerfectoTestInvocation.class.getName();

	@Override
	public CBActionElement createElement(String className) {
		if (PERFECTO_TEST_CLASS.equals(className)) {
			return createPerfectoTest();				
		} else {
			return super.createElement(className);
		}
	}

	private SeleniumTestInvocation createPerfectoTest() {
		return PerfectoBehaviorFactory.eINSTANCE.createPerfectoTestInvocation();
	}
}
