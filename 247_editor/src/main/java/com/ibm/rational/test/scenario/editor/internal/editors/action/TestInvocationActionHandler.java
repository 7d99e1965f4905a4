/*
 * Creates test invocation elements for the scenario editor. createNew makes an invocation from the
 * edited test. setInvokedTestFile then points it at a workspace file and names it after the test
 * that file holds. A double-click opens the invoked test in the editor.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;
import com.ibm.rational.test.scenario.editor.extensibility.ITestInvocationActionHandler;
import com.ibm.rational.test.scenario.editor.util.InvokedTestsProvider;

import org.eclipse.core.resources.IFile;

public class TestInvocationActionHandler extends AbstractScenarioContainerActionHandler implements ITestInvocationActionHandler {
	
	public TestInvocationActionHandler() {
		super();
	}

	public CBTestInvocation createNew(IAddChangeContext context) {
        CBTest test = getTestEditor().getTest();
		
		// The invocation is built from the editor's test via getTest(); its path and name stay
		// unset until setInvokedTestFile runs on it.
		CBTestInvocation testInvocation = BehaviorFactory.eINSTANCE.createCBTestInvocation(test.getTest());
		return testInvocation;
	}
	
	public void setInvokedTestFile(IAbstractTestInvocation invocation, IFile file) {
		// Any invocation that is not a CBTestInvocation fails this cast with a ClassCastException.
		CBTestInvocation ti = (CBTestInvocation) invocation;
        ti.setTestPath(file.getFullPath().toPortableString());
        
        // The path is set first because the provider receives the invocation itself, so the lookup
        // sees the new path before the name is taken from the test it returns.
        InvokedTestsProvider provider = getTestEditor().getInvokedTestsProvider();
        ti.setName(provider.getTest(ti).getName());
	}
	
	public void doDoubleClick(CBActionElement element) {
		getTestEditor().openTest((CBTestInvocation) element);
	}

}
