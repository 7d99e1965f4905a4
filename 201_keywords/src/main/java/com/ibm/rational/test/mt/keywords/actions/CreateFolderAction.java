/*
 * Adds a new folder under the nearest local folder at or above the first selected tree item. After
 * the library reload check, it asks for a name, creates a block in that folder's document, adds
 * it, saves the document and refreshes the tree.
 */
package com.ibm.rational.test.mt.keywords.actions;

import com.ibm.rational.test.mt.keywords.ui.NewFolderDialog;
import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.views.KeywordComposite;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelElement;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelElement;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

public class CreateFolderAction extends BaseKeywordContextAction {

	public CreateFolderAction(KeywordComposite composite) {
		super(composite);
		setText(Message.fmt("newkeywordfolderaction.text"));
	}
			
	public void run() {
		
		if (checkForModifiedLibrary(true))
			return;
		
		// Only the first selected item decides where the folder goes.
		TreeItem items[] = tree.getTree().getSelection();
		IModelElement libEle = (IModelElement) items[0].getData();
		Shell aShell = new Shell();
		
		IModelElement parentEle = getCorrectParent(libEle);
		
		// When this test fails, or the dialog is cancelled, nothing is created, but the shell is
		// still disposed and the tree refreshed below.
		if (parentEle.isFolder()) {
			NewFolderDialog dlg = new NewFolderDialog(aShell);
			if (dlg.open() == Window.OK) {
				ModelElement newElement = (ModelElement) parentEle.getDocument().createBlock();
				newElement.setName(dlg.getName().trim());
				parentEle.addStatement(newElement);
				try {
					// The document is saved right after the block is added; a failed save only
					// shows an error box and leaves the block in the model.
					parentEle.getDocument().save();
				} catch (Exception e) {
					MessageDialog.openError(aShell, Message.fmt("newkeywordfolderaction.text"), String.valueOf(e.getLocalizedMessage()));
				}
				tree.refresh(items[0]);
			}
		} 
			
		aShell.dispose();
		tree.refresh();
	}
	
	/**
	 * Recurses up the parent chain from ele and returns the first element that is both a folder
	 * and local, which may be ele itself.
	 */
	private IModelElement getCorrectParent(IModelElement ele) {
		if (ele.isFolder() && ele.isLocal())
			return ele;
		else 
			return getCorrectParent(ele.getParent());
	}
	
	
	
}
