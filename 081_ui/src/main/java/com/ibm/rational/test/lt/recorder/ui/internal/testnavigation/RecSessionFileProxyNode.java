/*
 * Navigator node for a recording session file, shown as a leaf with its own icon and supporting
 * paste, rename and move. Each action hands off to a dedicated Change object, which the
 * refactoring framework then performs. getAdapter returns the node itself for the three action
 * interfaces, so callers that ask for them reach these factory methods.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testnavigation;

import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.hyades.test.ui.navigator.FileProxyNode;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;
import org.eclipse.hyades.test.ui.navigator.actions.IProxyNodeMover;
import org.eclipse.hyades.test.ui.navigator.actions.IProxyNodePaster;
import org.eclipse.hyades.test.ui.navigator.actions.IProxyNodeRenamer2;
import org.eclipse.hyades.test.ui.navigator.actions.IRefactoringContext;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.swt.graphics.Image;

public class RecSessionFileProxyNode extends FileProxyNode implements IProxyNodePaster, IProxyNodeRenamer2, IProxyNodeMover {

	/**
	 * Shared zero-length array returned by getChildren, so the node never shows children.
	 */
	private static IProxyNode[] EMPTY = new IProxyNode[0];

	public RecSessionFileProxyNode(IFile file) {
		super(file);
	}

	public IProxyNode[] getChildren() {
		return EMPTY;
	}
	public Image getImage() {
		return RecUiImages.Get(POOL.OBJ16, "recsession.gif"); //$NON-NLS-1$
	}

	public String getText() {
		return super.getText();
	}

	@Override
	public Change createPasteChange(IRefactoringContext context, IPath destinationPath, String[] targetName) {
		return new RecSessionPasteChange(this, destinationPath, targetName);
	}

	@Override
	public Change createRenameChange(IRefactoringContext context, String newName) {
		return new RecSessionRenameChange(this, newName);
	}

	@Override
	public Change createMoveChange(IRefactoringContext context, IPath destinationPath) {
		return new RecSessionMoveChange(this, destinationPath);
	}

	/**
	 * Returns this node for the paster, renamer and mover interfaces; every other adapter type is
	 * left to FileProxyNode.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IProxyNodePaster.class)
			return this;
		if (adapter == IProxyNodeRenamer2.class)
			return this;
		if (adapter == IProxyNodeMover.class)
			return this;

		return super.getAdapter(adapter);
	}
}
