/*
 * Adds a new SAP command to a test through a wizard, offered only when the selected element is a
 * SapEvent. doCreate finds the traverse root of the selected event and opens NewSapCommandWizard.
 * On OK it puts the wizard's command into the wizard's event and inserts that event into the
 * parent screen just before the selected one, then marks the model modified and refreshes, selects
 * and dirties the editor. The isVP flag only switches the menu text, the icon and the wizard mode.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.testeditor.wizards.NewSapCommandWizard;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class NewSapCommandAction extends NewModelElementAction {
	/**
	 * Set once in the constructor; read by getText, getImageDescriptor and the wizard constructor.
	 */
	private boolean isVP = false;
	
	final private static ImageDescriptor imageAction =
		Utils.createImageDescriptor(
			SapUiPlugin.getDefault(),
			"icons/elcl16/addeventaction_menu.gif");
	
	final private static ImageDescriptor imageVP =
		Utils.createImageDescriptor(
			SapUiPlugin.getDefault(),
			"icons/elcl16/setvpaction_menu.gif");


	/***
	 * Constructor 
	 */
	public NewSapCommandAction(boolean isVP) {
		super("com.ibm.rational.test.lt.core.sap.models.elements.SapEvent");
		this.isVP = isVP;
	}
	
	
	
	@Override
	protected boolean isValidParent(Object parent) {
		if( parent instanceof SapEvent )
			return true;
		return false;
	}
	@Override
	public String getText() {
		if( isVP )
			return SapUiPlugin.getResourceString("TestEditor.AddInsert.SapCommandVP");
		return SapUiPlugin.getResourceString("TestEditor.AddInsert.SapCommand");
	}
	@Override
	public CBActionElement doCreate(CBActionElement parent) {
		if( parent instanceof SapEvent ) {
			SapEvent _sapEvent = (SapEvent)parent;
			SapTraverseElement tree = SapCommandUtils.getTraverseElementRoot(_sapEvent);
			// Without a traverse root the wizard has nothing to browse, so creation stops and the
			// model is left unchanged.
			if( tree == null ) return null;
			Shell shell = Display.getCurrent().getActiveShell();
			NewSapCommandWizard wizard = new NewSapCommandWizard(
				tree, null, isVP);
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.create();

			// A cancelled dialog returns null before any model change, so nothing needs to be
			// undone.
			if( dialog.open() != Window.OK ) return null;

			SapEvent sapEvent = wizard.getSapEvent();
			SapCommand sapCommand = wizard.getSapCommand();
			sapEvent.getElements().add( sapCommand );

			// Inserting at the selected event's index shifts that event down one place. If it sat
			// at index 2, the new event takes index 2 and the old one moves to 3.
			SapScreen sapScreen = (SapScreen)_sapEvent.getParent();
			int selectedIndex = sapScreen.getElements().indexOf(_sapEvent);
			sapScreen.getElements().add( selectedIndex, sapEvent );

			// Marks the model modified before refreshing, so the editor redraws with the new
			// element, selects the new command in the tree and records unsaved changes.
			ModelStateManager.setStatusModified(sapCommand, null, getTestEditor());
			((LoadTestEditor) getTestEditor()).refresh();
			((LoadTestEditor) getTestEditor()).refreshTree();
			((LoadTestEditor) getTestEditor()).getForm().getTreeSection().getTreeView().setSelection(
				new StructuredSelection(sapCommand), true);
			((LoadTestEditor) getTestEditor()).markDirty();
			return sapCommand;
		}
		return null;
	}
	@Override
	public ImageDescriptor getImageDescriptor() {
		if( isVP )
			return imageVP;
		return imageAction;
	}
}
