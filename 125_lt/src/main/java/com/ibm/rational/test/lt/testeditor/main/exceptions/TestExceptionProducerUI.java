/*
 * Adapts the generic exception producer editor to load tests. The error features come from
 * TestExceptionsUI for a test: the selection itself when it is an LTTest, otherwise the editor's
 * test, which must then be an LTTest. Default handlers come from the common model preferences. The
 * label for a default is the ERROR_UTIL_DEFAULT message with the given label bound into it.
 */
package com.ibm.rational.test.lt.testeditor.main.exceptions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExceptionProducerUI;
import com.ibm.rational.common.test.editor.framework.extensions.IExceptionCreator;
import com.ibm.rational.common.test.editor.framework.extensions.MSG;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.pref.CommonModelsPreferences;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.List;

import org.eclipse.osgi.util.NLS;

public class TestExceptionProducerUI extends ExceptionProducerUI {

	public TestExceptionProducerUI(TestEditor editor, IExceptionCreator creator) {
		super(editor, creator);
	}

	public List<String> getFeatures(CBErrorHost selection) {
		LTTest test = null;
		if (selection instanceof LTTest) {
			test = (LTTest) selection;
		} else {
			test = (LTTest) getEditor().getTest();
		}
		return TestExceptionsUI.getFeaturesFor(test);
	}

	@Override
	protected CBErrorHost getDefaultErrors() {
		return CommonModelsPreferences.getDefaultErrorHandlers();
	}

	@Override
	protected String getLabelForDefault(String label) {
		return NLS.bind(MSG.ERROR_UTIL_DEFAULT, label);
	}
	
}
