package com.ibm.rational.test.lt.navigator.internal.util;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.navigator.ILinkHelper;

/**
 * This ILinkHelper implements LtWorkspace selection updating when editor is
 * activated, in the LTP Navigator. Currently, we don't support the reverse (editor
 * selection udpating when tree selection changes).
 * 
 */
public class NavigatorLinkHelper  implements ILinkHelper {

	/* (non-Javadoc)
	 * @see org.eclipse.ui.navigator.ILinkHelper#activateEditor(org.eclipse.ui.IWorkbenchPage, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void activateEditor(IWorkbenchPage aPage, IStructuredSelection aSelection) {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.navigator.ILinkHelper#findSelection(org.eclipse.ui.IEditorInput)
	 */
	public IStructuredSelection findSelection(IEditorInput anInput) {
		// Only file-backed editor inputs can be mapped; any other input yields no selection.
		if (anInput instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput)anInput).getFile();
			// The file is mapped to its test resource so the navigator selects the model element
			// rather than the raw file.
			ITestResource tr = LtWorkspace.INSTANCE.getRoot().findResource(file);
			if (tr != null) {
				return new StructuredSelection(tr);
			}
		}
		// Null means no matching element, so there is nothing to select.
		return null;
	}

}
