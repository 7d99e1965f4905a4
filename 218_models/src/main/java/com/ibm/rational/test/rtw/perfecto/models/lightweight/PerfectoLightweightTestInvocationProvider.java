/*
 * Adapts model elements to lightweight elements by wrapping each one in a
 * PerfectoLightweightTestInvocation. Because of the cast, it must only receive
 * PerfectoTestInvocation instances: any other type raises ClassCastException, while null passes
 * into the wrapper.
 */
package com.ibm.rational.test.rtw.perfecto.models.lightweight;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightElement;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightElementProvider;
import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoTestInvocation;

/**
 * Provides perfecto specific behavior for Lightweight models 
 *
 */
public class PerfectoLightweightTestInvocationProvider implements ILightweightElementProvider {

	@Override
	public ILightweightElement loadElement(CBActionElement element) {
		return new PerfectoLightweightTestInvocation((PerfectoTestInvocation)element);
	}

}
