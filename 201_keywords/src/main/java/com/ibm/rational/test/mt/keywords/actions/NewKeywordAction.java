/*
 * Creates a keyword from a name and a multi-line description entered in a dialog, with one step
 * per description line. The keyword is filed under a library folder and opened in the authoring
 * editor when the view is in RMT mode. The target folder is the first selected tree item walked up
 * to a local folder, or the library's root block if nothing is selected. Steps are added while the
 * shared undo-transaction lock is held, and the finally block always passes the lock result to
 * unlock.
 */
package com.ibm.rational.test.mt.keywords.actions;

import com.ibm.rational.test.mt.keywords.Activator;
import com.ibm.rational.test.mt.keywords.ui.NewKeywordDialog;
import com.ibm.rational.test.mt.keywords.util.KeywordUtils;
import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.util.MessageDialog;
import com.ibm.rational.test.mt.keywords.views.KeywordComposite;
import com.ibm.rational.test.mt.keywords.views.KeywordLibraryView;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelElement;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.UndoTransaction;
import com.ibm.rational.test.mt.rmtdatamodel.util.MtEditorInput;

import java.io.File;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class NewKeywordAction extends BaseKeywordContextAction {

	private static final String FILENAME_BASE = "untitled";
	private static final String FILENAME_EXT = ".rmt";	
	private static int countNewFilesCreated = 0;
	/**
	 * Target element for the new keyword; run sets it, and getParentFolder overwrites it with its
	 * result instead of returning a value.
	 */
	IModelElement libEle;

	public NewKeywordAction(KeywordComposite composite) {
		super(composite);
		setText(Message.fmt("newkeywordaction.text"));
	}

	public NewKeywordAction(KeywordComposite composite, String text) {
		super(composite);
		setText(text);
	}
	
	public void run() {
		boolean fLock = false;
		String steps[] = null;
		IModelDocument doc = null;
		
		if (checkForModifiedLibrary(true))
			return;
		
		NewKeywordDialog	dlg	=	new	NewKeywordDialog(Activator.getShell());
		
		if	(dlg.open()	== Window.OK)	{
			try	{
				String keywordName = dlg.getName();
				String keywordDescription = dlg.getDescription();
				// Each line of the description becomes one step; a description without line breaks
				// yields exactly one step.
				steps = keywordDescription.split(Text.DELIMITER);
				TreeItem items[] = tree.getTree().getSelection();
				if (items == null || items.length == 0){
					IModelDocument lib = (IModelDocument) tree.getInput();
					libEle=lib.getRootBlock();
				}
				else{
					libEle = (IModelElement) items[0].getData();
					// This replaces libEle with the nearest local folder at or above the selected
					// element.
					getParentFolder(libEle);			
				}
				doc = KeywordUtils.createKeyword(libEle,	keywordName);
				// fLock keeps the value returned by lock, so the finally block can pass it to
				// unlock.
				fLock = UndoTransaction.getUndoTransaction().lock();
				for (int i = 0; steps != null && i < steps.length; i++) {
					IModelElement	ele = doc.createStep();
					ele.setPropertyNoUndo("Description", steps[i]);
					doc.getRootBlock().addStatement(ele);
				}
				doc.save();
				// The new root block is linked into libEle, and that document saved, only when
				// libEle is a folder.
				if (libEle.isFolder()){
					libEle.addStatement(doc.getRootBlock());
					libEle.getDocument().save();
					tree.getTree().getParent().layout();
				}
			} catch	(Exception e)	{
				MessageDialog.showError(Message.fmt("newkeywordaction.keyword_creation_error"), e.getMessage(), e, true); //$NON-NLS-1$
			} finally {
				UndoTransaction.getUndoTransaction().unlock(fLock);
			}
			// The refresh and editor opening run even after a failure. doc is still null only when
			// createKeyword itself threw, and then no editor is opened.
			KeywordLibraryView.refreshKeywordView();
			// Open the new keyword in the editor
			 if (doc != null && KeywordLibraryView.getKeywordViewMode() == KeywordLibraryView.KEYWORD_VIEW_MODE_RMT){ 
				File file = new File(doc.getURI().toFileString());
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
	}
	
	/**
	 * Recurses up the parents and stores the first element that is both a folder and local in
	 * libEle.
	 */
	public void getParentFolder(IModelElement findMyParent){
		IModelElement parFolder = findMyParent;
	
		if (parFolder.isFolder() && parFolder.isLocal())
			libEle = parFolder;
		else
			getParentFolder(parFolder.getParent());
	}
 		
}
