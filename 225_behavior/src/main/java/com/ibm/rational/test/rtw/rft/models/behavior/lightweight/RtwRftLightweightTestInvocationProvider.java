/*
 * Wraps a model element in a new RtwRftLightWeightTestInvocation on each call. The element must be
 * an RtwRftTestInvocation, since the unchecked cast throws ClassCastException otherwise.
 */
package com.ibm.rational.test.rtw.rft.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightElement;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightElementProvider;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

public class RtwRftLightweightTestInvocationProvider implements ILightweightElementProvider {

	@Override
	public ILightweightElement loadElement(CBActionElement element) {
		return new RtwRftLightWeightTestInvocation((RtwRftTestInvocation) element);
	}

}
