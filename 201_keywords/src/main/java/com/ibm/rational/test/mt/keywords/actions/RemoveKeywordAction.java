/*
 * Deletes the selected keyword tree elements from the library after a confirmation box. Each
 * selected model element has any editor on its file closed and is detached from its parent while
 * the undo-transaction lock is held, and its parent tree item is refreshed. The library document,
 * which is the viewer input, is then saved once. The selected items are removed from the viewer
 * and the keyword view is refreshed whether or not the user confirmed.
 */
package com.ibm.rational.test.mt.keywords.actions;

import com.ibm.rational.test.mt.keywords.Activator;
import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.views.KeywordComposite;
import com.ibm.rational.test.mt.keywords.views.KeywordLibraryView;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelElement;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.UndoTransaction;
import com.ibm.rational.test.mt.rmtdatamodel.util.MtEditorInput;

import java.io.IOException;

import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;

public class RemoveKeywordAction extends BaseKeywordContextAction  {

	public RemoveKeywordAction(KeywordComposite composite) {
		super(composite);
		setText(Message.fmt("removekeywordaction.text"));
	}
		
	public void run() {

		if (checkForModifiedLibrary(true))
			return;
		
		TreeItem items[] = tree.getTree().getSelection();
		// The viewer input is the library document that is saved once all removals are done.
		IModelDocument kwlRootDoc = (IModelDocument) tree.getInput();
		Shell aShell = new Shell();

		MessageBox msgBox = new MessageBox(aShell, SWT.ICON_WARNING | SWT.OK | SWT.CANCEL);
		msgBox.setText(Message.fmt("removekeywordaction.messagebox.title"));
		msgBox.setMessage(Message.fmt("removekeywordaction.messagebox.msg"));
		
		MessageBox delBox = new MessageBox(aShell, SWT.ICON_WARNING | SWT.OK | SWT.CANCEL);
		delBox.setText(Message.fmt("keywordaction.openeditor.title"));
		delBox.setMessage(Message.fmt("removekeywordaction.openeditor.msg"));
		
		if (msgBox.open() == SWT.OK) {
			for (int i = 0; i < items.length; i++) {
				// Tree items whose data is not a model element are skipped.
				if (items[i].getData() instanceof IModelElement) {
					boolean fLock = false;
					try {
						fLock = UndoTransaction.getUndoTransaction().lock();						
						IModelElement ele = (IModelElement) items[i].getData();
						// Any editor on the keyword's file is closed before the element is
						// detached from its parent.
						closeDocument(ele);
						ele.getParent().remove(ele);
						tree.refresh(items[i].getParentItem());
					} finally {
						UndoTransaction.getUndoTransaction().unlock(fLock);
					}
				}
			}
			
			try {
				kwlRootDoc.save();
			} catch (IOException e) {
				// A failed save is only logged; the elements stay detached in memory.
				Activator.getDefault().getLog().log(new Status(Status.ERROR, "MTA", Status.ERROR, "RemoveKeywordAction.run: Error while saving kwlRootDoc ",null));
			}
		}
		
		// This removal and the refresh below run after either answer in the confirmation box.
		tree.remove(items);
		KeywordLibraryView.refreshKeywordView();
		aShell.dispose();
		
	}//run
	
	/**
	 * Compares the absolute file path of each MtEditorInput with the element's file path, ignoring
	 * case, and closes the first match without saving. Other input types are skipped. An exception
	 * on one reference is printed and the loop moves on.
	 */
	private void closeDocument(IModelElement modelElement) {
		IEditorReference[]	editorRefs	=	Activator.getActiveWorkbenchWindow().getActivePage().getEditorReferences();
		String kwdFile = modelElement.getURI().toFileString();
		
		for	(int	i	=	0;i<editorRefs.length;i++)	{
			try	{
				IEditorInput	editorInput	=	editorRefs[i].getEditorInput();
				if (editorInput instanceof MtEditorInput) {
					String	docUri=((MtEditorInput)editorInput).getJavaIOFile().getAbsolutePath();
					boolean	status=docUri.equalsIgnoreCase(kwdFile);

					if(status)	{
						Activator.getActiveWorkbenchWindow()	.getActivePage().closeEditor(editorRefs[i].getEditor(false),	false);
						return;
					}
				}
			}	catch	(Exception	e)	{
				e.printStackTrace();
			}	
		}
	}

}
