/*
 * Creates a bare ApplicationStub from the model factory without reading the add context. Placement
 * and move rules come from the inherited base, so stubs go only under steps containers.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;

public class ApplicationStubActionHandler extends AbstractMoebBaseActionHandler {
	
	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		ApplicationStub stub = TestFactory.eINSTANCE.createApplicationStub();
		return stub;
	}

}
