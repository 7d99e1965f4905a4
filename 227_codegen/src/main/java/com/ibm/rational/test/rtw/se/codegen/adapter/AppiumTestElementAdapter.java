/*
 * Wraps Appium invocation elements as model elements typed by the Appium class name, and leaves
 * every other action type to the Selenium adapter.
 */
package com.ibm.rational.test.rtw.se.codegen.adapter;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.model.ModelElement;
import com.ibm.rational.test.rtw.se.codegen.IAppiumConstants;

public class AppiumTestElementAdapter extends SeTestElementAdapter {

	@Override
	public IModelElement getAdapterFor(CBActionElement elem, String actionType) {
		if (IAppiumConstants.APPIUM_TEST_INVOCATION_TYPE.equals(actionType)) {
			return new ModelElement(IAppiumConstants.APPIUM_TEST_INVOCATION_TYPE, elem);
		}else {
			// Any other type, including a Selenium invocation, falls through to the Selenium check
			// and then to the base adapter.
			return super.getAdapterFor(elem, actionType);
		}
	}
}
