/*
 * Creates and fills test invocations for the scenario editor. createNew builds an empty
 * SeleniumTestInvocation from the model factory. setInvokedTestFile then points an invocation at a
 * workspace file by storing its portable full path. For Selenium invocations it also lets the
 * utility attach a test execution for that file.
 */
package com.ibm.rational.test.rtw.se.editor.provider;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorFactory;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.util.SelTestGuiUtility;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;
import com.ibm.rational.test.scenario.editor.extensibility.ITestInvocationActionHandler;

import org.eclipse.core.resources.IFile;

public class SeleniumActionHandler extends AbstractScenarioContainerActionHandler implements
ITestInvocationActionHandler {
	
	
	public IAbstractTestInvocation createNew(IAddChangeContext context) {
		SeleniumTestInvocation se = SeBehaviorFactory.eINSTANCE.createSeleniumTestInvocation();
		return se;
	}
	public void setInvokedTestFile( IAbstractTestInvocation invocation, IFile file ) {
		invocation.setTestPath(file.getFullPath().toPortableString());
		// Other invocation kinds get only the path; assigning an execution needs the Selenium
		// type.
		if( invocation instanceof SeleniumTestInvocation ) {
			SeleniumTestInvocation seTest = (SeleniumTestInvocation) invocation;
			SelTestGuiUtility.assignTestExecutionToSeleniumTest(seTest, file);
		}
	}

}
