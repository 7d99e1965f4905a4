// Stand-in for the process advisor's context provider: a plug-in tells the advisor the process
// context of a perspective, or of a workbench part and its selection.
package com.ibm.process.context;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public interface IProcessContextProvider {
	void init();

	IProcessContext getProcessContext(String perspectiveID);

	IProcessContext getProcessContext(IWorkbenchPart part);

	IProcessContext getProcessContext(IWorkbenchPart part, ISelection selection);
}
