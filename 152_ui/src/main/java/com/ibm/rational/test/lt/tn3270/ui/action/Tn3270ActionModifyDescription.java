/*
 * Editor action that lets the user change a screen's description through
 * Tn3270ModifyDescriptionDialog, suggesting text selected in the received-screen field. run gives
 * the dialog the current description, the suggestion and a working copy of the screen. Only when
 * the dialog closes with OK is the real screen given the new description, renamed and marked
 * modified in the editor.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.dialogs.Tn3270ModifyDescriptionDialog;
import com.ibm.rational.test.lt.tn3270.ui.layout.Tn3270LayoutScreen;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ScreenDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;

public class Tn3270ActionModifyDescription extends Action {

	private Tn3270LayoutScreen provider;

	public Tn3270ActionModifyDescription(String text, final String imagePath, final Tn3270LayoutScreen _provider) {
		super(text, Activator.getImageDescriptor(imagePath));
		setId(getClass().getName());
		this.provider = _provider;
	}

	@Override
	public void run() {
		LoadTestEditor testEditor = (LoadTestEditor)provider.getTestEditor();
		final Tn3270Screen screen = (Tn3270Screen)provider.getModelObject();
		ScreenDataCorrelatingTextAttrField field = (ScreenDataCorrelatingTextAttrField)provider.getField("received screen");
		if(screen == null || field == null) {
			return;
		}
		final String currentDescription = screen.getDescription();
		String selectedText = field.getStyledText().getSelectionText();
		// Only the first line of the selection is kept, then trimmed. A selection of "  MAIN MENU
		// " followed by a newline and more text suggests "MAIN MENU", and a blank result becomes
		// null, meaning no suggestion.
		int index = selectedText.indexOf('\n');
		if(index != -1 ) {
			selectedText = selectedText.substring(0, index);
		}
		selectedText = selectedText.trim();
		if(selectedText.isEmpty()) {
			selectedText = null;
		}
		// The dialog receives a clone made by doClone, not the screen itself; the screen is
		// written only on the OK path below.
		final Tn3270Screen workingCopy = (Tn3270Screen)screen.doClone();
		final Tn3270ModifyDescriptionDialog dialog = new Tn3270ModifyDescriptionDialog(currentDescription, selectedText, workingCopy);
		// Cancel leaves the screen and the editor state unchanged.
		if(dialog.open() == Window.OK) {
			screen.setDescription(dialog.getNewDescription());
			ModelTn3270UpdateUtils.updateModelObjectName(screen);
			testEditor.markDirty();
			ModelStateManager.setStatusModified(screen, null, testEditor);
		}
	}
}
