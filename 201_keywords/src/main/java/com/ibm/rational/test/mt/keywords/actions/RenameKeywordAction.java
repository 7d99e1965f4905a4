/*
 * Renames the first selected keyword tree element through a dialog. Only folder elements are
 * renamed. A folder whose URI ends in kwd is opened as its own document, and its root block is
 * renamed and saved while the undo-transaction lock is held. Any other folder has its name set
 * directly. In both cases the tree item text is updated and its parent item refreshed.
 */
package com.ibm.rational.test.mt.keywords.actions;

import com.ibm.rational.test.mt.keywords.ui.RenameKeywordDialog;
import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.views.KeywordComposite;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelElement;
import com.ibm.rational.test.mt.rmtdatamodel.model.MTModel;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.UndoTransaction;

import java.io.IOException;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

public class RenameKeywordAction extends BaseKeywordContextAction {

	/**
	 * These fields keep the state of the latest run; element is reset to null when the first
	 * selected item holds no model element.
	 */
	String rename;
	/**
	 * One model instance is kept per action and used to open keyword documents.
	 */
	MTModel model = new MTModel();
	IModelElement element;
	IModelDocument kwlRootDoc;
	IModelDocument kwdDoc;

	
	public RenameKeywordAction(KeywordComposite composite) {
		super(composite);
		setText(Message.fmt("renamekeywordaction.text")); //$NON-NLS-1$
	}
		
	public void	run() {

		if (checkForModifiedLibrary(true))
			return;
		
		TreeItem[] items = tree.getTree().getSelection();
		kwlRootDoc = (IModelDocument) tree.getInput();
		// Nothing is renamed when the first item's data is not a model element.
		if (items[0].getData() instanceof IModelElement) {
			element = (IModelElement) items[0].getData();
		} else {
			element = null;
			return;
		}

		Shell aShell = new Shell();
		MessageBox renameBox = new MessageBox(aShell, SWT.ICON_WARNING | SWT.OK | SWT.CANCEL);
		renameBox.setText(Message.fmt("keywordaction.openeditor.title"));
		renameBox.setMessage(Message.fmt("renamekeywordaction.openeditor.msg")); //$NON-NLS-1$

		// The dialog starts with the element's current display name.
		RenameKeywordDialog dlg = new RenameKeywordDialog(aShell, element.getDisplayName());
		if (dlg.open() == Window.OK) {
			rename = dlg.getName();
			// A non-folder element is left unchanged even though the dialog was shown.
			if (element.isFolder()) {
				// The test is on the suffix alone: a URI ending in .kwd takes the document branch.
				if (element.getURI().toString().endsWith("kwd")) { //$NON-NLS-1$
					boolean	fLock = false;
					try {
						kwdDoc = model.openDocument(element.getURI().toFileString());
						fLock = UndoTransaction.getUndoTransaction().lock();
						kwdDoc.getRootBlock().setName(rename);
						kwdDoc.save();
						items[0].setText(rename);
						tree.refresh(items[0].getParentItem());
					} catch (IOException e) {
						// Only an IOException is caught here, and the error box shows the
						// exception's text.
						MessageBox errorBox = new MessageBox(aShell, SWT.ICON_ERROR | SWT.OK);
						errorBox.setText(Message.fmt("keywordaction.openeditor.title")); //$NON-NLS-1$
						errorBox.setMessage(e.toString());
						errorBox.open();
					} finally {
						UndoTransaction.getUndoTransaction().unlock(fLock);
					}
				} else {
					// Unlike the kwd branch, this path makes no save call.
					element.setName(rename);
					items[0].setText(rename);
					tree.refresh(items[0].getParentItem());
				}
			}
		}
		aShell.dispose();
	}//run

}
