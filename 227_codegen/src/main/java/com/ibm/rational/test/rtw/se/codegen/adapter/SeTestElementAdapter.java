/*
 * Maps a Selenium invocation action to a model element typed by the invocation class name, so the
 * translator for that type picks it up.
 */
package com.ibm.rational.test.rtw.se.codegen.adapter;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.model.ModelElement;
import com.ibm.rational.test.lt.codegen.lttest.model.LTTestElementAdapter;
import com.ibm.rational.test.rtw.se.codegen.ISeleniumConstants;

public class SeTestElementAdapter extends LTTestElementAdapter {

	public SeTestElementAdapter() {
		super();
	}

	@Override
	public IModelElement getAdapterFor (CBActionElement elem, String actionType) {
		// actionType must not be null here, because equals is called on it; any unmatched type
		// goes to the base adapter.
		if (actionType.equals(ISeleniumConstants.SELENIUM_TEST_INVOCATION_TYPE)) {
			return new ModelElement(ISeleniumConstants.SELENIUM_TEST_INVOCATION_TYPE, elem);
		}

		return super.getAdapterFor(elem, actionType);
	}
}
