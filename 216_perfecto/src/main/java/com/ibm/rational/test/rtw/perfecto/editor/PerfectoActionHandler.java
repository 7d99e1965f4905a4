/*
 * Gives the Appium-based action handler a Perfecto model object, so adding a test element creates
 * a Perfecto test invocation.
 */
package com.ibm.rational.test.rtw.perfecto.editor;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoBehaviorFactory;
import com.ibm.rational.test.rtw.se.editor.provider.AppiumActionHandler;

public class PerfectoActionHandler extends AppiumActionHandler {

	/**
	 * Ignores the context; each call returns a new invocation made by the shared Perfecto factory
	 * singleton.
	 */
	@Override
	public IAbstractTestInvocation createNew(IAddChangeContext context) {
		PerfectoBehaviorFactory factory = PerfectoBehaviorFactory.eINSTANCE;
		return factory.createPerfectoTestInvocation();
	}

}
