/*
 * Base class for keyword tree context actions. It holds the tree viewer and, when built from a
 * composite, the composite that owns the library. checkForModifiedLibrary asks KeywordUtils
 * whether that library changed. If it did, the library is reopened from its file, set as both the
 * viewer input and the composite's library, and the expanded paths are restored. Every subclass
 * calls it first in run and stops when it returns true.
 */
package com.ibm.rational.test.mt.keywords.actions;

import com.ibm.rational.test.mt.keywords.util.KeywordUtils;
import com.ibm.rational.test.mt.keywords.views.KeywordComposite;
import com.ibm.rational.test.mt.keywords.views.KeywordSash;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.MTModel;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;

public class BaseKeywordContextAction extends Action {

	protected TreeViewer tree;
	protected KeywordComposite composite;	

	/**
	 * Built from a viewer alone, composite stays null, so checkForModifiedLibrary skips every step
	 * and returns false.
	 */
	public BaseKeywordContextAction(TreeViewer tree) {
		this.tree = tree;
	}
	
	public BaseKeywordContextAction(KeywordComposite composite) {
		this.composite = composite;
		this.tree = composite.getViewer();
	}

	/**
	 * check for modified library and ask to reload
	 * @return false if library was not modified true otherwise. 
	 */
	public boolean checkForModifiedLibrary(boolean bReload) {
		boolean b = false;
		
		// Flag that a dialog may be showing
		if (composite != null && composite.getParent() instanceof KeywordSash)
			((KeywordSash)composite.getParent()).setShowingDialog(true);

		if (composite != null && KeywordUtils.checkForModifiedLibrary(composite.getLib(), true))
		{
			String kwdLibrary = composite.getLib().getURI().toFileString();
			// Expanded paths are captured before the tree is cleared and given a new input, then
			// reapplied after the refresh.
			TreePath[] restoreExpaned = composite.getViewer().getExpandedTreePaths();
			
			MTModel model = new MTModel();
			IModelDocument newDoc = model.openDocument(kwdLibrary);
			newDoc.SetImmediateSave(true);
			composite.getViewer().getTree().clearAll(true);
			composite.getViewer().setInput(newDoc);
			composite.setLib(newDoc);
			composite.getViewer().refresh();
			composite.getViewer().setExpandedTreePaths(restoreExpaned);
			b = true;
		}

		// reset flag
		if (composite != null && composite.getParent() instanceof KeywordSash)
			((KeywordSash)composite.getParent()).setShowingDialog(false);
		
		return b;
	}
	
}
