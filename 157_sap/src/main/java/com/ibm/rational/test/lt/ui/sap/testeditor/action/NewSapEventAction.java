/*
 * Adds an SAP event to the test by opening a NewSapEventWizard at the editor's insert position.
 * The insert index picks either an existing child to work from or the parent itself, in which case
 * the wizard is told to append. If the dialog ends with OK, the wizard's created element is
 * returned; otherwise nothing is added. isVp always returns false here, and its value is passed
 * into the wizard.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.testeditor.wizards.NewSapEventWizard;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class NewSapEventAction extends NewModelElementAction {
	private static final ImageDescriptor imageAction = Utils.createImageDescriptor(SapUiPlugin.getDefault(),
																					"icons/elcl16/addeventaction_menu.gif"); //$NON-NLS-1$

	public NewSapEventAction() {
		super();
	}

	@Override
	public String getText() {
		return TestEditorActionMessages.TestEditor_AddInsert_SapCommand;
	}
	
	@Override
	protected CBActionElement createNewModelObject(IAddChangeContext context) {
		// the insert position is an index into the parent's elements (a screen's object model included)
		List<? extends CBActionElement> children = SapModelElementUtils.getElements(context.parent());
		CBActionElement currentElem = null;
		boolean isAdd = false;
		int idx = context.insertPosition();
		int nChildren = children.size();
		// Example: with 3 children, index 1 picks children.get(1) and isAdd stays false. Index 3
		// or -1 falls back to the parent with isAdd set to true.
		if (idx >= 0 && idx < nChildren) {
			currentElem = children.get(idx);
		} else {
			currentElem = context.parent();
			isAdd = true;
		}
		NewSapEventWizard wizard = new NewSapEventWizard(currentElem, isAdd, isVp(), getTestEditor());
		WizardDialog dialog = new WizardDialog(Display.getCurrent().getActiveShell(), wizard);
		dialog.create();
		// Cancelling the wizard returns null, so no element is inserted.
		if (dialog.open() == Window.OK) {
			return wizard.getCreated();
		}
		return null;
	}
	
	protected boolean isVp() {
		return false;
	}
	
	@Override
	public ImageDescriptor getImageDescriptor() {
		return imageAction;
	}

}
