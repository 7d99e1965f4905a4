/*
 * Opens the first selected keyword in the authoring editor. After the library reload check, it
 * builds an editor input from the element's source file and marks it as a keyword. It then asks
 * the active workbench page to open it, and shows an error dialog if the editor cannot start.
 */
package com.ibm.rational.test.mt.keywords.actions;

import com.ibm.rational.test.mt.keywords.Activator;
import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.util.MessageDialog;
import com.ibm.rational.test.mt.keywords.views.KeywordComposite;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelElement;
import com.ibm.rational.test.mt.rmtdatamodel.util.MtEditorInput;

import java.io.File;

import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class EditKeywordAction extends BaseKeywordContextAction {

	public EditKeywordAction(KeywordComposite composite) {
		super(composite);
		setText(Message.fmt("editkeywordaction.text"));
	}
			
	public void run() {
		if (checkForModifiedLibrary(true))
			return;

		TreeItem items[] = tree.getTree().getSelection();
		
		// A lone top-level item, one with no parent item, is the library document and is not
		// opened; with several items selected, the first is used even if it is top-level.
		if (items.length==1 && items[0].getParentItem() == null)
			return;   // Don't open root doc
		
		IModelElement libEle = (IModelElement) items[0].getData();
		// The editor input is built from the element's source file path rather than from its URI.
		String sourceFile = libEle.getSourceFile();
		File file = new File(sourceFile);
		MtEditorInput input = new MtEditorInput(file, false);
		input.setIsKeyword(true);
				
		String editorId = "com.ibm.rational.test.mt.editor.AuthoringEditor"; //$NON-NLS-1$
		IWorkbenchPage page = Activator.getActiveWorkbenchWindow().getActivePage();
		
		try {
			page.openEditor(input, editorId);
		} catch (PartInitException e) {
			MessageDialog.showError(Message.fmt("newkeywordaction.open_editor_error"), e.getMessage(), e, true); //$NON-NLS-1$
		}

	}
}
