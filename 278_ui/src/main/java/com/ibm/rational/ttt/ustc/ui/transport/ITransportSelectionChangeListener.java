package com.ibm.rational.ttt.ustc.ui.transport;

import org.eclipse.jface.viewers.ISelection;

/**
 * Told of what the transport navigator selects (a folder node or a configuration).
 */
public interface ITransportSelectionChangeListener {

	void transportSelectionChanged(ISelection selection);
}
