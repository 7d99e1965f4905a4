/*
 * Builds model elements by type name. Only the fully qualified class name of RtwRftTestInvocation
 * produces a new instance from the RtwRft factory singleton; any other type, including null,
 * yields null.
 */
package com.ibm.rational.test.rtw.rft.models.behavior;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.extension.ModelElementFactory;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftFactory;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

public class RtwRftElementFactory implements ModelElementFactory {

	private static String RTW_RFT_TEST_INVOCATION_CLASS = RtwRftTestInvocation.class.getName();

	@Override
	public CBActionElement createElement(String type) {
		if (RTW_RFT_TEST_INVOCATION_CLASS.equals(type)) {
			return RtwRftFactory.eINSTANCE.createRtwRftTestInvocation();
		}
		return null;
	}
}
