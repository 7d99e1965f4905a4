/*
 * Creates a new LogStepMessage from the test factory when the editor adds this element; the add
 * context is not consulted and no values are set on it.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.LogStepMessage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;

public class LogStepMessageHandler extends AbstractMoebBaseActionHandler{
	public CBActionElement createNew(IAddChangeContext context) {
		LogStepMessage webUIRE = TestFactory.eINSTANCE.createLogStepMessage();
		return webUIRE;
	}
}
