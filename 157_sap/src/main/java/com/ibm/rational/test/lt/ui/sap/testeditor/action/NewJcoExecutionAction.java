/*
 * Adds a JCo execution element to an SAP test after the user picks a file for it to load.
 * createNewModelObject first asks for the file, then has the superclass build the element and
 * fills it with JcoExecution.loadFile. Any failure returns null, and a thrown exception is shown
 * in an error box. isValidParent offers the action only in an LTTest that is an SAP test suite and
 * whose top-level contents include a JcoConnection but no SapConnection. The target must be the
 * test itself, or an SAP container that is not inside another JcoExecution.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;
import com.ibm.rational.test.lt.core.sap.models.elements.ModelsElementsMessages;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;

public class NewJcoExecutionAction extends NewModelElementAction {

	/**
	 * Icon shared by every instance of this action.
	 */
	public final static ImageDescriptor img = Utils.createImageDescriptor(SapUiPlugin.getDefault(),
			"icons/obj16/callmethod_obj.gif"); //$NON-NLS-1$

	/**
	 * Create new model object.<br>
	 *
	 * {@inheritDoc}
	 */
	@Override
	public CBActionElement createNewModelObject(final IAddChangeContext context) {
		// The file dialog runs before the element is created, so fileName is null when the user
		// cancels, and it is passed to loadFile unchanged.
		FileDialog dlg = new FileDialog(getTestEditor().getSite().getShell());
		dlg.setText(ModelsElementsMessages.JcoExecutionLoadFileTitle);
		String fileName = dlg.open();

		try {
			CBActionElement obj = super.createNewModelObject(context);
			// Anything other than a JcoExecution from the superclass is discarded, and nothing is
			// added.
			if (!(obj instanceof JcoExecution)) {
				return null;
			}
			JcoExecution jcoExecution = (JcoExecution) obj;
			// A null result from loadFile means nothing is inserted. On success the original obj
			// reference is returned, not loadFile's return value.
			jcoExecution = JcoExecution.loadFile(jcoExecution, fileName);
			if (jcoExecution == null) {
				return null;
			}
			return obj;
		} catch (Exception e) {
			// Any exception from creating or loading is reported under the load-file title, using
			// its message or, if that is null, its toString. The method then returns null.
			MessageBox mb = new MessageBox(getTestEditor().getSite().getShell(), SWT.ICON_ERROR);
			mb.setText(ModelsElementsMessages.JcoExecutionLoadFileTitle);
			mb.setMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			mb.open();
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction#relocateChildren(com.ibm.rational.test.common.models.behavior.CBActionElement, com.ibm.rational.test.common.models.behavior.CBActionElement)
	 */
	@Override
	protected boolean relocateChildren(CBActionElement newAction, CBActionElement elementAtInsertPosition) {
		// Reports true for every pair without touching either element.
		return true;
	}

	/**
	 * Check if newly added CBActionElement is a valid container.<br>
	 * {@inheritDoc}
	 *
	 * @see com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction#isValidParent(java.lang.Object)
	 */
	@Override
	protected boolean isValidParent(Object obj) {
		CBTest test = getTestEditor().getTest();
		if (! (test instanceof LTTest)) {
			return false;
		}
		if (! SapModelElementUtils.isSapTestSuite((LTTest)test)) {
			return false;
		}
		boolean foundJcoConnection = false;
		// Only the test's direct contents are scanned. A SapConnection rejects the insertion at
		// once, even if a JcoConnection was seen earlier in the loop.
		for(Iterator<?> i = test.eContents().iterator(); i.hasNext();) {
			EObject e = (EObject)i.next();
			// Only follow JcoExecution if a JcoConnection was found:
			if (e instanceof SapConnection) {
				return false;
			}
			if (e instanceof JcoConnection) {
				foundJcoConnection = true;
			}
		}
		if (!foundJcoConnection) {
			return false;
		}
		// The test itself is always a valid target once the connection checks pass.
		if (obj instanceof LTTest) {
			return true;
		}
		if (SapModelElementUtils.isValidRptContainer(obj)) {
			// getParentOfType returns null when obj has no JcoExecution ancestor, and only then is
			// the container accepted.
			if (SapModelElementUtils.getParentOfType(JcoExecution.class, 
					(CBActionElement)obj) == null)  {
				// JcoExecution is not allowed inside another JcoExecution:
				return true;
			}
		}
		return false;
	}

	/** 
	 * {@inheritDoc}
	 *
	 * @see com.ibm.rational.common.test.editor.framework.ui.actions.IEditorAction#getImageDescriptor()
	 */
	@Override
	public ImageDescriptor getImageDescriptor() {
		return img;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.ibm.rational.common.test.editor.framework.ui.actions.IEditorAction#getText()
	 */
	@Override
	public String getText() {
		return TestEditorActionMessages.TestEditor_AddInsert_JcoExecution;
	}
}
