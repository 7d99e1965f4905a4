/*
 * Supplies the context help ID that the inherited log options page uses.
 */
package com.ibm.rational.test.lt.testeditor.main.options;

import com.ibm.rational.common.test.editor.framework.editor.options.PDOptionsHandler;

public class TestPDLogOptionsHandler extends PDOptionsHandler {

	protected String getCsHelpId() {
		return "com.ibm.rational.test.lt.testeditor.PDLogOptions"; //$NON-NLS-1$ 
	}
}
