/*
 * Lets the scenario editor create, bind and open functional test invocations. createNew builds an
 * empty invocation from the model factory. setInvokedTestFile records the chosen file's workspace
 * path and name on it. doDoubleClick later reads that stored path back to find the file and open
 * it as a script.
 */
package com.ibm.rational.test.rtw.rft.editor;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftFactory;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;
import com.ibm.rational.test.rtw.rft.navigator.action.OpenFtScript;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;
import com.ibm.rational.test.scenario.editor.extensibility.ITestInvocationActionHandler;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.actions.ActionContext;

public class RtwRftActionHandler extends AbstractScenarioContainerActionHandler implements ITestInvocationActionHandler {

	public RtwRftActionHandler() {
		super();
	}

	public IAbstractTestInvocation createNew(IAddChangeContext context) {
		RtwRftTestInvocation testInvocation = RtwRftFactory.eINSTANCE.createRtwRftTestInvocation();

		return testInvocation;
	}

	/**
	 * Stores the full workspace path in portable form, such as /Proj/Script.testsuite, which
	 * doDoubleClick turns back into a file; if this throws, the failure is logged and the name is
	 * still set.
	 */
	public void setInvokedTestFile(IAbstractTestInvocation invocation, IFile file) {
		try {
			invocation.setTestPath(file.getFullPath().toPortableString());
		} catch (Exception e) {
			PDLog.INSTANCE.log(FtRtwActivator.getDefault(),
							 "CRRTWF0101E_EDITOR_ACTIONHANDLERSETTEST", //$NON-NLS-1$
							 69,
							 e);
		}
		invocation.setName(file.getName());
	}

	public void doDoubleClick(CBActionElement element) {
    	IFile file = null;
		String testPath = ((RtwRftTestInvocation) element).getTestPath();
		if (testPath == null || testPath.isEmpty())
			return;
		// getFile only builds a handle, so the exists check below decides whether there is
		// anything to open.
		file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path (testPath));
		if (file == null || !file.exists())
			return;
		OpenFtScript ofs = new OpenFtScript(new ActionContext(new StructuredSelection(file)));
		ofs.run();

	}

}
