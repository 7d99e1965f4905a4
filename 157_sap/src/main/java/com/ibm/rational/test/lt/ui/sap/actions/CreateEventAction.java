/*
 * Menu action that opens a wizard to build a new SAP command for a selected traverse element. On
 * OK it adds the command to the wizard's event, inserts that event into the screen owning the
 * element's traverse root, and then refreshes the editor and selects the new command in its tree.
 * The editor passed in must be a LoadTestEditor for the refresh and selection calls to work.
 */
package com.ibm.rational.test.lt.ui.sap.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.testeditor.wizards.NewSapCommandWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class CreateEventAction extends Action {
	private TestEditor testEditor;
	/**
	 * The element the user picked: its SAP id seeds the wizard, and its root decides which screen
	 * receives the event.
	 */
	private final SapTraverseElement selectedTraverseElement;
	private boolean isVP;

	/**
	 * label is a resource key rather than display text, and iconPath is resolved against this
	 * plugin.
	 */
	public CreateEventAction(final String label, final String iconPath, final TestEditor testEditor,
			final SapTraverseElement selectedTraverseElement, boolean isVP) {
		super(SapUiPlugin.getResourceString(label),
				Utils.createImageDescriptor(SapUiPlugin.getDefault(),
						iconPath));
		this.testEditor = testEditor;
		this.selectedTraverseElement = selectedTraverseElement;
		this.isVP = isVP;
	}

	public void run() {
		// Create cmd
		final SapTraverseElement ste = SapCommandUtils.getTraverseElementRoot(this.selectedTraverseElement);
		// Without a root there is no screen to insert into, so the action does nothing.
		if (ste == null) {
			return;
		}
		// Display.getCurrent is non-null only on a UI thread, so run must be called from one.
		final Shell shell = Display.getCurrent().getActiveShell();
		final NewSapCommandWizard wizard = new NewSapCommandWizard(ste, this.selectedTraverseElement.getSapId(), this.isVP);
		final WizardDialog wDialog = new WizardDialog(shell, wizard);
		wDialog.create();
		// Cancelling leaves the model untouched.
		if (wDialog.open() == Window.OK) {
			// Add cmd
			final SapEvent sapEvent = wizard.getSapEvent();
			final SapCommand sapCmd = wizard.getSapCommand();

			// Add to SapEvent
			sapEvent.getElements().add(sapCmd);

			// Update sapScreen : insert at the first command index, or before the last element if there is none
			final SapScreen sapScreen = (SapScreen) ste.getParent();
			// With no commands and 4 screen elements, index becomes 3, so the event is inserted
			// just before the last element.
			int index = SapCommandUtils.getFirstAndLastCommandIndices(sapScreen).x;
			if (index == -1)
				index = sapScreen.getElements().size() - 1;
			sapScreen.getElements().add(index, sapEvent);

			// Notifications
			ModelStateManager.setStatusModified(sapCmd, null, testEditor);
			// Both refreshes run before the selection, so the tree already holds the new command
			// when it is selected.
			testEditor.refresh();
			((LoadTestEditor) testEditor).refreshTree();

			((LoadTestEditor) testEditor).getForm()
					.getTreeSection().getTreeView().setSelection(new StructuredSelection(sapCmd), true);

			// Marking the editor dirty comes last, after the model and views are updated.
			testEditor.markDirty();
		}
	}

}
