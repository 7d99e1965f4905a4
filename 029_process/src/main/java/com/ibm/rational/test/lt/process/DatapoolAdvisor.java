/*
 * Supplies the datapool editor context under the key datapool.editor, whatever part or selection
 * is passed.
 */
package com.ibm.rational.test.lt.process;

import com.ibm.process.context.IProcessContext;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 
 * Datapool Editor Advisor
 * 
 */
public class DatapoolAdvisor extends AbstractRptProcessContextProvider {

	private static final String DATAPOOL_EDITOR_CONTEXT = "datapool.editor";

	public DatapoolAdvisor() {
	}

	protected IProcessContext doProcess(IWorkbenchPart part, ISelection sel) {
		return getDatapoolEditorContext(sel);
	}

	/**
	 * Static so that TestEditorAdvisor can reuse it without an instance, and the selection is
	 * ignored.
	 */
	static public IProcessContext getDatapoolEditorContext(ISelection sel) {
		return RptProcessContextBundle.getContext(DATAPOOL_EDITOR_CONTEXT);
	}
}
