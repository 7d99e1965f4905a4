/*
 * Callback contract that lets DropdownMenuSelectionAdapter reach a page's tree, shell and
 * completion state.
 */
package com.ibm.rational.test.lt.ui.internal.utils;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;

public interface IPageMenuInterface {
	public TreeViewer getTreeViewer();
	public Shell getShell();
	public void contentChanged(boolean pageComplete);
}
