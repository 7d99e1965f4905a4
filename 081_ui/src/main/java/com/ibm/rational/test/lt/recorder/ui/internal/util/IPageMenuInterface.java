/*
 * Gives the drop-down menu its tree viewer, parent shell and a content-changed callback.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.util;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;

public interface IPageMenuInterface {

	public TreeViewer getTreeViewer();

	public Shell getShell();

	public void contentChanged();

}
