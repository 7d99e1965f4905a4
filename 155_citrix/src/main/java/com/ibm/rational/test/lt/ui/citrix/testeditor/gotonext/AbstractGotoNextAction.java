/*
 * Base for editor action delegates that remember the active editor and the first selected test
 * element, so a subclass can navigate from that element. The workbench updates both fields through
 * setActiveEditor and selectionChanged before runWithEvent reads them, and each subclass returns
 * early when no element is held.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.gotonext;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IActionDelegate2;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public abstract class AbstractGotoNextAction implements IEditorActionDelegate, IActionDelegate2 {

	protected CBActionElement sel_element;
	protected TestEditor editor;

	/**
	 * The field is cleared first, so switching to an editor that is not a LoadTestEditor leaves
	 * null rather than the previous editor.
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		editor = null;
		if (targetEditor instanceof LoadTestEditor) {
			editor = (LoadTestEditor) targetEditor;
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {

		sel_element = null;

		if (!(selection instanceof IStructuredSelection)) {
			return;
		}

		IStructuredSelection ssel = (IStructuredSelection) selection;
		Object obj = ssel.getFirstElement();
		if (obj instanceof CBActionElement) {
			sel_element = (CBActionElement) obj;
		}

	}

	public void init(IAction action) {
	}

	public void dispose() {
		sel_element = null;
	}

	/**
	 * Left empty because, for a delegate that implements IActionDelegate2, the workbench calls
	 * runWithEvent instead of run.
	 */
	public void run(IAction action) {

	}

	public abstract void runWithEvent(IAction action, Event event);
}
