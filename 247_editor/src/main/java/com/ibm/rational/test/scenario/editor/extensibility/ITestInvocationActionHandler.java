/*
 * Contract for action handlers of test invocation elements: createNew is narrowed to return an
 * IAbstractTestInvocation, and setInvokedTestFile points an invocation at the test file it
 * invokes.
 */
package com.ibm.rational.test.scenario.editor.extensibility;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IActionHandler;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;

import org.eclipse.core.resources.IFile;

public interface ITestInvocationActionHandler extends IActionHandler {

	@Override
	IAbstractTestInvocation createNew(IAddChangeContext context);
	public void setInvokedTestFile(IAbstractTestInvocation invoke, IFile file);
}
